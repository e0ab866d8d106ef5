/*
 * Refreshes the app-wide mobile state and announces it with a local broadcast. On a 2xx reply the
 * Retrofit callback stores the body in ApplicationClass.mobileState and caches it as JSON under
 * "mobilestate" when it has a current booking. It then posts a Runnable that broadcasts
 * ACTION_BROADCAST with the state as the "mobilestate" extra, so receivers must register with
 * LocalBroadcastManager for that action. Non-2xx replies, transport failures and setup errors send
 * no broadcast and leave mobileState unchanged.
 */
package com.dalrelia.android.customerApp.asynctasks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.dalrelia.android.customerApp.api.LoginApi;
import com.dalrelia.android.customerApp.models.MobileState;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dalrelia.android.customerApp.ApplicationClass.getApi;
import static com.dalrelia.android.customerApp.ApplicationClass.loginSuccess;
import static com.dalrelia.android.customerApp.ApplicationClass.mContext;
import static com.dalrelia.android.customerApp.ApplicationClass.mobileState;
import static com.dalrelia.android.customerApp.ApplicationClass.sendLogs;

@SuppressLint("StaticFieldLeak")
public class MobileStateAsyncTask extends AsyncTask<Void, Void, Void> {

    /**
     * The action string receivers must filter on. It is a fixed literal and is not built from the
     * package name.
     */
    public static final String ACTION_BROADCAST = "packageName.broadcast";

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            LoginApi apiInterface = getApi(LoginApi.class);

            apiInterface.getMobileState("Bearer " + loginSuccess.access_token).enqueue(new Callback<MobileState>() {
                @Override
                public void onResponse(final Call<MobileState> call, Response<MobileState> response) {

                    if (response.isSuccessful()) {
                        mobileState = response.body();
                        try {
                            // A null body makes this throw a NullPointerException, which is logged
                            // through sendLogs. The broadcast below still goes out, carrying null.
                            if (response.body().CurrentBooking != null) {
                                String json = new Gson().toJson(response.body());
                                SharedPrefUtils.getInstance(mContext).setValue("mobilestate", json);
                            }
                        } catch (Exception ex) {
                            sendLogs(ex);
                        }

                        // The no-argument Handler binds to the Looper of the thread running the
                        // callback, so the broadcast is posted back onto that thread. On a thread
                        // without a Looper the constructor throws.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(ACTION_BROADCAST);
                                // The Runnable reads the static mobileState when it runs, so a
                                // newer value assigned in between is the one that gets broadcast.
                                intent.putExtra("mobilestate", mobileState);
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            }
                        });

                    } else {
                        int responseCode = response.code();
                        ResponseBody responseBody = response.errorBody();
                    }
                }

                @Override
                public void onFailure(Call<MobileState> call, Throwable t) {
                    if (t != null) {
                        String message = t.getMessage();
                    }
                }
            });
        } catch (Exception ex) {

        }
        return null;
    }
}
