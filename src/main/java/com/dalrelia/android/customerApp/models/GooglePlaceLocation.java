/*
 * Holds a latitude and longitude pair that Gson fills from the JSON keys lat and lng, and copies
 * both values through an Android Parcel in the same order on write and read.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GooglePlaceLocation implements Parcelable
{

    @Expose
    @SerializedName("lat")
    public Double lat;
    @Expose
    @SerializedName("lng")
    public Double lng;

    /**
     * Reads lat and then lng, the order writeToParcel uses; readValue gives back null for a value
     * written as null, so a missing coordinate stays null instead of becoming 0.0.
     */
    protected GooglePlaceLocation(Parcel in) {
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lng = (Double) in.readValue(Double.class.getClassLoader());
    }

    public GooglePlaceLocation() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.lat);
        dest.writeValue(this.lng);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers use this to rebuild instances through the protected constructor.
     */
    public static final Parcelable.Creator<GooglePlaceLocation> CREATOR = new Parcelable.Creator<GooglePlaceLocation>() {
        @Override
        public GooglePlaceLocation createFromParcel(Parcel source) {
            return new GooglePlaceLocation(source);
        }

        @Override
        public GooglePlaceLocation[] newArray(int size) {
            return new GooglePlaceLocation[size];
        }
    };
}
