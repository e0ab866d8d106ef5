/*
 * Carries the identifiers and pickup coordinates for updating a passenger's location, parcelling
 * two strings, two doubles and a string in a fixed order.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdatePassengerLocation implements Parcelable {
    public String AppConfigId;
    public String VehicleTypeId;
    public double PickupLatitude;
    public double PickupLongitude;
    public String PassengerId;

    /**
     * Reads the five fields in exactly the order writeToParcel writes them. The coordinates are
     * primitives, so they always come back as numbers and never as null.
     */
    protected UpdatePassengerLocation(Parcel in) {
        AppConfigId = in.readString();
        VehicleTypeId = in.readString();
        PickupLatitude = in.readDouble();
        PickupLongitude = in.readDouble();
        PassengerId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AppConfigId);
        dest.writeString(VehicleTypeId);
        dest.writeDouble(PickupLatitude);
        dest.writeDouble(PickupLongitude);
        dest.writeString(PassengerId);
    }

    public static final Creator<UpdatePassengerLocation> CREATOR = new Creator<UpdatePassengerLocation>() {
        @Override
        public UpdatePassengerLocation createFromParcel(Parcel in) {
            return new UpdatePassengerLocation(in);
        }

        @Override
        public UpdatePassengerLocation[] newArray(int size) {
            return new UpdatePassengerLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves the strings null and both coordinates at 0.0 for the caller to fill.
     */
    public UpdatePassengerLocation() {

    }
}
