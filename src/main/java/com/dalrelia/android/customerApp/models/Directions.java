/*
 * Holds a route result: a distance, an encoded route string, a success flag and a time. All four
 * fields go through writeValue and readValue, which tag each value with its type, so a null in any
 * field survives the parcel round trip.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Directions implements Parcelable {

    public static final Creator<Directions> CREATOR = new Creator<Directions>() {
        @Override
        public Directions createFromParcel(Parcel source) {
            return new Directions(source);
        }

        @Override
        public Directions[] newArray(int size) {
            return new Directions[size];
        }
    };
    public Double Distance;
    public String EncodedRoute;
    public Boolean Success;
    public Integer Time;

    protected Directions(Parcel in) {
        this.Distance = (Double) in.readValue(Double.class.getClassLoader());
        this.EncodedRoute = (String) in.readValue(String.class.getClassLoader());
        this.Success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.Time = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Leaves all four fields null for callers to fill.
     */
    public Directions() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.Distance);
        dest.writeValue(this.EncodedRoute);
        dest.writeValue(this.Success);
        dest.writeValue(this.Time);
    }
}
