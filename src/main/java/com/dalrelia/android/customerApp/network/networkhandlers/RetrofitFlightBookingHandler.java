/*
 * Serves two lookups through the flight-details API: the details of a flight and a list of
 * suggested location IDs. Each subscriber queues a Retrofit call and posts a done event or an
 * error event from the callback. HTTP errors take the server's JSON Message, then the shared
 * flight-info failure text, then a fixed string. Flight-details transport failures keep a message
 * and a -22 or -1 status. Location failures are reduced to a single constant event.
 */
package com.dalrelia.android.customerApp.network.networkhandlers;

import com.google.gson.Gson;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.api.FlightDetailsInformation;
import com.dalrelia.android.customerApp.eventbus.GreenBusHandler;
import com.dalrelia.android.customerApp.events.FlightDetailsEvent;
import com.dalrelia.android.customerApp.events.ProfileNetworkEvents;
import com.dalrelia.android.customerApp.models.FlightDetails;
import com.dalrelia.android.customerApp.models.GenericResponse;
import com.dalrelia.android.customerApp.models.SuggestedBookingId;
import com.dalrelia.android.customerApp.models.messageparsing.FailureParser;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Handles flight details and suggested location IDs. Transport failures are posted as flight
 * events.
 */
public class RetrofitFlightBookingHandler extends GreenBusHandler {

    /**
     * Both fields are set once in the constructor and used by every call this handler makes.
     */
    private FlightDetailsInformation flightDetailsInformation;
    private FailureParser failureParser;

    public RetrofitFlightBookingHandler() {
        // Fields start null in a new instance, so both assignments run on every construction.
        // failureParser can still end up null if the passer holds none.
        if (flightDetailsInformation == null)
            flightDetailsInformation = ApplicationClass.getApi(FlightDetailsInformation.class);

        if (failureParser == null)
            failureParser = ApplicationClass.getMessagePasser().failureParser;
    }

    //Suscribers

    @Subscribe
    public void onFlightDetailsInformation(FlightDetailsEvent.OnFlightDetailsStart event) {
        // This call sends a content type and the request but no bearer token, unlike the location
        // call below.
        Call<FlightDetails> call = flightDetailsInformation.flightDetails("application/json", event.getRequest());
        call.enqueue(new Callback<FlightDetails>() {
            @Override
            public void onResponse(Call<FlightDetails> call, Response<FlightDetails> response) {
                if (response.isSuccessful()) {
                    // The done event gets a FlightDetails built from the response body, not the
                    // body object itself.
                    post(new FlightDetailsEvent.OnFlightDetailsDone(new FlightDetails(response.body())));
                } else {
                    int errorStatus = response.code();
                    try {

                        Gson gson = new Gson();
                        // An empty body parses to null and uses the fallbacks below. Malformed
                        // JSON throws into the catch.
                        GenericResponse message = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                        if (message != null) {
                            post(new FlightDetailsEvent.OnFlightDetailsLoadingError(message.Message, errorStatus));

                        } else {

                            if (failureParser != null) {

                                // This uses the shared getFlightInfo text, which the location
                                // lookup below also uses.
                                post(new FlightDetailsEvent.OnFlightDetailsLoadingError(failureParser.getFlightInfo.message, errorStatus));

                            } else {

                                post(new FlightDetailsEvent.OnFlightDetailsLoadingError("Unable to get details. Please try again", errorStatus));

                            }

                        }

                    } catch (Exception e) {
                        // A parse failure here posts FLIGHT_DETAILS_EVENT with no message or
                        // status.
                        post(FlightDetailsEvent.FLIGHT_DETAILS_EVENT);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FlightDetails> call, Throwable t) {
                Timber.e(t);
                // Flight details error listeners get -22 for connection errors or -1 for other
                // failures that have a message.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {

                    post(new FlightDetailsEvent.OnFlightDetailsLoadingError(t.getMessage() , -22));

                } else if (t != null && t.getMessage() != null) {

                    post(new FlightDetailsEvent.OnFlightDetailsLoadingError(t.getMessage() , -1));

                } else {
                    post(FlightDetailsEvent.FLIGHT_DETAILS_EVENT);
                }

            }
        });
    }


    @Subscribe
    public void onFlightDetailsId(FlightDetailsEvent.OnFlightLocationDetailsStart event) {
        // The location lookup is authorised with the bearer token from the current login state.
        Call<List<SuggestedBookingId>> call = flightDetailsInformation.getLocationId("Bearer " + ApplicationClass.loginSuccess.access_token, event.getRequest());
        call.enqueue(new Callback<List<SuggestedBookingId>>() {
            @Override
            public void onResponse(Call<List<SuggestedBookingId>> call, Response<List<SuggestedBookingId>> response) {
                if (response.isSuccessful()) {
                    // The response list is passed as received, and it may be null if the server
                    // sends no body.
                    post(new FlightDetailsEvent.OnFlightLocationDetailsDone(response.body()));
                } else {
                    int errorStatus = response.code();
                    try {

                        Gson gson = new Gson();
                        // Example: a 422 with {"Message":"Bad flight"} posts a location error with
                        // "Bad flight" and 422.
                        GenericResponse message = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                        if (message != null) {

                            post(new FlightDetailsEvent.OnFlightLocationLoadingError(message.Message, errorStatus));

                        } else {

                            if (failureParser != null) {

                                // With no Message parsed, the flight-info failure text is used
                                // here too.
                                post(new FlightDetailsEvent.OnFlightLocationLoadingError(failureParser.getFlightInfo.message, errorStatus));
                            } else {
                                post(new FlightDetailsEvent.OnFlightLocationLoadingError("Unable to get details. Please try again", errorStatus));

                            }

                        }

                    } catch (Exception e) {
                        // A parse failure posts the location error constant.
                        post(FlightDetailsEvent.FLIGHT_LOCATION_LOADING_ERROR);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SuggestedBookingId>> call, Throwable t) {
                Timber.e(t);
                // Transport failures go out as location loading errors.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {

                    // All three branches post the same constant, so location listeners get no text
                    // or status for transport failures.
                    post(FlightDetailsEvent.FLIGHT_LOCATION_LOADING_ERROR);

                } else if (t != null && t.getMessage() != null) {

                    post(FlightDetailsEvent.FLIGHT_LOCATION_LOADING_ERROR);

                } else {
                    post(FlightDetailsEvent.FLIGHT_LOCATION_LOADING_ERROR);
                }
            }
        });
    }
}
