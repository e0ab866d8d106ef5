/*
 * Maps a matched range, its length and offset, from JSON through Gson and copies it through a
 * Parcel as two tagged values.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchedSubstring implements Parcelable
{

    @Expose
    @SerializedName("length")
    public int length;
    @Expose
    @SerializedName("offset")
    public int offset;

    /**
     * Length is read before offset, matching writeToParcel; each Integer is unboxed into its int
     * field.
     */
    protected MatchedSubstring(Parcel in) {
        this.length = (Integer) in.readValue(int.class.getClassLoader());
        this.offset = (Integer) in.readValue(int.class.getClassLoader());
    }

    public MatchedSubstring() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are primitives, so the values written are never null, and the casts on read
        // cannot unbox null.
        dest.writeValue(this.length);
        dest.writeValue(this.offset);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MatchedSubstring> CREATOR = new Parcelable.Creator<MatchedSubstring>() {
        @Override
        public MatchedSubstring createFromParcel(Parcel source) {
            return new MatchedSubstring(source);
        }

        @Override
        public MatchedSubstring[] newArray(int size) {
            return new MatchedSubstring[size];
        }
    };
}
