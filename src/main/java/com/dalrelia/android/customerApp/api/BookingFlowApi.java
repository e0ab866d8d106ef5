/*
 * Declares the calls a booking flow makes: checking for a current booking, quoting and creating a
 * booking, finding nearby drivers, searching addresses through the app's own API and map service
 * paths, geocoding, routing, and loading saved locations and references. Each method returns an
 * unexecuted Retrofit Call, so one instance of the interface serves only the base URL it was built
 * with. Relative paths such as maps/api/geocode/json or reverse.php append to that base URL's
 * path, while paths with a leading slash resolve from its host root. The address search,
 * geocoding, routing and postcode calls send no Authorization header, and the two map service
 * calls take their key as a query parameter.
 */
package com.dalrelia.android.customerApp.api;

import com.google.gson.JsonObject;
import com.dalrelia.android.customerApp.models.AddressPredictions;
import com.dalrelia.android.customerApp.models.Booking;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * This class describes API call interface for booking flow
 */

public interface BookingFlowApi {

    //Checks whether a current booking exists//
    @GET("api/CustomerApp/CurrentBooking/exists")
    Call<JsonObject> checkForCurrentBooking(@Header("Authorization") String authorization);
    //Create New Booking//
    @POST("/api/CustomerApp/book")
    Call<Booking>createNewBooking(@Header("Authorization") String authorization, @Header("Content-Type") String authType,
                                  @Header("Accept") String  accept, @Body Booking booking);
    /**
     * getBookingQuote and getBookingQuotesCoupon have the same path, method and parameters, so any
     * difference between them lies only in the arguments the caller passes, chiefly the Booking
     * body.
     */
    @POST("/api/CustomerApp/quote")
    Call<BookingQuote>getBookingQuote(@Header("Authorization") String authorization,@Query("appConfigId") String appConfigId, @Header("Content-Type") String contentType, @Body Booking booking);

    //Booking quote with coupon//
    @POST("/api/CustomerApp/quote")
    Call<BookingQuote>getBookingQuotesCoupon(@Header("Authorization") String authorization,@Query("appConfigId") String appConfigId,@Header("Content-Type") String contentType, @Body Booking booking);

    /**
     * The value passed as apiVersion is sent as the Content-Type header, and the response is
     * parsed as a NearbyDrivers object.
     */
    @GET("api/CustomerApp/nearby")
    Call<NearbyDrivers> getNearByDrivers(@Header("Authorization") String authorization, @Header("Content-Type") String apiVersion,@Body UpdatePassengerLocation updatePassengerLocation);
    //Local location search//
    @GET("/api/CustomerApp/LocationSearch")
    Call<ArrayList<AddressPredictions>> getLocalSearchPredictions(@QueryMap Map<String,String> googlePlacesParam);
    //GoogleMap Prediction//
    @GET("maps/api/place/autocomplete/json")
    Call<GoogleAddressPredictions> getGoogleAddressPredictions(@QueryMap Map<String, String> params, @Query("key") String GoogleApiKey);
    //Geocoding location//
    @GET("maps/api/geocode/json")
    Call<GooglePlacesGeocoding> getLatLongFromPlaceId(@QueryMap Map<String, String> params, @Query("key") String GoogleApiKey);

    /**
     * Returns plain reference strings that match the search params, unlike getReferences, which
     * takes no query and returns Reference objects.
     */
    @GET("/api/CustomerApp/searchreference")
    Call<ArrayList<String>> getReferenceString(@Header("Authorization") String authorization, @QueryMap Map<String, String> params);
    //Reverse Geocoding//
    @GET("reverse.php")
    Call<GeoCoding> getGeocodingLocation(@QueryMap Map<String, String> params);
    //hopper Api for maps//
    @GET("/route")
    Call<HopperDirections> getHopperDirections(@QueryMap Map<String,String> hopperParams);
    // SavedLocation //
    @GET("/api/CustomerApp/savedLocations")
    Call<SavedLocation> getknownAddresses(@Header("Authorization") String authorization);

    //PassengerPostCodeSearch//
    @GET("/api/LocationSearch/postcodeSearch")
    Call<PostCodeSearch> getPostCodePredictions(@QueryMap Map<String, String> params);

    // Reference Api call//
    @GET("/api/CustomerApp/references")
    Call<ArrayList<Reference>> getReferences(@Header("Authorization") String authorization);
}
