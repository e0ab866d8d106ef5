/*
 * Pairs a current booking id with an exception message. Gson's SerializedName maps each field to
 * the JSON key of the same name, and both travel through a Parcel as two strings.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class hasCurrentBooking implements Parcelable{
    @SerializedName("CurrentBookingId")
    public String CurrentBookingId;
    @SerializedName("ExceptionMessage")
    public String ExceptionMessage;

    /**
     * This Parcel constructor is the only one declared. Its read order must match writeToParcel:
     * the id first, then the message.
     */
    protected hasCurrentBooking(Parcel in) {
        CurrentBookingId = in.readString();
        ExceptionMessage = in.readString();
    }

    public static final Creator<hasCurrentBooking> CREATOR = new Creator<hasCurrentBooking>() {
        @Override
        public hasCurrentBooking createFromParcel(Parcel in) {
            return new hasCurrentBooking(in);
        }

        @Override
        public hasCurrentBooking[] newArray(int size) {
            return new hasCurrentBooking[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CurrentBookingId);
        dest.writeString(ExceptionMessage);
    }


}
