package com.dalrelia.android.customerApp.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

/**
 * This class describes API call interface for rating
 */
public interface RatingApi {
    /**
     * The rating values go only as query parameters, and a success response has no body.
     */
    @PUT(" api/CustomerApp/profile/ratedriver")
    Call<Void> rateDriver(@Header("Authorization") String authorization , @QueryMap Map<String,String> params);
}
