/*
 * Holds six MessageDialogParserBody values, each filled by Gson from the JSON key in its
 * @SerializedName, and passes them between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the same six fields in the same order, and that shared
 * order is the only link between the written and the read values.
 */
package com.dalrelia.android.customerApp.models.messageparsing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WarningParser implements Serializable, Parcelable {

    @Expose
    @SerializedName("ResetPasswordInvalidUsername")
    public MessageDialogParserBody ResetPasswordInvalidUsername;
    @Expose
    @SerializedName("DuplicateBookingStop")
    public MessageDialogParserBody DuplicateBookingStop;
    @Expose
    @SerializedName("MissingCardInfo")
    public MessageDialogParserBody MissingCardInfo;
    @Expose
    @SerializedName("NullArrivalLocation")
    public MessageDialogParserBody NullArrivalLocation;
    @Expose
    @SerializedName("CancelBookingConfirmation")
    public MessageDialogParserBody cancelBookingConfirmation;
    /**
     * The JSON key "RemoveCouponCode" fills removeCouponCode; the key string, not the field name,
     * must match the payload.
     */
    @Expose
    @SerializedName("RemoveCouponCode")
    public MessageDialogParserBody removeCouponCode;


    /**
     * Reads must follow writeToParcel's order exactly; MessageDialogParserBody's class loader
     * resolves the class name stored with each value.
     */
    protected WarningParser(Parcel in) {
        ResetPasswordInvalidUsername = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        DuplicateBookingStop = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        MissingCardInfo = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        NullArrivalLocation = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        cancelBookingConfirmation = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        removeCouponCode = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
    }

    /**
     * Android finds this field by name when unparceling, so it must keep the name CREATOR.
     */
    public static final Creator<WarningParser> CREATOR = new Creator<WarningParser>() {
        @Override
        public WarningParser createFromParcel(Parcel in) {
            return new WarningParser(in);
        }

        @Override
        public WarningParser[] newArray(int size) {
            return new WarningParser[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means appending it here and at the same place in the Parcel constructor.
        dest.writeParcelable(ResetPasswordInvalidUsername, flags);
        dest.writeParcelable(DuplicateBookingStop, flags);
        dest.writeParcelable(MissingCardInfo, flags);
        dest.writeParcelable(NullArrivalLocation, flags);
        dest.writeParcelable(cancelBookingConfirmation, flags);
        dest.writeParcelable(removeCouponCode, flags);
    }


}
