/*
 * Six text fields, including the amount and tax values, are kept as strings with no numeric
 * parsing and passed between Android components through a Parcel.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Extras implements Parcelable {
    public String Expense;
    public String Note ;
    public String Amount ;
    public String DriverAmount ;
    public String TaxAmount ;
    public String DriverTaxAmount ;

    /**
     * The only declared constructor; it reads the six strings in writeToParcel's order, and any
     * change to one method's order must be made in the other.
     */
    protected Extras(Parcel in) {
        Expense = in.readString();
        Note = in.readString();
        Amount = in.readString();
        DriverAmount = in.readString();
        TaxAmount = in.readString();
        DriverTaxAmount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Expense);
        dest.writeString(Note);
        dest.writeString(Amount);
        dest.writeString(DriverAmount);
        dest.writeString(TaxAmount);
        dest.writeString(DriverTaxAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Extras> CREATOR = new Creator<Extras>() {
        @Override
        public Extras createFromParcel(Parcel in) {
            return new Extras(in);
        }

        @Override
        public Extras[] newArray(int size) {
            return new Extras[size];
        }
    };
}
