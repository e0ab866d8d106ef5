/*
 * Looks up places near a location through the Google Maps API and hands back the first result's
 * name. The caller's parameter map is sent along with the Google API key from the login data. On a
 * successful response, the Gson body is re-parsed as org.json to read results and status, and the
 * listener receives both. A network failure goes to failure() instead.
 */
package com.dalrelia.android.customerApp.network;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.api.NearbyLocationApi;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearByLocation extends AsyncTask<Void, Void, Void> {

    private Map<String, String> getLocationSearchByParameters;
    private NearByLocationListener nearByLocationListener;
    /**
     * Name of the first result, cut to 40 characters, or null when results is empty.
     */
    private String locationName;

    public NearByLocation(Map<String, String> getLocationSearchByParameters, NearByLocationListener nearByLocationListener) {
        this.getLocationSearchByParameters = getLocationSearchByParameters;
        this.nearByLocationListener = nearByLocationListener;

    }

    @Override
    protected Void doInBackground(Void... voids) {

        NearbyLocationApi nearByPlace = ApplicationClass.getGoogleMapsApi(NearbyLocationApi.class);
        nearByPlace.getNearbyLocation(getLocationSearchByParameters, ApplicationClass.loginSuccess.GoogleApiKey).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    Gson gson = new Gson();
                    JSONObject jsonObjectLimo;
                    try {
                        // A null body is serialized by Gson as the text null, which JSONObject
                        // rejects with a JSONException.
                        jsonObjectLimo = new JSONObject(gson.toJson(jsonObject));
                        JSONArray jsonArrayLimo = jsonObjectLimo.getJSONArray("results");
                        if (jsonArrayLimo.length() >= 1) {
                            JSONObject getNearByPlaceJsonObject = jsonArrayLimo.getJSONObject(0);
                            locationName = getNearByPlaceJsonObject.getString("name");
                            // Example: a 55-character name keeps its first 40 characters, while a
                            // 12-character name is kept whole.
                            locationName = locationName.substring(0, Math.min(locationName.length(), 40));

                        } else {
                            locationName = null;
                        }
                        // The status is passed whether or not any result was found, so an empty
                        // result still reaches setSuccess rather than failure.
                        nearByLocationListener.setSuccess(jsonObjectLimo.getString("status"), locationName);
                    } catch (JSONException e) {
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                nearByLocationListener.failure();
            }
        });
        return null;
    }
}
