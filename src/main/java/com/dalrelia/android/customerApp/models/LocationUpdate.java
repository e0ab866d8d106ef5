/*
 * Carries one driver position sample, with coordinates, driver id, speed and bearing, and parcels
 * it as two doubles, a string and two floats.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationUpdate implements Parcelable
{
    public double Latitude;
    public double Longitude;

    public String DriverId;

    public float Speed;
    public float Bearing;

    /**
     * The arguments come in the same order as the parcel layout: latitude, longitude, driver id,
     * speed, bearing.
     */
    public LocationUpdate(double latitude, double longitude,String driverId, float speed, float bearing) {
        Latitude = latitude;
        Longitude = longitude;
        DriverId = driverId;
        Speed = speed;
        Bearing = bearing;
    }

    /**
     * The order and types must mirror writeToParcel; reading a float where a double was written
     * would misalign every field after it.
     */
    protected LocationUpdate(Parcel in) {
        Latitude = in.readDouble();
        Longitude = in.readDouble();
        DriverId = in.readString();
        Speed = in.readFloat();
        Bearing = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The primitive fields need no null handling; only DriverId may be null.
        dest.writeDouble(Latitude);
        dest.writeDouble(Longitude);
        dest.writeString(DriverId);
        dest.writeFloat(Speed);
        dest.writeFloat(Bearing);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationUpdate> CREATOR = new Creator<LocationUpdate>() {
        @Override
        public LocationUpdate createFromParcel(Parcel in) {
            return new LocationUpdate(in);
        }

        @Override
        public LocationUpdate[] newArray(int size) {
            return new LocationUpdate[size];
        }
    };
}
