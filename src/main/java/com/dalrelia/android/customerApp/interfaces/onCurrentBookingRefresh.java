/*
 * Callback for a current-booking lookup: success passes the booking, failure passes nothing.
 */
package com.dalrelia.android.customerApp.interfaces;

import com.dalrelia.android.customerApp.models.hasCurrentBooking;

public interface onCurrentBookingRefresh {
    void onSuccess(hasCurrentBooking booking);

    void OnFailure();
}
