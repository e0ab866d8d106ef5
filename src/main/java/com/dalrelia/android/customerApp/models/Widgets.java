/*
 * Holds five summary values as strings: saved address, saved card, booking and upcoming booking
 * counts, plus a total spend. It moves them through a Parcel in one fixed order.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Widgets implements Parcelable {
    /**
     * The counts are strings, not ints, so callers must parse them before doing any arithmetic.
     */
    public String SavedAddressesCount;

    public String SavedCardsCount;

    public String BookingsCount;

    public String UpcomingBookingsCount;

    public String TotalAmountSpend;

    /**
     * Reads the five strings in the order writeToParcel writes them: saved addresses, saved cards,
     * bookings, upcoming bookings, total spend.
     */
    protected Widgets(Parcel in) {
        SavedAddressesCount = in.readString();
        SavedCardsCount = in.readString();
        BookingsCount = in.readString();
        UpcomingBookingsCount = in.readString();
        TotalAmountSpend = in.readString();
    }

    public static final Creator<Widgets> CREATOR = new Creator<Widgets>() {
        @Override
        public Widgets createFromParcel(Parcel in) {
            return new Widgets(in);
        }

        @Override
        public Widgets[] newArray(int size) {
            return new Widgets[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SavedAddressesCount);
        dest.writeString(SavedCardsCount);
        dest.writeString(BookingsCount);
        dest.writeString(UpcomingBookingsCount);
        dest.writeString(TotalAmountSpend);
    }
}
