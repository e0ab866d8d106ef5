/*
 * Holds one fare quote for a vehicle type, with its costs, capacity, and an error flag and
 * message, and passes it between Android components as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, and getFinalCost turns the final cost
 * into display text.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class Quote implements Parcelable {
    public Double FinalCost;
    public Double TotalCharges;
    public Boolean IsFixed;
    public String VehicleTypeId;
    public String VehicleTypeName;
    public Integer MaxPax;
    public Integer MaxBags;
    public Double EstimatedCost;
    public Double ActualCost;
    public Boolean Error;
    public String ErrorMessage;

    /**
     * Boxed fields are read with readValue, so a field that was null when written comes back null.
     * The ten readValue calls and the closing readString must stay in step with writeToParcel.
     */
    protected Quote(Parcel in) {
        FinalCost = (Double) in.readValue(Double.class.getClassLoader());
        TotalCharges = (Double) in.readValue(Double.class.getClassLoader());
        IsFixed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        VehicleTypeId = (String) in.readValue(String.class.getClassLoader());
        VehicleTypeName = (String) in.readValue(String.class.getClassLoader());
        MaxPax = (Integer) in.readValue(Integer.class.getClassLoader());
        MaxBags = (Integer) in.readValue(Integer.class.getClassLoader());
        EstimatedCost = (Double) in.readValue(Double.class.getClassLoader());
        ActualCost = (Double) in.readValue(Double.class.getClassLoader());
        Error = (Boolean) in.readValue(Boolean.class.getClassLoader());
        ErrorMessage = in.readString();
    }

    public Quote() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write the fields to the Parcel
        dest.writeValue(FinalCost);
        dest.writeValue(TotalCharges);
        dest.writeValue(IsFixed);
        dest.writeValue(VehicleTypeId);
        dest.writeValue(VehicleTypeName);
        dest.writeValue(MaxPax);
        dest.writeValue(MaxBags);
        dest.writeValue(EstimatedCost);
        dest.writeValue(ActualCost);
        dest.writeValue(Error);
        dest.writeString(ErrorMessage);
    }

    /**
     * Returns FinalCost rounded half-up to two decimals, or "0.00" when it is null. For example,
     * 7.5 gives "7.50" and 3.14159 gives "3.14". The BigDecimal is built from the exact binary
     * double, so 2.675, which is stored slightly below that value, gives "2.67".
     */
    public String getFinalCost() {
        if (FinalCost != null) {
            return String.valueOf(new BigDecimal(FinalCost).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        return "0.00";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Quote> CREATOR = new Creator<Quote>() {
        @Override
        public Quote createFromParcel(Parcel in) {
            return new Quote(in);
        }

        @Override
        public Quote[] newArray(int size) {
            return new Quote[size];
        }
    };
}
