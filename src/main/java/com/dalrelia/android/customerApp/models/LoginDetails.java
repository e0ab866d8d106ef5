/*
 * Holds a username and password with getters and setters, and passes them through a Parcel as two
 * strings.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginDetails implements Parcelable {

    /**
     * Both fields start empty rather than null, so a freshly built object returns empty strings
     * from its getters.
     */
    public String Username = "";
    public String Password = "";

    public LoginDetails() {
    }

    /**
     * Overwrites those defaults with whatever was parcelled, so a null written by writeToParcel
     * reads back as null, not empty.
     */
    protected LoginDetails(Parcel in) {
        Username = in.readString();
        Password = in.readString();
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Username);
        parcel.writeString(Password);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<LoginDetails> CREATOR = new Creator<LoginDetails>() {
        @Override
        public LoginDetails createFromParcel(Parcel in) {
            return new LoginDetails(in);
        }

        @Override
        public LoginDetails[] newArray(int size) {
            return new LoginDetails[size];
        }
    };
}
