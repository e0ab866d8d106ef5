/*
 * Carries a booking's cost breakdown, with amounts held as numeric strings that are parsed only
 * when display values are requested. The Parcel constructor and writeToParcel share one field
 * order, and WaitingTime is sent as a presence flag followed by its value. getTotalCost and
 * getTotalTax sum the parsed parts and round half-up to two decimals, and getTotalTax and
 * getWaitingCost return empty text for zero.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class BookingFinance implements Parcelable {
    public String InvoiceCost;
    public String InvoiceTax;
    public String WaitingTax;
    public List<Adjustments> Adjustments;
    public String ActualTax;
    public List<Extras> Extras;
    public String AdjustmentsTax;
    public Integer WaitingTime;
    public String ActualCost;
    public String EstimatedDistance;
    public String ExtrasTotal;
    public String AdjustmentsTotal;
    public String Id;
    public String LocalId;
    public String ExtrasTax;
    public String WaitingCost;

    protected BookingFinance(Parcel in) {
        InvoiceCost = in.readString();
        InvoiceTax = in.readString();
        WaitingTax = in.readString();
        Adjustments = in.createTypedArrayList(com.dalrelia.android.customerApp.models.Adjustments.CREATOR);
        ActualTax = in.readString();
        Extras = in.createTypedArrayList(com.dalrelia.android.customerApp.models.Extras.CREATOR);
        AdjustmentsTax = in.readString();
        // A flag of 1 means a waiting time follows; 0 means it was null when written.
        if (in.readInt() == 1) {
            WaitingTime = in.readInt();
        } else {
            WaitingTime = null;
        }
        ActualCost = in.readString();
        EstimatedDistance = in.readString();
        ExtrasTotal = in.readString();
        AdjustmentsTotal = in.readString();
        Id = in.readString();
        LocalId = in.readString();
        ExtrasTax = in.readString();
        WaitingCost = in.readString();
    }


    public static final Creator<BookingFinance> CREATOR = new Creator<BookingFinance>() {
        @Override
        public BookingFinance createFromParcel(Parcel in) {
            return new BookingFinance(in);
        }

        @Override
        public BookingFinance[] newArray(int size) {
            return new BookingFinance[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(InvoiceCost);
        dest.writeString(InvoiceTax);
        dest.writeString(WaitingTax);
        dest.writeTypedList(Adjustments);
        dest.writeString(ActualTax);
        dest.writeTypedList(Extras);
        dest.writeString(AdjustmentsTax);
        if (WaitingTime == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(WaitingTime);
        }
        dest.writeString(ActualCost);
        dest.writeString(EstimatedDistance);
        dest.writeString(ExtrasTotal);
        dest.writeString(AdjustmentsTotal);
        dest.writeString(Id);
        dest.writeString(LocalId);
        dest.writeString(ExtrasTax);
        dest.writeString(WaitingCost);
    }

    /**
     * Adds the cost, waiting, adjustment and extras amounts and their taxes as doubles; for
     * example 10.00, 2.00, 1.50 and 0.30 with the rest at 0 give 13.80. Any null or non-numeric
     * part makes parseDouble throw, and nothing here catches it.
     */
    public String getTotalCost() {

        Double cost = Double.parseDouble(ActualCost) +
                Double.parseDouble(ActualTax) +
                Double.parseDouble(WaitingCost) +
                Double.parseDouble(WaitingTax) +
                Double.parseDouble(AdjustmentsTotal) +
                Double.parseDouble(AdjustmentsTax) +
                Double.parseDouble(ExtrasTotal) +
                Double.parseDouble(ExtrasTax);
        // The BigDecimal is built from the double sum, so rounding applies to the sum's exact
        // binary value rather than to decimal text.
        return String.valueOf(new BigDecimal(cost).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    public String getTotalTax() {

        Double cost = Double.parseDouble(ActualTax) +
                Double.parseDouble(WaitingTax) +
                Double.parseDouble(AdjustmentsTax) +
                Double.parseDouble(ExtrasTax);
        // A zero tax total returns empty text instead of 0.00.
        if (cost == 0)
            return "";

        return String.valueOf(new BigDecimal(cost).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    public String getWaitingTime() {
        // A null WaitingTime gives the text null, not an empty string.
        return String.valueOf(WaitingTime);
    }

    public String getWaitingCost() {
        if (Double.parseDouble(WaitingCost) == 0)
            return "";
        // Unlike the totals, this rounds the original string directly, so 2.345 becomes 2.35
        // exactly; a null or non-numeric WaitingCost throws from the parse above.
        return String.valueOf(new BigDecimal(WaitingCost).setScale(2, BigDecimal.ROUND_HALF_UP));
    }


}
