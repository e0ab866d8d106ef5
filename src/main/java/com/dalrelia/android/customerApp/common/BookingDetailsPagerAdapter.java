/*
 * A booking-details tab adapter with no behaviour of its own: pages, titles and rebuild rules all
 * come from BookingPagerAdapter.
 */
package com.dalrelia.android.customerApp.common;

import android.support.v4.app.FragmentManager;

/**
 * The booking-details tabs: the same titled page list as BookingPagerAdapter.
 */
public class BookingDetailsPagerAdapter extends BookingPagerAdapter {

    public BookingDetailsPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
