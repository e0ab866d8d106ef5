/*
 * Holds one term of a text, with its offset and value, mapped by Gson and parcelled as two boxed
 * values.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Term implements Parcelable {

    @SerializedName("offset")
    @Expose
    public int offset;
    @SerializedName("value")
    @Expose
    public String value;

    protected Term(Parcel in) {
        // writeValue stores offset as a boxed Integer, which is cast and unboxed here, while value
        // keeps any null through readValue. The two reads must stay in the order of writeToParcel.
        offset = (Integer) in.readValue(int.class.getClassLoader());
        value = (String) in.readValue(String.class.getClassLoader());
    }

    public Term() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(offset);
        dest.writeValue(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Term> CREATOR = new Creator<Term>() {
        @Override
        public Term createFromParcel(Parcel in) {
            return new Term(in);
        }

        @Override
        public Term[] newArray(int size) {
            return new Term[size];
        }
    };
}
