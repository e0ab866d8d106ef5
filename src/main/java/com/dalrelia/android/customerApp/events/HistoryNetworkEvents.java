/*
 * Event classes for fetching three booking lists (current, upcoming and past), each made of a
 * Start holding key/value request parameters, a Done holding an ArrayList of Booking, and an Error
 * holding a message and code. All three Done classes carry the same payload type, so subscribers
 * can separate the lists only by event class. Three shared Error constants holding UNHANDLED_MSG
 * and UNHANDLED_CODE (-1) are prebuilt.
 */
package com.dalrelia.android.customerApp.events;

import com.dalrelia.android.customerApp.models.Booking;

import java.util.ArrayList;
import java.util.Map;

/**********************************************************************************/
//Booking History Network Events Class

public class HistoryNetworkEvents extends BaseNetworkEvent
{
    /**
     * Each constant is one shared instance with no setters, so its message and code never differ
     * from UNHANDLED_MSG and -1.
     */
    public static final OnHistoryBookingError HISTORY_BOOKING_ERROR = new OnHistoryBookingError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final OnUpcomingBookingError UPCOMING_BOOKING_ERROR = new OnUpcomingBookingError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final OnCurrentBookingError CURRENT_BOOKING_ERROR = new OnCurrentBookingError(UNHANDLED_MSG,UNHANDLED_CODE);

    /**************************************************************************/

    // Current Booking Event Class

    static public class OnCurrentBookingStart extends BaseNetworkEvent.OnStart<Map<String,String>>
    {
        /**
         * KeyValues is stored by reference, so changes the caller makes after construction show
         * through getRequest.
         */
        public OnCurrentBookingStart(Map<String,String> KeyValues)
        {
            super(KeyValues);
        }
    }

    /**
     * The lower-case names onCurrentBookingDone and onUpcomingBookingDone must be written exactly
     * so in subscriber method parameters.
     */
    static public class onCurrentBookingDone extends BaseNetworkEvent.OnDone<ArrayList<Booking>>
    {
        public onCurrentBookingDone(ArrayList<Booking> bookings)
        {
            super(bookings);
        }
    }

    static public class OnCurrentBookingError extends BaseNetworkEvent.OnFailed
    {
        public OnCurrentBookingError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /**************************************************************************/

    // upcoming booking event class

    static public class OnUpcomingBookingStart extends BaseNetworkEvent.OnStart<Map<String,String>>
    {
        public OnUpcomingBookingStart(Map<String,String> keyValues)
        {
            super(keyValues);
        }
    }

    static public class onUpcomingBookingDone extends BaseNetworkEvent.OnDone<ArrayList<Booking>>
    {
        public onUpcomingBookingDone(ArrayList<Booking> bookings)
        {
            super(bookings);
        }
    }

    /**
     * Extends OnFailed unqualified, which resolves to BaseNetworkEvent.OnFailed because this class
     * inherits that nested type.
     */
    static public class OnUpcomingBookingError extends OnFailed
    {
        public OnUpcomingBookingError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /**************************************************************************/

    // Booking History event class

    static public class OnHistoryBookingStart extends BaseNetworkEvent.OnStart<Map<String,String>>
    {
        public OnHistoryBookingStart(Map<String,String> keyValues)
        {
            super(keyValues);
        }
    }

    static public class ONHistoryBookingDone extends BaseNetworkEvent.OnDone<ArrayList<Booking>>  // Past Bookings
    {
        /**
         * The ArrayList of Booking is stored as given, and getResponse returns that same list.
         */
        public ONHistoryBookingDone(ArrayList<Booking> listNearByDrivers)
        {
            super(listNearByDrivers);
        }
    }

    static public class OnHistoryBookingError extends OnFailed
    {
        public OnHistoryBookingError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /**************************************************************************/


}
