/*
 * Wraps a decoded geocoding response, a list of results plus a status string, that Gson fills from
 * JSON and that can pass between Android components as a Parcel.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GooglePlacesGeocoding implements Parcelable
{
    /**
     * Stays null when the JSON has no results key.
     */
    @Expose
    @SerializedName("results")
    public List<GooglePlacesResult> results = null;
    @Expose
    @SerializedName("status")
    public String status;

    protected GooglePlacesGeocoding(Parcel in) {
        // Reads the list before the status, the order writeToParcel uses; each element is rebuilt
        // through GooglePlacesResult.CREATOR, and a list written as null reads back as null.
        this.results = in.createTypedArrayList(GooglePlacesResult.CREATOR);
        this.status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.results);
        dest.writeString(this.status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GooglePlacesGeocoding> CREATOR = new Parcelable.Creator<GooglePlacesGeocoding>() {
        @Override
        public GooglePlacesGeocoding createFromParcel(Parcel source) {
            return new GooglePlacesGeocoding(source);
        }

        @Override
        public GooglePlacesGeocoding[] newArray(int size) {
            return new GooglePlacesGeocoding[size];
        }
    };
}
