/*
 * Pairs a distance string and an ETA string with a driver's position record, and parcels the two
 * strings.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NearestDriver implements Parcelable {
    public String Distance;
    public String ETA;
    public NearDriver Driver;

    /**
     * Only Distance and ETA are read, matching writeToParcel, so Driver is left null on any
     * instance rebuilt from a parcel.
     */
    protected NearestDriver(Parcel in) {
        Distance = in.readString();
        ETA = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Distance);
        dest.writeString(ETA);
    }

    public static final Creator<NearestDriver> CREATOR = new Creator<NearestDriver>() {
        @Override
        public NearestDriver createFromParcel(Parcel in) {
            return new NearestDriver(in);
        }

        @Override
        public NearestDriver[] newArray(int size) {
            return new NearestDriver[size];
        }
    };
}
