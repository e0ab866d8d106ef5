/*
 * Declares two lookups: flight information driven by the caller's query map, and a list of
 * SuggestedBookingId entries from api/Locations.
 */
package com.dalrelia.android.customerApp.api;

import com.dalrelia.android.customerApp.models.FlightDetails;
import com.dalrelia.android.customerApp.models.SuggestedBookingId;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

/**
 * This class describes API call interface for flight details
 */
public interface FlightDetailsInformation {
    /**
     * Sends only a Content-Type header and no Authorization.
     */
    @GET("api/flightinfo/getflightinfo")
    Call<FlightDetails> flightDetails(@Header("Content-Type") String contentType, @QueryMap Map<String, String> params);

    /**
     * The parameter named contentType is sent as the Authorization header, so callers must pass
     * the auth value here.
     */
    @GET("api/Locations")
    Call<List<SuggestedBookingId>> getLocationId(@Header("Authorization") String contentType, @QueryMap Map<String, String> params);

}
