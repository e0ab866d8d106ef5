/*
 * Holds five informational message strings keyed by JSON names such as AirportMessage,
 * BookingLeadTime and CouponApplied, which Gson fills through SerializedName. They move through a
 * Parcel as five strings in a fixed order, and MessagePasser holds an instance under its
 * Information key.
 */
package com.dalrelia.android.customerApp.models.messageparsing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InformationPasser implements Parcelable, Serializable {
    @SerializedName("AirportMessage")
    @Expose
    public String AirportMessage;
    @SerializedName("MaximumDistance")
    @Expose
    public String MaximumDistance;
    @SerializedName("ServiceUnavailable")
    @Expose
    public String ServiceUnavailable;
    @Expose
    @SerializedName("BookingLeadTime")
    public String BookingLeadTime;

    @Expose
    @SerializedName("CouponApplied")
    public String CouponApplied;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings in declaration order, which the Parcel constructor reads back one for
     * one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AirportMessage);
        dest.writeString(MaximumDistance);
        dest.writeString(ServiceUnavailable);
        dest.writeString(BookingLeadTime);
        dest.writeString(CouponApplied);
    }

    /**
     * The no-argument constructor, used by Gson and callers, leaves all five strings null until
     * they are filled.
     */
    public InformationPasser() {
    }

    /**
     * The read order must equal the write order in writeToParcel. Adding a field means adding it
     * at the same position in both.
     */
    protected InformationPasser(Parcel in) {
        AirportMessage = in.readString();
        MaximumDistance = in.readString();
        ServiceUnavailable = in.readString();
        BookingLeadTime = in.readString();
        CouponApplied = in.readString();
    }

    public static final Parcelable.Creator<InformationPasser> CREATOR = new Parcelable.Creator<InformationPasser>() {
        @Override
        public InformationPasser createFromParcel(Parcel source) {
            return new InformationPasser(source);
        }

        @Override
        public InformationPasser[] newArray(int size) {
            return new InformationPasser[size];
        }
    };
}
