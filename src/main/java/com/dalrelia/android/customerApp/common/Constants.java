/*
 * Holds shared keys and settings as static fields: intent and preference key names, booking status
 * strings, and activity request and result code pairs. It also holds toast timings, and the
 * service base addresses and identifiers the app calls.
 */
package com.dalrelia.android.customerApp.common;

public class Constants {
    /**
     * Key names. PAYMENTMETHOD is the shared-preference key that DefaultPaymentUtils reads for the
     * saved payment choice.
     */
    public static final String BOOKING_ID = "bookingId";
    public static final String DRIVER = "driverObject";
    /**
     * Booking status names, kept as plain strings, so spelling and case matter wherever they are
     * matched.
     */
    public static final String INCOMING = "Incoming";
    public static final String INPROGRESS = "InProgress";
    public static final String ONROUTE = "OnRoute";
    public static final String ARRIVED = "Arrived";
    public static final String PAYMENTMETHOD = "PaymentMethod", PAYMENTID = "PaymentId";
    public static final String PREALLOCATED = "PreAllocated";
    public static final String PASSWORD = "password", USERNAME = "username";
    public static final String ALLOCATED = "Allocated";
    public static final String CLEARING = "Clearing";
    public static final String COMPLETED = "Completed";
    public static final String CANCELLED = "Cancelled";
    public static final String UNCONFIRMED = "Unconfirmed";
    public static final String REJECTED = "Rejected";

    /**
     * Each screen has a request code for starting it and a result code for its reply. All eight
     * values differ, so one onActivityResult can tell every pair apart.
     */
    public static final int PICKUP_REQUEST_CODE = 111;
    public static final int PICKUP_RESULT_CODE = 100;
    public static final int DROPOFF_REQUEST_CODE = 222;
    public static final int DROPOFF_RESULT_CODE = 200;
    public static final int REF_REQUEST_CODE = 1223;
    public static final int REF_RESULT_CODE = 1232;
    public static final int PAYMENT_REQUEST_CODE = 4444;
    public static final int PAYMENT_RESULT_CODE = 4567;

    public static final String PICKUP = "PickUp", DROPOFF = "DropOff";
    public static final String BOOKING_STATUS = "STATUS";
    public static final String HAS_KNOWN_LOC = "has_known_loc";
    public static final String KNOWN_LOC = "known_locations",
            MOBILESTATE = "mobilestate",
            NOTIF_TITLE = "TITLE",
            NOTIF_MESSAGE = "TEXT",
            NOTIF_BID = "BOOKING_ID";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    /**
     * TOAST_DURATION and OPTIMAL_DURATION share the same value.
     */
    public static final int TOAST_DURATION = 4500;

    public static final int SHORT_TOAST_DURATION = 2000;
    public static final int DESIRED_TOAST_DURATION = 16000;
    /**
     * Not final, so any class may change it at run time, and every later reader sees the new
     * value.
     */
    public static Double timeMultiplier = 1.35;

    public static final int OPTIMAL_DURATION = 4500;
    public static final String COA = "COA";
    public static final String GOOGLEAPIKEY = "googleapi";
    public static final String DEFAULT_PHONE = "020 0000 0000";


    /**
     * BASE_URL and LIVE_URL hold the same address, as do BASE_BLOB_URL and LIVE_BLOB.
     */
    public static final String BASE_URL = "https://api.taxiplatform.example/";
    public static final String ROUTE_URL = "http://directions.taxiplatform.example/" ;

    public static final String BASE_BLOB_URL= "https://livedata.blobstore.example/";
    public static final String TEANTIDJSON = "TENANT_ID_PLACEHOLDER.json";
    public static final String CURRENCY_ID = "b575b96a-490d-e611-80c8-141877289421";
    public static final String TENANT_ID = "TENANT_ID_PLACEHOLDER";
    public static final String DEV_SLOT = "https://dev-slot1.taxiplatform.example/";
    public static final String DEV_SLOT2 = "https://api-slot2-dev.taxiplatform.example/";
    public static final String ERROR_MESSAGE_CODE = "https://web-booker.taxiplatform.example/app_config/";
    public static final String BASE_TEXT_IMAGE_URL = "https://api.taxiplatform.example/api/imagegen?text=";
    public static final String PACKAGE_NAME = "com.dalrelia.android.customerApp";
    public static final boolean ALERTS_STATE=false;

    public static final String LIVE_BLOB = "https://livedata.blobstore.example/";
    public static final String LIVE_URL = "https://api.taxiplatform.example/";
    public static final String GOOGLE_MAPS_URL = "https://maps.googleapis.com/";
    public static final String SUPPORT_URL="https://chauffeurservice.example/corporate-solutions";
    public static final String TERMS_URL="https://chauffeurservice.example/corporate-solutions";
    public static final String PRIVACY_URL="https://chauffeurservice.example/privacy-policy";

    public static final String GEO_BASE_URL = "http://geocode.taxiplatform.example";
}
