/*
 * Geocoding result holding coordinates, a display name and a nested address, mapped from JSON keys
 * by Gson annotations and passed between Android components as a Parcelable. The nested
 * GeoCodingAddress is parcelled with writeParcelable and read back with that class's loader. The
 * four-argument constructor sets only the coordinates, display name and postal code, leaving
 * place_id, address and error null.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoCoding implements Parcelable {
    @Expose
    @SerializedName("place_id")
    public String place_id;
    public String error;
    @Expose
    @SerializedName("lat")
    public Double lat;
    @Expose
    @SerializedName("lon")
    public Double lon;
    @Expose
    @SerializedName("display_name")
    public String display_name;
    @Expose
    @SerializedName("address")
    public GeoCodingAddress address;
    public String PostalCode;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * lat and lon are unboxed into writeDouble, so both must be non-null before parcelling. The
     * write order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.place_id);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeString(this.display_name);
        // writeParcelable records the class name with the data, so a null address is written as
        // null and read back as null.
        dest.writeParcelable(this.address, flags);
        dest.writeString(this.error);
        dest.writeString(this.PostalCode);
    }

    public GeoCoding() {
    }

    public GeoCoding(Double lat, Double lon, String display_name, String PostalCode) {
        this.lat = lat;
        this.lon = lon;
        this.display_name = display_name;
        this.PostalCode = PostalCode;
    }

    protected GeoCoding(Parcel in) {
        this.place_id = in.readString();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.display_name = in.readString();
        this.address = in.readParcelable(GeoCodingAddress.class.getClassLoader());
        this.error = in.readString();
        this.PostalCode = in.readString();
    }

    public static final Parcelable.Creator<GeoCoding> CREATOR = new Parcelable.Creator<GeoCoding>() {
        @Override
        public GeoCoding createFromParcel(Parcel source) {
            return new GeoCoding(source);
        }

        @Override
        public GeoCoding[] newArray(int size) {
            return new GeoCoding[size];
        }
    };
}
