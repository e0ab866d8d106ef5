/*
 * Reuses CurrentBookingRecyclerAdapter's list, context and callbacks and changes only what a row
 * tap does.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.content.Context;

import com.dalrelia.android.customerApp.common.recyclerview.interfaces.CurrentBookingRecyclerAdapter;
import com.dalrelia.android.customerApp.fragments.BookingDetailsFragment;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.utils.FragmentUtils;

import java.util.ArrayList;

/**
 * The upcoming and history booking cards: the current-booking cards, with a row tap opening the
 * booking's details.
 */
public class BookingRecyclerAdapter extends CurrentBookingRecyclerAdapter {

    public BookingRecyclerAdapter(ArrayList<Booking> bookingArrayList, Context context, HistoryCallbacks historyCallbacks) {
        super(bookingArrayList, context, historyCallbacks);
    }

    @Override
    protected void onRowClicked(Context context, Booking booking) {
        // Opens BookingDetailsFragment for the tapped booking through FragmentUtils, with the same
        // name passed in both string arguments.
        FragmentUtils.replaceFragmentByAddingToBS(context, BookingDetailsFragment.newInstance(booking), "bookingDetailsFrag", "bookingDetailsFrag");
    }

    /**
     * Adds no methods; it only gives callers of this constructor a callbacks type under this
     * class's name.
     */
    public interface HistoryCallbacks extends CurrentBookingRecyclerAdapter.HistoryCallbacks {
    }
}
