/*
 * Event classes for two flight lookups, each made of a Start carrying key/value request
 * parameters, a Done carrying the result and an Error carrying a message and code. The
 * flight-details lookup returns a FlightDetails, and the flight-location lookup returns a List of
 * SuggestedBookingId. Two shared Error instances holding UNHANDLED_MSG and UNHANDLED_CODE (-1) are
 * prebuilt for failures without specific detail.
 */
package com.dalrelia.android.customerApp.events;

import com.dalrelia.android.customerApp.models.FlightDetails;
import com.dalrelia.android.customerApp.models.SuggestedBookingId;

import java.util.List;
import java.util.Map;

public class FlightDetailsEvent extends BaseNetworkEvent
{
    /**
     * This constant holds an OnFlightDetailsLoadingError instance, so subscribers receive it
     * through that Error type, not a Start or Done type.
     */
    public static final OnFlightDetailsLoadingError FLIGHT_DETAILS_EVENT = new OnFlightDetailsLoadingError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final OnFlightLocationLoadingError FLIGHT_LOCATION_LOADING_ERROR = new OnFlightLocationLoadingError(UNHANDLED_MSG,UNHANDLED_CODE);

    /**************************************************************************************/
    // OnFlightDetails event Class

    static public class OnFlightDetailsStart extends BaseNetworkEvent.OnStart<Map<String,String>>
    {
        public OnFlightDetailsStart(Map<String,String> keyvalues)
        {
            super(keyvalues);
        }
    }

    static public class OnFlightDetailsDone extends BaseNetworkEvent.OnDone<FlightDetails>
    {
        public OnFlightDetailsDone(FlightDetails flightDetails)
        {
            super(flightDetails);
        }
    }

    static public class OnFlightDetailsLoadingError extends BaseNetworkEvent.OnFailed
    {
        public OnFlightDetailsLoadingError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /****************************************************************************************/
    //OnFlightLocationDetails Event Class

    static public class OnFlightLocationDetailsStart extends BaseNetworkEvent.OnStart<Map<String,String>>
    {
        /**
         * It has the same Map payload type as OnFlightDetailsStart, so only the class
         * distinguishes the two requests for subscribers.
         */
        public OnFlightLocationDetailsStart(Map<String,String> keyvalues)
        {
            super(keyvalues);
        }
    }

    /**
     * The payload is typed as List, so any List implementation fits, unlike the ArrayList payloads
     * in the other event classes.
     */
    static public class OnFlightLocationDetailsDone extends BaseNetworkEvent.OnDone<List<SuggestedBookingId>>
    {
        public OnFlightLocationDetailsDone(List<SuggestedBookingId> suggestedBookingIds)
        {
            super(suggestedBookingIds);
        }
    }

    static public class OnFlightLocationLoadingError extends BaseNetworkEvent.OnFailed
    {
        public OnFlightLocationLoadingError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /****************************************************************************************/
}
