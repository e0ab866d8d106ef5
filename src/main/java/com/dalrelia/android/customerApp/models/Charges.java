/*
 * Implements Parcelable with no fields, so an unparceled instance carries no data.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Charges implements Parcelable {

    public static final Creator<Charges> CREATOR = new Creator<Charges>() {
        @Override
        public Charges createFromParcel(Parcel source) {
            return new Charges(source);
        }

        @Override
        public Charges[] newArray(int size) {
            return new Charges[size];
        }
    };

    /**
     * Reads nothing, matching writeToParcel, which writes nothing; any field added later must be
     * read here in the same order it is written there.
     */
    protected Charges(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
