/*
 * Holds a login failure as Gson decodes it, an error code, its description and a message, and
 * parcels all three strings.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginError implements Parcelable {

    @Expose
    @SerializedName("error")
    public String error;
    /**
     * The Java field name differs from the JSON key, so SerializedName carries the mapping.
     */
    @Expose
    @SerializedName("error_description")
    public String errorDescription;
    public String Message;

    /**
     * Reads in write order: error, then errorDescription, then Message.
     */
    protected LoginError(Parcel in) {
        error = in.readString();
        errorDescription = in.readString();
        Message = in.readString();
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error);
        dest.writeString(errorDescription);
        dest.writeString(Message);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<LoginError> CREATOR = new Creator<LoginError>() {
        @Override
        public LoginError createFromParcel(Parcel in) {
            return new LoginError(in);
        }

        @Override
        public LoginError[] newArray(int size) {
            return new LoginError[size];
        }
    };
}
