/*
 * Drives the pickup step of booking a ride: it shows a Google map, resolves the pickup point from
 * the device location, the camera's resting position or an address chosen in another screen, and
 * lets the user move on to trip input once a pickup with coordinates is set. Each pickup source
 * ends in the same steps: slot 0 of mTripInputInfo is replaced, the zone is looked up to toggle
 * the request button, the location is sent by local broadcast, and an airport lookup may show a
 * welcome banner. Geocoding runs through events posted on a bus and handled by the @Subscribe
 * methods. The static ApplicationClass.shouldFetchFromLoc flag decides whether a camera stop or a
 * location fix may overwrite the pickup. While the fragment is resumed, a one-minute timer
 * rebroadcasts the pickup, and public methods draw nearby driver markers and an ETA tag.
 */
package com.dalrelia.android.customerApp.fragments;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.maps.android.PolyUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.activity.AddressActivity;
import com.dalrelia.android.customerApp.activity.AlertDialogActivity;
import com.dalrelia.android.customerApp.activity.OnGoingBookingActivity;
import com.dalrelia.android.customerApp.asynctasks.NearbyAirports;
import com.dalrelia.android.customerApp.common.Constants;
import com.dalrelia.android.customerApp.common.CustomInfoWindowAdapter;
import com.dalrelia.android.customerApp.common.libs.SimpleLocation;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents;
import com.dalrelia.android.customerApp.models.BookingStop;
import com.dalrelia.android.customerApp.models.GeoCoding;
import com.dalrelia.android.customerApp.models.GooglePlaceLocation;
import com.dalrelia.android.customerApp.models.GooglePlacesGeocoding;
import com.dalrelia.android.customerApp.models.NearDriver;
import com.dalrelia.android.customerApp.models.NearbyDrivers;
import com.dalrelia.android.customerApp.models.NearestDriver;
import com.dalrelia.android.customerApp.models.UpdatePassengerLocation;
import com.dalrelia.android.customerApp.network.NearByLocation;
import com.dalrelia.android.customerApp.network.NearByLocationListener;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitBookingFlowHandler;
import com.dalrelia.android.customerApp.utils.FragmentUtils;
import com.dalrelia.android.customerApp.utils.MapUtils;
import com.dalrelia.android.customerApp.utils.PredicateUtils;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.dalrelia.android.customerApp.utils.maps.LatLngInterpolator;
import com.dalrelia.android.customerApp.utils.maps.MarkerAnimation;
import com.tapadoo.alerter.Alerter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class RequestTaxiFragment extends Fragment implements
        View.OnClickListener,
        GoogleMap.OnMyLocationButtonClickListener, ActivityCompat.OnRequestPermissionsResultCallback,
        OnMapReadyCallback, CustomChildMapFragment.onMapFragmentReadyListener,
        SimpleLocation.OnLocationGetListener {

    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult;
     * results under other codes are ignored there.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 43;

    /**
     * Intent action for the local broadcast that carries the passenger's pickup, sent by
     * broadcastLocationToSignalr; EXTRA_LOCATION is the key of the UpdatePassengerLocation
     * payload.
     */
    public static final String ACTION_BROADCAST = "com.dalrelia.android.customerApp.broadcast";
    public static final String EXTRA_LOCATION = "com.dalrelia.android.customerApp.location";

    private static final String TAG = "RequestTaxiFragment";
    /**
     * Factor applied to driver ETAs. showETA overwrites it with the current zone's value before
     * each use. Because it is static and public, its last value is shared by every instance.
     */
    public static Double timerMultiplier = 1.35;

    private CustomChildMapFragment mSupportMapFragment;
    private GoogleMap mGoogleMap;
    private View view;
    private View rootPickupContainer;
    private ImageView mPickupContentIcon;
    private TextView mPickupTitle;
    private TextView mPickupContent;
    private CircleImageView mPickupContentAvatar;
    private Button mRequestBookingTimeBtn;
    private View mCurrentLocationContainer;
    private ArrayList<Polygon> polygonList = new ArrayList<>();
    /**
     * Bus handler that exists while this fragment is active; registerGreenBus creates it,
     * unregisterGreenBus drops it, and null means not registered.
     */
    private RetrofitBookingFlowHandler retrofitPredictionHandler;
    private TextView welcomeToTheAirport;
    private RelativeLayout llWelcomeToTheAirport;
    /**
     * Holds the pickup at index 0. onCreate seeds an empty GeoCoding so get(0) and remove(0) are
     * always valid, and setupPickupData swaps that slot.
     */
    private ArrayList<GeoCoding> mTripInputInfo;

    public static RequestTaxiFragment newInstance() {
        return new RequestTaxiFragment();
    }

    /**
     * Reused for every broadcast; broadcastLocationToSignalr overwrites its fields each time.
     */
    private UpdatePassengerLocation mUpdatePassengerLocationObject = new UpdatePassengerLocation();
    /**
     * Zone index from ApplicationClass.liesInZone for the current pickup; -1 means outside every
     * supported zone and hides the request button.
     */
    private int currentZone = -1;

    private KProgressHUD loadingAlert;
    private ImageButton mCurrentLocation;
    private TextView toolbar_title;
    private SimpleLocation mSimpleLocation;
    /**
     * Map markers keyed by driver id, kept in step with mNearestDriverArrayList by
     * showDriverCarsOnMap.
     */
    private Map<String, Marker> driversMarkers = new HashMap<>();
    private ArrayList<Animator> markerAnimators = new ArrayList<>();

    public ArrayList<NearestDriver> mNearestDriverArrayList = new ArrayList<>();
    private String pickupDescription;
    private Double Lat;
    private Double Lon;
    private ArrayList<String> listType;
    /**
     * Set by the keyword check in isAirportType and again by the airport lookup listeners, then
     * passed on to TripInputFragment.
     */
    private boolean isPickUpAirport = false;
    private boolean isSuccess = false;

    private TextView mServiceInfoTextView;

    public NearbyDrivers mNearByDrivers;
    Random mRandom;
    /**
     * Created in setRepeatingBroadcastTask. The timer thread posts the runnable to this handler,
     * so the broadcast runs on the thread that created the handler.
     */
    private Handler mNearByDriverHandler;
    private Runnable mNearbyDriverRunnable;
    private Timer mNearByTimer;
    private LinearLayout mCurrentWidgetBtn;

    private LinearLayout mTagLayout;
    private TextView mETATag, mETAQuant;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Seeds slot 0 so later code can read and replace the pickup before any location is known.
        mTripInputInfo = new ArrayList<>();
        mTripInputInfo.add(new GeoCoding());
        setupUtils();
    }

    private void setupUtils() {
        // This fragment is both host and listener: it receives location fixes in onLocationResult
        // and GPS state in onGpsSettingStatus.
        mSimpleLocation = new SimpleLocation(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_request_taxi, container, false);

        // The field outlives the view, so the child map fragment is created and added only on the
        // first view creation. The child calls onMapFragmentReady once it can supply a map.
        if (mSupportMapFragment == null) {
            mSupportMapFragment = CustomChildMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.mapFragContainer, mSupportMapFragment).commit();
        }

        if (loadingAlert == null) {
            // Created once and reused by showloadingAlert and hideLoadingAlert, which do nothing
            // while it is null.
            loadingAlert = UIUtils.showProgressWheel(getActivity(), false);
        }

        mCurrentWidgetBtn = (LinearLayout) view.findViewById(R.id.current_booking_widget);
        mCurrentWidgetBtn.setOnClickListener(this);
        setupCurrentBookingWidget();
        setupPickupContainer(view);
        setupButtons(view);
        setUpTommorrow(view);
        return view;
    }

    public void setupCurrentBookingWidget() {
        // The widget shows only while the app-wide state holds a current booking; tapping it opens
        // that booking.
        if (ApplicationClass.mobileState.CurrentBooking != null) {
            mCurrentWidgetBtn.setVisibility(View.VISIBLE);
        } else {
            mCurrentWidgetBtn.setVisibility(View.GONE);
        }
    }

    private void setupPickupContainer(View view) {
        rootPickupContainer = view.findViewById(R.id.current_location_container);
        mCurrentLocationContainer = view.findViewById(R.id.address_container_clickable);
        mCurrentLocationContainer.setOnClickListener(this);
        mPickupTitle = (TextView) view.findViewById(R.id.pickup_container_title);
        mPickupContent = (TextView) view.findViewById(R.id.pickup_container_content);
        mPickupContentAvatar = (CircleImageView) view.findViewById(R.id.pickup_container_avatar);
        mPickupContentIcon = (ImageView) view.findViewById(R.id.pickup_container_default_icon);
        mServiceInfoTextView = (TextView) view.findViewById(R.id.service_info_text);

        mTagLayout = (LinearLayout) view.findViewById(R.id.current_pickup_eta_tag);
        mETATag = (TextView) view.findViewById(R.id.marker_info_text);
        mETAQuant = (TextView) view.findViewById(R.id.time_quantifier);
    }

    private void setupButtons(View view) {
        mRequestBookingTimeBtn = (Button) view.findViewById(R.id.request_taxi_pickup_btn);
        mRequestBookingTimeBtn.setOnClickListener(this);
        mCurrentLocation = (ImageButton) view.findViewById(R.id.current_location_btn);
        mCurrentLocation.setVisibility(View.VISIBLE);
        mCurrentLocation.setOnClickListener(this);
    }

    private void setUpTommorrow(View view) {
        llWelcomeToTheAirport = (RelativeLayout) view.findViewById(R.id.ll_welcome_to_the_airport);
        welcomeToTheAirport = (TextView) view.findViewById(R.id.welcome_to_the_screen);
    }

    @Override
    public void onMapFragmentReady() {
        try {
            // Asks for the map asynchronously, and onMapReady receives it. Any failure goes to the
            // app's exception handler instead of crashing.
            mSupportMapFragment.getMapAsync(this);
        }catch(Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        try {
            // Rechecks GPS so onGpsSettingStatus can restart location updates. Returning false
            // lets the map run its default handling as well.
            mSimpleLocation.checkGpsStatus();
        }catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return false;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        try {
            // onResume also calls this when the map already exists, so the settings and listeners
            // below are reapplied on each resume.
            mGoogleMap = googleMap;
            {
                if (mGoogleMap != null) {
                    // setMyLocationEnabled needs a location permission. When neither fine nor
                    // coarse is granted, setup stops here and requests them; the map is configured
                    // on a later call once permission exists.
                    if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(this.getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        startLocationPermissionRequest();
                        return;
                    }
                    CustomInfoWindowAdapter infoWindowAdapter = new CustomInfoWindowAdapter(getActivity());
                    mGoogleMap.setInfoWindowAdapter(infoWindowAdapter);
                    // Hands the map to the touch wrapper inside the child map fragment.
                    mSupportMapFragment.mTouchView.setGoogleMapAndScroll(mGoogleMap);
                    mGoogleMap.setMyLocationEnabled(true);
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
                    mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    mGoogleMap.setIndoorEnabled(false);
                    // Runs whenever the camera stops moving. With fetching allowed, the camera
                    // target is reverse-geocoded so the pickup follows the map centre. Otherwise
                    // this one stop is skipped and the flag is reset, so the next pan geocodes
                    // again.
                    mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                        @Override
                        public void onCameraIdle() {
                            // The ETA shown belongs to the previous position, so the tag is hidden
                            // until drivers are shown again.
                            clearETA();
                            if(ApplicationClass.shouldFetchFromLoc) {
                                mPickupContent.setText("Getting Address ...");
                                CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
                                LatLng latLng = cameraPosition.target;
                                Float zoom = cameraPosition.zoom;
                                Double lat = latLng.latitude;
                                Double lon = latLng.longitude;
                                // An empty place id makes buildQueryParams send format, lat and
                                // lon. The matching Done and Error events are handled by the
                                // subscribers further down.
                                GreenBusProvider.post(new BookingFlowNetworkEvents.OnGeoCodingLocationStart(buildQueryParams(lat, lon, "")));
                            } else {
                                ApplicationClass.shouldFetchFromLoc = true;
                            }
                        }
                    });

                    // Only logs the cause of each camera move; it changes no state.
                    mGoogleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                        @Override
                        public void onCameraMoveStarted(int reason) {

                            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                                System.out.println("The user gestured on the map.");
                            } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION) {
                                System.out.println("The user tapped something on the map.");
                            } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                                System.out.println("The app moved the camera.");
                            }
                        }
                    });
                }
            }
        }catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // Fixes are used only while fetching from location is allowed, so a pickup chosen in the
        // address screen is not replaced by GPS.
        if(ApplicationClass.shouldFetchFromLoc) {
            Location lastLocation = locationResult.getLastLocation();
            GreenBusProvider.post(new BookingFlowNetworkEvents.OnGeoCodingLocationStart(buildQueryParams(lastLocation.getLatitude(), lastLocation.getLongitude(), "")));
            LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            if (mGoogleMap != null) {
                // Jumps to the fix at zoom 14 first, so the projection below converts pixels at
                // that zoom.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));

                // Takes the fix's screen point, moves it up by getYAdjustment pixels and animates
                // the camera centre there, so the fix ends up that many pixels below the centre.
                // For example, on a 480 dpi screen the centre lands 50 px above the fix.
                Point p = mGoogleMap.getProjection().toScreenLocation(latLng);
                p.set(p.x, p.y - getYAdjustment());
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(mGoogleMap.getProjection().fromScreenLocation(p)));
            }
            // The zone lookup drives the request button and decides whether the broadcast below is
            // sent.
            currentZone = ApplicationClass.liesInZone(latLng);

            updateAvailability(currentZone);

            broadcastLocationToSignalr(latLng);
        }

        // Updates stop after the first result even when it was ignored, so each start gives a
        // single fix. The loading wheel shown when updates started is closed here.
        mSimpleLocation.stopLocationUpdates();
        hideLoadingAlert();
    }

    /**
     * Switches between the request button and a service message: -1 shows the message, and any
     * other zone shows the button.
     */
    private void updateAvailability(int currentZone) {
        if(currentZone == -1) {
            mRequestBookingTimeBtn.setVisibility(View.GONE);
            mServiceInfoTextView.setVisibility(View.VISIBLE);

            if(ApplicationClass.getMessagePasser() != null){
                // Uses the server-supplied ServiceUnavailable text and falls back to the bundled
                // string when no message passer is loaded.
                mServiceInfoTextView.setText(ApplicationClass.getMessagePasser().informationPasser.ServiceUnavailable);
            }else{
                mServiceInfoTextView.setText(getActivity().getResources().getString(R.string.service_unavailable));
            }

            // An out-of-zone pickup also hides the airport welcome banner.
            llWelcomeToTheAirport.setVisibility(View.GONE);
        } else {
            mRequestBookingTimeBtn.setVisibility(View.VISIBLE);
            mServiceInfoTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the shared payload and sends it as a local broadcast only for a supported zone;
     * outside every zone it only writes a log line. It reads the currentZone field, so callers
     * update that field first.
     */
    private void broadcastLocationToSignalr(LatLng latLng) {
        mUpdatePassengerLocationObject.PickupLatitude = latLng.latitude;
        mUpdatePassengerLocationObject.PickupLongitude = latLng.longitude;
        mUpdatePassengerLocationObject.PassengerId = ApplicationClass.mobileState.Passenger.Id;
        if(currentZone != -1) {
            // AppConfigId depends on the zone, so it is set only inside this branch.
            mUpdatePassengerLocationObject.AppConfigId = ApplicationClass.getAppConfigId(currentZone);
            Intent intent = new Intent(ACTION_BROADCAST);
            intent.putExtra(EXTRA_LOCATION, mUpdatePassengerLocationObject);
            // LocalBroadcastManager delivers within this app's process to receivers registered for
            // ACTION_BROADCAST.
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
        } else {
            Timber.i("Location lies in Invalid or Unsupported Zone");
        }
    }

    /**
     * Returns true at the first polygon that contains the point, and false for an empty list.
     * Passing false as the last argument makes PolyUtil treat polygon edges as rhumb lines rather
     * than geodesics.
     */
    public boolean isLocationInZone(LatLng location){
        boolean isLocationInZone = false;
        for( Polygon polygon : polygonList){
            isLocationInZone = PolyUtil.containsLocation(location, polygon.getPoints(), false);
            if(isLocationInZone)
                break;
        }
        return isLocationInZone;
    }


    @Override
    public void onError(String error) {
        // Location errors are only printed.
        System.out.println(error);
    }

    @Override
    public void onGpsAlertCanceledByUser() {

    }

    @Override
    public void onGpsSettingStatus(boolean enabled) {
        // With GPS on, updates start only when the pickup may come from location. The first fix
        // reaches onLocationResult, which stops them again.
        if(enabled) {
            if(ApplicationClass.shouldFetchFromLoc) {
                mSimpleLocation.startLocationUpdates();
                showloadingAlert();
            }
        } else {
            // With GPS off, a banner is shown and nothing is started.
            Alerter.create(getActivity())
                    .setTitle("GPS Required")
                    .setText("Your GPS is disabled. You need to enable GPS for uninterrupted use.")
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the result code expected from the address screen under PICKUP_REQUEST_CODE; any
        // other pair is passed to SimpleLocation.
        if(resultCode == 200 && requestCode == Constants.PICKUP_REQUEST_CODE) {
            resetPickupContentBorder();
            // onPause dropped the bus handler when the address screen opened, and this callback
            // runs before onResume. The handler is therefore recreated here for the geocoding
            // event posted below; registerGreenBus does nothing if it already exists.
            registerGreenBus();
            if(data.getBooleanExtra("hasLatLong", false)) {
                // The longitude arrives under the key "Log". Missing values default to 0, which
                // the check below treats as no location.
                Lat = data.getDoubleExtra("Lat", 0);
                Lon = data.getDoubleExtra("Log", 0);

                String postCode = data.getStringExtra("postal_code");
                pickupDescription = data.getStringExtra("name");
                listType = data.getStringArrayListExtra("locationTypes");
                // Runs the keyword check and starts the airport lookup; both its result and the
                // lookup's listener can set isPickUpAirport.
                boolean isPickUpaREA = isAirportType(pickupDescription, Lat, Lon);
                if(isPickUpaREA){
                    isPickUpAirport = true;
                }else{
                    isPickUpAirport = false;
                }
                // When the address screen gives no postcode, one is looked up from the
                // coordinates; a failure leaves it null.
                if(postCode == null) {
                    try {
                        postCode = MapUtils.getPostCode(ApplicationClass.mContext, Lat, Lon, pickupDescription);
                    } catch (Exception e) {
                    }
                }
                // A zero latitude or longitude skips the whole update and leaves the previous
                // pickup in place.
                if(Lat != 0 && Lon != 0) {
                    GeoCoding atPlaceIdGeoCoding = new GeoCoding(Lat, Lon, pickupDescription, postCode);
                    setupPickupData(atPlaceIdGeoCoding);
                    // Cleared before the camera moves, so the camera stop that follows does not
                    // reverse-geocode and overwrite the chosen address.
                    ApplicationClass.shouldFetchFromLoc = false;
                    LatLng latLng = new LatLng(Lat, Lon);
                    currentZone = ApplicationClass.liesInZone(latLng);
                    updateAvailability(currentZone);

                    moveGoogleMapCamera(Lat, Lon);

                    broadcastLocationToSignalr(latLng);
                    // Shows the name the user picked rather than a geocoded one.
                    mPickupContent.setText(data.getStringExtra("name"));
                    ApplicationClass.shouldFetchFromLoc = false;
                }
            } else {
                // Without coordinates only the place id is known. The description is kept for
                // OnGeocCodingWithPlaceIdDone, which uses it as the label once the place is
                // resolved.
                pickupDescription = data.getStringExtra("name");
                // Coordinates are not known yet, so this airport lookup runs at 0,0; another
                // lookup with the real coordinates follows once the place id resolves.
                boolean isPickUpaREA = isAirportType(pickupDescription, 0.0, 0.0);
                if(isPickUpaREA){
                    isPickUpAirport = true;
                }else{
                    isPickUpAirport = false;
                }
                // A non-empty place id makes buildQueryParams send only place_id.
                GreenBusProvider.post(new BookingFlowNetworkEvents.OnGeoCodingWithPlaceIdStart(buildQueryParams(0.0, 0.0, data.getStringExtra("place_id"))));
            }
        } else {
            // Lets SimpleLocation handle activity results it started itself.
            mSimpleLocation.checkOnActivityResult(requestCode, resultCode);
        }
    }

    /**
     * Return the current state of the permissions needed.
     */
    private boolean checkPermissions() {
        // Only fine location counts here, so a grant of coarse location alone still leads to
        // requestPermissions in onResume.
        return ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the fine and coarse location permissions.
     */
    private void startLocationPermissionRequest() {
        // Asks for both permissions together; the answer comes to onRequestPermissionsResult under
        // REQUEST_PERMISSIONS_REQUEST_CODE.
        ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    /**
     * When the system says a rationale should be shown, a ten-second banner explains the need and,
     * on tap, opens the app details settings instead of asking again. Otherwise the system dialog
     * is requested directly.
     */
    private void requestPermissions() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.i(TAG, "Displaying permission rationale to provide additional mContext.");

            // Tapping the alert opens the app's settings screen
            Alerter alerter = Alerter.create(getActivity());
            alerter.setTitle("Location Permission needed for core functionality")
                .enableSwipeToDismiss()
                .setBackgroundColorInt(ContextCompat.getColor(getActivity(), R.color.BrandLightAmberColour))
                .setText("On pressing We will take you to settings. ")
                .setDuration(10000)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Alerter.hide();
                        Intent intent = new Intent();
                        intent.setAction(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a package: URI so the settings screen opens on this application's
                        // details page.
                        Uri uri = Uri.fromParts("package",
                                "com.dalrelia.android.customerApp", null);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .show();
        } else {
            Log.i(TAG, "Requesting permission");
            try {
                startLocationPermissionRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");
        // grantResults follows the order of the request array, so index 0 is fine location.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.
                showloadingAlert();
                // Starting updates leads to onLocationResult, which stops them again and hides the
                // wheel shown just before.
                mSimpleLocation.startLocationUpdates();
            } else {
                // Permission denied: offer a shortcut to the app's settings screen.
                System.out.println(TAG + "Permission error");
                Alerter.create(getActivity())
                        .enableSwipeToDismiss()
                        .setTitle("Location Permission needed for core functionality")
                        .setBackgroundColorInt(ContextCompat.getColor(getActivity(), R.color.BrandLightAmberColour))
                        .setText("On pressing We will take you to settings. ")
                        .setDuration(10000)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        "com.dalrelia.android.customerApp", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new timer and handler are made on every resume and torn down in onPause, so one timer
        // runs per resumed period.
        setRepeatingBroadcastTask();
        // Without fine location, the user is sent to the permission flow and all registration
        // below is skipped; a later resume after the grant does the rest.
        if(!checkPermissions()) {
            requestPermissions();
        } else {
            mSimpleLocation.checkGpsStatus();
            // Registers this fragment for its @Subscribe methods and creates the bus handler for
            // the geocoding events.
            GreenBusProvider.register(this);
            registerGreenBus();
            if (mGoogleMap != null) {
                // Reapplies map settings and listeners, which also covers a map that arrived while
                // permission was missing.
                onMapReady(mGoogleMap);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops everything onResume started: location work, the loading wheel, bus registration
        // and the periodic broadcast.
        mSimpleLocation.stopLocationUpdates();
        hideLoadingAlert();
        GreenBusProvider.unregister(this);
        unregisterGreenBus();
        unregisterNearByDriverTimer();
    }

    /**
     * Exceptions, for example when nothing was scheduled, are sent to the log instead of being
     * thrown.
     */
    private void unregisterNearByDriverTimer() {
        try {
            mNearByDriverHandler.removeCallbacks(mNearbyDriverRunnable);
            mNearByTimer.cancel();
        }catch (Exception e){
            ApplicationClass.sendLogs(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped so the location helper is not kept after the fragment ends.
        mSimpleLocation = null;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar belongs to the host activity, so it can be found only once the activity has
        // been created.
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_title.setText("Booking");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_container_clickable:
                // Cleared so location fixes and camera stops do not replace the pickup while the
                // user chooses an address; the choice comes back in onActivityResult.
                ApplicationClass.shouldFetchFromLoc = false;

                Intent addressActivityIntent = new Intent(getActivity(), AddressActivity.class);
                startActivityForResult(addressActivityIntent, Constants.PICKUP_REQUEST_CODE);

                break;
            case R.id.current_booking_widget:
                OnGoingBookingActivity.open(getActivity(), ApplicationClass.mobileState.CurrentBooking);
                break;
            case R.id.request_taxi_pickup_btn:
                // The trip input screen opens only when the pickup slot holds a name and both
                // coordinates and the on-screen text is non-empty; otherwise the pickup box shakes
                // and turns red.
                GeoCoding pickUp = mTripInputInfo.get(0);
                if(pickUp.display_name != null && pickUp.lat != null && pickUp.lon != null && !mPickupContent.getText().toString().isEmpty()) {
                    resetPickupContentBorder();
                    // Builds the first stop, labelled PickUp with index 1, from the stored pickup.
                    BookingStop bookingStop = new BookingStop("PickUp", 1, pickUp.display_name, pickUp.lat, pickUp.lon, pickUp.PostalCode);
                    if(canBookingContinue()) {
                        // The replacement is added to the back stack under tripInputFrag and
                        // receives the zone and the airport flag.
                        FragmentUtils.replaceFragmentByAddingToBS(getActivity(), TripInputFragment.newInstance(bookingStop, currentZone, isPickUpAirport), "tripInputFrag", "tripInputFrag");
                    }
                } else {
                    changePickupContentBorder();
                }
                break;
            case R.id.current_location_btn:
                // Requests a single fix; onLocationResult stops the updates and hides the wheel.
                showloadingAlert();
                mSimpleLocation.startLocationUpdates();
                break;
        }
    }

    /**
     * Checks app-wide state in order, default vehicle first and then lead passenger. At the first
     * missing item it opens a warning dialog activity and returns false.
     */
    private boolean canBookingContinue() {
        Intent intent = new Intent(ApplicationClass.mContext, AlertDialogActivity.class);
        if(ApplicationClass.mobileState.getDefaultVehicle() == null) {
            intent.putExtra("contentText", "No Vehicles are set by the tenant for this client. Please try after sometime");
            intent.putExtra("titleText", "Vehicles unavailable");
            intent.putExtra("type", "warn");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return false;
        }

        if(ApplicationClass.mobileState.getLeadPassenger() == null) {
            intent.putExtra("contentText", "Client information not set for passenger. Please contact support.");
            intent.putExtra("titleText", "No Client Information");
            intent.putExtra("type", "warn");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Does nothing until onCreateView has found the widget.
     */
    public void hideCurrentBookingWidget() {
        if(mCurrentWidgetBtn != null) {
            mCurrentWidgetBtn.setVisibility(View.GONE);
        }
    }
    /**
     * Handles a finished reverse geocode. The returned name is always shown, but slot 0 is
     * replaced only when the response has no error, and the zone is refreshed only when both
     * coordinates are present.
     */
    @Subscribe
    public void OnGeoCodingLocationDone(BookingFlowNetworkEvents.OnGeoCodingLocationDone OnGeoCodingLocationError) {
        hideLoadingAlert();
        mPickupContent.setText(OnGeoCodingLocationError.getResponse().display_name);
        if(OnGeoCodingLocationError.getResponse().error == null )
            setupPickupData(OnGeoCodingLocationError.getResponse());


        if(OnGeoCodingLocationError.getResponse().lat != null && OnGeoCodingLocationError.getResponse().lon != null) {
            LatLng latLng = new LatLng(OnGeoCodingLocationError.getResponse().lat, OnGeoCodingLocationError.getResponse().lon);
            currentZone = ApplicationClass.liesInZone(latLng);
            updateAvailability(currentZone);
            broadcastLocationToSignalr(latLng);
        }

    }

    @Subscribe
    public void OnGeoCodingLocationError(BookingFlowNetworkEvents.OnGeoCodingLocationError OnGeoCodingLocationError) {
        hideLoadingAlert();
    }

    /**
     * Handles a resolved place id. It takes the first result's coordinates, the description saved
     * in onActivityResult and a postcode from the device geocoder. It then moves the map, replaces
     * the pickup, rechecks airports and zone, and broadcasts.
     */
    @Subscribe
    public void OnGeocCodingWithPlaceIdDone(BookingFlowNetworkEvents.OnGeoCodingWithPlaceIdDone atPlaceIdGeocoding) {
        hideLoadingAlert();
        String postCode = getPostCodeFromPlacesId(atPlaceIdGeocoding.getResponse());
        GooglePlaceLocation location = atPlaceIdGeocoding.getResponse().results.get(0).geometry.location;
        moveGoogleMapCamera(location.lat, location.lng);
        mPickupContent.setText(pickupDescription);
        GeoCoding atPlaceIdGeoCoding = new GeoCoding(location.lat, location.lng, pickupDescription, postCode);



        setupPickupData(atPlaceIdGeoCoding);
        nearbyAirports(location.lat, location.lng);
        LatLng latLng = new LatLng(location.lat, location.lng);
        currentZone = ApplicationClass.liesInZone(latLng);
        updateAvailability(currentZone);

        broadcastLocationToSignalr(latLng);
        // Cleared after the camera move, so the camera stop that follows keeps the chosen place
        // instead of reverse-geocoding.
        ApplicationClass.shouldFetchFromLoc = false;

    }

    /**
     * Forward-geocodes the first result's formatted address with the platform Geocoder in a UK
     * locale and returns the postcode of the first match. Any exception, such as no match or no
     * geocoding service, is logged and the empty string is returned.
     */
    private String getPostCodeFromPlacesId(GooglePlacesGeocoding atPlaceIdGeocoding){
        String code="";
        try {

            Geocoder coder = new Geocoder(ApplicationClass.mContext, Locale.UK);
            List<Address> address = coder.getFromLocationName(atPlaceIdGeocoding.results.get(0).formattedAddress,1);

            code = (address.get(0).getPostalCode());
        } catch (Exception e) {
            ApplicationClass.sendLogs(e);
        }
        return code;
    }

    @Subscribe
    public void OnGeocodingWithPlaceIdError(BookingFlowNetworkEvents.OnGeocodingWithPlaceIdError OnGeoCodingLocationError) {
        hideLoadingAlert();
    }

    /**
     * Copies the nested address postcode when present, replaces slot 0 and reruns the airport
     * check. The check's return value is not used; it is called to update isPickUpAirport and
     * start the lookup.
     */
    private void setupPickupData(GeoCoding pickUp){
        if(pickUp.address != null)
            pickUp.PostalCode = pickUp.address.postcode;
        // Removing and then adding at index 0 keeps the list at one element, since onCreate seeded
        // it with one.
        mTripInputInfo.remove(0);
        mTripInputInfo.add(0, pickUp);
        isAirportType(mTripInputInfo.get(0).display_name, mTripInputInfo.get(0).lat, mTripInputInfo.get(0).lon);
        System.out.println("PostalCode:"+mTripInputInfo.get(0).PostalCode);
    }

    /**
     * Builds the geocoding query: an empty placeId gives reverse-geocoding keys, anything else
     * gives only place_id. For example (51.5, -0.12, "") yields format=json, lat=51.5, lon=-0.12,
     * while (0.0, 0.0, "abc") yields just place_id=abc.
     */
    private Map<String, String> buildQueryParams(Double lat, Double lon, String placeId) {
        Map<String, String> queryParams = new HashMap<>();

        if(placeId.isEmpty()) {
            queryParams.put("format", "json");
            queryParams.put("lat", String.valueOf(lat));
            queryParams.put("lon", String.valueOf(lon));
        } else {
            queryParams.put("place_id", placeId);
        }

        return queryParams;
    }

    /**
     * Creates and registers the handler only when none exists, so repeated calls from onResume and
     * onActivityResult register it once.
     */
    private void registerGreenBus() {
        if(retrofitPredictionHandler == null) {
            retrofitPredictionHandler = new RetrofitBookingFlowHandler();
            retrofitPredictionHandler.registerToBus();
        }
    }

    /**
     * Setting the field to null after unregistering lets the next registerGreenBus create a fresh
     * handler.
     */
    private void unregisterGreenBus() {
        if(retrofitPredictionHandler != null) {
            retrofitPredictionHandler.unregisterFromBus();
            retrofitPredictionHandler = null;
        }
    }

    /**
     * Picks a pixel offset by screen density, testing the highest bucket first: 480 dpi and up
     * gives 50, 320 and up 40, 240 and up 30, 160 and up 25, anything lower 20. A 420 dpi screen
     * therefore gets 40.
     */
    public int getYAdjustment() {
        int y = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        if (density >= DisplayMetrics.DENSITY_XXHIGH) {
            y = 50;
        } else if (density >= DisplayMetrics.DENSITY_XHIGH) {
            y = 40;
        } else if (density >= DisplayMetrics.DENSITY_HIGH) {
            y = 30;
        } else if (density >= DisplayMetrics.DENSITY_MEDIUM) {
            y = 25;
        } else {
            y = 20;
        }

        return y;
    }

    /**
     * Centres on the point at once, then animates to zoom 16; does nothing until the map is ready.
     */
    public void moveGoogleMapCamera(Double lat, Double lon){
        LatLng UKLocation = new LatLng(lat, lon);
        if(mGoogleMap != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(UKLocation));
            mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(16));
        }
    }

    /**
     * Shakes the pickup box and gives it a red-stroked background; resetPickupContentBorder
     * restores the plain one.
     */
    public void changePickupContentBorder(){
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        rootPickupContainer.startAnimation(shake); // starts animation
        rootPickupContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.white_bg_red_storke));
    }

    public void resetPickupContentBorder(){
        rootPickupContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.brand_white));
    }

    private void hideLoadingAlert() {
        if(loadingAlert != null) {
            loadingAlert.dismiss();
        }
    }

    private void showloadingAlert() {
        if(loadingAlert != null) {
            loadingAlert.show();
        }
    }

    /**
     * Moves one driver's marker to a new fix. The driver's stored position is the origin for the
     * bearing and is then replaced with the new coordinates, so the next update measures from
     * here. The loop stops at the first matching id, and a missing marker or map skips only the
     * animation.
     */
    public void updateDriversLocationOnMap(Location location, String driverId) {
        System.out.println(driversMarkers.size());
        Location nearDriverLocation = new Location("");

        if (mNearestDriverArrayList != null && !mNearestDriverArrayList.isEmpty()) {
            for (NearestDriver driver : mNearestDriverArrayList) {
                if (driver.Driver.DriverId.equals(driverId)) {
                    NearDriver nearest = driver.Driver;
                    nearDriverLocation.setLatitude(nearest.Latitude);
                    nearDriverLocation.setLongitude(nearest.Longitude);
                    nearDriverLocation.setBearing(nearest.Bearing);
                    nearDriverLocation.setSpeed(nearest.Speed);

                    driver.Driver.Latitude = location.getLatitude();
                    driver.Driver.Longitude = location.getLongitude();

                    // rotate the marker towards the new position, then animate it there
                    float bearing = nearDriverLocation.bearingTo(location);
                    Marker marker = driversMarkers.get(driverId);
                    if (mGoogleMap != null && marker != null) {
                        marker.setRotation(bearing);
                        MarkerAnimation.animateMarker(marker, new LatLng(location.getLatitude(), location.getLongitude()), new LatLngInterpolator.Linear());
                    } else {
                        System.out.println("Not Animationg markers lost");
                    }

                    break;

                } else {
                    Timber.e("No Driver available in the list to update location");
                }
            }

        }
        System.out.println(driversMarkers.size());
    }

    /**
     * Replaces the driver list's contents with the given entries, shows the first entry's ETA or
     * clears the tag when the list is empty, then syncs markers. An empty list clears the whole
     * map, which removes every marker and overlay, not only the drivers.
     */
    public void showDriversOnMap(ArrayList<NearestDriver> nearestDrivers) {
        mNearestDriverArrayList.clear();
        mNearestDriverArrayList.addAll(nearestDrivers);

        if(mNearestDriverArrayList.size() > 0) {
            showETA(mNearestDriverArrayList.get(0).ETA);
        } else {
            clearETA();
        }

        if (mGoogleMap != null)
        {
            if (mNearestDriverArrayList.isEmpty()) {
                mGoogleMap.clear();
                driversMarkers.clear();
            } else {
                showDriverCarsOnMap();
            }
        }
    }

    /**
     * Adds a car marker with a random rotation for each new driver with non-zero coordinates, and
     * removes markers whose driver is no longer listed. Exceptions are logged and printed, not
     * rethrown.
     */
    public void showDriverCarsOnMap() {
        System.out.println(driversMarkers.size());
        Set<String> markerDriverIds = new HashSet<>();
        Set<String> incomingDriverIds = new HashSet<>();
        List<Marker> markers = new ArrayList<>();
        System.out.println(driversMarkers.size());
        try {
            if(driversMarkers != null && driversMarkers.size() > 0) {
                // keySet is a live view, so ids put in below are seen by contains, and
                // iterator.remove deletes entries from driversMarkers itself. When the map is
                // empty, the fresh set stays empty and nothing is removed.
                markerDriverIds = driversMarkers.keySet();
            }

            System.out.println(driversMarkers.size());

            for (final NearestDriver nearestDriver : mNearestDriverArrayList) {
                incomingDriverIds.add(nearestDriver.Driver.DriverId);

                if(!markerDriverIds.contains(nearestDriver.Driver.DriverId) && nearestDriver.Driver.Latitude != 0 && nearestDriver.Driver.Longitude != 0) {
                    System.out.println("DriverId :"+nearestDriver.Driver.DriverId);
                    LatLng locationDriver = new LatLng(nearestDriver.Driver.Latitude, nearestDriver.Driver.Longitude);
                    Bitmap mDotMarkerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.car_taxi);
                    Marker marker = mGoogleMap.addMarker(new MarkerOptions().position(locationDriver).icon(BitmapDescriptorFactory.fromBitmap(mDotMarkerBitmap)));
                    // New markers face a random angle in [0, 360) until a location update sets a
                    // real bearing.
                    marker.setRotation(normalAbsoluteAngleDegrees());
                    driversMarkers.put(nearestDriver.Driver.DriverId, marker);
                }
            }
            System.out.println(driversMarkers.size());

            // remove markers of drivers no longer in the incoming list
            Iterator<String> iterator = markerDriverIds.iterator();

            while(iterator.hasNext()) {
                String driverId = iterator.next();
                // Removing the marker from the map and its entry through the view's iterator keeps
                // the map and driversMarkers in step.
                if(!incomingDriverIds.contains(driverId)) {
                    driversMarkers.get(driverId).remove();
                    iterator.remove();
                }
            }

            System.out.println(driversMarkers.size());
        } catch (Exception e) {
            ApplicationClass.sendLogs(e);
            e.printStackTrace();
        }
    }

    /**
     * Rebroadcasts the current pickup every minute, starting at once, but only when slot 0 has
     * coordinates inside a supported zone; each run also refreshes currentZone.
     */
    private void setRepeatingBroadcastTask() {
        mNearByDriverHandler = new Handler();
        mNearbyDriverRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    GeoCoding pickupLocation = mTripInputInfo.get(0);
                    if(pickupLocation.lat != null && pickupLocation.lon != null) {
                        LatLng pickupLatLng = new LatLng(pickupLocation.lat, pickupLocation.lon);
                        currentZone = ApplicationClass.liesInZone(pickupLatLng);
                        if(currentZone != -1) {
                            broadcastLocationToSignalr(pickupLatLng);
                            System.out.println("Broadcast sent to signalr from RequestTaxtFragment");
                        }
                    }
                }catch(Exception e){
                    ApplicationClass.sendLogs(e);
                }
            }
        };

        mNearByTimer = new Timer();
        TimerTask hourlyTask = new TimerTask () {
            @Override
            public void run () {
                // The TimerTask runs on the timer's own thread, so the work is posted to the
                // handler created in onResume and runs on that handler's thread.
                mNearByDriverHandler.post(mNearbyDriverRunnable);
            }
        };
        mNearByTimer.schedule(hourlyTask, 0, 1000*60);// every minute
    }

    /**
     * Returns a random angle in [0, 360). nextFloat gives f in [0, 1), so angle = -360 f lies in
     * (-360, 0]; the remainder keeps it in that range, and a negative value gets 360 added. For f
     * = 0.25 the angle is -90, the remainder -90, and the result 270.
     */
    public float normalAbsoluteAngleDegrees(){
        if (mRandom == null) {
            mRandom = new Random();
        }
        float angle = 0.0f + (-360.0f - 0.0f) * mRandom.nextFloat();


        float value = angle % 360;
        if (!(value >= 0.0f)) {
            value += 360.0F;
        }
        return value;
    }

    /**
     * Hides the ETA tag and resets its number to a dash placeholder.
     */
    public void clearETA() {
        mETATag.setText("--");
        mTagLayout.setVisibility(View.GONE);
    }

    /**
     * Scales the driver ETA by the zone's multiplier, using zone 0 when outside every zone, and
     * truncates to a whole number. For example, ETA "4" with multiplier 1.35 gives 5.4, shown as
     * 5. A null ETA hides the tag, and a non-numeric string throws NumberFormatException.
     */
    public void showETA(String ETA) {
        if(ETA != null) {
            mTagLayout.setVisibility(View.VISIBLE);
            int Zone = currentZone == -1 ? 0 : currentZone;
            timerMultiplier = ApplicationClass.getTimeMultiplier(Zone);
            String etaS = String.valueOf((int) (Long.valueOf(ETA) * timerMultiplier));
            mETATag.setText(etaS);
            // The unit label is set only for results 1 and 0; other values keep the label already
            // shown.
            if (Integer.valueOf(etaS) == 1) {
                mETAQuant.setText("MIN");
            } else if (Integer.valueOf(etaS) == 0) {
                mETAQuant.setText("MINS");
            }
        } else {
            mTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The keyword check on the name decides the return value. Both branches also start the
     * nearby-airports lookup, whose listener can change isPickUpAirport again later.
     */
    public boolean isAirportType(String name, Double lat, Double lon)
    {
        boolean isAirPort = PredicateUtils.isDestinationOfKeywodsTypes(name);

        if(isAirPort) {
            isPickUpAirport = true;
            nearbyAirports(lat, lon);
        } else {
            isPickUpAirport = false;
            nearbyAirports(lat, lon);
        }

        return isPickUpAirport;
    }

    /**
     * Runs a NearbyAirports task with latitude, longitude and maxDistance parameters. On status OK
     * it sets both flags and shows the banner, putting the name into the server AirportMessage
     * template's {Airport} token or falling back to "Welcome To" plus the name. For example,
     * template "Hello {Airport}" with name Central gives "Hello Central". A null name or a non-OK
     * status hides the banner.
     */
    private NearbyAirports nearbyAirports(Double latitude, Double longitude) {
        return (NearbyAirports) new NearbyAirports(getQueryLocation(latitude, longitude), new NearByLocationListener() {
            @Override
            public void setSuccess(String status, String airportDetailsMessage) {
                if(status.equalsIgnoreCase("OK"))
                {
                    isSuccess =true;
                    isPickUpAirport=true;
                    if(airportDetailsMessage != null) {
                        llWelcomeToTheAirport.setVisibility(View.VISIBLE);
                        if(ApplicationClass.getMessagePasser() != null && ApplicationClass.getMessagePasser().informationPasser.AirportMessage != null) {
                            welcomeToTheAirport.setText(ApplicationClass.getMessagePasser().informationPasser.AirportMessage.replace("{Airport}", airportDetailsMessage));
                        } else {
                            welcomeToTheAirport.setText("Welcome To "+airportDetailsMessage);
                        }
                    } else {
                        llWelcomeToTheAirport.setVisibility(View.GONE);
                    }
                }
                else {
                    isSuccess = false;
                    isPickUpAirport=false;
                    llWelcomeToTheAirport.setVisibility(View.GONE);
                }
            }

            // A failed lookup leaves the flags and banner unchanged.
            @Override
            public void failure() {

            }
        }).execute(null, null, null);

    }

    /**
     * Sets the flags as nearbyAirports does, but uses the query from getQueryParameters and shows
     * the message text unchanged. On OK the banner becomes visible even when the message is null.
     */
    private NearByLocation nearByLocation(Double latitude, Double longitude) {
        return (NearByLocation) new NearByLocation(getQueryParameters(latitude, longitude), new NearByLocationListener() {
            @Override
            public void setSuccess(String status, String airportDetailsMessage) {
                if(status.equalsIgnoreCase("OK"))
                {
                    isSuccess = true;
                    isPickUpAirport = true;
                  if(airportDetailsMessage != null) {
                      llWelcomeToTheAirport.setVisibility(View.VISIBLE);
                      welcomeToTheAirport.setText(airportDetailsMessage);
                  } else {
                      llWelcomeToTheAirport.setVisibility(View.VISIBLE);
                  }
                }
                else {
                    isSuccess =false;
                    isPickUpAirport = false;
                    llWelcomeToTheAirport.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure() {

            }
        }).execute(null, null, null);
    }

    /**
     * Query keys: location as "lat,lng" joined from the two values, type and keyword both airport,
     * and radius 1200. For example 51.47 and -0.45 give location=51.47,-0.45.
     */
    public Map<String, String> getQueryParameters(Double lat, Double lng){
        Map<String, String> nearByObj  = new HashMap<>();

        nearByObj.put("location",lat+","+lng);
        nearByObj.put("type","airport");
        nearByObj.put("radius","1200");
        nearByObj.put("keyword","airport");

        return  nearByObj;
    }

    /**
     * Query keys for NearbyAirports: latitude and longitude as strings via String.valueOf, plus a
     * fixed maxDistance.
     */
    public Map<String, String> getQueryLocation(Double lat, Double lng){
        Map<String, String> nearByObj  = new HashMap<>();

        nearByObj.put("latitude",String.valueOf(lat));
        nearByObj.put("longitude",String.valueOf(lng));
        nearByObj.put("maxDistance","0.7456454");

        return  nearByObj;
    }

}
