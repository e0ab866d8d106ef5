/*
 * Carries one driver's position and motion sample, with latitude and longitude as doubles and
 * speed and bearing as floats, across Android components as a Parcelable. writeToParcel and the
 * Parcel constructor use the same field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DriverLocationUpdate implements Parcelable {
    public double Latitude;
    public double Longitude;
    public String DriverId;
    public float Speed;
    public float Bearing;

    public DriverLocationUpdate(double latitude, double longitude, String driverId, float speed, float bearing) {
        Latitude = latitude;
        Longitude = longitude;
        DriverId = driverId;
        Speed = speed;
        Bearing = bearing;
    }

    /**
     * Read order must match writeToParcel: two doubles, one string, then two floats. A mismatch
     * shifts every later value.
     */
    protected DriverLocationUpdate(Parcel in) {
        Latitude = in.readDouble();
        Longitude = in.readDouble();
        DriverId = in.readString();
        Speed = in.readFloat();
        Bearing = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    public static final Creator<DriverLocationUpdate> CREATOR = new Creator<DriverLocationUpdate>() {
        @Override
        public DriverLocationUpdate createFromParcel(Parcel in) {
            return new DriverLocationUpdate(in);
        }

        @Override
        public DriverLocationUpdate[] newArray(int size) {
            return new DriverLocationUpdate[size];
        }
    };
}
