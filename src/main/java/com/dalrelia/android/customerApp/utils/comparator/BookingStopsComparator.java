/*
 * Compares two booking stops by Latitude and Longitude with equals, answering only 0 or 1.
 */
package com.dalrelia.android.customerApp.utils.comparator;

import com.dalrelia.android.customerApp.models.BookingStop;

import java.util.Comparator;

/**
 * Duplicate-stop check for TripInputFragment: 0 means the new stop may be added, 1 means it is at
 * the same place as the existing one.
 */
public class BookingStopsComparator implements Comparator<BookingStop> {

    @Override
    public int compare(BookingStop existing, BookingStop added) {
        // A null stop, or an existing stop without coordinates, answers 0; a null coordinate on
        // the added stop fails equals and also answers 0.
        if (existing == null || added == null || existing.Latitude == null || existing.Longitude == null) return 0;
        return existing.Latitude.equals(added.Latitude) && existing.Longitude.equals(added.Longitude) ? 1 : 0;
    }
}
