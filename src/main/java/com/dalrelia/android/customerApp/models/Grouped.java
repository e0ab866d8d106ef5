/*
 * Carries one period's booking totals, with costs and counts split into cancelled, cash and
 * account bookings, and copies them through a Parcel field by field.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Grouped implements Parcelable
{

    public Double InvoiceCost;
    public String Period;

    public Double CancelBookingsCost;

    public Integer CancelBookingsCount;

    public int Bookings;
    public Double AccountBookingsCost;
    public int CashBookingsCount;
    public Double ActualCost;
    public Double CashBookingsCost;
    public int AccountBookingsCount;

    /**
     * Reads the ten fields in exactly the order writeToParcel writes them; changing the order on
     * only one side shifts every later value, for example an int read where a double was written.
     */
    protected Grouped(Parcel in) {
        InvoiceCost = in.readDouble();
        Period = in.readString();
        CancelBookingsCost = in.readDouble();
        CancelBookingsCount = in.readInt();
        Bookings = in.readInt();
        AccountBookingsCost = in.readDouble();
        CashBookingsCount = in.readInt();
        ActualCost = in.readDouble();
        CashBookingsCost = in.readDouble();
        AccountBookingsCount = in.readInt();
    }

    public static final Creator<Grouped> CREATOR = new Creator<Grouped>() {
        @Override
        public Grouped createFromParcel(Parcel in) {
            return new Grouped(in);
        }

        @Override
        public Grouped[] newArray(int size) {
            return new Grouped[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Every boxed Double and Integer field must be non-null here, because writeDouble and
        // writeInt take primitives and unboxing null throws NullPointerException; only Period may
        // be null.
        dest.writeDouble(InvoiceCost);
        dest.writeString(Period);
        dest.writeDouble(CancelBookingsCost);
        dest.writeInt(CancelBookingsCount);
        dest.writeInt(Bookings);
        dest.writeDouble(AccountBookingsCost);
        dest.writeInt(CashBookingsCount);
        dest.writeDouble(ActualCost);
        dest.writeDouble(CashBookingsCost);
        dest.writeInt(AccountBookingsCount);
    }
}
