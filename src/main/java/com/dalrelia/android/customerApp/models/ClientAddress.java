/*
 * Holds a client's main and billing addresses, each with coordinates and a stop summary, plus a
 * list of known locations. Parceling writes the billing coordinates and fields first, then the
 * main ones, then the known locations and finally the two summaries. The parcel constructor must
 * read in exactly this order, or every later field shifts.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClientAddress implements Parcelable {

    public static final Creator<ClientAddress> CREATOR = new Creator<ClientAddress>() {
        @Override
        public ClientAddress createFromParcel(Parcel source) {
            return new ClientAddress(source);
        }

        @Override
        public ClientAddress[] newArray(int size) {
            return new ClientAddress[size];
        }
    };

    /**
     * Coordinates are boxed so that a missing position stays null; the parcel code keeps that null
     * by writing a flag byte first.
     */
    public Double BillingLongitude;
    public Double BillingLatitude;
    public String BillingCountry;
    public String BillingPostcode;
    public String BillingCounty;
    public String BillingTownCity;
    public String BillingArea;
    public String BillingAddress2;
    public String BillingAddress1;
    public Double Longitude;
    public Double Latitude;
    public String Country;
    public String Postcode;
    public String County;
    public String TownCity;
    public String Area;
    public String Address2;
    public String Address1;
    public String AddressStopSummary;
    public String BillingAddressStopSummary;
    /**
     * Parceled with AddressPredictions.CREATOR, so each entry is written and rebuilt by that
     * type's own parcel code.
     */
    public ArrayList<AddressPredictions> KnownLocations;

    /**
     * Each Double is preceded by a flag byte: 0 means null and no double follows, while anything
     * else means a double follows. For example, a null BillingLongitude gives flag 0 alone, and a
     * BillingLatitude of 51.5 gives flag 1 followed by 51.5.
     */
    protected ClientAddress(Parcel in) {
        if (in.readByte() == 0) {
            BillingLongitude = null;
        } else {
            BillingLongitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            BillingLatitude = null;
        } else {
            BillingLatitude = in.readDouble();
        }
        BillingCountry = in.readString();
        BillingPostcode = in.readString();
        BillingCounty = in.readString();
        BillingTownCity = in.readString();
        BillingArea = in.readString();
        BillingAddress2 = in.readString();
        BillingAddress1 = in.readString();
        if (in.readByte() == 0) {
            Longitude = null;
        } else {
            Longitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            Latitude = null;
        } else {
            Latitude = in.readDouble();
        }
        Country = in.readString();
        Postcode = in.readString();
        County = in.readString();
        TownCity = in.readString();
        Area = in.readString();
        Address2 = in.readString();
        Address1 = in.readString();

        // Read before the two summaries because writeToParcel writes the list before them; a list
        // written as null comes back null, not empty.
        KnownLocations = in.createTypedArrayList(AddressPredictions.CREATOR);

        AddressStopSummary = in.readString();
        BillingAddressStopSummary = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the flag byte 0 alone for a null coordinate, or 1 followed by the value, matching
        // the checks in the parcel constructor.
        if (BillingLongitude == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(BillingLongitude);
        }
        if (BillingLatitude == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(BillingLatitude);
        }
        dest.writeString(BillingCountry);
        dest.writeString(BillingPostcode);
        dest.writeString(BillingCounty);
        dest.writeString(BillingTownCity);
        dest.writeString(BillingArea);
        dest.writeString(BillingAddress2);
        dest.writeString(BillingAddress1);
        if (Longitude == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(Longitude);
        }
        if (Latitude == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(Latitude);
        }
        dest.writeString(Country);
        dest.writeString(Postcode);
        dest.writeString(County);
        dest.writeString(TownCity);
        dest.writeString(Area);
        dest.writeString(Address2);
        dest.writeString(Address1);
        dest.writeTypedList(KnownLocations);
        dest.writeString(AddressStopSummary);
        dest.writeString(BillingAddressStopSummary);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
