/*
 * Groups quote options with the nearest driver's ETA, route directions and estimated distance and
 * minutes, and moves them between components as a Parcelable. The Parcel constructor reads
 * directions, distance, minutes, quotes and nearest driver in the same order writeToParcel writes
 * them. Each nullable number is preceded by a 0 or 1 byte.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookingQuote implements Parcelable {
    /**
     * Starts as an empty list so that the Parcel constructor can fill it in place with readList.
     */
    public ArrayList<Quote> Quotes = new ArrayList<>();
    public NearestDriver NearestDriverETA;
    public Double EstimatedDistance;
    public Integer EstimatedMins;
    @Expose
    @SerializedName("Directions")
    public Directions directions;

    public BookingQuote() {
    }

    protected BookingQuote(Parcel in) {
        directions = in.readParcelable(Directions.class.getClassLoader());
        // A 0 byte means the value was null when written; otherwise the double follows, and the
        // minutes field below works the same way with an int.
        if (in.readByte() == 0) {
            EstimatedDistance = null;
        } else {
            EstimatedDistance = in.readDouble();
        }
        if (in.readByte() == 0) {
            EstimatedMins = null;
        } else {
            EstimatedMins = in.readInt();
        }
        // readList appends into the existing Quotes list, loading each element with Quote's class
        // loader.
        in.readList(Quotes, Quote.class.getClassLoader());
        NearestDriverETA = in.readParcelable(NearestDriver.class.getClassLoader());
    }

    public static final Creator<BookingQuote> CREATOR = new Creator<BookingQuote>() {
        @Override
        public BookingQuote createFromParcel(Parcel in) {
            return new BookingQuote(in);
        }

        @Override
        public BookingQuote[] newArray(int size) {
            return new BookingQuote[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(directions, flags);
        // The 0/1 marker bytes here must match the readByte checks in the Parcel constructor, or
        // every later field is misread.
        if (EstimatedDistance == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(EstimatedDistance);
        }
        if (EstimatedMins == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(EstimatedMins);
        }
        dest.writeList(Quotes);
        dest.writeParcelable(NearestDriverETA, flags);
    }
}
