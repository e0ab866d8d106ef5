/*
 * Refreshes the app-wide mobile state for a Context that implements onMobileStateRefresh and
 * reports the outcome to it. On a 2xx reply the callback stores the body in
 * ApplicationClass.mobileState and calls onSuccess. It then caches the JSON under "mobilestate" if
 * there is a current booking. Every failure goes to OnFailure with a raw detail text, a
 * user-facing message and a code. The code is the HTTP status for server errors, -22 for an
 * unknown host or refused connection, and -1 for other transport or setup errors.
 */
package com.dalrelia.android.customerApp.asynctasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.dalrelia.android.customerApp.api.LoginApi;
import com.dalrelia.android.customerApp.interfaces.onMobileStateRefresh;
import com.dalrelia.android.customerApp.models.MobileState;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dalrelia.android.customerApp.ApplicationClass.getApi;
import static com.dalrelia.android.customerApp.ApplicationClass.handleException;
import static com.dalrelia.android.customerApp.ApplicationClass.loginSuccess;
import static com.dalrelia.android.customerApp.ApplicationClass.mContext;
import static com.dalrelia.android.customerApp.ApplicationClass.mobileState;
import static com.dalrelia.android.customerApp.ApplicationClass.sendLogs;

@SuppressLint("StaticFieldLeak")
public class RefreshMobileState extends AsyncTask<Void, Void, Void> {

    onMobileStateRefresh onMobileStateRefresh;

    public RefreshMobileState(Context context) {
        // The cast throws ClassCastException when the Context does not implement
        // onMobileStateRefresh, so the task can only be built from such a Context.
        onMobileStateRefresh = (onMobileStateRefresh) context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            LoginApi apiInterface = getApi(LoginApi.class);

            apiInterface.getMobileState("Bearer " + loginSuccess.access_token)
                    .enqueue(new Callback<MobileState>() {
                        @Override
                        public void onResponse(Call<MobileState> call, Response<MobileState> response) {

                            if (response.isSuccessful()) {
                                mobileState = response.body();
                                // onSuccess runs before the preference write below, so a listener
                                // that reads "mobilestate" from SharedPrefUtils here still sees
                                // the earlier value. A null body reaches the listener as null and
                                // then makes the write throw, and that exception goes to sendLogs.
                                onMobileStateRefresh.onSuccess(response.body());
                                try {
                                    if (response.body().CurrentBooking != null) {
                                        String json = new Gson().toJson(response.body());
                                        SharedPrefUtils.getInstance(mContext).setValue("mobilestate", json);
                                    }
                                } catch (Exception ex) {
                                    sendLogs(ex);
                                }
                            } else {
                                int responseCode = response.code();
                                final ResponseBody responseBody = response.errorBody();

                                try {
                                    // An OkHttp ResponseBody can be read only once, so the raw
                                    // error text is taken here. If errorBody is null or reading
                                    // fails, the fallback text "Unable to fetch info." is sent
                                    // with the same status code.
                                    onMobileStateRefresh.OnFailure(responseBody.string(), "Something went wrong", responseCode);
                                } catch (Exception ex) {
                                    onMobileStateRefresh.OnFailure("Unable to fetch info.", "Something went wrong", responseCode);
                                    handleException(ex);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<MobileState> call, Throwable t) {
                            //checking for no internet or connection timeout
                            if (t instanceof UnknownHostException || t instanceof ConnectException) {
                                onMobileStateRefresh.OnFailure("", "Internet connection.", -22);
                            }else
                                onMobileStateRefresh.OnFailure("", "Please try again.", -1);
                        }
                    });
        } catch (Exception ex) {
            // Reached when the call cannot be built or enqueued. OnFailure then runs on the
            // background thread instead of in the Retrofit callback.
            onMobileStateRefresh.OnFailure("", "Please try again.", -1);
        }
        return null;
    }
}
