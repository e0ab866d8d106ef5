/*
 * Groups MessageDialogParserBody entries by JSON key. Gson fills each field from the key in its
 * SerializedName annotation, and a key that is absent leaves its field null. For Parcelable,
 * writeToParcel writes nine nested entries in a fixed order and the Parcel constructor reads them
 * back in that order. MessagePasser holds one instance under its Error key.
 */
package com.dalrelia.android.customerApp.models.messageparsing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorParser implements Serializable, Parcelable {

    @SerializedName("ExistingUser")
    @Expose
    public MessageDialogParserBody existingUser;
    @Expose
    @SerializedName("BookingCancelled")
    public MessageDialogParserBody bookingCancelled;
    @Expose
    @SerializedName("InvalidPassenger")
    public MessageDialogParserBody invalidPassenger;
    @Expose
    @SerializedName("BookingUnallocated")
    public MessageDialogParserBody bookingUnAllocated;
    @Expose
    @SerializedName("EmptyVehicleTypes")
    public MessageDialogParserBody vehiclesUnvailable;
    @Expose
    @SerializedName("NullClientId")
    public MessageDialogParserBody nullClientId;
    @Expose
    @SerializedName("NullEncodedRoute")
    public MessageDialogParserBody nullEncodedRoute;
    @Expose
    @SerializedName("NetworkUnavailable")
    public MessageDialogParserBody networkUnavailable;
    @Expose
    @SerializedName("NullBookingStop")
    public MessageDialogParserBody nullBookingStop;

    @SerializedName("MissingClientDetails")
    public MessageDialogParserBody missingClientDetails;

    @SerializedName("RateDriverError")
    public MessageDialogParserBody rateMessageDialogParserBody;



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine nested parcelables in this order. Each writeParcelable records the class name
     * before the object, and a null field is recorded so that readParcelable gives null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(existingUser, flags);
        dest.writeParcelable(bookingCancelled, flags);
        dest.writeParcelable(invalidPassenger, flags);
        dest.writeParcelable(bookingUnAllocated, flags);
        dest.writeParcelable(vehiclesUnvailable, flags);
        dest.writeParcelable(nullClientId, flags);
        dest.writeParcelable(nullEncodedRoute, flags);
        dest.writeParcelable(networkUnavailable, flags);
        dest.writeParcelable(nullBookingStop, flags);

    }

    /**
     * The no-argument constructor leaves every field null, so Gson or callers can fill them
     * afterwards.
     */
    public ErrorParser() {
    }

    /**
     * Reads the same nine entries in the order writeToParcel wrote them. It passes
     * MessageDialogParserBody's class loader so the class name stored before each entry can be
     * resolved.
     */
    protected ErrorParser(Parcel in) {

        existingUser = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        bookingCancelled = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        invalidPassenger = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        bookingUnAllocated = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        vehiclesUnvailable = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        nullClientId = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        nullEncodedRoute = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        networkUnavailable = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        nullBookingStop = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild an ErrorParser from a Parcel and to
     * allocate typed arrays of it.
     */
    public static final Parcelable.Creator<ErrorParser> CREATOR = new Parcelable.Creator<ErrorParser>() {
        @Override
        public ErrorParser createFromParcel(Parcel source) {
            return new ErrorParser(source);
        }

        @Override
        public ErrorParser[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new ErrorParser[size];
        }
    };
}
