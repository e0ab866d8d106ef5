/*
 * Loads a customer's past bookings when a history-start event arrives, and replies on the bus with
 * the list or an error. The call is queued through Retrofit and handled in its callback. HTTP
 * errors prefer the server's JSON Message, then a shared failure text, then a fixed string.
 * Transport failures map to -22 for unknown-host or refused connections, -1 for other failures
 * with a message, and HISTORY_BOOKING_ERROR otherwise.
 */
package com.dalrelia.android.customerApp.network.networkhandlers;

import com.google.gson.Gson;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.api.BookingApi;
import com.dalrelia.android.customerApp.eventbus.GreenBusHandler;
import com.dalrelia.android.customerApp.events.HistoryNetworkEvents;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.GenericResponse;
import com.dalrelia.android.customerApp.models.messageparsing.FailureParser;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RetrofitHistoryBookingHandler extends GreenBusHandler{

    public BookingApi mBookingApi;

    private FailureParser failureParser;

    public RetrofitHistoryBookingHandler() {
        mBookingApi = ApplicationClass.getApi(BookingApi.class);

        // The field is always null at this point, so the passer's parser is always copied,
        // including when it is null.
        if(failureParser == null){
            failureParser = ApplicationClass.getMessagePasser().failureParser;
        }
    }

    @Subscribe
    //get history booking
    public void OnHistoryBookingStart(HistoryNetworkEvents.OnHistoryBookingStart event) {

        // The bearer token is read from the login state each time a request is built.
        Call<ArrayList<Booking>> bookingCall = mBookingApi.getHistoryBookings("Bearer " + ApplicationClass.loginSuccess.access_token, event.getRequest());
        bookingCall.enqueue(new Callback<ArrayList<Booking>>() {
            @Override
            public void onResponse(Call<ArrayList<Booking>> call, Response<ArrayList<Booking>> response) {
                if (response.isSuccessful()) {
                    ArrayList<Booking> bookings = response.body();
                    post(new HistoryNetworkEvents.ONHistoryBookingDone(bookings));
                } else {
                    int errorStatus = response.code();

                    try {

                        Gson gson = new Gson();
                        // An empty error body parses to null and goes to the fallbacks below.
                        // Malformed JSON throws into the catch.
                        GenericResponse message = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                        if (message != null) {
                            post(new HistoryNetworkEvents.OnHistoryBookingError(message.Message, errorStatus));

                        } else {

                            if (failureParser != null) {

                                // The fallback text comes from the shared parser's
                                // locationPlacesId entry.
                                post(new HistoryNetworkEvents.OnHistoryBookingError(failureParser.locationPlacesId.message, errorStatus));

                            } else {

                                post(new HistoryNetworkEvents.OnHistoryBookingError("Unable to able and Please call.", errorStatus));
                            }

                        }

                    } catch (Exception e) {
                        // If reading or parsing the error body fails, only the constant is posted,
                        // with no text or status.
                        post(HistoryNetworkEvents.HISTORY_BOOKING_ERROR);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Booking>> call, Throwable t) {
                Timber.e(t);

                // Example: a refused connection throws ConnectException and listeners get -22.
                // Other failures with a message get -1.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {

                    post(new HistoryNetworkEvents.OnHistoryBookingError(t.getMessage() , -22));
                } else if (t != null && t.getMessage() != null) {

                    post(new HistoryNetworkEvents.OnHistoryBookingError(t.getMessage() , -1));

                } else {
                    post(HistoryNetworkEvents.HISTORY_BOOKING_ERROR);
                }

            }
        });
    }

}
