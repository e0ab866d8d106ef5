/*
 * Top-level holder that Gson fills by mapping the JSON keys Information, Success, Warning, Error,
 * Failure, LoginValidation and SignUpValidation onto seven typed parsers. Each parser stays null
 * when its key is absent. When parcelled, each parser is nested through writeParcelable, so its
 * own writeToParcel runs inside this one, and the constructor reads the seven back in the same
 * order.
 */
package com.dalrelia.android.customerApp.models.messageparsing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessagePasser implements Serializable, Parcelable {

    @Expose
    @SerializedName("Information")
    public InformationPasser informationPasser;

    @Expose
    @SerializedName("Success")
    public SuccessParser successParser;
    @Expose
    @SerializedName("Warning")
    public WarningParser warningParser;

    @Expose
    @SerializedName("Error")
    public ErrorParser errorParser;

    @Expose
    @SerializedName("Failure")
    public FailureParser failureParser;

    @Expose
    @SerializedName("LoginValidation")
    public LoginValidationParser loginValidationParser;

    @Expose
    @SerializedName("SignUpValidation")
    public SignUpValidationParser signUpValidationParser;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order Information, Success, Warning, Error, Failure, LoginValidation,
     * SignUpValidation. The constructor must read in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(informationPasser,flags);
        dest.writeParcelable(successParser,flags);
        dest.writeParcelable(warningParser,flags);
        dest.writeParcelable(errorParser,flags);
        dest.writeParcelable(failureParser,flags);
        dest.writeParcelable(loginValidationParser,flags);
        dest.writeParcelable(signUpValidationParser,flags);
    }

    /**
     * The empty constructor lets Gson build the object before filling its fields.
     */
    public MessagePasser() {
    }

    /**
     * Each read passes the expected class's loader so readParcelable can resolve the class name
     * written ahead of each nested object. A null parser comes back as null.
     */
    protected MessagePasser(Parcel in) {
        informationPasser = in.readParcelable(InformationPasser.class.getClassLoader());
        successParser = in.readParcelable(SuccessParser.class.getClassLoader());
        warningParser = in.readParcelable(WarningParser.class.getClassLoader());
        errorParser = in.readParcelable(ErrorParser.class.getClassLoader());
        failureParser = in.readParcelable(FailureParser.class.getClassLoader());
        loginValidationParser = in.readParcelable(LoginValidationParser.class.getClassLoader());
        signUpValidationParser = in.readParcelable(SignUpValidationParser.class.getClassLoader());
    }

    public static final Parcelable.Creator<MessagePasser> CREATOR = new Parcelable.Creator<MessagePasser>() {
        @Override
        public MessagePasser createFromParcel(Parcel source) {
            return new MessagePasser(source);
        }

        @Override
        public MessagePasser[] newArray(int size) {
            return new MessagePasser[size];
        }
    };
}
