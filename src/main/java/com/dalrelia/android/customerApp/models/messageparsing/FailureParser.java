/*
 * Groups MessageDialogParserBody entries keyed by operation names such as ResetPassword,
 * CreateBooking or GetCards, and Gson fills each field from the JSON key in its SerializedName
 * annotation. A missing key leaves its field null. For Parcelable, writeToParcel writes twelve
 * fields in one fixed sequence, and the Parcel constructor reads them back in exactly that
 * sequence. MessagePasser holds one instance under its Failure key.
 */
package com.dalrelia.android.customerApp.models.messageparsing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FailureParser implements Serializable,Parcelable {

    /**
     * Every field here stays null when its key is missing from the JSON, so readers must
     * null-check an entry before using it.
     */
    @Expose
    @SerializedName("ResetPassword")
    public MessageDialogParserBody resetPassword;
    @Expose
    @SerializedName("ClearDevice")
    public MessageDialogParserBody clearDevice;


    @Expose
    @SerializedName("GetReferences")
    public MessageDialogParserBody getReferences;

    @Expose
    @SerializedName("CreateBooking")
    public MessageDialogParserBody createBooking;

    @Expose
    @SerializedName("AddCard")
    public MessageDialogParserBody addCards;

    @Expose
    @SerializedName("GetCards")
    public MessageDialogParserBody getCards;

    @Expose
    @SerializedName("LoginFailed")
    public MessageDialogParserBody loginFailed;
    @Expose
    @SerializedName("UnauthorizedLogin")
    public MessageDialogParserBody unAuthorizedLogin;
    @Expose
    @SerializedName("RegistrationFailed")
    public MessageDialogParserBody registrationFailed;
    @Expose
    @SerializedName("CancelBooking")
    public MessageDialogParserBody cancelBooking;

    @Expose
    @SerializedName("GetQuotes")
    public MessageDialogParserBody getQuotes;


    @Expose
    @SerializedName("LocationPlacesId")
    public MessageDialogParserBody locationPlacesId;

    @Expose
    @SerializedName("AddAddress")
    public MessageDialogParserBody addressAddress;

    @Expose
    @SerializedName("FlightInfo")
    public MessageDialogParserBody flightInfo;

    @Expose
    @SerializedName("GetFlightInfo")
    public MessageDialogParserBody getFlightInfo;

    @Expose
    @SerializedName("NearByAirports")
    public MessageDialogParserBody nearbyAiprots;

    @Expose
    @SerializedName("DeleteAddress")
    public MessageDialogParserBody deleteAddress;
    @Expose
    @SerializedName("DeleteCard")
    public MessageDialogParserBody deleteCards;

    @Expose
    @SerializedName("DefaultCard")
    public MessageDialogParserBody defaultCards;

    @Expose
    @SerializedName("GetProfileDetails")
    public MessageDialogParserBody getProfileDetails;

    @Expose
    @SerializedName("UpdateMobileNumber")
    public MessageDialogParserBody updateMobileNumber;

    @Expose
    @SerializedName("UpdateProfileImage")
    public MessageDialogParserBody updateProfileImage;


    /**
     * Reads twelve nested entries in exactly the order writeToParcel writes them. That order is
     * not the declaration order: getQuotes comes right after getCards and before deleteCards. A
     * new field must therefore go at the same position on both sides, or every later entry is read
     * into the wrong field.
     */
    protected FailureParser(Parcel in) {
        resetPassword = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        clearDevice = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        getReferences = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        createBooking = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        addCards = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        getCards = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        getQuotes = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        deleteCards = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        defaultCards = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        getProfileDetails = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        updateMobileNumber = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        updateProfileImage = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild a FailureParser from a Parcel.
     */
    public static final Creator<FailureParser> CREATOR = new Creator<FailureParser>() {
        @Override
        public FailureParser createFromParcel(Parcel in) {
            return new FailureParser(in);
        }

        // Returns an array of nulls of the requested length, for use when a Parcel reads arrays of
        // this type.
        @Override
        public FailureParser[] newArray(int size) {
            return new FailureParser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor's order entry by entry. A null field is written as a null marker and
     * comes back as null when read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(resetPassword, flags);
        dest.writeParcelable(clearDevice, flags);
        dest.writeParcelable(getReferences, flags);
        dest.writeParcelable(createBooking, flags);
        dest.writeParcelable(addCards, flags);
        dest.writeParcelable(getCards, flags);
        dest.writeParcelable(getQuotes, flags);
        dest.writeParcelable(deleteCards, flags);
        dest.writeParcelable(defaultCards, flags);
        dest.writeParcelable(getProfileDetails, flags);
        dest.writeParcelable(updateMobileNumber, flags);
        dest.writeParcelable(updateProfileImage, flags);

    }
}
