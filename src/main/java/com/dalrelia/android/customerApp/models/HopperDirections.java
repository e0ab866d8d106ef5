/*
 * Holds a list of route paths and moves it through a Parcel, handing each element to
 * HopperPaths.CREATOR.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HopperDirections implements Parcelable
{

    /**
     * Element order is kept across parcelling.
     */
    public ArrayList<HopperPaths> paths;

    protected HopperDirections(Parcel in) {
        // A list written as null by writeTypedList reads back as null here, so callers must check
        // paths before iterating.
        paths = in.createTypedArrayList(HopperPaths.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(paths);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HopperDirections> CREATOR = new Parcelable.Creator<HopperDirections>() {
        @Override
        public HopperDirections createFromParcel(Parcel source) {
            return new HopperDirections(source);
        }

        @Override
        public HopperDirections[] newArray(int size) {
            return new HopperDirections[size];
        }
    };
}
