/*
 * Two event-bus subscribers wrap booking API calls: one fetches the list of upcoming bookings, and
 * the other cancels a booking by sending a JSON body that sets BookingStatus to -1. Both build the
 * bearer header from the stored login token and enqueue the call, then turn the outcome into
 * events. Success gives a done event with the response body. An HTTP error gives an error event
 * with the server's Message field and the status code. A transport failure gives an error event
 * with the throwable's message and code -1. When nothing usable is available, a shared error
 * constant is posted. Unlike the rating handler, error bodies here are parsed as JSON into
 * GenericResponse.
 */
package com.dalrelia.android.customerApp.network.networkhandlers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.api.BookingApi;
import com.dalrelia.android.customerApp.eventbus.GreenBusHandler;
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents;
import com.dalrelia.android.customerApp.events.HistoryNetworkEvents;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.GenericResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RetrofitUpcomingBookingHandler extends GreenBusHandler {

    /**
     * Set in the constructor and shared by both subscribers.
     */
    public BookingApi mBookingApi;

    public RetrofitUpcomingBookingHandler() {
        mBookingApi = ApplicationClass.getApi(BookingApi.class);
    }

    @Subscribe
    public void OnUpcomingBookingStart(HistoryNetworkEvents.OnUpcomingBookingStart event) {
        // The request object from the event is passed as-is, and the response is deserialized into
        // a list of Booking objects.
        mBookingApi.getUpcomingBookings("Bearer "+ ApplicationClass.loginSuccess.access_token, event.getRequest()).enqueue(new Callback<ArrayList<Booking>>() {
            @Override
            public void onResponse(Call<ArrayList<Booking>> call, Response<ArrayList<Booking>> response) {
                if (response.isSuccessful()) {
                    post(new HistoryNetworkEvents.onUpcomingBookingDone(response.body()));
                }else {
                    int errorCode = response.code();
                    try{
                        Gson g = new Gson();
                        // Gson returns null for an empty error body, which leads to the "Something
                        // went wrong" branch; any exception while reading or parsing lands in the
                        // catch below.
                        GenericResponse errorBody = g.fromJson(response.errorBody().string(), GenericResponse.class);
                        if (errorBody != null) {
                            post(new HistoryNetworkEvents.OnUpcomingBookingError(errorBody.Message, errorCode));
                        } else {
                            post(new HistoryNetworkEvents.OnUpcomingBookingError("Something went wrong", errorCode));
                        }
                    }catch (Exception ex){
                        // The constant is posted before the exception is reported, so the listener
                        // hears of the failure even if reporting itself throws.
                        post(HistoryNetworkEvents.UPCOMING_BOOKING_ERROR);
                        ApplicationClass.handleException(ex);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Booking>> call, Throwable t) {
                Timber.log(Log.ERROR, t);
                if (t != null && t.getMessage() != null) {
                    // -1 marks that no HTTP status exists because the call never got a response.
                    post(new HistoryNetworkEvents.OnUpcomingBookingError(t.getMessage(), -1));
                }else {
                    post(HistoryNetworkEvents.UPCOMING_BOOKING_ERROR);
                }
            }
        });
    }

    @Subscribe
    public void OnUpcomingCancelBookingStart(BookingFlowNetworkEvents.OnUpcomingCancelBookingStart event) {
        // The body sent is {"BookingStatus":-1}, and the booking to cancel is identified by the
        // event's request.
        JsonObject object = new JsonObject();
        // If adding the property fails, the error is reported and the request is still sent with
        // whatever the object holds.
        try {
            object.addProperty("BookingStatus", -1);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        mBookingApi.cancelBooking("Bearer "+ ApplicationClass.loginSuccess.access_token, event.getRequest(), object).enqueue(new Callback<Booking>() {
            @Override
            public void onResponse(Call<Booking> call, Response<Booking> response) {
                if (response.isSuccessful()) {
                    // The done event carries the updated Booking returned by the server.
                    post(new BookingFlowNetworkEvents.OnUpcomingCancelBookingDone(response.body()));
                }else {
                    int errorCode = response.code();
                    try {
                        Gson g = new Gson();
                        GenericResponse errorBody = g.fromJson(response.errorBody().string(), GenericResponse.class);
                        if (errorBody != null) {
                            post(new BookingFlowNetworkEvents.OnUpcomingCancelBookingError(errorBody.Message, errorCode));
                        } else {
                            post(new BookingFlowNetworkEvents.OnUpcomingCancelBookingError("Something went wrong", errorCode));
                        }
                    }catch (Exception ex){
                        // Read or parse failures post CANCEL_BOOKING_ERROR, the same constant used
                        // below for transport failures without a message.
                        post(BookingFlowNetworkEvents.CANCEL_BOOKING_ERROR);
                        ApplicationClass.handleException(ex);
                    }
                }
            }

            @Override
            public void onFailure(Call<Booking> call, Throwable t) {
                Timber.log(Log.ERROR, t);
                if (t != null && t.getMessage() != null) {
                    post(new BookingFlowNetworkEvents.OnUpcomingCancelBookingError(t.getMessage(), -1));
                }else {
                    post(BookingFlowNetworkEvents.CANCEL_BOOKING_ERROR);
                }
            }
        });
    }
}
