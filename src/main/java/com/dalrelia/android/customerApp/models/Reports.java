/*
 * Groups booking totals, company details and a list of grouped entries, and parcels them by
 * delegating to each nested type.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Used to map customer bookings receipt information
 */
public class Reports implements Parcelable {
    public Totals Totals;
    public Company Company;

    public List<com.dalrelia.android.customerApp.models.Grouped> Grouped_2;

    /**
     * Totals and Company are read with readParcelable, which uses the class name stored by
     * writeParcelable. The list is rebuilt through Grouped.CREATOR, and the read order must match
     * writeToParcel.
     */
    protected Reports(Parcel in) {
        Totals = in.readParcelable(Totals.class.getClassLoader());
        Company = in.readParcelable(Company.class.getClassLoader());
        Grouped_2 = in.createTypedArrayList(Grouped.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(Totals, flags);
        dest.writeParcelable(Company, flags);
        dest.writeTypedList(Grouped_2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Reports> CREATOR = new Creator<Reports>() {
        @Override
        public Reports createFromParcel(Parcel in) {
            return new Reports(in);
        }

        @Override
        public Reports[] newArray(int size) {
            return new Reports[size];
        }
    };
}
