/*
 * Holds the fields Gson reads from one geocoding result and carries them between components as a
 * Parcel.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One result of a Google geocoding (place id) lookup.
 */
public class GooglePlacesResult implements Parcelable {

    @Expose
    @SerializedName("formatted_address")
    public String formattedAddress;
    @Expose
    @SerializedName("geometry")
    public Geometry geometry;
    @Expose
    @SerializedName("address_components")
    public List<AddressComponent> addressComponents;

    protected GooglePlacesResult(Parcel in) {
        // The reads must follow writeToParcel's order exactly: address string, then geometry, then
        // the typed list.
        formattedAddress = in.readString();
        geometry = in.readParcelable(Geometry.class.getClassLoader());
        // AddressComponent.CREATOR rebuilds each entry; a null list written by writeTypedList
        // reads back as null.
        addressComponents = in.createTypedArrayList(AddressComponent.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(formattedAddress);
        dest.writeParcelable(geometry, flags);
        dest.writeTypedList(addressComponents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GooglePlacesResult> CREATOR = new Parcelable.Creator<GooglePlacesResult>() {
        @Override
        public GooglePlacesResult createFromParcel(Parcel in) {
            return new GooglePlacesResult(in);
        }

        @Override
        public GooglePlacesResult[] newArray(int size) {
            return new GooglePlacesResult[size];
        }
    };
}
