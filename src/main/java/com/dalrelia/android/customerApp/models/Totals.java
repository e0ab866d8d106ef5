/*
 * Holds booking counts and cost totals for a report, parcels the counts as primitive ints and the
 * costs as boxed values, and formats the invoice cost for display.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class Totals implements Parcelable {
    /**
     * Counts are primitive ints, so a count never set is 0, while the cost totals are Doubles that
     * can be null.
     */
    public int TotalAccountBookings;
    public int TotalBookings;
    public Double TotalCashBookingsCost;
    public Double TotalCancelledBookingsCost;
    public Double TotalInvoiceCost;
    public int TotalCancelledBookings;
    public Double TotalActualCost;
    public int TotalCashBookings;
    public Double TotalAccountBookingsCost;

    /**
     * Reads the nine fields in the interleaved order writeToParcel writes them, using readInt for
     * counts and readValue for costs. Swapping the two kinds shifts every later field.
     */
    protected Totals(Parcel in) {
        TotalAccountBookings = in.readInt();
        TotalBookings = in.readInt();
        // The cost fields are read as boxed values, so a total that was null when parcelled
        // stays null after unparcelling.
        TotalCashBookingsCost = (Double) in.readValue(Double.class.getClassLoader());
        TotalCancelledBookingsCost = (Double) in.readValue(Double.class.getClassLoader());
        TotalInvoiceCost = (Double) in.readValue(Double.class.getClassLoader());
        TotalCancelledBookings = in.readInt();
        TotalActualCost = (Double) in.readValue(Double.class.getClassLoader());
        TotalCashBookings = in.readInt();
        TotalAccountBookingsCost = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TotalAccountBookings);
        dest.writeInt(TotalBookings);
        // writeValue keeps each cost boxed, so a Double total that was never set is parcelled as null.
        dest.writeValue(TotalCashBookingsCost);
        dest.writeValue(TotalCancelledBookingsCost);
        dest.writeValue(TotalInvoiceCost);
        dest.writeInt(TotalCancelledBookings);
        dest.writeValue(TotalActualCost);
        dest.writeInt(TotalCashBookings);
        dest.writeValue(TotalAccountBookingsCost);
    }

    public static final Creator<Totals> CREATOR = new Creator<Totals>() {
        @Override
        public Totals createFromParcel(Parcel in) {
            return new Totals(in);
        }

        @Override
        public Totals[] newArray(int size) {
            return new Totals[size];
        }
    };

    /**
     * Returns TotalInvoiceCost rounded half-up to two decimals as a string, or "0.00" when the
     * total is null. For example, 1234.5 gives "1234.50".
     */
    public String getTotalInvoiceCost() {
        if (TotalInvoiceCost != null) {
            return String.valueOf(new BigDecimal(TotalInvoiceCost).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        return "0.00";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
