/*
 * Wraps one location object from the JSON key location and passes it between Android components as
 * a Parcelable. The location is written with writeValue and read with readValue using
 * GooglePlaceLocation's class loader, then cast back, so the two calls must stay paired.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Geometry implements Parcelable {
    @Expose
    @SerializedName("location")
    public GooglePlaceLocation location;

    protected Geometry(Parcel in) {
        location = (GooglePlaceLocation) in.readValue(GooglePlaceLocation.class.getClassLoader());
    }

    /**
     * Leaves location null until it is assigned or filled from JSON.
     */
    public Geometry() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(location);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Expose
    @SerializedName("viewport")
    public static final Parcelable.Creator<Geometry> CREATOR = new Parcelable.Creator<Geometry>() {
        @Override
        public Geometry createFromParcel(Parcel in) {
            return new Geometry(in);
        }

        @Override
        public Geometry[] newArray(int size) {
            return new Geometry[size];
        }
    };
}
