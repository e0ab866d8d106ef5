/*
 * Holds what a user enters while signing up, including a dial code that defaults to +44, and
 * parcels the six strings in a fixed order.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SignUpDetails implements Parcelable {
    public String email = "";
    public String firstName = "";
    public String lastName = "";
    public String mobileNo = "";
    public String password = "";
    public String dial_code = "+44";

    public SignUpDetails() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them. Each value read, null included,
     * replaces the field's default, so dial_code is +44 here only if that was what was written.
     */
    protected SignUpDetails(Parcel in) {
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        mobileNo = in.readString();
        password = in.readString();
        dial_code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(mobileNo);
        dest.writeString(password);
        dest.writeString(dial_code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignUpDetails> CREATOR = new Creator<SignUpDetails>() {
        @Override
        public SignUpDetails createFromParcel(Parcel in) {
            return new SignUpDetails(in);
        }

        @Override
        public SignUpDetails[] newArray(int size) {
            return new SignUpDetails[size];
        }
    };
}
