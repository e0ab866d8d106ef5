/*
 * Declares the event types for profile-related network calls: loading the profile, loading, adding
 * and deleting saved addresses, uploading a profile image, updating the mobile number, geocoding
 * by place id or by address, and loading reports. Each operation has a Start class for its input,
 * an Error class for a message and response code, and a Done class for its result, and each only
 * passes its constructor argument to the OnStart, OnFailed or OnDone base. The two geocoding paths
 * take different inputs but both finish with a GooglePlacesGeocoding result. Nine static constants
 * hold shared Error instances with the message "UNHANDLED_MSG" and code -1.
 */
package com.dalrelia.android.customerApp.events;

import com.dalrelia.android.customerApp.models.GooglePlacesGeocoding;
import com.dalrelia.android.customerApp.models.Passenger;
import com.dalrelia.android.customerApp.models.PassengerAddresses;
import com.dalrelia.android.customerApp.models.Reports;

import java.util.ArrayList;
import java.util.Map;

public class ProfileNetworkEvents extends BaseNetworkEvent {

    /**
     * Built once at class load; every reference to one of these constants gets the same instance.
     */
    public static final OnProfileLoadingError PROFILE_LOADING_ERROR = new OnProfileLoadingError("UNHANDLED_MSG", -1);
    public static final OnProfileAddressesLoadingError PROFILE_ADDRESSES_LOADING_ERROR= new OnProfileAddressesLoadingError("UNHANDLED_MSG", -1);
    public static final OnProfileAddressesDeleteError PROFILE_ADDRESSES_DELETE_ERROR= new OnProfileAddressesDeleteError("UNHANDLED_MSG", -1);
    public static final OnProfileAddressesAddError PROFILE_ADDRESSES_ADD_ERROR= new OnProfileAddressesAddError("UNHANDLED_MSG", -1);
    public static final OnProfileImageUploadError PROFILE_IMAGE_UPLOAD_ERROR= new OnProfileImageUploadError("UNHANDLED_MSG", -1);
    public static final OnProfileMobileUpdateError PROFILE_MOBILE_UPDATE_ERROR = new OnProfileMobileUpdateError("UNHANDLED_MSG", -1);
    public static final OnGeocodingWithAddressError GEOCODING_WITH_ADDRESS_ERROR = new OnGeocodingWithAddressError("UNHANDLED_MSG", -1);
    public static final OnGeocodingWithPlaceIdError GEOCODING_WITH_PLACE_ID_ERROR = new OnGeocodingWithPlaceIdError("UNHANDLED_MSG", -1);
    public static final OnProfileReportsLoadingError PROFILE_REPORTS_LOADING_ERROR = new OnProfileReportsLoadingError("UNHANDLED_MSG", -1);
    /**
     * Empty constructor; the nested static classes are created without an instance of this class.
     */
    public ProfileNetworkEvents() {

    }
    /**
     * Report loading takes a String-to-String map of request values and finishes with a Reports
     * model.
     */
    public static class OnProfileReportsLoadingStart extends OnStart<Map<String, String>> {
        public OnProfileReportsLoadingStart(Map<String, String> obj) {
            super(obj);
        }
    }

    public static class OnProfileReportsLoadingError extends OnFailed {
        public OnProfileReportsLoadingError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    public static class OnProfileReportsLoadingDone extends OnDone<Reports> {
        public OnProfileReportsLoadingDone(Reports obj) {
            super(obj);
        }
    }

    /**
     * The place id travels inside a String-to-String map, not as a bare String.
     */
    public static class OnGeoCodingWithPlaceIdStart extends OnStart<Map<String, String>> {
        public OnGeoCodingWithPlaceIdStart(Map<String, String> placeId) { super(placeId);}
    }

    public static class OnGeocodingWithPlaceIdError extends OnFailed {
        public OnGeocodingWithPlaceIdError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    /**
     * Shares the GooglePlacesGeocoding result type with OnGeoCodingWithAddressDone, so both
     * lookups yield the same model.
     */
    public static class OnGeoCodingWithPlaceIdDone extends OnDone<GooglePlacesGeocoding> {
        public OnGeoCodingWithPlaceIdDone(GooglePlacesGeocoding obj) {
            super(obj);
        }
    }

    /**
     * The address input is also a String-to-String map, which keeps the two geocoding start events
     * the same shape.
     */
    public static class OnGeoCodingWithAddressStart extends OnStart<Map<String, String>> {
        public OnGeoCodingWithAddressStart(Map<String, String> address) { super(address);}
    }

    public static class OnGeocodingWithAddressError extends OnFailed {
        public OnGeocodingWithAddressError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    public static class OnGeoCodingWithAddressDone extends OnDone<GooglePlacesGeocoding> {
        public OnGeoCodingWithAddressDone(GooglePlacesGeocoding obj) {
            super(obj);
        }
    }

    public static class OnProfileMobileUpdateStart extends OnStart<Map<String, String>> {
        public OnProfileMobileUpdateStart(Map<String, String> obj) {
            super(obj);
        }
    }

    public static class OnProfileMobileUpdateError extends OnFailed {
        public OnProfileMobileUpdateError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    /**
     * The mobile update ends with a plain String, not an updated profile model.
     */
    public static class OnProfileMobileUpdateDone extends OnDone<String> {
        public OnProfileMobileUpdateDone(String obj) {
            super(obj);
        }
    }

    /**
     * This is the only start event here with a Map of String to Object, so its values need not be
     * strings.
     */
    public static class OnProfileImageUploadStart extends OnStart<Map<String, Object>> {
        public OnProfileImageUploadStart(Map<String, Object> obj) {
            super(obj);
        }
    }

    public static class OnProfileImageUploadError extends OnFailed {
        public OnProfileImageUploadError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    /**
     * The upload also ends with a String result.
     */
    public static class OnProfileImageUploadDone extends OnDone<String> {
        public OnProfileImageUploadDone(String obj) {
            super(obj);
        }
    }

    /**
     * Adding sends a PassengerAddresses model, and OnProfileAddressesAddDone returns one of the
     * same type.
     */
    public static class OnProfileAddressesAddStart extends OnStart<PassengerAddresses> {
        public OnProfileAddressesAddStart(PassengerAddresses obj) {
            super(obj);
        }
    }

    public static class OnProfileAddressesAddError extends OnFailed {
        public OnProfileAddressesAddError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    public static class OnProfileAddressesAddDone extends OnDone<PassengerAddresses> {
        public OnProfileAddressesAddDone(PassengerAddresses obj) {
            super(obj);
        }
    }

    /**
     * Deletion is requested with a String-to-String map, which the constructor names id.
     */
    public static class OnProfileAddressesDeleteStart extends OnStart<Map<String, String>> {
        public OnProfileAddressesDeleteStart(Map<String, String> id) {
            super(id);
        }
    }

    public static class OnProfileAddressesDeleteError extends OnFailed {
        public OnProfileAddressesDeleteError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    /**
     * Void admits only null, so a finished delete carries no data.
     */
    public static class OnProfileAddressesDeleteDone extends OnDone<Void> {
        public OnProfileAddressesDeleteDone(Void obj) {
            super(obj);
        }
    }

    /**
     * Loading addresses takes a single String, and its result is an ArrayList of
     * PassengerAddresses.
     */
    public static class OnProfileAddressesLoadingStart extends OnStart<String> {
        public OnProfileAddressesLoadingStart(String id) {
            super(id);
        }
    }

    public static class OnProfileAddressesLoadingError extends OnFailed {
        public OnProfileAddressesLoadingError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    public static class OnProfileAddressesLoadingDone extends OnDone<ArrayList<PassengerAddresses>> {
        public OnProfileAddressesLoadingDone(ArrayList<PassengerAddresses> obj) {
            super(obj);
        }
    }

    /**
     * Profile loading also takes a single String and finishes with a Passenger model.
     */
    public static class OnProfileLoadingStart extends OnStart<String> {
        public OnProfileLoadingStart(String id) {
            super(id);
        }
    }

    public static class OnProfileLoadingError extends OnFailed {
        public OnProfileLoadingError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    public static class OnProfileLoadingDone extends OnDone<Passenger> {
        public OnProfileLoadingDone(Passenger obj) {
            super(obj);
        }
    }
}
