/*
 * Holds a length and offset pair that Gson fills from JSON, and parcels both as boxed values.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainTextMatchedSubstring implements Parcelable
{

    @Expose
    @SerializedName("length")
    public int length;
    @Expose
    @SerializedName("offset")
    public int offset;

    protected MainTextMatchedSubstring(Parcel in) {
        // readValue returns an Integer that is unboxed on assignment; int.class has no class
        // loader, so null is passed, which is enough for the built-in Integer type.
        this.length = (Integer) in.readValue(int.class.getClassLoader());
        this.offset = (Integer) in.readValue(int.class.getClassLoader());
    }

    public MainTextMatchedSubstring() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes each int and writes a type tag before it, so the reader must also use
        // readValue, not readInt.
        dest.writeValue(this.length);
        dest.writeValue(this.offset);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MainTextMatchedSubstring> CREATOR = new Parcelable.Creator<MainTextMatchedSubstring>() {
        @Override
        public MainTextMatchedSubstring createFromParcel(Parcel source) {
            return new MainTextMatchedSubstring(source);
        }

        @Override
        public MainTextMatchedSubstring[] newArray(int size) {
            return new MainTextMatchedSubstring[size];
        }
    };
}
