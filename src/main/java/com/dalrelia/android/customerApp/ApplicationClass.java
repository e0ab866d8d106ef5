/*
 * Holds the process-wide state that screens read directly: login, mobile state, message catalogue,
 * zones and booking flags. It also provides the getters for backend services. onCreate resets that
 * state, can route images through a replacement server, configures the default Realm and starts
 * two background downloads. One is the message catalogue, which withDefaults and fill merge over
 * texts built from the catalogue keys. The other is the app zones, which fall back to stored zones
 * when the download fails. Zones live in two parallel lists, so the index liesInZone returns also
 * picks the zone record read by getLeadTime, getTimeMultiplier and getAppConfigId.
 */
package com.dalrelia.android.customerApp;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;

import com.dalrelia.android.customerApp.asynctasks.AppZonesAsyncTask;
import com.dalrelia.android.customerApp.asynctasks.ErrorMessageAsyncTask;
import com.dalrelia.android.customerApp.asynctasks.KnownLocationAsyncTask;
import com.dalrelia.android.customerApp.asynctasks.MobileStateAsyncTask;
import com.dalrelia.android.customerApp.common.Constants;
import com.dalrelia.android.customerApp.common.NearByDriverSignalR;
import com.dalrelia.android.customerApp.common.libs.PolylineEncoding;
import com.dalrelia.android.customerApp.models.AppZones;
import com.dalrelia.android.customerApp.models.Driver;
import com.dalrelia.android.customerApp.models.LoginSuccess;
import com.dalrelia.android.customerApp.models.MobileState;
import com.dalrelia.android.customerApp.models.messageparsing.MessageDialogParserBody;
import com.dalrelia.android.customerApp.models.messageparsing.MessageParser;
import com.dalrelia.android.customerApp.models.messageparsing.MessagePasser;
import com.dalrelia.android.customerApp.network.RetrofitAdapter;
import com.dalrelia.android.customerApp.realm.AppZonesCursor;
import com.dalrelia.android.customerApp.realm.RealmMigrations;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import timber.log.Timber;

/**
 * App-wide state and service getters. Starts the message catalogue and zone downloads, which need
 * no login.
 */
public class ApplicationClass extends Application {

    /**
     * System property naming one server (e.g. "http://127.0.0.1:8080") that replaces the scheme
     * and host of every backend URL; unset means the URLs as written.
     */
    public static final String SERVER_PROPERTY = "customerApp.server";

    /**
     * Computed when the class loads and again in onCreate, so a change to the system property
     * takes effect at the next onCreate.
     */
    public static String URL = serverUrl(Constants.BASE_URL);
    public static String FCMTOKEN;
    public static Context mContext;
    public static LoginSuccess loginSuccess;
    public static MobileState mobileState;
    /**
     * Starts as a catalogue made only of defaults, so getMessagePasser returns a filled object
     * even before the download answers.
     */
    public static MessagePasser messagePasser = withDefaults(null);
    /**
     * Parallel to mPolygonList: entry i of each describes the same zone. Both are final and are
     * only cleared or appended to, so references held elsewhere stay valid.
     */
    public static final List<AppZones> mAppZonesList = new ArrayList<>();
    public static final List<List<LatLng>> mPolygonList = new ArrayList<>();
    public static boolean asapAllowed, isBookingFragmentActive, isCancel, refreshHistoryBookingFragment;
    public static boolean shouldFetchFromLoc = true;
    public static String couponCodeValue, vicheleId;

    /**
     * Null until onCreate runs; getInstance returns it as is.
     */
    private static ApplicationClass instance;
    private Typeface typeface;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        // Planted only when no tree exists yet, so a repeated onCreate does not log every line
        // twice.
        if (Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());
        // A process starts with fresh state; resetting here keeps that true for hosts that reuse
        // the class (tests), and rebuilds Retrofit on the current server setting.
        URL = serverUrl(Constants.BASE_URL);
        RetrofitAdapter.instance = null;
        loginSuccess = null;
        mobileState = null;
        messagePasser = withDefaults(null);
        mAppZonesList.clear();
        mPolygonList.clear();
        asapAllowed = isBookingFragmentActive = isCancel = refreshHistoryBookingFragment = false;
        shouldFetchFromLoc = true;
        couponCodeValue = vicheleId = null;
        // Stops the nearby-driver connection so it does not keep running against the state just
        // reset.
        NearByDriverSignalR.getInstance().stopSignalR();

        if (System.getProperty(SERVER_PROPERTY) != null) {
            // Pictures (profile photos, generated avatars) come from the same replaced server; the
            // Picasso singleton is set once per process.
            try {
                // The downloader passes every image URI through serverUrl before opening the
                // connection. Picasso throws IllegalStateException when a singleton already
                // exists, which the catch turns into a debug log.
                Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new UrlConnectionDownloader(this) {
                    @Override
                    protected HttpURLConnection openConnection(Uri uri) throws IOException {
                        return super.openConnection(Uri.parse(serverUrl(uri.toString())));
                    }
                }).build());
            } catch (IllegalStateException alreadySet) {
                Timber.d("Picasso already set up");
            }
        }

        // Schema version 2 with RealmMigrations upgrades data stored under an older schema instead
        // of failing to open it. The default configuration is set before the downloads below are
        // started.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(2)
                .migration(new RealmMigrations())
                .build();
        Realm.setDefaultConfiguration(config);

        new ErrorMessageAsyncTask(new ErrorMessageAsyncTask.ErrorAsyncListner() {
            @Override
            public void message(MessagePasser passer) {
                // A null catalogue is ignored, keeping the defaults set above; a downloaded one is
                // merged so texts it lacks still get defaults.
                if (passer != null) messagePasser = withDefaults(passer);
            }

            @Override
            public void setFailed() {
                Timber.w("Message catalogue unavailable, using defaults");
            }
        }).execute();

        new AppZonesAsyncTask(new AppZonesAsyncTask.AppZonesListner() {
            @Override
            public void onAppZonesSuccess() {
                Timber.i("%d app zones loaded", mAppZonesList.size());
            }

            @Override
            public void OnAppZoneConnectedFailure() {
                // A connection failure and a server failure take the same stored-zone fallback.
                loadStoredZones();
            }

            @Override
            public void onAppZonesFailure() {
                loadStoredZones();
            }
        }).execute();
    }

    /** Offline fallback: the zones saved by the last successful download. */
    private static void loadStoredZones() {
        List<AppZones> stored = AppZonesCursor.getAppZones();
        // Nothing stored leaves the lists empty. If the list is already filled, a download got
        // there first, and adding the stored zones would duplicate every zone.
        if (stored == null || !mAppZonesList.isEmpty()) return;
        for (AppZones zone : stored) {
            // A zone without a path is skipped entirely, not just its polygon, so the two lists
            // stay index-aligned.
            if (zone.EncodedPath == null) continue;
            mPolygonList.add(PolylineEncoding.decode(zone.EncodedPath));
            mAppZonesList.add(zone);
        }
    }

    /** Returns url with its scheme, host and port replaced by the {@link #SERVER_PROPERTY} server. */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // An unset or blank property returns url unchanged.
        if (server == null || server.trim().isEmpty()) return url;
        // hostStart is the index just after the scheme separator; the path begins at the first
        // slash after it, so a port is replaced along with the host.
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return server.trim().replaceAll("/+$", "") + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    public static ApplicationClass getInstance() {
        return instance;
    }

    public Typeface getTypeFace(int index) {
        // The face is loaded once and cached. A failed load caches the platform default face
        // instead, so the asset is not retried on later calls.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(getAssets(), "fonts/Avenir-Medium.ttf");
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }

    /**
     * Each call creates a new service proxy from the adapter's main Retrofit; the getters below do
     * the same with the adapter's other Retrofit objects.
     */
    public static <T> T getApi(Class<T> api) {
        return RetrofitAdapter.getInstance().getRetrofit().create(api);
    }

    public static <T> T getGoogleMapsApi(Class<T> api) {
        return RetrofitAdapter.getInstance().getGoogleMapsRetrofit().create(api);
    }

    public static <T> T getGeodingApi(Class<T> api) {
        return RetrofitAdapter.getInstance().getGeoCodingRetrofit().create(api);
    }

    public static <T> T getHopperApi(Class<T> api) {
        return RetrofitAdapter.getInstance().getHopperRetrofit().create(api);
    }

    public static <T> T getErrorMessageApi(Class<T> api) {
        return RetrofitAdapter.getInstance().getErrorMessageRetrofit().create(api);
    }

    /** Never null: the downloaded catalogue, with every missing group or text filled in. */
    public static MessagePasser getMessagePasser() {
        return messagePasser;
    }

    /** Fills each group and text absent from passer with a text made from its catalogue key. */
    static MessagePasser withDefaults(MessagePasser passer) {
        // Round-trips through a Gson tree: passer becomes JSON, missing keys are added, and a new
        // MessagePasser is parsed from the result, so passer itself is not modified. A null passer
        // starts from an empty tree.
        Gson gson = new Gson();
        JsonObject tree = passer == null ? new JsonObject() : gson.toJsonTree(passer).getAsJsonObject();
        fill(tree, MessagePasser.class, null);
        return gson.fromJson(tree, MessagePasser.class);
    }

    /**
     * Walks every SerializedName field of type and its superclasses. An absent or JSON-null String
     * gets a default. Any other field is treated as a nested object: it is created empty when
     * missing and filled recursively, with the words of its key as the label.
     */
    private static void fill(JsonObject tree, Class<?> type, String label) {
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                SerializedName name = field.getAnnotation(SerializedName.class);
                if (name == null) continue;
                String key = name.value();
                if (field.getType() == String.class) {
                    if (!tree.has(key) || tree.get(key).isJsonNull())
                        tree.addProperty(key, MessageParser.class.isAssignableFrom(type) ? label : words(key));
                } else {
                    JsonObject child = tree.has(key) && tree.get(key).isJsonObject() ? tree.getAsJsonObject(key) : new JsonObject();
                    // Re-adding the child also replaces a value that was present but was not a
                    // JSON object.
                    tree.add(key, child);
                    fill(child, field.getType(), words(key));
                }
            }
        }
    }

    private static String words(String key) {
        // Splits only where a lowercase letter meets an uppercase one: addCards gives add Cards,
        // while a run of capitals stays together.
        return key.replaceAll("([a-z])([A-Z])", "$1 $2");
    }

    /**
     * Both handlers only log through Timber, at warning and error level respectively.
     */
    public static void handleException(Exception e) {
        Timber.w(e);
    }

    public static void sendLogs(Exception e) {
        Timber.e(e);
    }

    /** Refreshes mobileState in the background; the result is broadcast by MobileStateAsyncTask. */
    public static void getAsyncMobileState() {
        new MobileStateAsyncTask().execute();
    }

    /** Refreshes the saved addresses cached in the preferences. */
    public static void getSavedAddressesInBackground() {
        new KnownLocationAsyncTask().execute();
    }

    public static Driver getCurrentDriver() {
        // Null when there is no mobile state or no current booking.
        return mobileState == null || mobileState.CurrentBooking == null ? null : mobileState.CurrentBooking.Driver;
    }

    /** Words that mark an address as an airport (case-sensitive substring match). */
    public static List<String> getKeywordsForFlight() {
        return Arrays.asList("Airport", "airport", "AIRPORT", "Terminal", "terminal");
    }

    /** Index of the first zone containing the point, or -1. */
    public static int liesInZone(LatLng latLng) {
        for (int i = 0; i < mPolygonList.size(); i++) {
            // false treats polygon edges as rhumb lines rather than great-circle arcs; where zones
            // overlap, the lowest index wins.
            if (PolyUtil.containsLocation(latLng, mPolygonList.get(i), false)) return i;
        }
        return -1;
    }

    private static AppZones zone(int index) {
        // Out-of-range indexes, including the -1 from liesInZone, give null instead of throwing.
        return index >= 0 && index < mAppZonesList.size() ? mAppZonesList.get(index) : null;
    }

    /** Minimum minutes between now and a booking in that zone; "0" means none. */
    public static String getLeadTime(int zone) {
        AppZones appZone = zone(zone);
        // Example: a LeadTime of " 30 " returns 30; a null LeadTime, a blank LeadTime or an
        // unknown zone returns 0.
        return appZone == null || appZone.LeadTime == null || appZone.LeadTime.trim().isEmpty() ? "0" : appZone.LeadTime.trim();
    }

    /** Factor applied to driver ETAs in that zone. */
    public static Double getTimeMultiplier(int zone) {
        AppZones appZone = zone(zone);
        try {
            // A missing zone, a null TimeMultiplier or unparsable text all raise a
            // RuntimeException here, and the catch returns Constants.timeMultiplier; the text 1.5
            // returns 1.5.
            return Double.valueOf(appZone.TimeMultiplier.trim());
        } catch (RuntimeException e) {
            return Constants.timeMultiplier;
        }
    }

    public static String getAppConfigId(int zone) {
        AppZones appZone = zone(zone);
        // Null for an index outside the zone list.
        return appZone == null ? null : appZone.Id;
    }

    /**
     * True when the passenger books through the company's default app client (a personal account),
     * so card or cash is preferred over OnAccount.
     */
    public static boolean isAccountBookable() {
        // Any missing piece of state, or a passenger without a ClientId, gives false; the two ids
        // are compared ignoring case.
        return mobileState != null && mobileState.Passenger != null && mobileState.Company != null
                && mobileState.Passenger.ClientId != null
                && mobileState.Passenger.ClientId.equalsIgnoreCase(mobileState.Company.DefaultAppClientId);
    }

    public static boolean isAccountBookableDefault() {
        // Returns the same result as isAccountBookable.
        return isAccountBookable();
    }
}
