/*
 * Groups four MessageDialogParserBody entries for login checks: empty email, invalid email, empty
 * password and invalid username. Gson fills them from the keys in SerializedName, and they are
 * parcelled as nested parcelables. MessagePasser holds one instance under its LoginValidation key.
 */
package com.dalrelia.android.customerApp.models.messageparsing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginValidationParser implements Parcelable, Serializable{


    @SerializedName("EmptyEmail")
    public  MessageDialogParserBody emptyEmailParser;
    @SerializedName("InvalidEmail")
    public MessageDialogParserBody invalidEmail;
    @SerializedName("EmptyPassword")
    public MessageDialogParserBody emptyPassword;
    @SerializedName("InvalidUsername")
    public  MessageDialogParserBody invalidUserName;

    /**
     * This Parcel constructor is the only one declared. It reads the four entries in write order,
     * using MessageDialogParserBody's class loader to resolve each stored class name.
     */
    protected LoginValidationParser(Parcel in) {
        emptyEmailParser = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        invalidEmail = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        emptyPassword = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
        invalidUserName = in.readParcelable(MessageDialogParserBody.class.getClassLoader());
    }

    public static final Creator<LoginValidationParser> CREATOR = new Creator<LoginValidationParser>() {
        @Override
        public LoginValidationParser createFromParcel(Parcel in) {
            return new LoginValidationParser(in);
        }

        @Override
        public LoginValidationParser[] newArray(int size) {
            return new LoginValidationParser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same four-entry order the constructor reads. A null entry is written as a null
     * marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(emptyEmailParser,flags);
        dest.writeParcelable(invalidEmail,flags);
        dest.writeParcelable(emptyPassword,flags);
        dest.writeParcelable(invalidUserName,flags);
    }
}
