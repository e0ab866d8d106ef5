/*
 * Listens on the event bus for a driver-rating start event and sends the rating through the
 * Retrofit rating API with the stored access token. It then posts a result event back on the bus.
 * On HTTP success that is a done event. On an HTTP error it is an error event holding the raw
 * error text, or a fallback message, together with the status code. When no response arrived at
 * all, the error event carries code -1.
 */
package com.dalrelia.android.customerApp.network.networkhandlers;

import android.util.Log;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.api.RatingApi;
import com.dalrelia.android.customerApp.eventbus.GreenBusHandler;
import com.dalrelia.android.customerApp.events.RatingNetworkEvents;


import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RetrofitRatingHandler extends GreenBusHandler {

    private RatingApi mRateApi;

    public RetrofitRatingHandler() {
        // The API proxy is fetched once, when the handler is built, and reused for every rating
        // request.
        mRateApi = ApplicationClass.getApi(RatingApi.class);
    }

    @Subscribe
    public void OnRateDriverStart(RatingNetworkEvents.OnRateDriverStart event) {
        // The header is "Bearer " plus the token at send time, so ApplicationClass.loginSuccess
        // must already be set; enqueue returns at once and the callback runs later.
        mRateApi.rateDriver("Bearer "+ ApplicationClass.loginSuccess.access_token, event.getRequest()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    post(new RatingNetworkEvents.OnRateDriverDone(response.body()));
                }else {
                    int errorCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        try {
                            // The error text is passed on unparsed; if reading it with string()
                            // throws, the generic RATE_DRIVER_ERROR constant is posted instead.
                            post(new RatingNetworkEvents.OnRateDriverError(errorBody.string(), errorCode));
                        }catch (Exception e) {
                            ApplicationClass.sendLogs(e);
                            post(RatingNetworkEvents.RATE_DRIVER_ERROR);
                        }
                    }else {
                        post(new RatingNetworkEvents.OnRateDriverError("Something went wrong", errorCode));
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Timber.log(Log.ERROR, t);
                if (t != null && t.getMessage() != null) {
                    // -1 marks a call that got no HTTP response, for example a timeout, which
                    // becomes an error event with the exception message and code -1.
                    post(new RatingNetworkEvents.OnRateDriverError(t.getMessage(), -1));
                }else {
                    post(RatingNetworkEvents.RATE_DRIVER_ERROR);
                }
            }
        });
    }
}
