/*
 * Limits String values marked with BookingTypes to these six statuses; with SOURCE retention the
 * check is for lint only and nothing remains at runtime.
 */
package com.dalrelia.android.customerApp.common.recyclerview.interfaces;

import android.support.annotation.StringDef;

import com.dalrelia.android.customerApp.common.Constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Booking statuses shown in the current-booking list (values from {@link Constants}).
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({BookingTypes.Incoming, BookingTypes.InProgress, BookingTypes.Allocated,
        BookingTypes.PreAllocated, BookingTypes.OnRoute, BookingTypes.Arrived})
public @interface BookingTypes {
    // Annotation values must be compile-time constants, so each Constants field used here has to
    // be a constant String.
    String Incoming = Constants.INCOMING;
    String InProgress = Constants.INPROGRESS;
    String Allocated = Constants.ALLOCATED;
    String PreAllocated = Constants.PREALLOCATED;
    String OnRoute = Constants.ONROUTE;
    String Arrived = Constants.ARRIVED;
}
