/*
 * Finds postcodes with the platform Geocoder, trying the coordinates first and then a place name.
 */
package com.dalrelia.android.customerApp.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Map helpers built on the platform Geocoder.
 */
public class MapUtils {

    /**
     * Postcode of the point, else of the place named stopName; null when neither lookup finds one.
     */
    public static String getPostCode(Context context, double lat, double lng, String stopName) throws IOException {
        Geocoder geocoder = new Geocoder(context, Locale.UK);
        // Both lookups block the calling thread and use only the first match; an IOException from
        // the geocoder reaches the caller.
        String postCode = postCodeOf(geocoder.getFromLocation(lat, lng, 1));
        if (postCode == null && stopName != null && !stopName.isEmpty())
            postCode = postCodeOf(geocoder.getFromLocationName(stopName, 1));
        return postCode;
    }

    private static String postCodeOf(List<Address> addresses) {
        // A null or empty result, or a first address with no postal code, gives null.
        return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getPostalCode();
    }
}
