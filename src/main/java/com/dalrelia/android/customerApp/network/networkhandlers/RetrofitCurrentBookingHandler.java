/*
 * Serves two bus requests against the booking API: fetching the current bookings and cancelling a
 * booking from the current-bookings flow. Each subscriber builds an authorised call, queues it,
 * and turns the later result into a done event or an error event with text and a status. For HTTP
 * errors the server's JSON Message is used when it parses, otherwise "Something went wrong".
 * Transport failures map to -22 for unknown-host or refused connections, -1 for other failures
 * with a message, and a constant event otherwise. The cancel path sends the same BookingStatus
 * body as the standalone cancel handler but answers with current-cancel events.
 */
package com.dalrelia.android.customerApp.network.networkhandlers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.api.BookingApi;
import com.dalrelia.android.customerApp.eventbus.GreenBusHandler;
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents;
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

public class RetrofitCurrentBookingHandler extends GreenBusHandler {

    public BookingApi mBookingApi;

    private FailureParser failureParser;

    public RetrofitCurrentBookingHandler() {
        mBookingApi = ApplicationClass.getApi(BookingApi.class);

        // The parser is stored only when present. The fetch fallback below posts the same text
        // either way.
        if(ApplicationClass.getMessagePasser().failureParser != null){
            failureParser = ApplicationClass.getMessagePasser().failureParser;
        }
    }

    //Subscribers

    //get current bookings
    @Subscribe
    public void OnCurrentBookingStart(HistoryNetworkEvents.OnCurrentBookingStart event) {

        // The token is read from the login state each time a request is built.
        Call<ArrayList<Booking>> bookingCall = mBookingApi.getCurrentBookings("Bearer " + ApplicationClass.loginSuccess.access_token, event.getRequest());
        bookingCall.enqueue(new Callback<ArrayList<Booking>>() {
            @Override
            public void onResponse(Call<ArrayList<Booking>> call, Response<ArrayList<Booking>> response) {
                if (response.isSuccessful()) {
                    // On a successful response with no body, Retrofit gives null, and the done
                    // event carries that null list.
                    ArrayList<Booking> bookings = response.body();

                    post(new HistoryNetworkEvents.onCurrentBookingDone(bookings));
                } else {
                    // The HTTP status (for example 401 or 500) is passed on unchanged. These
                    // positive codes stay distinct from the negative ones used in onFailure.
                    int errorStatus = response.code();

                    try {

                        Gson gson = new Gson();
                        // An empty error body parses to null and goes to the fallback below.
                        // Malformed JSON throws and goes to the catch. JSON without a Message
                        // field still gives an object, so the posted text can be null.
                        GenericResponse message = gson.fromJson(response.errorBody().string(), GenericResponse.class);
                        if (message != null) {

                            post(new HistoryNetworkEvents.OnCurrentBookingError(message.Message, errorStatus));

                        } else {

                            // When the body parses to null, a generic error is posted whether or not
                            // failureParser is set, so a listener waiting for a reply always gets one.
                            if (failureParser != null) {

                                post(new HistoryNetworkEvents.OnCurrentBookingError("Something went wrong", errorStatus));

                            } else {
                                post(new HistoryNetworkEvents.OnCurrentBookingError("Something went wrong", errorStatus));
                            }

                        }

                    } catch (Exception e) {
                        // Reading or parsing the error body failed, so only the constant is
                        // posted.
                        post(HistoryNetworkEvents.CURRENT_BOOKING_ERROR);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Booking>> call, Throwable t) {
                Timber.e(t);
                // Example: with the device offline, the host lookup throws UnknownHostException
                // and listeners get -22. A timeout that carries a message gets -1 instead.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {

                    post(new HistoryNetworkEvents.OnCurrentBookingError(t.getMessage() , -22));

                } else if (t != null && t.getMessage() != null) {

                    post(new HistoryNetworkEvents.OnCurrentBookingError(t.getMessage() , -1));

                } else {
                    post(HistoryNetworkEvents.CURRENT_BOOKING_ERROR);
                }
            }
        });
    }



    //Cancel current boooking
    @Subscribe
    public void OnCurrentCancelBookingStart(BookingFlowNetworkEvents.OnCurrentCancelBookingStart event){

        // This builds the same body as the standalone cancel handler. A failure is reported and
        // the request is still sent.
        JsonObject object = new JsonObject();
        try{
            // -1 marks the booking as cancelled
            object.addProperty("BookingStatus" , Integer.valueOf(-1));
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

        // This is the same cancel endpoint, but results go out as current-cancel events for
        // listeners of the current-bookings flow.
        Call<Booking> call = mBookingApi.cancelBooking("Bearer " + ApplicationClass.loginSuccess.access_token , event.getRequest() , object);
        call.enqueue(new Callback<Booking>() {
            @Override
            public void onResponse(Call<Booking> call, Response<Booking> response) {
                if(response.isSuccessful()){
                    Booking cancelledBooking = response.body();
                    post(new BookingFlowNetworkEvents.OnCurrentCancelBookingDone(cancelledBooking));
                }else{
                    int errorStatus = response.code();
                    try {

                        Gson gson = new Gson();
                        GenericResponse message = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                        if (message != null) {
                            post(new BookingFlowNetworkEvents.OnCurrentCancelBookingError(message.Message, errorStatus));

                        } else {

                            // Unlike the other handlers, this fallback never looks at
                            // failureParser.
                            post(new BookingFlowNetworkEvents.OnCurrentCancelBookingError("Something went wrong", errorStatus));

                        }

                    } catch (Exception e) {
                        // A parse failure posts CANCEL_BOOKING_ERROR. A transport failure without
                        // a message posts CURRENT_CANCEL_BOOKING_ERROR.
                        post(BookingFlowNetworkEvents.CANCEL_BOOKING_ERROR);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<Booking> call, Throwable t) {
                Timber.e(t);

                // The same -22 / -1 / constant mapping as the fetch path, applied to
                // current-cancel errors.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {

                    post(new BookingFlowNetworkEvents.OnCurrentCancelBookingError(t.getMessage() , -22));

                } else if (t != null && t.getMessage() != null) {

                    post(new BookingFlowNetworkEvents.OnCurrentCancelBookingError(t.getMessage() , -1));

                } else {
                    post(BookingFlowNetworkEvents.CURRENT_CANCEL_BOOKING_ERROR);
                }

            }
        });
    }
}
