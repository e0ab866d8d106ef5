/*
 * Groups nine MessageParser values, each filled by Gson from the JSON key named in its
 * @SerializedName, and carries them between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel are a pair: both walk the same nine fields in one fixed order, so
 * the constructor rebuilds exactly what writeToParcel flattened. Java serialization of an instance
 * works only while every non-null MessageParser it holds is itself Serializable.
 */
package com.dalrelia.android.customerApp.models.messageparsing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpValidationParser implements Serializable, Parcelable {

    @SerializedName("EmptyFirstName")
    private MessageParser emptyFirstName;
    @SerializedName("EmptyLastName")
    private MessageParser emptyLastName;
    @SerializedName("EmptyCountryCode")
    private MessageParser emptyCountryCode;
    @SerializedName("EmptyEmail")
    private MessageParser emptyEmail;
    @SerializedName("EmptyPassword")
    private MessageParser emptyPassword;
    @SerializedName("InvalidMobileNumber")
    private MessageParser invalidMobileNumber;
    @SerializedName("EmptyMobileNumber")
    private MessageParser emptyMobileNumber;
    /**
     * The JSON key "PasswordShort" fills the field passwordShorts, so the field can be renamed
     * freely but the key string must match the payload.
     */
    @SerializedName("PasswordShort")
    private MessageParser passwordShorts;
    @SerializedName("PasswordValidation")
    private MessageParser PasswordValidation;

    /**
     * Parcel stores no field names, so these reads must follow writeToParcel's order; moving or
     * adding a field on only one side shifts every later value.
     */
    protected SignUpValidationParser(Parcel in) {
        // MessageParser's class loader resolves the class name stored with each value, and a field
        // written as null reads back as null.
        emptyFirstName = in.readParcelable(MessageParser.class.getClassLoader());
        emptyLastName = in.readParcelable(MessageParser.class.getClassLoader());
        emptyCountryCode = in.readParcelable(MessageParser.class.getClassLoader());
        emptyEmail = in.readParcelable(MessageParser.class.getClassLoader());
        emptyPassword = in.readParcelable(MessageParser.class.getClassLoader());
        invalidMobileNumber = in.readParcelable(MessageParser.class.getClassLoader());
        emptyMobileNumber = in.readParcelable(MessageParser.class.getClassLoader());
        passwordShorts = in.readParcelable(MessageParser.class.getClassLoader());
        PasswordValidation = in.readParcelable(MessageParser.class.getClassLoader());
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<SignUpValidationParser> CREATOR = new Creator<SignUpValidationParser>() {
        @Override
        public SignUpValidationParser createFromParcel(Parcel in) {
            return new SignUpValidationParser(in);
        }

        @Override
        public SignUpValidationParser[] newArray(int size) {
            // Returns an array of nulls for the caller to fill.
            return new SignUpValidationParser[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each call writes the value's class name before its contents, which is why the reading
        // side needs a class loader.
        dest.writeParcelable(emptyFirstName, flags);
        dest.writeParcelable(emptyLastName, flags);
        dest.writeParcelable(emptyCountryCode, flags);
        dest.writeParcelable(emptyEmail, flags);
        dest.writeParcelable(emptyPassword, flags);
        dest.writeParcelable(invalidMobileNumber, flags);
        dest.writeParcelable(emptyMobileNumber, flags);
        dest.writeParcelable(passwordShorts, flags);
        dest.writeParcelable(PasswordValidation, flags);

    }
}
