/*
 * Holds a client's account details and its list of vehicle types. Only the seven scalar fields
 * travel through a parcel. VehicleTypes is neither written nor read, so an unparceled Client has a
 * null list until something assigns it.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Client implements Parcelable {

    public String DefaultCurrencyId;
    public String Name;
    public String Active;
    public String ImageUrl;
    public boolean OnHold;
    public String Id;
    public String DefaultPaymentType;
    public ArrayList<VehicleType> VehicleTypes;

    protected Client(Parcel in) {
        DefaultCurrencyId = in.readString();
        Name = in.readString();
        Active = in.readString();
        ImageUrl = in.readString();
        // OnHold travels as a byte: 1 for true, 0 for false.
        OnHold = in.readByte() != 0;
        Id = in.readString();
        DefaultPaymentType = in.readString();
    }

    public static final Creator<Client> CREATOR = new Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel in) {
            return new Client(in);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DefaultCurrencyId);
        dest.writeString(Name);
        dest.writeString(Active);
        dest.writeString(ImageUrl);
        dest.writeByte((byte) (OnHold ? 1 : 0));
        dest.writeString(Id);
        dest.writeString(DefaultPaymentType);
    }

    /**
     * Returns the first vehicle type that is both app-bookable and default. Failing that, it
     * returns the first entry, even if that entry is not app-bookable, or null for an empty list;
     * for example, with [A bookable only, B default only] it returns A. VehicleTypes must be
     * non-null.
     */
    public VehicleType getDefaultVehicle() {
        for (VehicleType vehicleType : VehicleTypes) {
            if (vehicleType.AppBookable && vehicleType.IsDefault)
                return vehicleType;
        }
        if (VehicleTypes.size() > 0) {
            return VehicleTypes.get(0);
        } else {
            return null;
        }
    }
}
