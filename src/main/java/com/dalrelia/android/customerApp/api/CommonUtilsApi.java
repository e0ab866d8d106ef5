package com.dalrelia.android.customerApp.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * This class describes API call interface for message passer
 */
public interface CommonUtilsApi {
    /**
     * This fixed JSON file is fetched relative to the base URL, with no Authorization header.
     */
    @GET("301FD400-A0FC-496F-A630-BCB6A6DD5BE7.json")
    Call<JsonObject> getMessagePasserCall();
}
