/*
 * Asks the booking API whether there is a current booking and reports to the calling Activity,
 * which must implement onCurrentBookingRefresh. The Retrofit callback maps the JSON body onto
 * hasCurrentBooking and calls onSuccess only when CurrentBookingId is non-empty. A missing body, a
 * mapping error, a non-2xx status, a transport failure and a setup error all end in OnFailure. A
 * successful reply whose id is empty calls neither method.
 */
package com.dalrelia.android.customerApp.asynctasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.api.BookingFlowApi;
import com.dalrelia.android.customerApp.interfaces.onCurrentBookingRefresh;
import com.dalrelia.android.customerApp.models.hasCurrentBooking;

import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dalrelia.android.customerApp.ApplicationClass.handleException;
import static com.dalrelia.android.customerApp.ApplicationClass.loginSuccess;

@SuppressLint("StaticFieldLeak")
public class RefreshCheckingCurrentBooking extends AsyncTask<Void, Void, Void> {

    onCurrentBookingRefresh mCurrentBokingRefresh;
    /**
     * Holds the last parsed reply so that it can be passed to onSuccess.
     */
    hasCurrentBooking mhasCurrentBooking;

    public RefreshCheckingCurrentBooking(Activity activity) {

        // The cast throws ClassCastException at construction if the Activity does not implement
        // onCurrentBookingRefresh.
        mCurrentBokingRefresh = (onCurrentBookingRefresh) activity;

    }

    @Override
    protected Void doInBackground(Void... voids) {

        try {
            BookingFlowApi apiInterface = ApplicationClass.getApi(BookingFlowApi.class);

            apiInterface.checkForCurrentBooking("Bearer " + loginSuccess.access_token)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            if (response.isSuccessful()) {
                                if (response.body() != null){
                                    boolean hasId;
                                    try{
                                        JsonObject jsonObject = response.body();
                                        mhasCurrentBooking = new Gson().fromJson(jsonObject.getAsJsonObject(), hasCurrentBooking.class);
                                        // A null CurrentBookingId throws here and is caught below,
                                        // so a missing id ends in OnFailure while an empty one
                                        // gets no callback.
                                        hasId = !mhasCurrentBooking.CurrentBookingId.isEmpty();

                                    }catch (Exception e) {
                                        // When mapping or the id check throws, it is reported
                                        // as a failure.
                                        mCurrentBokingRefresh.OnFailure();
                                        return;
                                    }
                                    // The else below pairs with the body null check and not with
                                    // this if. A null body therefore leads to OnFailure, while
                                    // hasId false leads to no call.
                                    if (hasId)
                                        mCurrentBokingRefresh.onSuccess(mhasCurrentBooking);
                                    }else{
                                    mCurrentBokingRefresh.OnFailure();

                                }
                            } else {
                                int responseCode = response.code();
                                final ResponseBody responseBody = response.errorBody();

                                // If OnFailure itself throws, the catch calls it a second time and
                                // then passes the exception to handleException.
                                try {
                                    mCurrentBokingRefresh.OnFailure();
                                } catch (Exception ex) {
                                    mCurrentBokingRefresh.OnFailure();
                                    handleException(ex);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            //checking for no internet or connection timeout
                            if (t instanceof UnknownHostException || t instanceof ConnectException) {
                                // Both branches call OnFailure the same way, so the listener
                                // cannot tell a connectivity error from any other transport
                                // failure.
                                mCurrentBokingRefresh.OnFailure();
                            } else
                                mCurrentBokingRefresh.OnFailure();
                        }
                    });
        } catch (Exception ex) {
            // Covers errors before the request is enqueued, such as a null loginSuccess. In that
            // case the listener is called directly on the background thread.
            mCurrentBokingRefresh.OnFailure();
        }
        return null;
    }

}
