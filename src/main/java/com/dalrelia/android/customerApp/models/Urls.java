/*
 * Holds three URL strings as a Parcelable. The parcel constructor and writeToParcel use the same
 * order: DefaultUrl, LiveUrl, DevUrl.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Urls implements Parcelable {
    public String DefaultUrl;

    public String LiveUrl;

    public String DevUrl;

    /**
     * Reads the strings in the exact order writeToParcel wrote them. Reordering either side shifts
     * every value into the wrong field.
     */
    protected Urls(Parcel in) {
        DefaultUrl = in.readString();
        LiveUrl = in.readString();
        DevUrl = in.readString();
    }

    public static final Creator<Urls> CREATOR = new Creator<Urls>() {
        @Override
        public Urls createFromParcel(Parcel in) {
            return new Urls(in);
        }

        @Override
        public Urls[] newArray(int size) {
            return new Urls[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DefaultUrl);
        dest.writeString(LiveUrl);
        dest.writeString(DevUrl);
    }
}
