/*
 * Holds one trip input point, with a stop name, coordinates, display strings and a geocoding
 * result, and parcels the coordinates and the two display strings.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TripInputInfo implements Parcelable{
    public String stopName;
    public double latitude;
    public double longitude;
    public String display_name = "";
    public String tripInputTitle = "";
    public GeoCoding geoCoding;

    public TripInputInfo() {
    }

    /**
     * Sets only the stop name and geocoding result; the coordinates stay 0.0 and the display
     * strings stay empty.
     */
    public TripInputInfo(String stopName, GeoCoding geoCoding) {
        this.stopName = stopName;
        this.geoCoding = geoCoding;
    }

    /**
     * Reads two doubles and then two strings in writeToParcel's order. A string written as null is
     * read back as null, replacing the empty default.
     */
    protected TripInputInfo(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        display_name = in.readString();
        tripInputTitle = in.readString();
    }

    public static final Creator<TripInputInfo> CREATOR = new Creator<TripInputInfo>() {
        @Override
        public TripInputInfo createFromParcel(Parcel in) {
            return new TripInputInfo(in);
        }

        @Override
        public TripInputInfo[] newArray(int size) {
            return new TripInputInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(display_name);
        dest.writeString(tripInputTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
