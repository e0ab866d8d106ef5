/*
 * Looks up airports near a location and reports the name of the first one to a
 * NearByLocationListener. doInBackground only enqueues the call with the caller's query map. The
 * callback converts the Gson JsonArray to an org.json JSONArray and reads the "Name" of element 0.
 * The listener is called only after a successful reply: with "OK" and the name, or with "Failed"
 * and null when the array is empty. A non-2xx reply, a transport failure or a JSON error produce
 * no callback, so a caller cannot count on hearing back.
 */
package com.dalrelia.android.customerApp.asynctasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.google.gson.JsonArray;
import com.dalrelia.android.customerApp.api.NearbyLocationApi;
import com.dalrelia.android.customerApp.network.NearByLocationListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dalrelia.android.customerApp.ApplicationClass.getApi;
import static com.dalrelia.android.customerApp.ApplicationClass.handleException;

@SuppressLint("StaticFieldLeak")
public class NearbyAirports extends AsyncTask<Void, Void, Void> {
    /**
     * Holds the last name delivered to the listener and is written from the callback.
     */
    private String LocationName;
    private NearByLocationListener nearByLocationListener;
    private Map<String, String> queryMap;
    public NearbyAirports(Map<String, String> queryMap, NearByLocationListener nearByLocationListener) {
        this.queryMap = queryMap;
        this.nearByLocationListener = nearByLocationListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        NearbyLocationApi nearbyLocationApi = getApi(NearbyLocationApi.class);
        final Call<JsonArray> call = nearbyLocationApi.getNearbyAirports(queryMap);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    try {
                        JsonArray jsonObject = response.body();
                        JSONArray jsonArray = new JSONArray(jsonObject.toString());
                        if (jsonArray.length() >= 1) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            // getString throws JSONException when the first element has no "Name".
                            // The catch below logs it without calling the listener.
                            LocationName = jsonObject1.getString("Name");
                            nearByLocationListener.setSuccess("OK", LocationName);
                        } else {
                            LocationName = null;
                            nearByLocationListener.setSuccess("Failed", LocationName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });
        return null;
    }
}
