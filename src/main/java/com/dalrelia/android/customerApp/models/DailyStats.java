/*
 * Holds a date string and a booking count for one day, parceled as the string followed by the
 * count.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyStats implements Parcelable {

    public static final Creator<DailyStats> CREATOR = new Creator<DailyStats>() {
        @Override
        public DailyStats createFromParcel(Parcel source) {
            return new DailyStats(source);
        }

        @Override
        public DailyStats[] newArray(int size) {
            return new DailyStats[size];
        }
    };
    public String Date;
    public Integer BookingsCount;

    protected DailyStats(Parcel in) {
        this.Date = in.readString();
        // The count travels as a plain int, so BookingsCount must be non-null before
        // writeToParcel, where unboxing a null throws; after reading, it is never null.
        this.BookingsCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ClassPojo [Date = " + Date + ", BookingsCount = " + BookingsCount + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Date);
        dest.writeInt(this.BookingsCount);
    }
}
