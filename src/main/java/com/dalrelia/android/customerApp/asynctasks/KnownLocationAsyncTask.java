/*
 * Downloads the known addresses for the bearer token in loginSuccess.access_token and caches them
 * in SharedPrefUtils instead of returning them. On a 2xx reply the body is stored as JSON under
 * "known_locations" and "has_known_loc" is set true. A non-2xx reply, a transport failure and a
 * setup error each set the flag false. Readers should check the flag first, because these failure
 * paths leave any earlier "known_locations" string in place.
 */
package com.dalrelia.android.customerApp.asynctasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.dalrelia.android.customerApp.api.BookingFlowApi;
import com.dalrelia.android.customerApp.models.GenericResponse;
import com.dalrelia.android.customerApp.models.SavedLocation;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dalrelia.android.customerApp.ApplicationClass.getApi;
import static com.dalrelia.android.customerApp.ApplicationClass.handleException;
import static com.dalrelia.android.customerApp.ApplicationClass.loginSuccess;
import static com.dalrelia.android.customerApp.ApplicationClass.mContext;

@SuppressLint("StaticFieldLeak")
public class KnownLocationAsyncTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            BookingFlowApi apiInterface = getApi(BookingFlowApi.class);
            apiInterface.getknownAddresses("Bearer " + loginSuccess.access_token).enqueue(new Callback<SavedLocation>() {
                @Override
                public void onResponse(Call<SavedLocation> call, Response<SavedLocation> response) {
                    if (response.isSuccessful()) {
                        // Gson writes a null body as the text "null", so a 2xx reply without a
                        // body still sets the flag true.
                        String json = new Gson().toJson(response.body());
                        SharedPrefUtils.getInstance(mContext).setValue("known_locations", json);
                        SharedPrefUtils.getInstance(mContext).setValue("has_known_loc", true);
                    } else {
                        int responseCode = response.code();
                        SharedPrefUtils.getInstance(mContext).setValue("has_known_loc", false);
                        try {
                            // The error body is parsed into GenericResponse. An unreadable or
                            // non-JSON body is handed to handleException instead.
                            GenericResponse genericResponse = new Gson().fromJson(response.errorBody().string(), GenericResponse.class);
                        } catch (Exception ex) {
                            handleException(ex);
                        }
                    }
                }

                @Override
                public void onFailure(Call<SavedLocation> call, Throwable t) {
                    SharedPrefUtils.getInstance(mContext).setValue("has_known_loc", false);
                    if (t != null) {
                        String message = t.getMessage();
                    }
                }
            });
        } catch (Exception e) {
            // Reached if the call cannot be built or enqueued, for example through a
            // NullPointerException when loginSuccess is null.
            SharedPrefUtils.getInstance(mContext).setValue("has_known_loc", false);
        }
        return null;
    }
}
