/*
 * Defines Start, Done and Error event classes for each booking-flow network call: postcode search,
 * nearby drivers, booking finance, directions, three cancel variants, saved locations, reference
 * predictions, past references, quotes, booking creation, place-id geocoding, local and Google
 * address predictions, and location geocoding. A Start holds the request input, a Done the
 * response object, and an Error a message and code through raw OnFailed. The default EventBus
 * matches subscribers by event class, so each operation needs its own classes even where payload
 * types coincide. The static constants give one shared Error instance per operation, fixed at
 * UNHANDLED_MSG and UNHANDLED_CODE (-1).
 */
package com.dalrelia.android.customerApp.events;

import com.dalrelia.android.customerApp.models.AddressPredictions;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.BookingFinance;
import com.dalrelia.android.customerApp.models.BookingQuote;
import com.dalrelia.android.customerApp.models.GeoCoding;
import com.dalrelia.android.customerApp.models.GoogleAddressPredictions;
import com.dalrelia.android.customerApp.models.GooglePlacesGeocoding;
import com.dalrelia.android.customerApp.models.HopperDirections;
import com.dalrelia.android.customerApp.models.NearbyDrivers;
import com.dalrelia.android.customerApp.models.PostCodeSearch;
import com.dalrelia.android.customerApp.models.Reference;
import com.dalrelia.android.customerApp.models.SavedLocation;
import com.dalrelia.android.customerApp.models.UpdatePassengerLocation;

import java.util.ArrayList;
import java.util.Map;

public class BookingFlowNetworkEvents extends BaseNetworkEvent
{
    /**
     * Each constant is a single instance shared by all users, so two uses of it are the identical
     * object and cannot be told apart by identity; OnFailed has no setters, so its message and
     * code stay UNHANDLED_MSG and -1.
     */
    public static final OnGooglePredictionsError GOOGLE_PREDICTIONS_ERROR = new OnGooglePredictionsError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final LocalSearchPredictionsError LOCAL_SEARCH_PREDICTIONS_ERROR = new LocalSearchPredictionsError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final OnGeocodingWithPlaceIdError GEOCODING_WITH_PLACE_ID_ERROR = new OnGeocodingWithPlaceIdError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final OnGeoCodingLocationError GEO_CODING_LOC = new OnGeoCodingLocationError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final OnGetBookingQuoteError BOOKING_QUOTE_ERROR = new OnGetBookingQuoteError(UNHANDLED_MSG, UNHANDLED_CODE);
    public static final OnCreateNewBookingError CREATE_NEW_BOOKING_ERROR = new OnCreateNewBookingError(UNHANDLED_MSG, UNHANDLED_CODE);
    public static final OnGetReferencesError REFERENCES_ERROR = new OnGetReferencesError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final OnReferencePredictionError REFERENCE_PREDICTION_ERROR = new OnReferencePredictionError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final OnGetSavedLocationError GET_SAVED_LOCATION_ERROR = new OnGetSavedLocationError(UNHANDLED_MSG,UNHANDLED_CODE);
    /**
     * Cancel failures use three separate classes, so a subscriber for one does not receive the
     * other two; with the default bus's event inheritance, only a subscriber for the OnFailed
     * supertype would see all three.
     */
    public static final OnCancelBookingError CANCEL_BOOKING_ERROR = new OnCancelBookingError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final OnCurrentCancelBookingError CURRENT_CANCEL_BOOKING_ERROR = new OnCurrentCancelBookingError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final OnUpcomingCancelBookingError UPCOMING_CANCEL_BOOKING_ERROR = new OnUpcomingCancelBookingError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final OnDirectionsError HOPPER_DIRECTIONS_ERROR = new OnDirectionsError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final OnGetBookingFinanceError FINANCE_ERROR = new OnGetBookingFinanceError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final OnGetNearByDriversError GET_NEAR_BY_DRIVERS_ERROR = new OnGetNearByDriversError(UNHANDLED_MSG,UNHANDLED_CODE);
    public static final OnPostCodeSearchError POST_CODE_SEARCH_ERROR = new OnPostCodeSearchError(UNHANDLED_MSG,UNHANDLED_CODE);

    /**************************************************************************/
    // OnPostCodeSearch Event Class


    static public class OnPostCodeSearchStart extends BaseNetworkEvent.OnStart<Map<String,String>>
    {
        /**
         * The map reference is stored as passed, so changes the caller makes later show through
         * getRequest.
         */
        public OnPostCodeSearchStart(Map<String,String> keyvalues)
        {
            super(keyvalues);
        }
    }

    /**
     * Uses OnDone1 to return two values: the PostCodeSearch through getResponse and
     * str_lastfour_Postcode through getResponse1.
     */
    static public class OnPostCodeSearchDone extends BaseNetworkEvent.OnDone1<PostCodeSearch,String>
    {
        public OnPostCodeSearchDone(PostCodeSearch postCodeSearch,String str_lastfour_Postcode)
        {
            super(postCodeSearch,str_lastfour_Postcode);
        }
    }

    /**
     * Extends raw OnFailed, so only getErrorMessage and getCode are available; every Error class
     * in this file follows the same pattern.
     */
    static public class OnPostCodeSearchError extends BaseNetworkEvent.OnFailed
    {
        public OnPostCodeSearchError(String msg,int code)
        {
            super(msg,code);
        }
    }

    /**********************************************************************/
    // OnNearByDriver Event Class

    static public class OnGetNearByDriversStart extends BaseNetworkEvent.OnStart<UpdatePassengerLocation>
    {
        /**
         * The request payload is an UpdatePassengerLocation, while the matching Done carries
         * NearbyDrivers.
         */
        public OnGetNearByDriversStart(UpdatePassengerLocation updatePassengerLocation)
        {
            super(updatePassengerLocation);
        }
    }

    static public class OnGetNearByDriversDone extends BaseNetworkEvent.OnDone<NearbyDrivers>
    {
        public OnGetNearByDriversDone(NearbyDrivers drivers)
        {
            super(drivers);
        }
    }

    static public class OnGetNearByDriversError extends BaseNetworkEvent.OnFailed
    {
        public OnGetNearByDriversError(String msg,int code)
        {
            super(msg,code);
        }
    }

    /*****************************************************************************************************/
    // Get Booking Finance Event Class


    static public class OnGetBookingFinanceStart extends BaseNetworkEvent.OnStart<String>
    {
        /**
         * The booking id String is the whole request, and getRequest returns it unchanged.
         */
        public OnGetBookingFinanceStart(String booking_id)
        {
            super(booking_id);
        }
    }

    /**
     * Subscribers must name this class exactly, including its lower-case first letter, to receive
     * the BookingFinance result.
     */
    static public class onGetBookingFinanceDone extends BaseNetworkEvent.OnDone<BookingFinance>
    {
        public onGetBookingFinanceDone(BookingFinance bookingFinance)
        {
            super(bookingFinance);
        }
    }

    /**
     * Its shared unhandled instance is FINANCE_ERROR.
     */
    static public class OnGetBookingFinanceError extends BaseNetworkEvent.OnFailed
    {
        public OnGetBookingFinanceError(String msg,int code)
        {
            super(msg,code);
        }
    }

    /**************************************************************************/
    // OnLocationDirections Event Class


    static public class OnGetDirectionsStart extends BaseNetworkEvent.OnStart<Map<String,String>>
    {
        /**
         * Directions input is a String key/value map, like several other Start classes here; the
         * Done counterpart carries HopperDirections.
         */
        public OnGetDirectionsStart(Map<String,String> keyvalues)
        {
            super(keyvalues);
        }
    }

    /**
     * The directions result is delivered as one HopperDirections object; the shared failure
     * instance is HOPPER_DIRECTIONS_ERROR.
     */
    static public class OnDirectionsDone extends BaseNetworkEvent.OnDone<HopperDirections>
    {
        public OnDirectionsDone(HopperDirections directions)
        {
            super(directions);
        }
    }

    static public class OnDirectionsError extends BaseNetworkEvent.OnFailed
    {
        public OnDirectionsError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /*****************************************************************************************************/

    // Cancel upcoming booking Event Class

    static public class OnUpcomingCancelBookingStart extends BaseNetworkEvent.OnStart<String>
    {
        /**
         * The upcoming, current and plain cancel Start classes all carry only a booking id String,
         * so the event class alone signals which cancel flow an event belongs to.
         */
        public OnUpcomingCancelBookingStart(String booking_id)
        {
            super(booking_id);
        }
    }

    /**
     * All three cancel Done classes carry a Booking, so the same handling code can read
     * getResponse from each.
     */
    static public class OnUpcomingCancelBookingDone extends BaseNetworkEvent.OnDone<Booking>
    {
        public OnUpcomingCancelBookingDone(Booking booking)
        {
            super(booking);
        }
    }

    static public class OnUpcomingCancelBookingError extends BaseNetworkEvent.OnFailed
    {
        public OnUpcomingCancelBookingError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /*****************************************************************************************************/

    // Cancel current booking Event Class

    static public class OnCurrentCancelBookingStart extends BaseNetworkEvent.OnStart<String>
    {
        public OnCurrentCancelBookingStart(String booking_id)
        {
            super(booking_id);
        }
    }

    static public class OnCurrentCancelBookingDone extends BaseNetworkEvent.OnDone<Booking>
    {
        public OnCurrentCancelBookingDone(Booking booking)
        {
            super(booking);
        }
    }

    static public class OnCurrentCancelBookingError extends BaseNetworkEvent.OnFailed
    {
        public OnCurrentCancelBookingError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /*****************************************************************************************************/

    // Cancel booking Event Class

    static public class OnCancelBookingStart extends BaseNetworkEvent.OnStart<String>
    {
        /**
         * This is the plain cancel variant; its shared failure instance is CANCEL_BOOKING_ERROR.
         */
        public OnCancelBookingStart(String booking_id)
        {
            super(booking_id);
        }
    }

    static public class OnCancelBookingDone extends BaseNetworkEvent.OnDone<Booking>
    {
        public OnCancelBookingDone(Booking booking)
        {
            super(booking);
        }
    }

    static public class OnCancelBookingError extends BaseNetworkEvent.OnFailed
    {
        public OnCancelBookingError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /*****************************************************************************************************/

    // Saved Locations Event Class

    static public class OnGetSavedLocationsStart extends BaseNetworkEvent.OnStart<Void>
    {
        /**
         * With a Void payload only null can be passed, so getRequest always returns null and the
         * event is recognised by its class alone.
         */
        public OnGetSavedLocationsStart(Void passenger)
        {
            super(passenger);
        }
    }

    /**
     * Carries a single SavedLocation object as the result, read through getResponse.
     */
    static public class OnGetSavedLocationsDone extends BaseNetworkEvent.OnDone<SavedLocation>
    {
        public OnGetSavedLocationsDone(SavedLocation locations)
        {
            super(locations);
        }
    }

    /**
     * The class name uses singular Location, unlike OnGetSavedLocationsStart and Done;
     * GET_SAVED_LOCATION_ERROR is its shared instance.
     */
    static public class OnGetSavedLocationError extends BaseNetworkEvent.OnFailed
    {
        public OnGetSavedLocationError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /*****************************************************************************************************/

    // Reference predictions Event Class

    static public class OnReferencePredictionsStart extends BaseNetworkEvent.OnStart<Map<String,String>>
    {
        public OnReferencePredictionsStart(Map<String, String> keyvalues)
        {
            super(keyvalues);
        }
    }

    /**
     * Results are plain reference strings, unlike OnGetReferencesDone, which holds Reference
     * objects.
     */
    static public class OnReferencePredictionsDone extends BaseNetworkEvent.OnDone<ArrayList<String>>
    {
        public OnReferencePredictionsDone(ArrayList<String> searched_ref)
        {
            super(searched_ref);
        }
    }

    static public class OnReferencePredictionError extends BaseNetworkEvent.OnFailed
    {
        public OnReferencePredictionError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /*****************************************************************************************************/

    // Get old references Event Class

    static public class OnGetReferencesStart extends BaseNetworkEvent.OnStart<Void>
    {
        /**
         * Also typed Void, so this request signal carries no data and getRequest yields null.
         */
        public OnGetReferencesStart(Void passenger)
        {
            super(passenger);
        }
    }

    /**
     * The list is held by reference, and EventBus hands the same event object to every subscriber,
     * so changes one subscriber makes to the list are seen by the others.
     */
    static public class OnGetReferencesDone extends BaseNetworkEvent.OnDone<ArrayList<Reference>>
    {
        public OnGetReferencesDone(ArrayList<Reference> references)
        {
            super(references);
        }
    }

    static public class OnGetReferencesError extends BaseNetworkEvent.OnFailed
    {
        public OnGetReferencesError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /*****************************************************************************************************/

    // Get Booking Quote Event Class

    static public class OnGetBookingQuoteStart extends BaseNetworkEvent.OnStart1<Booking,String>
    {
        /**
         * Extends OnStart1 to carry two inputs: the Booking through getRequest and the pickup_time
         * String through getmRquest1.
         */
        public OnGetBookingQuoteStart(Booking booking,String pickup_time)
        {
            super(booking,pickup_time);
        }
    }

    /**
     * The quote result arrives as one BookingQuote; failures use OnGetBookingQuoteError or the
     * shared BOOKING_QUOTE_ERROR.
     */
    static public class OnGetBookingQuoteDone extends BaseNetworkEvent.OnDone<BookingQuote>
    {
        public OnGetBookingQuoteDone(BookingQuote quote)
        {
            super(quote);
        }
    }

    static public class OnGetBookingQuoteError extends BaseNetworkEvent.OnFailed
    {
        public OnGetBookingQuoteError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /*****************************************************************************************************/

    // Create booking Event Class

    static public class OnCreateNewBookingStart extends BaseNetworkEvent.OnStart<Booking>
    {
        /**
         * Request and response are both Booking here, so Start and Done differ only by class, not
         * by payload type.
         */
        public OnCreateNewBookingStart(Booking booking)
        {
            super(booking);
        }
    }

    /**
     * Subscribers receive the Booking through getResponse, as one object shared among all of them.
     */
    static public class OnCreateNewBookingDone extends BaseNetworkEvent.OnDone<Booking>
    {
        public OnCreateNewBookingDone(Booking booking)
        {
            super(booking);
        }
    }

    static public class OnCreateNewBookingError extends BaseNetworkEvent.OnFailed
    {
        public OnCreateNewBookingError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /*****************************************************************************************************/

    // Geo Coding with Place Id Event Class

    static public class OnGeoCodingWithPlaceIdStart extends BaseNetworkEvent.OnStart<Map<String,String>>
    {
        /**
         * Key/value input for a place-id lookup; the matching Done carries GooglePlacesGeocoding.
         */
        public OnGeoCodingWithPlaceIdStart(Map<String,String> keyvalues)
        {
            super(keyvalues);
        }
    }

    static public class OnGeoCodingWithPlaceIdDone extends BaseNetworkEvent.OnDone<GooglePlacesGeocoding>
    {
        public OnGeoCodingWithPlaceIdDone(GooglePlacesGeocoding places)
        {
            super(places);
        }
    }

    /**
     * Spelled OnGeocodingWithPlaceIdError with a lower-case c, unlike its Start and Done classes;
     * GEOCODING_WITH_PLACE_ID_ERROR is its shared instance.
     */
    static public class OnGeocodingWithPlaceIdError extends BaseNetworkEvent.OnFailed
    {
        public OnGeocodingWithPlaceIdError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /*****************************************************************************************************/

    // Local Search Predictions  Event Class

    static public class OnLocalSearchPredictionsStart extends BaseNetworkEvent.OnStart<Map<String,String>>
    {
        /**
         * Local search takes the same Map input shape as the Google prediction Start, so
         * subscribers tell the two sources apart by class.
         */
        public OnLocalSearchPredictionsStart(Map<String,String> keyvalues)
        {
            super(keyvalues);
        }
    }

    /**
     * The result is an ArrayList of AddressPredictions, rather than a single wrapper object as in
     * the Google variant.
     */
    static public class OnLocalSearchPredictionsDone extends BaseNetworkEvent.OnDone<ArrayList<AddressPredictions>>
    {
        public OnLocalSearchPredictionsDone(ArrayList<AddressPredictions> addressPredictions)
        {
            super(addressPredictions);
        }
    }

    /**
     * This Error class has no On prefix; its shared instance is LOCAL_SEARCH_PREDICTIONS_ERROR.
     */
    static public class LocalSearchPredictionsError extends BaseNetworkEvent.OnFailed
    {
        public LocalSearchPredictionsError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /*****************************************************************************************************/

    // Google Prediction  Event Class

    static public class OnGooglePredictionStart extends BaseNetworkEvent.OnStart<Map<String,String>>
    {
        /**
         * Input map for Google address predictions; the same map instance is kept and returned by
         * getRequest.
         */
        public OnGooglePredictionStart(Map<String,String> keyvalues)
        {
            super(keyvalues);
        }
    }

    /**
     * Holds a single GoogleAddressPredictions object, returned to subscribers through getResponse.
     */
    static public class OnGooglePredictionDone extends BaseNetworkEvent.OnDone<GoogleAddressPredictions>
    {
        public OnGooglePredictionDone(GoogleAddressPredictions googleAddressPredictions)
        {
            super(googleAddressPredictions);
        }
    }

    /**
     * Its shared unhandled instance is GOOGLE_PREDICTIONS_ERROR.
     */
    static public class OnGooglePredictionsError extends BaseNetworkEvent.OnFailed
    {
        public OnGooglePredictionsError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /*****************************************************************************************************/

    // GeoCoding location Event Class

    static public class OnGeoCodingLocationStart extends BaseNetworkEvent.OnStart<Map<String,String>>
    {
        /**
         * Key/value input for geocoding a location; the matching Done carries a GeoCoding result,
         * read back with getResponse.
         */
        public OnGeoCodingLocationStart(Map<String,String> keyvalues)
        {
            super(keyvalues);
        }
    }

    static public class OnGeoCodingLocationDone extends BaseNetworkEvent.OnDone<GeoCoding>
    {
        public OnGeoCodingLocationDone(GeoCoding geoCoding)
        {
            super(geoCoding);
        }
    }

    /**
     * Its shared unhandled instance is the constant GEO_CODING_LOC.
     */
    static public class OnGeoCodingLocationError extends BaseNetworkEvent.OnFailed
    {
        public OnGeoCodingLocationError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /*****************************************************************************************************/



}
