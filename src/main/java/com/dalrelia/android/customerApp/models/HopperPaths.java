/*
 * Stores one route path's fields, all as strings, and parcels them as eight strings in declaration
 * order.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class HopperPaths implements Parcelable
{
    public String points_encoded;
    public String time;
    public String distance;
    public String weight;
    public String snapped_waypoints;
    public String points;
    public String descend;
    public String ascend;

    /**
     * The read order must match writeToParcel exactly; because every field is a String, a mismatch
     * raises no error and values simply land in the wrong fields, so swapping time and distance
     * reads each into the other.
     */
    protected HopperPaths(Parcel in) {
        points_encoded = in.readString();
        time = in.readString();
        distance = in.readString();
        weight = in.readString();
        snapped_waypoints = in.readString();
        points = in.readString();
        descend = in.readString();
        ascend = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString records null, so unset fields come back as null after the round trip.
        dest.writeString(points_encoded);
        dest.writeString(time);
        dest.writeString(distance);
        dest.writeString(weight);
        dest.writeString(snapped_waypoints);
        dest.writeString(points);
        dest.writeString(descend);
        dest.writeString(ascend);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HopperPaths> CREATOR = new Creator<HopperPaths>() {
        @Override
        public HopperPaths createFromParcel(Parcel in) {
            return new HopperPaths(in);
        }

        @Override
        public HopperPaths[] newArray(int size) {
            return new HopperPaths[size];
        }
    };
}
