/*
 * Cancels a booking when a cancel-start event arrives on the bus, and answers with a done event or
 * an error event. The request is queued through Retrofit, so the subscriber returns at once and
 * the result arrives later in the callback. For an HTTP error, the text is taken from the server's
 * JSON Message first, then from the shared failure messages, then from a fixed string.
 */
package com.dalrelia.android.customerApp.network.networkhandlers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.api.BookingApi;
import com.dalrelia.android.customerApp.eventbus.GreenBusHandler;
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.GenericResponse;
import com.dalrelia.android.customerApp.models.messageparsing.FailureParser;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RetrofitBookingCancelHandler extends GreenBusHandler {

    public BookingApi mBookingApi;

    private FailureParser failureParser;

    public RetrofitBookingCancelHandler() {
        mBookingApi = ApplicationClass.getApi(BookingApi.class);

        // The shared parser is copied only when one exists; otherwise the field stays null and the
        // fixed fallback text is used later.
        if(ApplicationClass.getMessagePasser().failureParser != null){
            failureParser = ApplicationClass.getMessagePasser().failureParser;
        }
    }

    //Subscribers
    @Subscribe
    public void OnCancelBookingStart(BookingFlowNetworkEvents.OnCancelBookingStart event){

        JsonObject object = new JsonObject();
        try{
            // -1 marks the booking as cancelled
            object.addProperty("BookingStatus" , Integer.valueOf(-1));
        }catch (Exception e){
            // A failure here is only reported, and the request below is still sent with whatever
            // the object holds.
            ApplicationClass.handleException(e);
        }

        // The bearer token is read each time a request is built, so the current login is used.
        Call<Booking> call = mBookingApi.cancelBooking("Bearer " + ApplicationClass.loginSuccess.access_token , event.getRequest() , object);
        call.enqueue(new Callback<Booking>() {
            @Override
            public void onResponse(Call<Booking> call, Response<Booking> response) {
                if(response.isSuccessful()){
                    Booking cancelledBooking = response.body();
                    post(new BookingFlowNetworkEvents.OnCancelBookingDone(cancelledBooking));
                }else{
                    int errorStatus = response.code();
                    try {

                        Gson gson = new Gson();
                        // Gson returns null for an empty error body and throws on malformed JSON.
                        // Null falls through to the branches below and a throw goes to the catch.
                        // Example: a 400 with {"Message":"Too late"} posts an error with "Too
                        // late" and 400.
                        GenericResponse message = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                        if (message != null) {
                            post(new BookingFlowNetworkEvents.OnCancelBookingError(message.Message, errorStatus));

                        } else {

                            if (failureParser != null) {

                                post(new BookingFlowNetworkEvents.OnCancelBookingError(failureParser.cancelBooking.message, errorStatus));

                            } else {

                                post(new BookingFlowNetworkEvents.OnCancelBookingError("Unable to cancel please try again", errorStatus));
                            }

                        }

                    } catch (Exception e) {
                        // The error body could not be read or parsed, so the constant is posted in
                        // place of a message and status.
                        post(BookingFlowNetworkEvents.CANCEL_BOOKING_ERROR);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<Booking> call, Throwable t) {
                Timber.e(t);

                // There is no connection-specific code here. Any transport failure with a message
                // gets status -1, and one without a message gets the constant.
                if(t != null && t.getMessage() != null){
                    post(new BookingFlowNetworkEvents.OnCancelBookingError(t.getMessage() , -1));

                }else{
                    post(BookingFlowNetworkEvents.CANCEL_BOOKING_ERROR);
                }
            }
        });
    }
}
