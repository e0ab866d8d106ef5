/*
 * Groups a single nearest-driver entry with a list of further entries, and parcels both through
 * NearestDriver's own Parcelable code.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NearbyDrivers implements Parcelable {

    public NearestDriver NearestDriver_2;
    public List<NearestDriver> Drivers;

    /**
     * The single entry goes through readParcelable with its class loader, while the list uses the
     * typed-list form, which needs no per-item class name; a list written as null comes back as
     * null.
     */
    protected NearbyDrivers(Parcel in) {
        NearestDriver_2 = in.readParcelable(com.dalrelia.android.customerApp.models.NearestDriver.class.getClassLoader());
        Drivers = in.createTypedArrayList(com.dalrelia.android.customerApp.models.NearestDriver.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(NearestDriver_2, flags);
        dest.writeTypedList(Drivers);
    }

    public static final Creator<NearbyDrivers> CREATOR = new Creator<NearbyDrivers>() {
        @Override
        public NearbyDrivers createFromParcel(Parcel in) {
            return new NearbyDrivers(in);
        }

        @Override
        public NearbyDrivers[] newArray(int size) {
            return new NearbyDrivers[size];
        }
    };
}
