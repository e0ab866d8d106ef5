/*
 * Declares the passenger profile endpoints: reading and editing the profile, uploading a profile
 * image, managing saved addresses, fetching booking reports, and geocoding through
 * maps/api/geocode/json. Profile edits and address deletion pass their data as query maps rather
 * than bodies, while a new address is sent as a JSON body. The two geocoding calls take an API
 * key, and they are the only calls here that send no Authorization header.
 */
package com.dalrelia.android.customerApp.api;

import com.dalrelia.android.customerApp.models.GooglePlacesGeocoding;
import com.dalrelia.android.customerApp.models.Passenger;
import com.dalrelia.android.customerApp.models.PassengerAddresses;
import com.dalrelia.android.customerApp.models.Reports;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * This class describes API call interface for profile
 */
public interface ProfileApi {


    @GET("api/CustomerApp/profile")
    Call<Passenger> getPassengerProfile(@Header("Authorization") String authorization);

    /**
     * Each edited field becomes a query parameter, the path keeps its trailing slash, and the
     * response is parsed as a String.
     */
    @PUT("api/CustomerApp/profile/edit/")
    Call<String> modifyProfile(@Header("Authorization") String authorization, @QueryMap Map<String, String> params);

    /**
     * Sent as a multipart request: the file part carries its own part name, and the ImageUrl part
     * sends the given RequestBody.
     */
    @Multipart
    @PUT("api/CustomerApp/profile/uploadimage")
    Call<String> updateprofileImage(@Header("Authorization") String authorization, @Part MultipartBody.Part file, @Part("ImageUrl") RequestBody image);

    @GET("api/CustomerApp/passengerAddresses")
    Call<ArrayList<PassengerAddresses>> getPassengerAddresses(@Header("Authorization") String authorization);

    @POST("api/CustomerApp/passengerAddresses")
    Call<PassengerAddresses> addPassengerAddress(@Header("Authorization") String authorization, @Body PassengerAddresses passengerAddresses, @Header("Content-Type") String contentType);

    /**
     * The address to delete is identified only by the entries of the addressId map, sent as query
     * parameters.
     */
    @DELETE("api/CustomerApp/passengerAddresses")
    Call<Void> deletePassengerAddress(@Header("Authorization") String authorization, @QueryMap Map<String,String> addressId);

    @GET("api/reports/booking")
    Call<Reports> getPassengerReports(@Header("Authorization") String authorization, @QueryMap Map<String, String> params);

    //Geocoding location//
    @GET("maps/api/geocode/json")
    Call<GooglePlacesGeocoding> getLatLongFromPlaceId(@QueryMap Map<String, String> params,
                                                      @Query("key") String googleApiKey);
    /**
     * Uses the same path as getLatLongFromPlaceId, so the two differ only in what the caller puts
     * in params.
     */
    @GET("maps/api/geocode/json")
    Call<GooglePlacesGeocoding> getLatLongFromAddress( @QueryMap Map<String, String> params,
                                                       @Query("key") String googleApiKey);

}
