package com.dalrelia.android.customerApp.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * This class describes API call interface nearby location
 */
public interface NearbyLocationApi {
    //Google Maps for general search //
    @GET("maps/api/place/nearbysearch/json")
    Call<JsonObject> getNearbyLocation(@QueryMap Map<String,String> nearByPlacesParams, @Query("key")String googleApiKey);
    //Nearby airports search //
    @GET("api/locationsearch/nearby-airports")
    Call<JsonArray> getNearbyAirports(@QueryMap Map<String,String> nearByPlacesParams);
}
