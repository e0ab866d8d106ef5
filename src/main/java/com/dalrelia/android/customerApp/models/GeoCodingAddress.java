/*
 * Address broken into nine string parts, from community centre and road up to country and country
 * code, each mapped from a snake_case JSON key by Gson. It is nested inside GeoCoding and
 * parcelled through GeoCoding's writeParcelable call. For that to work, writeToParcel here and the
 * Parcel constructor must keep the same field order.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoCodingAddress implements Parcelable {
    @Expose
    @SerializedName("community_centre")
    public String community_centre;
    @Expose
    @SerializedName("road")
    public String road;
    @Expose
    @SerializedName("suburb")
    public String suburb;
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("state_district")
    public String state_district;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("postcode")
    public String postcode;
    @Expose
    @SerializedName("country")
    public String country;
    @Expose
    @SerializedName("country_code")
    public String country_code;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.community_centre);
        dest.writeString(this.road);
        dest.writeString(this.suburb);
        dest.writeString(this.city);
        dest.writeString(this.state_district);
        dest.writeString(this.state);
        dest.writeString(this.postcode);
        dest.writeString(this.country);
        dest.writeString(this.country_code);
    }

    /**
     * Leaves every part null; Gson fills only the keys present in the JSON, so absent parts stay
     * null.
     */
    public GeoCodingAddress() {
    }

    /**
     * Reads nine strings in the order writeToParcel wrote them. A field added to one method must
     * be added at the same position in the other, or later parts land in the wrong fields.
     */
    protected GeoCodingAddress(Parcel in) {
        this.community_centre = in.readString();
        this.road = in.readString();
        this.suburb = in.readString();
        this.city = in.readString();
        this.state_district = in.readString();
        this.state = in.readString();
        this.postcode = in.readString();
        this.country = in.readString();
        this.country_code = in.readString();
    }

    public static final Parcelable.Creator<GeoCodingAddress> CREATOR = new Parcelable.Creator<GeoCodingAddress>() {
        @Override
        public GeoCodingAddress createFromParcel(Parcel source) {
            return new GeoCodingAddress(source);
        }

        @Override
        public GeoCodingAddress[] newArray(int size) {
            return new GeoCodingAddress[size];
        }
    };
}
