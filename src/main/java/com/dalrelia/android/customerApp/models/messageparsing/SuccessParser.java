/*
 * Bundles six MessageDialogParserBody values, each filled by Gson from the JSON key in its
 * @SerializedName, and carries them between Android components as a Parcelable. The fields are
 * public, and three of them also have plain getters and setters that store and return the
 * reference without checks. The Parcel constructor reads the six fields back in the exact order
 * writeToParcel writes them, so both methods must change together when a field is added or moved.
 */
package com.dalrelia.android.customerApp.models.messageparsing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuccessParser implements Serializable, Parcelable {

    @Expose
    @SerializedName("BookingSuccess")
    public MessageDialogParserBody BookingSuccess;

    @Expose
    @SerializedName("MobileUpdate")
    public MessageDialogParserBody MobileUpdate;

    @Expose
    @SerializedName("AddressUpdate")
    public MessageDialogParserBody AddressUpdate;
    @Expose
    @SerializedName("ResetPassword")
    public MessageDialogParserBody ResetPassword;
    @Expose
    @SerializedName("UpdateNotificationEmail")
    public MessageDialogParserBody updateNotificationEmail;
    @Expose
    @SerializedName("UpdatePassword")
    public MessageDialogParserBody updatePassword;


    /**
     * Creates an instance with every field null, to be filled by Gson or by the setters.
     */
    public SuccessParser() {
    }

    /**
     * Reads must mirror writeToParcel's order, because Parcel holds values by position only;
     * reordering one side swaps the dialogs between fields.
     */
    protected SuccessParser(Parcel in) {
        BookingSuccess = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        MobileUpdate = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        AddressUpdate = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        ResetPassword = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        updateNotificationEmail = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        updatePassword = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
    }

    /**
     * Android looks up this field by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<SuccessParser> CREATOR = new Creator<SuccessParser>() {
        @Override
        public SuccessParser createFromParcel(Parcel in) {
            return new SuccessParser(in);
        }

        @Override
        public SuccessParser[] newArray(int size) {
            // The returned array holds only nulls until the caller fills it.
            return new SuccessParser[size];
        }
    };

    public MessageDialogParserBody getBookingSuccess() {
        return BookingSuccess;
    }

    public void setBookingSuccess(MessageDialogParserBody bookingSuccess) {
        this.BookingSuccess = bookingSuccess;
    }

    public MessageDialogParserBody getMobileUpdate() {
        return MobileUpdate;
    }

    public void setMobileUpdate(MessageDialogParserBody bookingSuccess) {
        this.MobileUpdate = bookingSuccess;
    }

    public MessageDialogParserBody getAddressUpdate() {
        return AddressUpdate;
    }

    public void setAddressUpdate(MessageDialogParserBody bookingSuccess) {
        this.AddressUpdate = bookingSuccess;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null marker and read back as null, so a partly filled
        // instance survives the round trip.
        dest.writeParcelable(BookingSuccess, flags);
        dest.writeParcelable(MobileUpdate, flags);
        dest.writeParcelable(AddressUpdate, flags);
        dest.writeParcelable(ResetPassword, flags);
        dest.writeParcelable(updateNotificationEmail, flags);
        dest.writeParcelable(updatePassword, flags);
    }
}
