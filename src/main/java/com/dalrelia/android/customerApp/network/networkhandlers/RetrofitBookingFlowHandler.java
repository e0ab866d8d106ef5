/*
 * Subscribes to booking-flow start events, turns each one into an asynchronous Retrofit call, and
 * posts a matching done or error event back through the inherited post method. The constructor
 * builds four BookingFlowApi clients from ApplicationClass factories and picks up a shared failure
 * parser whose messages fill in when an error body cannot be read. Most callbacks follow one
 * pattern. A successful response posts its body. An HTTP error parses the error body with Gson
 * into GenericResponse and posts its message with the status code, or falls back to the parser or
 * a fixed text. Parsing exceptions post a constant error event, and transport failures post code
 * -22 for an unknown host or refused connection and -1 otherwise. Calls that need a token or a
 * Google key read them from ApplicationClass.loginSuccess when the start event arrives, so login
 * must have completed before those events are posted.
 */
package com.dalrelia.android.customerApp.network.networkhandlers;

import com.google.gson.Gson;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.api.BookingFlowApi;
import com.dalrelia.android.customerApp.eventbus.GreenBusHandler;
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents;
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents.*;
import com.dalrelia.android.customerApp.models.AddressPredictions;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.BookingQuote;
import com.dalrelia.android.customerApp.models.GenericResponse;
import com.dalrelia.android.customerApp.models.GeoCoding;
import com.dalrelia.android.customerApp.models.GoogleAddressPredictions;
import com.dalrelia.android.customerApp.models.GooglePlacesGeocoding;
import com.dalrelia.android.customerApp.models.HopperDirections;
import com.dalrelia.android.customerApp.models.NearbyDrivers;
import com.dalrelia.android.customerApp.models.PostCodeSearch;
import com.dalrelia.android.customerApp.models.Reference;
import com.dalrelia.android.customerApp.models.SavedLocation;
import com.dalrelia.android.customerApp.models.messageparsing.FailureParser;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RetrofitBookingFlowHandler extends GreenBusHandler{

    /**
     * All four fields share the BookingFlowApi interface but are built by different
     * ApplicationClass factories. Google predictions and place-id geocoding use
     * mGooglePredictionsApi, location geocoding uses mGeoCodingApi, directions use mHopperApi, and
     * every other call uses mBookingflowApi.
     */
    private BookingFlowApi mGeoCodingApi;
    private BookingFlowApi mBookingflowApi;
    private BookingFlowApi mGooglePredictionsApi;
    private BookingFlowApi mHopperApi;

    /**
     * Stays null when ApplicationClass has no message passer at construction time, so every use
     * below checks it and falls back to a hard-coded English text.
     */
    private FailureParser failureParser;
    /**
     * The fields start out null in a new instance, so each check passes and each client is fetched
     * once per handler instance.
     */
    public RetrofitBookingFlowHandler() {

        if(mBookingflowApi == null)
            mBookingflowApi = ApplicationClass.getApi(BookingFlowApi.class);

        if (mGooglePredictionsApi == null)
            mGooglePredictionsApi = ApplicationClass.getGoogleMapsApi(BookingFlowApi.class);

        if(mGeoCodingApi == null)
            mGeoCodingApi = ApplicationClass.getGeodingApi(BookingFlowApi.class);

        if(mHopperApi == null)
            mHopperApi = ApplicationClass.getHopperApi(BookingFlowApi.class);

        // The message passer is checked before its failureParser is read, so constructing the
        // handler without one cannot throw here.
        if(failureParser == null && ApplicationClass.getMessagePasser() != null)
            failureParser = ApplicationClass.getMessagePasser().failureParser;


    }

    /**
     * Enqueues the call, so this subscriber returns at once, and the result arrives later as
     * OnGooglePredictionDone or OnGooglePredictionsError.
     */
    @Subscribe
    public void OnGooglePredictionStart(final OnGooglePredictionStart event) {

        // The raw Map cast hands the event's request map straight to Retrofit as query data. The
        // Google key is read from loginSuccess here, which throws if login has not set it.
        mGooglePredictionsApi.getGoogleAddressPredictions((Map) event.getRequest(), ApplicationClass.loginSuccess.GoogleApiKey).
                enqueue(new Callback<GoogleAddressPredictions>() {
                    @Override
                    public void onResponse(Call<GoogleAddressPredictions> call, Response<GoogleAddressPredictions> response) {
                        if (response.isSuccessful()) {

                            post(new OnGooglePredictionDone(response.body()));
                        } else {
                            int errorCode = response.code();

                            try {
                                Gson gson = new Gson();
                                // string() consumes the error body, so it can be read only once.
                                // If the body is empty, Gson returns null, and malformed JSON
                                // makes fromJson throw. Both cases end in the catch below.
                                GenericResponse genericResponse = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                                // Uses error_message rather than Message, the field the
                                // bookingflow calls read. There is no null check here, so an empty
                                // error body reaches the catch through a NullPointerException and
                                // posts the constant event instead.
                                post(new OnGooglePredictionsError(genericResponse.error_message, errorCode));

                            } catch (Exception e) {
                                // The constant event is posted first, so listeners hear about the
                                // failure even if reporting the exception then throws.
                                post(BookingFlowNetworkEvents.GOOGLE_PREDICTIONS_ERROR);
                                ApplicationClass.handleException(e);
                            }
                        }


                    }

                    @Override
                    public void onFailure(Call<GoogleAddressPredictions> call, Throwable t) {

                        Timber.e(t);
                        // -22 marks a connectivity failure, -1 any other failure
                        if (t instanceof UnknownHostException || t instanceof ConnectException)

                            post(new OnGooglePredictionsError(t.getMessage(), -22));

                        else{

                            // A null throwable fails both instanceof tests above, and this check
                            // keeps t.getMessage() from being called on it. A throwable without a
                            // message also ends in the constant event.
                            if(t !=null && t.getMessage() !=null)
                                post(new OnGooglePredictionsError(t.getMessage(), -1));

                            else
                                post(BookingFlowNetworkEvents.GOOGLE_PREDICTIONS_ERROR);

                        }

                    }
                });

    }


    @Subscribe
    public void OnLocalSearchPredictionsStart(final OnLocalSearchPredictionsStart event) {

        // Local search goes to the bookingflow API with no token, only the request map.
        mBookingflowApi.getLocalSearchPredictions((Map) event.getRequest()).enqueue(new Callback<ArrayList<AddressPredictions>>() {
            @Override
            public void onResponse(Call<ArrayList<AddressPredictions>> call, Response<ArrayList<AddressPredictions>> response) {


                if(response.isSuccessful())
                    post(new OnLocalSearchPredictionsDone(response.body()));

                else{


                    int errorCode = response.code();

                    try {
                        Gson gson = new Gson();
                        // A body that parses gives, for example, a 404 whose Message is "Not
                        // found" and posts LocalSearchPredictionsError("Not found", 404).
                        GenericResponse genericResponse = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                        // The order is body message first, then the shared parser's
                        // locationPlacesId message, then a fixed text. The HTTP status code is
                        // kept in every branch.
                        if (genericResponse != null) {
                            post(new LocalSearchPredictionsError(genericResponse.Message, errorCode));
                        } else
                            if(failureParser !=null)
                                post(new LocalSearchPredictionsError(failureParser.locationPlacesId.message, errorCode));
                        else
                                post(new LocalSearchPredictionsError("Unable to get details. Please try again", errorCode));

                    } catch (Exception e) {
                        // Reached when the error body is missing, unreadable or not valid JSON, so
                        // the UI still gets an error event with no code attached.
                        post(BookingFlowNetworkEvents.LOCAL_SEARCH_PREDICTIONS_ERROR);
                        ApplicationClass.handleException(e);
                    }

                }


            }

            @Override
            public void onFailure(Call<ArrayList<AddressPredictions>> call, Throwable t) {

                // The try also covers the post calls, so an exception thrown while posting is
                // reported through handleException instead of escaping the Retrofit callback.
                try {

                    Timber.e(t);

                    // For example, with the device offline the lookup fails with
                    // UnknownHostException, and listeners get its message with -22, which they can
                    // tell apart from the -1 used for other failures.
                    if (t instanceof UnknownHostException || t instanceof ConnectException)
                        post(new LocalSearchPredictionsError(t.getMessage(), -22));

                    else {
                        if(t != null && t.getMessage() != null)
                            post(new LocalSearchPredictionsError(t.getMessage(), -1));
                        else
                            post(BookingFlowNetworkEvents.LOCAL_SEARCH_PREDICTIONS_ERROR);
                    }
                }
                catch(Exception e){
                        ApplicationClass.handleException(e);
                }
            }
        });


    }

    @Subscribe
    public void OnPostCodeSearchStart(final OnPostCodeSearchStart event) {
        // Read before the call and captured as final so that the done event can carry the postcode
        // that was searched, whatever the response body contains.
        final String postcode = event.getRequest().get("postcode");
        mBookingflowApi.getPostCodePredictions((Map) event.getRequest()).enqueue(new Callback<PostCodeSearch>() {
            @Override
            public void onResponse(Call<PostCodeSearch> call, Response<PostCodeSearch> response) {


                // The postcode is paired with the body here because the callback has no other
                // access to the original request map.
                if(response.isSuccessful())
                    post(new OnPostCodeSearchDone(response.body(), postcode));

                else{


                    int errorCode = response.code();

                    try {
                        Gson gson = new Gson();
                        GenericResponse genericResponse = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                        // Same fallback order as local search, and it also reuses the
                        // locationPlacesId parser message.
                        if (genericResponse != null)  post(new OnPostCodeSearchError(genericResponse.Message, errorCode));

                        else if(failureParser !=null)
                                post(new OnPostCodeSearchError(failureParser.locationPlacesId.message, errorCode));

                        else
                                post(new OnPostCodeSearchError("Unable to get details. Please try again", errorCode));




                    } catch (Exception e) {
                        // Reached when the error body is null, unreadable or not JSON. No status
                        // code is attached to this constant event.
                        post(BookingFlowNetworkEvents.POST_CODE_SEARCH_ERROR);
                        ApplicationClass.handleException(e);
                    }

                }
            }

            @Override
            public void onFailure(Call<PostCodeSearch> call, Throwable t) {
                try {
                    // Logs every failure before classifying it. The whole block sits inside the
                    // try, so a failure while posting is still reported.
                    Timber.e(t);

                    if (t instanceof UnknownHostException || t instanceof ConnectException)
                        post(new OnPostCodeSearchError(t.getMessage(), -22));

                    else {
                        if (t != null && t.getMessage() != null)
                            post(new OnPostCodeSearchError(t.getMessage(), -1));
                        else
                            post(BookingFlowNetworkEvents.POST_CODE_SEARCH_ERROR);
                    }
                }
                catch (Exception e){
                    ApplicationClass.handleException(e);
                }
            }



        });


    }

    @Subscribe
    public void OnGeoCodingWithPlaceIdStart(final OnGeoCodingWithPlaceIdStart event) {

        // Place-id geocoding goes through the Google client with the same loginSuccess key as the
        // predictions call, so it has the same login precondition.
        mGooglePredictionsApi.getLatLongFromPlaceId((Map) event.getRequest(), ApplicationClass.loginSuccess.GoogleApiKey).enqueue(new Callback<GooglePlacesGeocoding>() {
            @Override
            public void onResponse(Call<GooglePlacesGeocoding> call, Response<GooglePlacesGeocoding> response) {



                if(response.isSuccessful())
                    post(new OnGeoCodingWithPlaceIdDone(response.body()));
                else{

                    int errorCode = response.code();

                    try {
                        Gson gson = new Gson();
                        GenericResponse genericResponse = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                        // Like the Google predictions path, this reads error_message without a
                        // null check, so an empty body sends control to the catch and the constant
                        // GEOCODING_WITH_PLACE_ID_ERROR event.
                        post(new OnGeocodingWithPlaceIdError(genericResponse.error_message, errorCode));

                    } catch (Exception e) {
                        post(BookingFlowNetworkEvents.GEOCODING_WITH_PLACE_ID_ERROR);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<GooglePlacesGeocoding> call, Throwable t) {
                try
                {Timber.e(t);
                    // Uses the same -22 and -1 scheme as the other failure handlers, inside a try
                    // that reports any exception thrown while posting.
                    if (t instanceof UnknownHostException || t instanceof ConnectException)
                        post(new OnGeocodingWithPlaceIdError(t.getMessage(), -22));

                    else {
                        if (t != null && t.getMessage() != null)
                            post(new OnGeocodingWithPlaceIdError(t.getMessage(), -1));
                        else
                            post(BookingFlowNetworkEvents.GEOCODING_WITH_PLACE_ID_ERROR);
                    }
                }
                catch (Exception e){
                    ApplicationClass.handleException(e);
                }
            }
        });

    }

    @Subscribe
    public void OnGeoCodingLocationStart(final OnGeoCodingLocationStart event) {

        // The only call that uses mGeoCodingApi, and no token or key is sent with it.
        mGeoCodingApi.getGeocodingLocation((Map) event.getRequest()).enqueue(new Callback<GeoCoding>() {
            @Override
            public void onResponse(Call<GeoCoding> call, Response<GeoCoding> response) {



                if(response.isSuccessful())
                post(new OnGeoCodingLocationDone(response.body()));

                else{

                    int errorCode = response.code();
                    // This path does not parse the body into GenericResponse. The raw error body
                    // text is posted as the message, so listeners may receive JSON or HTML rather
                    // than a readable sentence.
                    ResponseBody errorBody = response.errorBody();
                    
                    try {
                        // If errorBody() returned null or reading it threw, the catch posts
                        // GEO_CODING_LOC and reports the exception.
                        post(new OnGeoCodingLocationError(errorBody.string(), errorCode));
                    } catch (Exception e) {
                        post(BookingFlowNetworkEvents.GEO_CODING_LOC);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<GeoCoding> call, Throwable t) {

                // Logs before classifying. Unlike the prediction and search handlers there is no
                // surrounding try, so an exception thrown by post propagates out of this callback.
                Timber.e(t);

                if(t instanceof UnknownHostException || t instanceof ConnectException)
                    post(new OnGeoCodingLocationError(t.getMessage(), -22));
                else{

                    if(t !=null && t.getMessage() != null)
                        post(new OnGeoCodingLocationError(t.getMessage(), -1));

                    else
                        post(BookingFlowNetworkEvents.GEO_CODING_LOC);

                }


            }
        });

    }

    @Subscribe
    public void OnGetBookingQuoteStart(final OnGetBookingQuoteStart event) throws JSONException {


        // Needs a logged-in session, because loginSuccess.access_token is read as the bearer token
        // when the event arrives. The request from getRequest is passed as the last argument along
        // with a fixed JSON content string.
        mBookingflowApi.getBookingQuote("Bearer " + ApplicationClass.loginSuccess.access_token, event.getmRquest1(),"application/json", event.getRequest()).
                enqueue(new Callback<BookingQuote>() {
                    @Override
                    public void onResponse(Call<BookingQuote> call, Response<BookingQuote> response) {


                        if(response.isSuccessful())
                        post(new OnGetBookingQuoteDone(response.body()));

                        else {
                            int errorCode = response.code();

                            try {
                                Gson gson = new Gson();
                                GenericResponse genericResponse = gson.fromJson(response.errorBody().string(), GenericResponse.class);
                                // When the body holds no message, the shared parser's getQuotes
                                // message is used, and the quote-specific fixed text only when no
                                // parser was available at construction.
                                if (genericResponse != null)
                                    post(new OnGetBookingQuoteError(genericResponse.Message, errorCode));

                                else if(failureParser !=null)
                                post(new OnGetBookingQuoteError(failureParser.getQuotes.message, errorCode));

                                else
                                    post(new OnGetBookingQuoteError("Unable to fetch quotes. Please try again", errorCode));

                            } catch (Exception e) {
                                // Covers a missing or malformed error body, which leaves listeners
                                // with no status code for this failure.
                                post(BookingFlowNetworkEvents.BOOKING_QUOTE_ERROR);
                                ApplicationClass.handleException(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BookingQuote> call, Throwable t) {

                        // Classifies the failure without logging it first, with -22 for
                        // connectivity and -1 for any other failure that has a message.
                        if (t instanceof UnknownHostException || t instanceof ConnectException)
                            post(new OnGetBookingQuoteError(t.getMessage(), -22));

                        else {
                            if (t != null && t.getMessage() != null)
                                post(new OnGetBookingQuoteError(t.getMessage(), -1));
                            else
                                post(BookingFlowNetworkEvents.BOOKING_QUOTE_ERROR);
                        }

                    }
                });

    }

    @Subscribe
    public void OnGetReferencesStart(final OnGetReferencesStart event) {

        // Fetches the caller's references with only the bearer token. The start event's contents
        // are not read.
        mBookingflowApi.getReferences("Bearer " + ApplicationClass.loginSuccess.access_token).enqueue(new Callback<ArrayList<Reference>>() {
            @Override
            public void onResponse(Call<ArrayList<Reference>> call, Response<ArrayList<Reference>> response) {


                if(response.isSuccessful())
                post(new OnGetReferencesDone(response.body()));

                else{

                    int errorCode = response.code();

                    try {
                        Gson gson = new Gson();
                        GenericResponse genericResponse = gson.fromJson(response.errorBody().string(), GenericResponse.class);
                        // Falls back in the same order as the other bookingflow calls, using the
                        // getReferences parser message.
                        if (genericResponse != null)
                        post(new OnGetReferencesError(genericResponse.Message, errorCode));
                        else if(failureParser != null)
                            post(new OnGetReferencesError(failureParser.getReferences.message, errorCode));
                        else
                            post(new OnGetReferencesError("Unable to fetch details. Please try again.", errorCode));

                    } catch (Exception e) {
                        post(BookingFlowNetworkEvents.REFERENCES_ERROR);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Reference>> call, Throwable t) {


                // A null t fails this test and is handled by the null check in the else branch.
                if(t instanceof UnknownHostException || t instanceof ConnectException)
                post(new OnGetReferencesError(t.getMessage(), -22));

                else{

                    if(t !=null && t.getMessage() != null)
                        post(new OnGetReferencesError(t.getMessage(), -1));

                    else
                        post(BookingFlowNetworkEvents.REFERENCES_ERROR);

                }
            }
        });
    }

    @Subscribe
    public void OnReferencePredictionsStart(final OnReferencePredictionsStart event) {

        // Reference predictions send both the bearer token and the event's request map, and the
        // success body is a list of plain strings.
        mBookingflowApi.getReferenceString("Bearer " + ApplicationClass.loginSuccess.access_token, (Map) event.getRequest()).enqueue(new Callback<ArrayList<String>>() {
            @Override
            public void onResponse(Call<ArrayList<String>> call, Response<ArrayList<String>> response) {



                if(response.isSuccessful())
                    post(new OnReferencePredictionsDone(response.body()));

                else{

                    int errorCode = response.code();

                    try {
                        Gson gson = new Gson();
                        GenericResponse genericResponse = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                        // Reuses the getReferences parser message from the references fetch as its
                        // fallback text.
                        if (genericResponse != null)
                            post(new OnReferencePredictionError(genericResponse.Message, errorCode));

                        else if(failureParser !=null)
                            post(new OnReferencePredictionError(failureParser.getReferences.message, errorCode));

                        else
                                post(new OnReferencePredictionError("Unable to fetch details. Please try again.", errorCode));
                    } catch (Exception e) {
                        // Posted when the error body cannot be read or parsed. The exception is
                        // then passed to handleException.
                        post(BookingFlowNetworkEvents.REFERENCE_PREDICTION_ERROR);
                        ApplicationClass.handleException(e);
                    }
                }

            }

            @Override
            public void onFailure(Call<ArrayList<String>> call, Throwable t) {

                // Logged before classifying so that the -22 and -1 cases still leave a trace of
                // the full throwable.
                Timber.e(t);

                if (t instanceof UnknownHostException || t instanceof ConnectException)
                    post(new OnReferencePredictionError(t.getMessage(), -22));

                else {
                    if (t != null && t.getMessage() != null)
                        post(new OnReferencePredictionError(t.getMessage(), -1));
                    else
                        post(BookingFlowNetworkEvents.REFERENCE_PREDICTION_ERROR);

                }
            }
        });

    }

    @Subscribe
    public void OnCreateNewBookingStart(final OnCreateNewBookingStart event) {


        // The Booking comes from the start event and is changed before it is sent.
        Booking startBooking = event.getRequest();
        // VehicleType and LeadPassenger are set to null before serialisation, so whatever values
        // the caller put in these two fields are not sent with the create request.
        startBooking.VehicleType = null;
        startBooking.LeadPassenger = null;

        // Besides the token, two fixed header strings are passed, and the result is posted as
        // OnCreateNewBookingDone with the booking the server returns.
        mBookingflowApi.createNewBooking("Bearer " + ApplicationClass.loginSuccess.access_token, "application/json", "*/*",startBooking).
                enqueue(new Callback<Booking>() {
                    @Override
                    public void onResponse(Call<Booking> call, Response<Booking> response) {



                        if(response.isSuccessful())
                            post(new OnCreateNewBookingDone(response.body()));

                        else{

                            int errorCode = response.code();

                            try {
                                Gson gson = new Gson();
                                GenericResponse genericResponse = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                                // A parsed body message wins regardless of status. Without one,
                                // 401 uses the createBooking parser message when available and
                                // every other case uses a generic English text.
                                if(genericResponse != null)
                                    post(new OnCreateNewBookingError(genericResponse.Message, errorCode));
                                else if(errorCode == 401){
                                    // The createBooking parser message is used only for 401 with
                                    // an unparsed body. With no parser, the 401 gets the same
                                    // generic text as every other status.
                                    if(failureParser != null)
                                        post(new OnCreateNewBookingError(failureParser.createBooking.message, errorCode));
                                    else
                                            post(new OnCreateNewBookingError("Something went wrong", errorCode));
                                }
                                else
                                        post(new OnCreateNewBookingError("Something went wrong", errorCode));



                            } catch (Exception e) {
                                // Covers an unreadable or non-JSON error body, so a failed create
                                // is never left without some error event.
                                post(BookingFlowNetworkEvents.CREATE_NEW_BOOKING_ERROR);
                                ApplicationClass.handleException(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Booking> call, Throwable t) {

                        // For example, a ConnectException while the server is unreachable posts
                        // the exception message with -22, and any other failure with a message
                        // posts -1.
                        if(t instanceof UnknownHostException || t instanceof ConnectException)
                        post(new OnCreateNewBookingError(t.getMessage(), -22));

                        else{

                            if(t != null && t.getMessage() !=null)
                                post(new OnCreateNewBookingError(t.getMessage(), -1));

                            else
                                post(BookingFlowNetworkEvents.CREATE_NEW_BOOKING_ERROR);

                        }


                    }
                });

    }

    @Subscribe
    public void OnGetSavedLocationsStart(final OnGetSavedLocationsStart event) {


        // Loads the user's saved addresses with only the bearer token, and the start event's
        // contents are not used.
        mBookingflowApi.getknownAddresses("Bearer " + ApplicationClass.loginSuccess.access_token).enqueue(new Callback<SavedLocation>() {
            @Override
            public void onResponse(Call<SavedLocation> call, Response<SavedLocation> response) {



                if(response.isSuccessful())
                post(new OnGetSavedLocationsDone(response.body()));

                else{

                    int errorCode = response.code();

                    try {
                        Gson gson = new Gson();
                        GenericResponse genericResponse = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                        // The fallback reuses the locationPlacesId message from the prediction
                        // calls, not a message specific to saved locations.
                        if (genericResponse != null)
                        post(new OnGetSavedLocationError(genericResponse.Message, errorCode));

                        else if(failureParser !=null)
                        post(new OnGetSavedLocationError(failureParser.locationPlacesId.message, errorCode));

                        else
                            post(new OnGetSavedLocationError("Unbale to retirve Saved Location", errorCode));

                    } catch (Exception e) {
                        // Posted when the error body is missing or is not valid JSON, and the
                        // exception is reported after the event is posted.
                        post(BookingFlowNetworkEvents.GET_SAVED_LOCATION_ERROR);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<SavedLocation> call, Throwable t) {

                Timber.e(t);

                if (t instanceof UnknownHostException || t instanceof ConnectException)
                    post(new OnGetSavedLocationError(t.getMessage(), -22));
                else{

                    if(t !=null && t.getMessage() != null)
                        post(new OnGetSavedLocationError(t.getMessage(), -1));

                    else
                     post(BookingFlowNetworkEvents.GET_SAVED_LOCATION_ERROR);

                }

            }
        });

    }

    @Subscribe
    public void OnGetDirectionsStart(final OnGetDirectionsStart event) {


        // Directions go through mHopperApi with only the request map. No token or key is attached.
        mHopperApi.getHopperDirections((Map) event.getRequest()).enqueue(new Callback<HopperDirections>() {
            @Override
            public void onResponse(Call<HopperDirections> call, Response<HopperDirections> response) {


                if(response.isSuccessful())
                post(new OnDirectionsDone(response.body()));

                else{

                    int errorCode = response.code();


                    try {
                        Gson gson = new Gson();
                        GenericResponse genericResponse = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                        // There is no parser fallback here. An empty but readable body yields the
                        // literal text "Error" with the HTTP status code.
                        if (genericResponse != null)
                            post(new OnDirectionsError(genericResponse.Message, errorCode));


                        else
                            post(new OnDirectionsError("Error", errorCode));
                    } catch (Exception e) {
                        // Reached for a null, unreadable or malformed error body, and posted
                        // before the exception is reported.
                        post(BookingFlowNetworkEvents.HOPPER_DIRECTIONS_ERROR);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<HopperDirections> call, Throwable t) {

                Timber.e(t);

                // The same -22 and -1 scheme as the other handlers. There is no surrounding try,
                // so an exception thrown while posting escapes this callback.
                if(t instanceof UnknownHostException || t instanceof ConnectException)
                post(new OnDirectionsError(t.getMessage(), -22));

                else{

                    if(t !=null && t.getMessage() !=null)
                        post(new OnDirectionsError(t.getMessage(), -1));
                    else
                        post(BookingFlowNetworkEvents.HOPPER_DIRECTIONS_ERROR);



                }
            }
        });
    }

    @Subscribe
    public void OnGetNearByDriversStart(final OnGetNearByDriversStart event) {

        // Sends the bearer token, a fixed JSON content string and the request object from the
        // event, which is not cast to a Map here.
        mBookingflowApi.getNearByDrivers("Bearer " + ApplicationClass.loginSuccess.access_token, "application/json", event.getRequest()).enqueue(new Callback<NearbyDrivers>() {
            @Override
            public void onResponse(Call<NearbyDrivers> call, Response<NearbyDrivers> response) {



                if(response.isSuccessful())
                    post(new OnGetNearByDriversDone(response.body()));

                else{

                    int errorCode = response.code();

                    try {
                        Gson gson = new Gson();
                        GenericResponse genericResponse = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                        // There is no parser fallback. A parsed message or the generic text is
                        // posted with the HTTP status code.
                        if(genericResponse != null)
                            post(new OnGetNearByDriversError(genericResponse.Message, errorCode));

                        else
                            post(new OnGetNearByDriversError("Something went wrong", errorCode));



                    } catch (Exception e) {
                        post(BookingFlowNetworkEvents.GET_NEAR_BY_DRIVERS_ERROR);
                        // This catch reports through sendLogs, where the other handlers call
                        // handleException, after posting the constant error event.
                        ApplicationClass.sendLogs(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<NearbyDrivers> call, Throwable t) {

                // No logging happens before the failure is classified, and the same codes are
                // used: -22 for connectivity and -1 for other failures with a message.
                if(t instanceof UnknownHostException || t instanceof ConnectException)
                    post(new OnGetNearByDriversError(t.getMessage(), -22));

                else{

                    if(t != null && t.getMessage() != null)
                        post(new OnGetNearByDriversError(t.getMessage(), -1));
                    else
                        post(BookingFlowNetworkEvents.GET_NEAR_BY_DRIVERS_ERROR);

                }


            }
        });


    }

}
