/*
 * Carries one nearby driver's position, heading, speed and id, and passes it between components as
 * a Parcelable.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NearDriver implements Parcelable {

    public float Speed;
    public double Latitude;
    public double Longitude;
    public float Bearing;
    public String DriverId;

    public NearDriver(float speed, double latitude, double longitude, float bearing, String driverId) {
        Speed = speed;
        Latitude = latitude;
        Longitude = longitude;
        Bearing = bearing;
        DriverId = driverId;
    }

    /**
     * Reads the primitives and the id in the same order writeToParcel writes them; changing one
     * side without the other shifts every later field.
     */
    protected NearDriver(Parcel in) {
        Speed = in.readFloat();
        Latitude = in.readDouble();
        Longitude = in.readDouble();
        Bearing = in.readFloat();
        DriverId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(Speed);
        dest.writeDouble(Latitude);
        dest.writeDouble(Longitude);
        dest.writeFloat(Bearing);
        dest.writeString(DriverId);
    }

    /**
     * CREATOR is the static field the Android Parcelable machinery looks up to rebuild single
     * instances and arrays.
     */
    public static final Creator<NearDriver> CREATOR = new Creator<NearDriver>() {
        @Override
        public NearDriver createFromParcel(Parcel in) {
            return new NearDriver(in);
        }

        @Override
        public NearDriver[] newArray(int size) {
            return new NearDriver[size];
        }
    };
}
