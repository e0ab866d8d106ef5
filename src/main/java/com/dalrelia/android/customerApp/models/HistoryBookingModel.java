/*
 * Pairs a booking group label with its bookings; the constructor stores the list reference it is
 * given, not a copy.
 */
package com.dalrelia.android.customerApp.models;

import java.util.ArrayList;

public class HistoryBookingModel {

    public String BookingGroup;
    public ArrayList<Booking> bookingArrayList;

    public HistoryBookingModel(String bookingGroup, ArrayList<Booking> bookingArrayList) {
        BookingGroup = bookingGroup;
        this.bookingArrayList = bookingArrayList;
    }
}
