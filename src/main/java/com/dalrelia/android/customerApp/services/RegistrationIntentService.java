/*
 * Fetches a push token on the IntentService worker thread and registers it with the backend.
 * onHandleIntent gets the token from InstanceID for the sender id in the gcm_defaultSenderId
 * resource and hands it to sendRegistrationToServer. It then broadcasts "registrationComplete"
 * locally as soon as the request is enqueued, before the server answers. The boolean
 * "sentTokenToServer" in default shared preferences records the outcome: false on any exception
 * here, and true or false later from the Retrofit callback.
 */
package com.dalrelia.android.customerApp.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.api.DeviceApi;
import com.dalrelia.android.customerApp.models.Device;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * <p>
 * A service responsible for registering with Google for sending push messages to the device
 * and registering it with our server. After registering a token with Google, it is sent to
 * our server.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationIntentService";

    /**
     * Assigned at the start of onHandleIntent and read later by the asynchronous callback, so it
     * must be set before sendRegistrationToServer runs.
     */
    SharedPreferences sharedPreferences;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String token = null;
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);
            Log.i(TAG, "fcm token received");
            sendRegistrationToServer(token);
            Intent registrationComplete = new Intent("registrationComplete");
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        } catch (Exception e) {
            // Covers token failures and any exception while building the request, such as a null
            // loginSuccess; no broadcast is sent then.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }

    /**
     * Persist registration with server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        Device device = new Device();
        // Example: login name "Tab" gives "TabPhone"; a null name gives "AndroidPhone".
        device.Name = (ApplicationClass.loginSuccess.Name == null ? "Android" : ApplicationClass.loginSuccess.Name) + "Phone";
        device.Type = "ANDROID";
        device.Token = token;
        ApplicationClass.getApi(DeviceApi.class).registerDevice("Bearer " + ApplicationClass.loginSuccess.access_token, device).enqueue(new Callback<Device>() {
            @Override
            public void onResponse(Call<Device> call, Response<Device> response) {
                // Only a 2xx response marks the token as sent; any other code, and a network
                // failure in onFailure, record false.
                if (response.isSuccessful()) {
                    sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
                } else {
                    sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
                    Timber.d("error with device token");
                }
            }

            @Override
            public void onFailure(Call<Device> call, Throwable t) {

                try {
                    sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
                    String errorMessage;
                    if (t != null) {
                        errorMessage = t.getMessage();
                    }
                } catch (Exception e) {
                    ApplicationClass.handleException(e);
                }
            }
        });
    }
}
