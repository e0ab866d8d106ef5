/*
 * Holds shared header values and request parameter keys and values as String constants.
 */
package com.dalrelia.android.customerApp.network.constants;

public class ApiConstants {

    /**
     * Sent as the second argument to getSavedCard in GetDefaultCard.
     */
    public static final String applicationJson = "application/json";
    public static final String KEYWORD = "keyword";
    public static final String Latitude = "latitude";
    public static final String Longitude = "longitude";
    /**
     * Kept as a string, like every entry here, so it fits a String-valued parameter map such as
     * the one NearByLocation sends.
     */
    public static final String LOCATION_RADIUS = "1200";
    public static final String MAX_DURATION = "maxDistance";
    public static final String MAX_DURATION_VALUE = "0.7456454";
    public static final String INCLUDEADDRESS = "includeAddress";
    public static final String FLIGHT_NUMBER = "flightno";
    public static final String FLIGHT_DATE = "flightDate";
    public static final String LOCATION = "location";
    public static final String RADIUS = "radius";
    public static final String TYPE = "type";
    public static final String LOCATION_AIRPORT = "airport";

}
