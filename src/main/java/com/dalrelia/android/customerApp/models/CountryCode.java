/*
 * Holds a country's name, dial code and code as three strings, which writeToParcel and the parcel
 * constructor both handle in that order.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryCode implements Parcelable {

    public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
        @Override
        public CountryCode createFromParcel(Parcel in) {
            return new CountryCode(in);
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };

    public String name;
    public String dial_code;
    public String code;

    /**
     * Leaves all three fields null; there are no setters, so they are filled only through the
     * public fields.
     */
    public CountryCode() {
        super();
    }

    protected CountryCode(Parcel in) {
        name = in.readString();
        dial_code = in.readString();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(dial_code);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
