/*
 * Holds one named price adjustment: an amount, type, tax id, tax amount and amount type, all
 * stored as strings. It moves between Android components as a Parcel. The parcel constructor reads
 * the six strings in the same order writeToParcel writes them, so adding a field means changing
 * both in step.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Adjustments implements Parcelable{

    public String Name;
    public String Amount;
    public String Type;
    public String TaxId;
    public String TaxAmount;
    public String AmountType;

    protected Adjustments(Parcel in) {
        Name = in.readString();
        Amount = in.readString();
        Type = in.readString();
        TaxId = in.readString();
        TaxAmount = in.readString();
        AmountType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(Amount);
        dest.writeString(Type);
        dest.writeString(TaxId);
        dest.writeString(TaxAmount);
        dest.writeString(AmountType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Adjustments objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Adjustments> CREATOR = new Creator<Adjustments>() {
        @Override
        public Adjustments createFromParcel(Parcel in) {
            return new Adjustments(in);
        }

        @Override
        public Adjustments[] newArray(int size) {
            return new Adjustments[size];
        }
    };
}
