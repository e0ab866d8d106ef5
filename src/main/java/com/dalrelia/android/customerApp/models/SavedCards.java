/*
 * Pairs a saved payment card with a flag for whether active bookings exist, parcelling the card as
 * a nested Parcelable followed by the flag.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedCards implements Parcelable {
    public PaymentCard savedcard;
    public boolean hasActiveBookings;

    protected SavedCards(Parcel in) {
        savedcard = in.readParcelable(PaymentCard.class.getClassLoader());
        // The flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        hasActiveBookings = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(savedcard, flags);
        dest.writeByte((byte) (hasActiveBookings ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SavedCards> CREATOR = new Creator<SavedCards>() {
        @Override
        public SavedCards createFromParcel(Parcel in) {
            return new SavedCards(in);
        }

        @Override
        public SavedCards[] newArray(int size) {
            return new SavedCards[size];
        }
    };
}
