/*
 * Holds the result of a postcode lookup, address rows plus a coordinate pair, and parcels the
 * coordinates.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PostCodeSearch implements Parcelable {
    public String[][] Addresses;
    public Double Latitude;
    public Double Longitude;

    /**
     * Only the two coordinates are read, as primitive doubles in the order writeToParcel writes
     * them; Addresses is not part of the parcel stream.
     */
    protected PostCodeSearch(Parcel in) {
        Latitude = in.readDouble();
        Longitude = in.readDouble();
    }

    public static final Creator<PostCodeSearch> CREATOR = new Creator<PostCodeSearch>() {
        @Override
        public PostCodeSearch createFromParcel(Parcel in) {
            return new PostCodeSearch(in);
        }

        @Override
        public PostCodeSearch[] newArray(int size) {
            return new PostCodeSearch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(Latitude);
        dest.writeDouble(Longitude);
    }
}
