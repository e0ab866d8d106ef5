/*
 * Holds a company's name, phone, locale, time zone, currency and default app client id, all as
 * strings. The parcel constructor and writeToParcel handle the six fields in the same order. The
 * constructor that takes only name and phone leaves the other four null, and writeString carries
 * those nulls through a parcel.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Company implements Parcelable {

    public static final Creator<Company> CREATOR = new Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel source) {
            return new Company(source);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };
    public String Name;
    public String Phone;
    public String Locale;
    public String TimeZone;
    public String Currency;
    public String DefaultAppClientId;

    /**
     * Unlike the parcel constructors of the other models here, this one is public, so any caller
     * can build a Company from a parcel positioned at these six strings.
     */
    public Company(Parcel in) {
        this.Name = in.readString();
        this.Phone = in.readString();
        this.Locale = in.readString();
        this.TimeZone = in.readString();
        this.Currency = in.readString();
        this.DefaultAppClientId = in.readString();
    }

    public Company(String Name, String Phone) {
        this.Name = Name;
        this.Phone = Phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Name);
        dest.writeString(this.Phone);
        dest.writeString(this.Locale);
        dest.writeString(this.TimeZone);
        dest.writeString(this.Currency);
        dest.writeString(this.DefaultAppClientId);
    }
}
