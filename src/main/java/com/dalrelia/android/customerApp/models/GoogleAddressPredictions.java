/*
 * Holds a list of address predictions and a status string, passed between Android components as a
 * Parcelable. The list is written with writeTypedList and rebuilt with createTypedArrayList
 * through AddressPredictions.CREATOR, so each element is parcelled by its own writeToParcel.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GoogleAddressPredictions implements Parcelable {
    public ArrayList<AddressPredictions> predictions;
    public String status;

    public GoogleAddressPredictions() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length marker of -1 and read back as null, while an empty
        // list comes back as an empty ArrayList.
        dest.writeTypedList(this.predictions);
        dest.writeString(this.status);
    }

    protected GoogleAddressPredictions(Parcel in) {
        this.predictions = in.createTypedArrayList(AddressPredictions.CREATOR);
        this.status = in.readString();
    }

    public static final Parcelable.Creator<GoogleAddressPredictions> CREATOR = new Parcelable.Creator<GoogleAddressPredictions>() {
        @Override
        public GoogleAddressPredictions createFromParcel(Parcel source) {
            return new GoogleAddressPredictions(source);
        }

        @Override
        public GoogleAddressPredictions[] newArray(int size) {
            return new GoogleAddressPredictions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
