/*
 * Carries the fields of a new account registration and passes them between components as a
 * Parcelable, writing and reading six strings in the same order.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Registration implements Parcelable {
    public String FirstName = "";
    public String LastName = "";
    public String Email = "";
    public String Mobile = "";
    public String TenantId = "YOUR_TENANT_ID";
    public String Password = "";

    public Registration() {
    }

    /**
     * Replaces every default from the field initialisers with the parcelled value, so a null
     * written for any field is read back as null rather than as the default.
     */
    protected Registration(Parcel in) {
        FirstName = in.readString();
        LastName = in.readString();
        Email = in.readString();
        Mobile = in.readString();
        TenantId = in.readString();
        Password = in.readString();
    }

    public static final Creator<Registration> CREATOR = new Creator<Registration>() {
        @Override
        public Registration createFromParcel(Parcel in) {
            return new Registration(in);
        }

        @Override
        public Registration[] newArray(int size) {
            return new Registration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FirstName);
        dest.writeString(LastName);
        dest.writeString(Email);
        dest.writeString(Mobile);
        dest.writeString(TenantId);
        dest.writeString(Password);
    }
}
