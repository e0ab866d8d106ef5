/*
 * Turns profile-related start events from the event bus into asynchronous Retrofit calls and
 * answers each with a matching done or error event. Each subscriber builds its call from the
 * event's request data. Calls to the app's own API carry a bearer token read from
 * ApplicationClass.loginSuccess, while the two geocoding calls go through a second client and pass
 * the Google key from that same object. On HTTP success the response body goes into a done event.
 * On an HTTP error the handler tries to read a message from the error body, falling back to a
 * fixed or parser-supplied text. On a transport failure it posts -22 for unreachable hosts, -1 for
 * other failures with a message, and otherwise a shared constant error event. loginSuccess must be
 * set before any start event arrives, because every subscriber dereferences it while building the
 * call.
 */
package com.dalrelia.android.customerApp.network.networkhandlers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.api.ProfileApi;
import com.dalrelia.android.customerApp.eventbus.GreenBusHandler;
import com.dalrelia.android.customerApp.events.ProfileNetworkEvents;
import com.dalrelia.android.customerApp.models.GenericResponse;
import com.dalrelia.android.customerApp.models.GooglePlacesGeocoding;
import com.dalrelia.android.customerApp.models.Passenger;
import com.dalrelia.android.customerApp.models.PassengerAddresses;
import com.dalrelia.android.customerApp.models.Reports;
import com.dalrelia.android.customerApp.models.messageparsing.FailureParser;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Handles retrofit events via eventbus
 */

public class RetrofitProfileHandler extends GreenBusHandler {

    /**
     * Client for the app's own profile endpoints; every call made on it is sent with an
     * "Authorization"-style bearer string built from the current access token.
     */
    private ProfileApi mProfileApi;
    /**
     * Same ProfileApi interface, but obtained from getGoogleMapsApi, so only the two geocoding
     * methods are called on it, and they take the Google key as an argument instead of a bearer
     * token.
     */
    private ProfileApi mGooglePredictionsApi;
    /**
     * Supplies fallback messages for some HTTP errors whose body does not parse to a
     * GenericResponse; the callbacks check it for null before use in most branches.
     */
    private FailureParser failureParser;


    /**
     * Resolves all three collaborators from ApplicationClass when the handler is built, so later
     * subscriber calls reuse the same client instances.
     */
    public RetrofitProfileHandler() {
        if (mProfileApi == null) {
            mProfileApi = ApplicationClass.getApi(ProfileApi.class);
        }

        if(mGooglePredictionsApi == null){
            mGooglePredictionsApi = ApplicationClass.getGoogleMapsApi(ProfileApi.class);
        }
        if (failureParser == null) {
            failureParser = ApplicationClass.getMessagePasser().failureParser;
        }
    }

    /**
     * Event to get profile details of customer.
     *
     * @param onProfileLoadingStart
     */
    @Subscribe
    public void OnProfileLoadingStart(ProfileNetworkEvents.OnProfileLoadingStart onProfileLoadingStart) {
        // The token is read when the event is handled, not cached in a field, so a newer
        // loginSuccess is used by the next request; a null loginSuccess throws here, in the
        // subscriber, before any call is enqueued.
        Call<Passenger> retrievePassengerDetails = mProfileApi.getPassengerProfile
                ("Bearer " + ApplicationClass.loginSuccess.access_token);

        // enqueue returns at once; the callback runs later on Retrofit's callback executor, so the
        // done or error event is posted after this subscriber has already returned.
        retrievePassengerDetails.enqueue(new Callback<Passenger>() {
            @Override
            public void onResponse(Call<Passenger> call, Response<Passenger> response) {

                // isSuccessful is true only for status codes 200 to 299; every other code takes
                // the error-body path below.
                if (response.isSuccessful()) {
                    // The body is passed to a Passenger constructor rather than posted as is, so
                    // subscribers receive the object that constructor builds.
                    post(new ProfileNetworkEvents.OnProfileLoadingDone(new Passenger(response.body())));
                } else {
                    // The real HTTP status travels with the error event; it is always positive
                    // here, so it cannot collide with the -22 and -1 codes posted from onFailure.
                    int errorCode = response.code();

                    try {
                        // Reading the error body consumes its stream, so it is read once into a
                        // string; a failure to read lands in the catch below.
                        String errorResponseBody = response.errorBody().string();
                        // Gson returns null for an empty body, which selects the fallback branch;
                        // a body that is not JSON, such as an HTML error page, throws instead and
                        // goes to the catch. Example: a 500 with an empty body posts the parser's
                        // getProfileDetails message with code 500.
                        GenericResponse genericResponse = new Gson().fromJson(errorResponseBody, GenericResponse.class);

                        // Gson ignores unknown fields, so any JSON object body gives a non-null
                        // GenericResponse even if its Message field is absent and therefore null.
                        if (genericResponse != null) {
                            post(new ProfileNetworkEvents.OnProfileLoadingError(genericResponse.Message, errorCode));
                        } else {
                            if (failureParser != null) {
                                post(new ProfileNetworkEvents.OnProfileLoadingError(failureParser.getProfileDetails.message, errorCode));
                            } else {
                                post(new ProfileNetworkEvents.OnProfileLoadingError("Unable to fetch details. Please try again", errorCode));
                            }
                        }

                    } catch (Exception ex) {
                        // Unlike the branches above, this posts a prebuilt constant event rather
                        // than a new one carrying errorCode.
                        post(ProfileNetworkEvents.PROFILE_LOADING_ERROR);
                        ApplicationClass.handleException(ex);
                    }
                }
            }

            @Override
            public void onFailure(Call<Passenger> call, Throwable t) {
                // The throwable is logged before it is classified, so every transport failure is
                // recorded even when the posted event carries no message.
                Timber.e(t);

                // DNS lookup failures and refused connections are marked with -22, separating
                // "could not reach the server" from other transport failures, which get -1 below.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    post(new ProfileNetworkEvents.OnProfileLoadingError(t.getMessage(),-22));
                } else if (t != null && t.getMessage() != null) {
                    // Because instanceof is false for null, a null throwable gets past the first
                    // test; this check keeps getMessage from being called on it.
                    post(new ProfileNetworkEvents.OnProfileLoadingError(t.getMessage(), -1));
                } else {
                    // Reached when the throwable is null or has no message, so the shared constant
                    // event is posted instead of an event with an empty text.
                    post(ProfileNetworkEvents.PROFILE_LOADING_ERROR);
                }
            }
        });
    }


    /**
     * Get profile addresses of customer
     *
     * @param onProfileAddressesLoadingStart
     */


    @Subscribe
    public void OnProfileAddressesLoadingStart(ProfileNetworkEvents.OnProfileAddressesLoadingStart onProfileAddressesLoadingStart) {

        // Same bearer-token pattern as the profile request; the result is the list of the
        // customer's saved addresses.
        Call<ArrayList<PassengerAddresses>> retrieveAddresses = mProfileApi.getPassengerAddresses(
                "Bearer " + ApplicationClass.loginSuccess.access_token);

        retrieveAddresses.enqueue(new Callback<ArrayList<PassengerAddresses>>() {
            @Override
            public void onResponse(Call<ArrayList<PassengerAddresses>> call, Response<ArrayList<PassengerAddresses>> response) {

                if (response.isSuccessful()) {
                    // The list is posted as returned, without the wrapping used for the profile
                    // body.
                    post(new ProfileNetworkEvents.OnProfileAddressesLoadingDone(response.body()));
                } else {
                    int errorCode = response.code();

                    try {
                        String errorResponseBody = response.errorBody().string();
                        // Error handling mirrors profile loading: parsed Message first, then the
                        // parser's getProfileDetails text, then the constant addresses error event
                        // when reading or parsing throws.
                        GenericResponse genericResponse = new Gson().fromJson(errorResponseBody, GenericResponse.class);

                        if (genericResponse != null) {
                            post(new ProfileNetworkEvents.OnProfileAddressesLoadingError(genericResponse.Message, errorCode));
                        } else {
                            if (failureParser != null) {
                                post(new ProfileNetworkEvents.OnProfileAddressesLoadingError(failureParser.getProfileDetails.message, errorCode));
                            } else {
                                post(new ProfileNetworkEvents.OnProfileLoadingError("Unable to fetch details. Please try again", errorCode));
                            }
                        }

                    } catch (Exception ex) {
                        post(ProfileNetworkEvents.PROFILE_ADDRESSES_LOADING_ERROR);
                        ApplicationClass.handleException(ex);
                    }
                }

            }

            @Override
            public void onFailure(Call<ArrayList<PassengerAddresses>> call, Throwable t) {
                Timber.e(t);


                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    // Same failure mapping as the other calls: -22 for unreachable host or refused
                    // connection, -1 for other failures that have a message.
                    post(new ProfileNetworkEvents.OnProfileAddressesLoadingError(t.getMessage(),-22));
                } else if (t != null && t.getMessage() != null) {
                    post(new ProfileNetworkEvents.OnProfileAddressesLoadingError(t.getMessage(), -1));
                } else {
                    post(ProfileNetworkEvents.PROFILE_ADDRESSES_LOADING_ERROR);
                }
            }
        });

    }


    /**
     * Upload customer profile image.
     */

    @Subscribe
    public void OnProfileImageUploadStart(ProfileNetworkEvents.OnProfileImageUploadStart onProfileImageUploadStart) {

        // The request map must hold a MultipartBody.Part under "part" and a RequestBody under
        // "ImageUrl"; a value of another type throws ClassCastException here, before the upload is
        // enqueued, and a missing key passes null to the API.
        Call<String> uploadProfileImageStatus = mProfileApi.updateprofileImage(
                "Bearer " + ApplicationClass.loginSuccess.access_token, (MultipartBody.Part) onProfileImageUploadStart.getRequest().get("part"), (RequestBody) onProfileImageUploadStart.getRequest().get("ImageUrl"));

        uploadProfileImageStatus.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    // The server's reply is read as a String and handed to subscribers unchanged.
                    post(new ProfileNetworkEvents.OnProfileImageUploadDone(response.body()));
                } else {
                    int errorCode = response.code();

                    try {
                        String errorResponseBody = response.errorBody().string();
                        GenericResponse genericResponse = new Gson().fromJson(errorResponseBody, GenericResponse.class);

                        if (genericResponse != null) {
                            post(new ProfileNetworkEvents.OnProfileImageUploadError(genericResponse.Message, errorCode));
                        } else {
                            if (failureParser != null) {
                                // This fallback uses the parser's updateProfileImage message, not
                                // the profile-details one used by the loading calls.
                                post(new ProfileNetworkEvents.OnProfileImageUploadError(failureParser.updateProfileImage.message, errorCode));
                            } else {
                                post(new ProfileNetworkEvents.OnProfileLoadingError("Upload failed. Please try again", errorCode));
                            }
                        }

                    } catch (Exception ex) {
                        post(ProfileNetworkEvents.PROFILE_IMAGE_UPLOAD_ERROR);
                        ApplicationClass.handleException(ex);
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Timber.e(t);
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    // Upload failures follow the shared mapping, so a dropped connection
                    // mid-upload that surfaces as ConnectException is reported with -22.
                    post(new ProfileNetworkEvents.OnProfileImageUploadError(t.getMessage(),-22));
                } else if (t != null && t.getMessage() != null) {
                    post(new ProfileNetworkEvents.OnProfileImageUploadError(t.getMessage(), -1));
                } else {
                    post(ProfileNetworkEvents.PROFILE_IMAGE_UPLOAD_ERROR);
                }

            }
        });

    }

    /**
     * Update customer mobile number.
     */

    @Subscribe
    public void OnProfileMobileUpdateStart(ProfileNetworkEvents.OnProfileMobileUpdateStart onProfileMobileUpdateStart) {

        JsonObject postParams=new JsonObject();
        try {
            postParams.addProperty("MobileNumber", onProfileMobileUpdateStart.getRequest().get("MobileNumber").toString());
        }
        catch (Exception ex){
            ApplicationClass.handleException(ex);
        }
        // The event's request map is cast to a raw Map and passed to modifyProfile, so its
        // entries, including MobileNumber, are what the API call receives.
        Call<String> updateProfileMobileStatus = mProfileApi.modifyProfile(
                "Bearer " + ApplicationClass.loginSuccess.access_token, (Map) onProfileMobileUpdateStart.getRequest());

        updateProfileMobileStatus.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    // As with the image upload, the success body is a plain String passed straight
                    // to the done event.
                    post(new ProfileNetworkEvents.OnProfileMobileUpdateDone(response.body()));
                } else {
                    int errorCode = response.code();

                    try {
                        String errorResponseBody = response.errorBody().string();
                        GenericResponse genericResponse = new Gson().fromJson(errorResponseBody, GenericResponse.class);

                        if (genericResponse != null) {
                            // A parsed server Message is preferred over any local text.
                            post(new ProfileNetworkEvents.OnProfileMobileUpdateError(genericResponse.Message, errorCode));
                        } else {
                            if (failureParser != null) {
                                post(new ProfileNetworkEvents.OnProfileMobileUpdateError(failureParser.getProfileDetails.message, errorCode));
                            } else {
                                post(new ProfileNetworkEvents.OnProfileMobileUpdateError(failureParser.getProfileDetails.message, errorCode));
                            }
                        }

                    } catch (Exception ex) {
                        post(ProfileNetworkEvents.PROFILE_MOBILE_UPDATE_ERROR);
                        ApplicationClass.handleException(ex);
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Timber.e(t);
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    // Same -22 and -1 failure mapping as the other handlers.
                    post(new ProfileNetworkEvents.OnProfileMobileUpdateError(t.getMessage(),-22));
                } else if (t != null && t.getMessage() != null) {
                    post(new ProfileNetworkEvents.OnProfileMobileUpdateError(t.getMessage(), -1));
                } else {
                    post(ProfileNetworkEvents.PROFILE_MOBILE_UPDATE_ERROR);
                }

            }
        });

    }

    /**
     * Delete customer profile addresses.
     */


    @Subscribe
    public void OnProfileAddressesDeleteStart(ProfileNetworkEvents.OnProfileAddressesDeleteStart onProfileAddressesDeleteStart) {

        // The delete request is described only by the event's map; the call has a Void body, so
        // success carries no data.
        Call<Void> addDeleteStatus = mProfileApi.deletePassengerAddress("Bearer " + ApplicationClass.loginSuccess.access_token,
                (Map) onProfileAddressesDeleteStart.getRequest());

        addDeleteStatus.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()) {
                    // The saved-address cache is refreshed before the done event is posted; for a
                    // Void response body() is null, so the done event carries null.
                    ApplicationClass.getSavedAddressesInBackground();
                    post(new ProfileNetworkEvents.OnProfileAddressesDeleteDone(response.body()));
                } else {
                    int errorCode = response.code();

                    try {
                        String errorResponseBody = response.errorBody().string();
                        GenericResponse genericResponse = new Gson().fromJson(errorResponseBody, GenericResponse.class);

                        if (genericResponse != null) {
                            // Both branches post the same fixed text, so the parse only matters in
                            // one way: a body that is not JSON throws and routes to the constant
                            // delete error event instead.
                            post(new ProfileNetworkEvents.OnProfileAddressesDeleteError("Unable to delete. Please try again", errorCode));
                        } else {
                            post(new ProfileNetworkEvents.OnProfileAddressesDeleteError("Unable to delete. Please try again", errorCode));
                        }

                    } catch (Exception ex) {
                        post(ProfileNetworkEvents.PROFILE_ADDRESSES_DELETE_ERROR);
                        ApplicationClass.handleException(ex);
                    }
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Timber.e(t);
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    // Failure mapping matches the other handlers: -22 for no connection, -1 for
                    // other failures with a message.
                    post(new ProfileNetworkEvents.OnProfileAddressesDeleteError(t.getMessage(),-22));
                } else if (t != null && t.getMessage() != null) {
                    post(new ProfileNetworkEvents.OnProfileAddressesDeleteError(t.getMessage(), -1));
                } else {
                    post(ProfileNetworkEvents.PROFILE_ADDRESSES_DELETE_ERROR);
                }

            }
        });

    }


    /**
     * Get lat,long from address.
     */

    @Subscribe
    public void OnGeoCodingWithAddressStart(ProfileNetworkEvents.OnGeoCodingWithAddressStart onGeoCodingWithAddressStart) {

        // Geocoding goes to the Google client with no bearer token; the map from the event and the
        // Google key from loginSuccess are passed as separate arguments.
        Call<GooglePlacesGeocoding> latLongStatus = mGooglePredictionsApi.getLatLongFromAddress(
                (Map) onGeoCodingWithAddressStart.getRequest(),
                ApplicationClass.loginSuccess.GoogleApiKey);

        latLongStatus.enqueue(new Callback<GooglePlacesGeocoding>() {
            @Override
            public void onResponse(Call<GooglePlacesGeocoding> call, Response<GooglePlacesGeocoding> response) {

                if (response.isSuccessful()) {
                    // The geocoding result is posted as parsed, without any check of the service's
                    // own status field.
                    post(new ProfileNetworkEvents.OnGeoCodingWithAddressDone(response.body()));
                } else {
                    int errorCode = response.code();

                    try {
                        String errorResponseBody = response.errorBody().string();
                        GenericResponse genericResponse = new Gson().fromJson(errorResponseBody, GenericResponse.class);

                        if (genericResponse != null) {
                            // The error body is parsed with the app's GenericResponse type; a JSON
                            // body without a Message field therefore posts a null message rather
                            // than the "Something went wrong" text.
                            post(new ProfileNetworkEvents.OnGeocodingWithAddressError(genericResponse.Message, errorCode));
                        } else {
                            post(new ProfileNetworkEvents.OnGeocodingWithAddressError("Something went wrong", errorCode));
                        }

                    } catch (Exception ex) {
                        post(ProfileNetworkEvents.GEOCODING_WITH_ADDRESS_ERROR);
                        ApplicationClass.handleException(ex);
                    }
                }

            }

            @Override
            public void onFailure(Call<GooglePlacesGeocoding> call, Throwable t) {
                Timber.e(t);
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    // Same transport-failure mapping as the backend calls.
                    post(new ProfileNetworkEvents.OnGeocodingWithAddressError(t.getMessage(),-22));
                } else if (t != null && t.getMessage() != null) {
                    post(new ProfileNetworkEvents.OnGeocodingWithAddressError(t.getMessage(), -1));
                } else {
                    post(ProfileNetworkEvents.GEOCODING_WITH_ADDRESS_ERROR);
                }

            }
        });

    }

    /**
     * Add customer profile addresses.
     */

    @Subscribe
    public void OnProfileAddressesAddStart(ProfileNetworkEvents.OnProfileAddressesAddStart onProfileAddressesAddStart) {

        // The request object is passed without a cast, together with an explicit
        // "application/json" content type.
        Call<PassengerAddresses> addAddressStatus = mProfileApi.addPassengerAddress(
                "Bearer " + ApplicationClass.loginSuccess.access_token, onProfileAddressesAddStart.getRequest(), "application/json");

        addAddressStatus.enqueue(new Callback<PassengerAddresses>() {
            @Override
            public void onResponse(Call<PassengerAddresses> call, Response<PassengerAddresses> response) {

                if (response.isSuccessful()) {
                    // Here the done event is posted before the background address refresh starts,
                    // the reverse of the order used after a delete.
                    post(new ProfileNetworkEvents.OnProfileAddressesAddDone(response.body()));
                    ApplicationClass.getSavedAddressesInBackground();
                } else {
                    int errorCode = response.code();

                    try {
                        String errorResponseBody = response.errorBody().string();
                        GenericResponse genericResponse = new Gson().fromJson(errorResponseBody, GenericResponse.class);

                        if (genericResponse != null) {
                            // As with delete, both branches use the same fixed text, and only a
                            // parse or read exception changes the outcome, to the constant add
                            // error event.
                            post(new ProfileNetworkEvents.OnProfileAddressesAddError("Unable to add. Please try again", errorCode));
                        } else {
                            post(new ProfileNetworkEvents.OnProfileAddressesAddError("Unable to add. Please try again", errorCode));
                        }

                    } catch (Exception ex) {
                        post(ProfileNetworkEvents.PROFILE_ADDRESSES_ADD_ERROR);
                        ApplicationClass.handleException(ex);
                    }
                }

            }

            @Override
            public void onFailure(Call<PassengerAddresses> call, Throwable t) {
                Timber.e(t);
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    // Same -22 and -1 mapping for transport failures.
                    post(new ProfileNetworkEvents.OnProfileAddressesAddError(t.getMessage(),-22));
                } else if (t != null && t.getMessage() != null) {
                    post(new ProfileNetworkEvents.OnProfileAddressesAddError(t.getMessage(), -1));
                } else {
                    post(ProfileNetworkEvents.PROFILE_ADDRESSES_ADD_ERROR);
                }

            }
        });

    }


    /**
     * Get lat,long from place id.
     */

    @Subscribe
    public void OnGeoCodingWithPlaceIdStart(ProfileNetworkEvents.OnGeoCodingWithPlaceIdStart onGeoCodingWithPlaceIdStart) {

        // Same shape as address geocoding, but the map from the event describes a place id lookup.
        Call<GooglePlacesGeocoding> latLongStatus = mGooglePredictionsApi.getLatLongFromPlaceId(
                (Map) onGeoCodingWithPlaceIdStart.getRequest(), ApplicationClass.loginSuccess.GoogleApiKey);

        latLongStatus.enqueue(new Callback<GooglePlacesGeocoding>() {
            @Override
            public void onResponse(Call<GooglePlacesGeocoding> call, Response<GooglePlacesGeocoding> response) {

                if (response.isSuccessful()) {
                    post(new ProfileNetworkEvents.OnGeoCodingWithPlaceIdDone(response.body()));
                } else {
                    int errorCode = response.code();

                    try {
                        String errorResponseBody = response.errorBody().string();
                        GenericResponse genericResponse = new Gson().fromJson(errorResponseBody, GenericResponse.class);

                        if (genericResponse != null) {
                            // A JSON error body is used for its Message; an empty body gives null
                            // from Gson and selects the generic text.
                            post(new ProfileNetworkEvents.OnGeocodingWithPlaceIdError(genericResponse.Message, errorCode));
                        } else {
                            post(new ProfileNetworkEvents.OnGeocodingWithPlaceIdError("Something went wrong", errorCode));
                        }

                    } catch (Exception ex) {
                        post(ProfileNetworkEvents.GEOCODING_WITH_PLACE_ID_ERROR);
                        ApplicationClass.handleException(ex);
                    }
                }

            }

            @Override
            public void onFailure(Call<GooglePlacesGeocoding> call, Throwable t) {
                // This failure path is wrapped in a try, so an exception thrown while logging or
                // posting is handed to handleException instead of escaping the callback.
                try {
                    Timber.e(t);
                    if (t instanceof UnknownHostException || t instanceof ConnectException) {
                        post(new ProfileNetworkEvents.OnGeocodingWithPlaceIdError(t.getMessage(),-22));
                    } else if (t != null && t.getMessage() != null) {
                        post(new ProfileNetworkEvents.OnGeocodingWithPlaceIdError(t.getMessage(), -1));
                    } else {
                        post(ProfileNetworkEvents.GEOCODING_WITH_PLACE_ID_ERROR);
                    }
                }
                catch (Exception ex){
                    ApplicationClass.handleException(ex);
                }

            }
        });

    }

    /**
     * Get profile reports of customer
     *
     * @param onProfileReportsLoadingStart
     */

    @Subscribe
    public void OnProfileReportsLoadingStart(ProfileNetworkEvents.OnProfileReportsLoadingStart onProfileReportsLoadingStart) {

        // The event's map is passed as the reports request parameters alongside the bearer token.
        Call<Reports> retrieveReports = mProfileApi.getPassengerReports(
                "Bearer " + ApplicationClass.loginSuccess.access_token, (Map) onProfileReportsLoadingStart.getRequest());

        retrieveReports.enqueue(new Callback<Reports>() {
            @Override
            public void onResponse(Call<Reports> call, Response<Reports> response) {

                if (response.isSuccessful()) {
                    // The Reports body is forwarded unchanged to subscribers.
                    post(new ProfileNetworkEvents.OnProfileReportsLoadingDone(response.body()));
                } else {
                    int errorCode = response.code();

                    try {
                        String errorResponseBody = response.errorBody().string();
                        GenericResponse genericResponse = new Gson().fromJson(errorResponseBody, GenericResponse.class);

                        if (genericResponse != null) {
                            // Error handling matches the geocoding calls: parsed Message, else
                            // "Something went wrong", else the constant reports error event when
                            // reading or parsing throws.
                            post(new ProfileNetworkEvents.OnProfileReportsLoadingError(genericResponse.Message, errorCode));
                        } else {

                            post(new ProfileNetworkEvents.OnProfileReportsLoadingError("Something went wrong", errorCode));

                        }

                    } catch (Exception ex) {
                        post(ProfileNetworkEvents.PROFILE_REPORTS_LOADING_ERROR);
                        ApplicationClass.handleException(ex);
                    }
                }

            }

            @Override
            public void onFailure(Call<Reports> call, Throwable t) {
                Timber.e(t);

                // Transport failures use the same classification as every other handler in this
                // class.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    post(new ProfileNetworkEvents.OnProfileReportsLoadingError(t.getMessage(),-22));
                } else if (t != null && t.getMessage() != null) {
                    post(new ProfileNetworkEvents.OnProfileReportsLoadingError(t.getMessage(), -1));
                } else {
                    post(ProfileNetworkEvents.PROFILE_REPORTS_LOADING_ERROR);
                }

            }
        });

    }




}
