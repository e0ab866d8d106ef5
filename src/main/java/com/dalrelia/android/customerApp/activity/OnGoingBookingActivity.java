/*
 * Shows the customer's current booking on a map and keeps it live: a car marker that follows the
 * driver, numbered stop markers, a route line, an ETA, and top and bottom panels with stop,
 * status, vehicle and driver details. Updates arrive three ways: callbacks from the bound
 * SignalRService (driver location, booking changes, connection text, trip completion), a local
 * broadcast carrying a MobileState parcel, and a timer that requests directions every 15 seconds.
 * All of them share mBooking, the stop markers, the car marker and the hidden simplified route,
 * and from these createBoundsWithMinDiagonal fits the camera unless the user has recently touched
 * the map. The map is ready only after onMapReady and then onMapLoaded, so marker drawing and
 * bounds fitting begin there. onResume binds the service and starts the timer, and onPause unbinds
 * and cancels both, so updates flow only while the screen is in the foreground.
 */
package com.dalrelia.android.customerApp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.asynctasks.DirectionsAsyncTasks;
import com.dalrelia.android.customerApp.common.CustomInfoWindowAdapter;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.common.libs.PolylineEncoding;
import com.dalrelia.android.customerApp.common.recyclerview.StringUtils;
import com.dalrelia.android.customerApp.fragments.RatingDialogFragment;
import com.dalrelia.android.customerApp.fragments.ScrollableMapFragment;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.BookingStop;
import com.dalrelia.android.customerApp.models.HopperDirections;
import com.dalrelia.android.customerApp.models.MobileState;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitBookingFlowHandler;
import com.dalrelia.android.customerApp.services.SignalRService;
import com.dalrelia.android.customerApp.utils.NotificationUtils;
import com.dalrelia.android.customerApp.utils.maps.LatLngInterpolator;
import com.dalrelia.android.customerApp.utils.maps.MarkerAnimation;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class OnGoingBookingActivity extends AppCompatActivity implements
        OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, ScrollableMapFragment.onMapFragmentReadyListener, View.OnClickListener, SignalRService.ServiceCallbacks, RatingDialogFragment.RateDialogListner {


    /**
     * Static flag read in onResume: when true, the activity finishes instead of resuming, and the
     * flag is reset to false.
     */
    public static Boolean shallResign = false;
    /**
     * Last created instance, set in onCreate; the static close() finishes it.
     */
    public static Activity instance = null;

    /**
     * Scales the directions travel time into the shown ETA; calculateTimeMultiplier replaces it
     * per zone. For example, 10 minutes × 1.35 = 13.5, shown as 13.
     */
    public static Double timerMultiplier = 1.35;
    /**
     * True from onStart or onResume until onPause.
     */
    public static Boolean isActive = false;

    ScrollableMapFragment mapFragment;
    private GoogleMap mGoogleMap;
    private Booking mBooking;

    private LinearLayout mControlCenterBtn, mBookingDetailsBtn, mCallDriverBtn, mEtaContainer;
    private ImageView mBackButton;
    private CustomTextView mVehicleTypeTV, mDriverNameTv, mInfoTextTV, mVehicleRegTV, mVehicleNameTV, mStopTitleTV, mStopValueTV, mEtaQuantTv, mEtaValueTV;
    private CircleImageView mDriverImV;
    /**
     * polyLine is the visible route; simplepolyLine is a transparent, simplified copy whose points
     * are used only when fitting the camera bounds.
     */
    private Polyline polyLine = null, simplepolyLine = null;

    private SignalRService mSignalRService;
    /**
     * Created on the first driver location, then rotated and animated on each later update.
     */
    private Marker CarMarker = null;
    private boolean bound = false;
    /**
     * Last driver location. It stays null until the first update, which also triggers the first
     * directions request, and it is the route origin in buildDirectionsParams.
     */
    private Location currentLocation = null;
    /**
     * Stop markers currently on the map; the first one also shows the ETA in showETAonPickup.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Used by setBoundsForMap when it is passed null; addNextStopMarker creates it lazily and adds
     * the last stop position to it.
     */
    private LatLngBounds.Builder builder;
    private LatLngBounds bounds;
    private RetrofitBookingFlowHandler retrofitBookingFlowHandler;
    private ScrollableMapFragment.OnTouchListener mListner;
    /**
     * When false, driver updates do not move the camera. A map touch clears it, and setTouchTimer,
     * onMapLoaded and onResume set it back to true.
     */
    private boolean canMapZoomForBounds = true;
    private Toolbar mToolbar;
    private TextView toolbar_title;

    /**
     * The booking argument is not put in the intent; onCreate reads the booking from
     * ApplicationClass.mobileState.
     */
    public static void open(Context context, Booking booking) {
        try {
            context.startActivity(new Intent(context, OnGoingBookingActivity.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBooking comes from the shared mobile state and must be non-null here, because the
        // widget setup below dereferences it without checks.
        ApplicationClass.getAsyncMobileState();
        mBooking = ApplicationClass.mobileState.CurrentBooking;
        // Stored so the static close() can finish this screen.
        instance = this;
        setContentView(R.layout.activity_on_going_booking);


        /*Init Map interaction*/
        initMap();

        // The setUp calls must run before the update calls, because the updates write into the
        // views the setUp calls look up; setupToolbar must also come before updateTopWidget, which
        // sets toolbar_title.
        setupToolbar();
        setUpBottomWidget();
        updateBottomWidget();
        setUpTopWidget();
        setDefaultEta();
        updateTopWidget();
    }

    /**
     * Requests the map asynchronously, which leads to onMapReady. A touch on the map pauses
     * automatic camera fitting for 18 seconds through setTouchTimer.
     */
    private void initMap() {
        mapFragment = ((ScrollableMapFragment) getSupportFragmentManager().findFragmentById(R.id.upcoming_map));
        mapFragment.getMapAsync(this);
        mapFragment.setListener(new ScrollableMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                canMapZoomForBounds = false;
                setTouchTimer();
            }
        });
    }


    private void setupToolbar() {
        this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.mToolbar.setBackgroundColor(Color.WHITE);
        if (mToolbar != null) {
            setSupportActionBar(this.mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        }
    }


    /**
     * Converts 36 dp of padding to pixels with rounding (density 2.0 gives 72.5, truncated to 72)
     * and animates the camera over 1500 ms. A null argument falls back to bounds built from the
     * field builder.
     */
    private void setBoundsForMap(LatLngBounds bounds) {
        Resources r = getApplicationContext().getResources();
        int padding = (int) (36 * r.getDisplayMetrics().density + 0.5f);
        CameraUpdate cu = null;
        if (bounds != null) {
            cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        } else {
            // LatLngBounds.Builder.build throws IllegalStateException when no point was included,
            // so this branch relies on addNextStopMarker having already added a position.
            this.bounds = builder.build();
            cu = CameraUpdateFactory.newLatLngBounds(this.bounds, padding);
        }
        mGoogleMap.animateCamera(cu, 1500, null);
    }


    Picasso picasso;

    /**
     * The Picasso instance is created here, and loadProfileImage needs it, so this method must run
     * before any image load.
     */
    public void setUpBottomWidget() {
        picasso = Picasso.with(this);
        mCallDriverBtn = findViewById(R.id.cbwidget_call_driver);
        mControlCenterBtn = findViewById(R.id.cbwidget_call_control);
        mBookingDetailsBtn = findViewById(R.id.cbwidget_more_details);
        mVehicleTypeTV = findViewById(R.id.vehicle_type);
        mInfoTextTV = findViewById(R.id.info_text);
        mDriverImV = findViewById(R.id.driver_avatar);
        mVehicleRegTV = findViewById(R.id.vehicle_reg_no);
        mVehicleNameTV = findViewById(R.id.driver_vehicle_name);
        mDriverNameTv = findViewById(R.id.driver_name);

        mCallDriverBtn.setOnClickListener(this);
        mControlCenterBtn.setOnClickListener(this);
        mBookingDetailsBtn.setOnClickListener(this);

        if (mBooking.Driver != null)
            loadProfileImage(mBooking.Driver.ImageUrl);
    }

    /**
     * VehicleType is dereferenced without a check; Vehicle and Driver may be null, and their
     * fields then keep their previous text.
     */
    public void updateBottomWidget() {
        mVehicleTypeTV.setText(mBooking.VehicleType.Name);
        if (mBooking.Vehicle != null) {
            mVehicleNameTV.setText(mBooking.Vehicle.getNameForCurrentVehicle());
            mVehicleRegTV.setText(mBooking.Vehicle.Registration);
        }
        if (mBooking.Driver != null)
            mDriverNameTv.setText(mBooking.Driver.getFullDriverName());
    }

    public void setUpTopWidget() {

        mStopTitleTV = findViewById(R.id.cb_stop_name);
        mStopValueTV = findViewById(R.id.cb_stop_value);
        mEtaValueTV = findViewById(R.id.eta_value);
        mEtaQuantTv = findViewById(R.id.eta_quant);
        mEtaContainer = findViewById(R.id.eta_container);
    }

    /**
     * Placeholder shown until the first directions result calls updateEta.
     */
    private void setDefaultEta() {
        mEtaValueTV.setText("••");
        mEtaQuantTv.setText("mins");
    }

    /**
     * The stop title falls back to the booking status when the next stop has no title; the toolbar
     * always shows the status.
     */
    public void updateTopWidget() {
        mStopTitleTV.setText(mBooking.getNextStopTitle().isEmpty() ? mBooking.BookingStatus : mBooking.getNextStopTitle());
        mStopValueTV.setText(mBooking.getNextStop().StopSummary);
        toolbar_title.setText(mBooking.BookingStatus);
    }

    /**
     * Runs once the map has rendered. The padding values are percentages of screen height: on a
     * 2000 px tall screen, 3% = 60 px at the sides, 12% = 240 px at the top and 18% = 360 px at
     * the bottom. Stop markers are drawn before the bounds are computed, so the first camera fit
     * includes them.
     */
    @Override
    public void onMapLoaded() {
        canMapZoomForBounds = true;
        if (mGoogleMap != null) {
            mGoogleMap.setPadding(getPaddingForMap(3), getPaddingForMap(12), getPaddingForMap(3), getPaddingForMap(18));
        }
        addNextStopMarker();
        LatLngBounds initialBounds = createBoundsWithMinDiagonal();
        if (initialBounds != null)
            setBoundsForMap(initialBounds);
    }

    /**
     * Configures the map and registers onMapLoaded, where markers and camera fitting actually
     * start. This can run more than once, because onMapFragmentReady requests the map again.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        CustomInfoWindowAdapter adapter = new CustomInfoWindowAdapter(this);
        mGoogleMap.setInfoWindowAdapter(adapter);
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        mGoogleMap.setIndoorEnabled(false);
        mGoogleMap.setOnMapLoadedCallback(this);

    }

    /**
     * The first two buttons open the dialer with the driver's or the company's number; the third
     * opens the booking details screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbwidget_call_driver:
                callNumber(mBooking.Driver.Phone);
                break;
            case R.id.cbwidget_call_control:
                callNumber(ApplicationClass.mobileState.Company.Phone);
                break;
            case R.id.cbwidget_more_details:
                OnGoingDetailsActivity.open(OnGoingBookingActivity.this);
                break;
        }
    }

    /**
     * Unregisters the broadcast receiver before finishing, so no MobileState update reaches a
     * closing screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        finish();
        return true;
    }

    /**
     * Returns offset percent of the screen height in pixels, truncated: offset 12 on a 1920 px
     * tall screen gives 230.4, returned as 230.
     */
    private int getPaddingForMap(int offset) {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        double mapWidth = height * (offset / 100.0F);
        return (int) mapWidth;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. A
     * failure, such as no app handling the intent, goes to ApplicationClass.handleException.
     */
    private void callNumber(@NonNull String phoneNumber) {
        try {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(phoneIntent);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * A null URL leaves the current image unchanged. A non-empty URL is loaded with network and
     * memory caching turned off, so every load goes to the network. An empty URL loads an image
     * generated from a string derived from the logged-in user's name. On error, both branches fall
     * back to the placeholder.
     */
    public void loadProfileImage(String imageUrl) {
        if (imageUrl != null) {
            if (!imageUrl.isEmpty())
                picasso
                        .load("https://images.example/" + imageUrl)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.drawable.profile_placeholder)
                        .error(R.drawable.profile_placeholder)
                        .into(mDriverImV);
            else {
                picasso
                        .load("https://api.example/api/imagegen?text=" + StringUtils.getGravatarString(ApplicationClass.loginSuccess.Name))
                        .error(R.drawable.profile_placeholder)
                        .into(mDriverImV);

            }
        }
    }

    /**
     * The receiver listens only for the "packageName.broadcast" action and is unregistered again
     * in onStop.
     */
    @Override
    protected void onStart() {
        isActive = true;
        super.onStart();

        /*Register Local Broadcast */
        IntentFilter filter = new IntentFilter();
        filter.addAction("packageName.broadcast");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    /**
     * The else branch is undone by onPause: binding here is matched by unbinding there, and this
     * timer is cancelled in unregisterTasks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shallResign) {
            finish();
            shallResign = false;
        } else {
            isActive = true;
            canMapZoomForBounds = true;
            setUpSignalR();
            setRepeatingAsyncTask();
        }
    }

    private void setUpSignalR() {
        Intent intent = new Intent(this, SignalRService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Callbacks are cleared before unbinding, so the service stops calling into this activity
     * while it is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (bound) {
            mSignalRService.setCallbacks(null); // unregister
            unbindService(serviceConnection);
            bound = false;
        }
        unregisterTasks();
        isActive = false;
    }

    /**
     * Cancels both timers and any running directions task, and nulls the references so the next
     * onResume starts fresh. Cancelling the touch timer here means auto-fit stays off until
     * onResume sets canMapZoomForBounds again.
     */
    private void unregisterTasks() {
        if (mDirectionsTimer != null) {
            mDirectionsTimer.cancel();
            mDirectionsTimer.purge();
            mDirectionsTimer = null;
        }
        if (mTouchTimer != null) {
            mTouchTimer.cancel();
            mTouchTimer.purge();
            mTouchTimer = null;
        }
        if (directionsAsyncTasks != null) {
            directionsAsyncTasks.cancel(true);
            directionsAsyncTasks = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }


    /**
     * Service callback for each new driver location: the car marker is moved first, then the
     * camera is refit to include its new position.
     */
    @Override
    public void updateLocationOnMap(Location location) {
        try {
            handleDriverOnMap(location);
            updateBoundsWithMarkers();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Skips camera movement while the user's touch pause is in effect.
     */
    private void updateBoundsWithMarkers() {
        if (canMapZoomForBounds) {
            LatLngBounds minBounds = createBoundsWithMinDiagonal();
            if (minBounds != null)
                setBoundsForMap(minBounds);
        }
    }

    /**
     * Includes the car, every stop marker and every point of the simplified route, then adds two
     * points moved by 39.0 in opposite directions from the center through PolylineEncoding.move.
     * This keeps the box from collapsing to a single point when only one marker exists. It returns
     * null if nothing was included, because build then throws and the exception is caught.
     */
    public LatLngBounds createBoundsWithMinDiagonal() {
        LatLngBounds.Builder builder = null;
        try {

            // Add two points sufficiently far off each other for this map context...
            builder = new LatLngBounds.Builder();
            if (CarMarker != null)
                builder.include(CarMarker.getPosition());
            if (markers != null) {
                for (Marker marker : markers) {
                    builder.include(marker.getPosition());
                }
            }
            if (simplepolyLine != null) {
                List<LatLng> l = simplepolyLine.getPoints();
                for (LatLng latLng : l)
                    builder.include(latLng);
            }

            LatLngBounds bounds = builder.build();
            LatLng center = bounds.getCenter();

            LatLng northEast = PolylineEncoding.move(center, 39.0, 39.0);
            LatLng southWest = PolylineEncoding.move(center, -39.0, -39.0);

            builder.include(southWest);
            builder.include(northEast);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return builder.build();
    }

    /**
     * The first location is stored and starts a directions request. Later ones rotate the marker
     * by the bearing from the previous location to the new one. On the first call the bearing is
     * computed from the point to itself, which is why a newly created marker uses
     * location.getBearing() instead.
     */
    private void handleDriverOnMap(Location location) {
        if (this.currentLocation == null) {
            this.currentLocation = location;
            fetchDirections();
        }
        if (mGoogleMap != null) {
            float trueBearingAnimate = location.getBearing();
            if (this.currentLocation != null) {
                trueBearingAnimate = this.currentLocation.bearingTo(location);
                this.currentLocation = location;
            }
            if (location != null) {
                if (CarMarker == null) {
                    CarMarker = mGoogleMap.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_taxi))
                            .position(new LatLng(location.getLatitude(), location.getLongitude()))
                            .flat(true)
                            .rotation(location.getBearing()));
                } else {
                    CarMarker.setRotation(trueBearingAnimate);
                    // Moves the marker along a spherical interpolation toward the new position.
                    MarkerAnimation.animateMarker(CarMarker, new LatLng(location.getLatitude(), location.getLongitude()), new LatLngInterpolator.Spherical());
                }
            }
        }
    }

    /**
     * Clears the route lines and old stop markers, then draws stops according to status. With
     * OnRoute or Arrived, only stop 0 is drawn, with the markericon1 drawable. With InProgress,
     * stops from index NextStop−1 onward are drawn; a null or 1 NextStop is treated as 2, so the
     * pickup is skipped. For example, NextStop = 3 with four stops draws indexes 2 and 3. Any
     * other status draws no stops. Icons are looked up by name from "markericon" plus each stop's
     * StopOrder.
     */
    private void addNextStopMarker() {
        try {
            if (mBooking != null) {
                calculateTimeMultiplier();
            }
            LatLng latLng1 = null;
            MarkerOptions markerOptions = null;
            // Removing the route here leaves the map without a line until the next directions
            // result; refreshUI calls fetchDirections right after this method.
            resetPolyline();
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    markers.get(i).remove();
                }
                markers.clear();
            }

            if (mBooking.BookingStatus.equalsIgnoreCase("OnRoute") || mBooking.BookingStatus.equalsIgnoreCase("Arrived")) {
                Double Latitude1 = mBooking.bookingStops.get(0).Latitude;
                Double Longitude1 = mBooking.bookingStops.get(0).Longitude;
                if (Latitude1 != null && Longitude1 != null) {
                    latLng1 = new LatLng(Latitude1, Longitude1);
                    markerOptions = new MarkerOptions();
                    int imageResourceId = this.getResources().getIdentifier("markericon" + "1", "drawable", this.getPackageName());
                    Bitmap icon = BitmapFactory.decodeResource(this.getResources(), imageResourceId);
                    markerOptions.position(latLng1).icon(BitmapDescriptorFactory.fromBitmap(icon));
                    markers.add(mGoogleMap.addMarker(markerOptions));
                }
            } else if (mBooking.BookingStatus.equalsIgnoreCase("InProgress")) {
                List<BookingStop> stops = new ArrayList<>();
                stops.addAll(mBooking.bookingStops);
                int accurateNextStop = mBooking.NextStop != null ? mBooking.NextStop : 1;
                if (accurateNextStop == 1)
                    accurateNextStop = 2;
                for (int i = accurateNextStop - 1; i < stops.size(); i++) {
                    Double Latitude = stops.get(i).Latitude;
                    Double Longitude = stops.get(i).Longitude;
                    if (Latitude != null && Longitude != null) {
                        LatLng latLng = new LatLng(Latitude, Longitude);
                        markerOptions = new MarkerOptions();
                        int imageResourceId = this.getResources().getIdentifier("markericon" + stops.get(i).StopOrder, "drawable", this.getPackageName());
                        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), imageResourceId);
                        markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(icon));
                        markers.add(mGoogleMap.addMarker(markerOptions));
                    }
                }
            }

            // Only the position of the last marker added is put into the field builder, which
            // setBoundsForMap falls back to when passed null.
            if (builder == null) {
                builder = new LatLngBounds.Builder();
            }
            if (markerOptions != null)
                builder.include(markerOptions.getPosition());

        } catch (Exception e) {
            ApplicationClass.sendLogs(e);
        }
    }

    /**
     * Picks the stop whose zone sets the ETA multiplier. Before pickup (OnRoute or Arrived) it is
     * index 0; otherwise it is NextStop−1, with null or 1 treated as 2, and NextStop 0 maps to
     * index 0. For example, NextStop = 3 uses index 2. A zone result of −1 falls back to zone 0.
     * If the stop has no coordinates, the previous multiplier is kept.
     */
    private void calculateTimeMultiplier() {
        int accurateNextStop = mBooking.NextStop == null ? 1 : mBooking.NextStop;
        try {
            if (accurateNextStop == 1) {
                accurateNextStop = 2;
            }
            boolean beforePickup = mBooking.BookingStatus.equalsIgnoreCase("OnRoute") || mBooking.BookingStatus.equalsIgnoreCase("Arrived");
            BookingStop bookingStop = mBooking.bookingStops.get(beforePickup || accurateNextStop == 0 ? 0 : (accurateNextStop - 1));
            Double Longitude = bookingStop.Longitude;
            Double Latitude = bookingStop.Latitude;
            if (Longitude != null && Latitude != null) {
                int timeZoneId = ApplicationClass.liesInZone(new LatLng(Latitude, Longitude));
                timeZoneId = timeZoneId == -1 ? 0 : timeZoneId;
                timerMultiplier = ApplicationClass.getTimeMultiplier(timeZoneId);
            }
        } catch (Exception e) {
            ApplicationClass.sendLogs(e);

        }
    }

    private void resetPolyline() {
        if (polyLine != null)
            polyLine.remove();
        if (simplepolyLine != null)
            simplepolyLine.remove();
    }

    /**
     * Service push of a changed booking: it updates both the shared state and the field before
     * notifying and redrawing.
     */
    @Override
    public void updateBookingOnMap(Booking booking) {
        ApplicationClass.mobileState.CurrentBooking = booking;
        mBooking = booking;
        handleNotifications(booking);
        refreshUI(booking);
        System.out.println("Booking updated from SignalR");
    }

    /**
     * For active statuses it redraws the markers (only once the map exists), refits the camera and
     * requests new directions. Completed finishes the screen. Cancelled or COA shows a warning
     * dialog, using server-provided text when errorParser exists and a built-in message otherwise,
     * then finishes. A booking with no driver clears the main screen's booking widget and
     * finishes. Otherwise the panels are refreshed. Status checks use mBooking, and only the
     * Driver check uses the argument.
     */
    private void refreshUI(Booking booking) {
        try {
            if (!mBooking.BookingStatus.equalsIgnoreCase("Completed") && !mBooking.BookingStatus.equalsIgnoreCase("Cancelled") && !mBooking.BookingStatus.equalsIgnoreCase("COA")) {
                if (mGoogleMap != null) {
                    addNextStopMarker();
                }
                updateBoundsWithMarkers();
                fetchDirections();
            }
            if (mBooking.BookingStatus.equalsIgnoreCase("Completed")) {
                ApplicationClass.getAsyncMobileState();
                finish();
            } else if (mBooking.BookingStatus.equalsIgnoreCase("Cancelled") || mBooking.BookingStatus.equalsIgnoreCase("COA")) {
                // The two branches differ only in where the dialog title and text come from.
                if (ApplicationClass.getMessagePasser().errorParser != null) {
                    Intent dialogIntent = new Intent(ApplicationClass.mContext, AlertDialogActivity.class);
                    dialogIntent.putExtra("contentText", ApplicationClass.getMessagePasser().errorParser.bookingCancelled.message);
                    dialogIntent.putExtra("titleText", ApplicationClass.getMessagePasser().errorParser.bookingCancelled.title);
                    dialogIntent.putExtra("type", "warn");
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dialogIntent);
                    finish();
                    MainActivity.refreshMobileState();
                } else {
                    Intent dialogIntent = new Intent(ApplicationClass.mContext, AlertDialogActivity.class);
                    dialogIntent.putExtra("contentText", "Your booking has been cancelled.");
                    dialogIntent.putExtra("titleText", "Booking Cancelled");
                    dialogIntent.putExtra("type", "warn");
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dialogIntent);
                    finish();
                    MainActivity.refreshMobileState();
                }
            } else if (booking.Driver == null) {
                ApplicationClass.getAsyncMobileState();
                // Depends on MainActivity.mainActivityInstance being set; if it is not, the
                // exception is caught below and this screen stays open.
                MainActivity.mainActivityInstance.setUpNavBadge(false, "");
                MainActivity.mainActivityInstance.hideCurrentBookingWidget();
                finish();
            } else {
                updateTopWidget();
                updateBottomWidget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a sound and vibrates for every update except a cancellation.
     */
    private void handleNotifications(Booking booking) {
        if (!mBooking.BookingStatus.equalsIgnoreCase("Cancelled") && !mBooking.BookingStatus.equalsIgnoreCase("COA")) {
            NotificationUtils.playSound(getApplicationContext(), this);
            NotificationUtils.shakeItBaby(getApplicationContext());
        }
    }

    /**
     * Shows the service's connection status text in the bottom panel.
     */
    @Override
    public void updateSignalRConnectionStatus(String connectionStatus) {
        mInfoTextTV.setText(connectionStatus);
    }


    /**
     * Stops the timers and tasks, resets the main screen's booking display, then shows the rating
     * dialog. This screen finishes only when the rating is completed or cancelled.
     */
    @Override
    public void tripCompleted(Booking booking) {
        unregisterTasks();
        MainActivity.mainActivityInstance.setUpNavBadge(false, "");
        MainActivity.mainActivityInstance.hideCurrentBookingWidget();
        MainActivity.mainActivityInstance.resinstateViewPager();
        setupFragmentManager();
        setupRatingDialog();
        showRatingDialogFragment();
    }

    /**
     * Requests the map again; onMapReady then reapplies the map settings and the loaded callback.
     */
    @Override
    public void onMapFragmentReady() {
        try {
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Replaces the hidden simplified route and the visible route: an 8 px geodesic line in the
     * brand color built from the decoded points.
     */
    private void drawDirectionsRouteOnMap(GoogleMap map, List<LatLng> mapData) {

        setSimplifiedPolyline(mapData);

        PolylineOptions lineOptions = new PolylineOptions().
                width(8).
                color(ContextCompat.getColor(this, R.color.BrandPrimary)).geodesic(true);

        lineOptions.addAll(mapData);
        resetPolyline();
        polyLine = map.addPolyline(lineOptions);

    }

    /**
     * etaMillis is a decimal millisecond string; a non-numeric value throws, which the caller's
     * catch logs. Minutes are truncated, multiplied, then truncated again: 600000 ms gives 10
     * minutes × 1.35 = 13. The unit label is chosen from the raw minutes, "min" for 1 and "mins"
     * for 0; any other value keeps the current label.
     */
    private void updateEta(String etaMillis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(Long.valueOf(etaMillis));
        int eta = (int) (minutes * timerMultiplier);
        if (minutes == 1) {
            mEtaQuantTv.setText("min");
        } else if (minutes == 0) {
            mEtaQuantTv.setText("mins");
        }
        mEtaValueTV.setText(String.valueOf(eta));
        showETAonPickup(String.valueOf(eta));
    }

    /**
     * Douglas–Peucker simplification with a 200 m tolerance keeps few points. The line is
     * transparent because it serves only createBoundsWithMinDiagonal.
     */
    private void setSimplifiedPolyline(List<LatLng> updatedPolyline) {

        PolylineOptions options = new PolylineOptions().
                width(8).
                color(ContextCompat.getColor(this, android.R.color.transparent)).geodesic(true);


        List<LatLng> poly = PolyUtil.simplify(updatedPolyline, 200);

        options.addAll(poly);
        if (this.simplepolyLine != null)
            this.simplepolyLine.remove();

        this.simplepolyLine = mGoogleMap.addPolyline(options);
    }

    private AsyncTask polylineAsyncTask;

    private void polylineAsyncTask() {
    }

    /**
     * Starts a directions request at once with the current parameters. On success, the first
     * path's encoded polyline is decoded, drawn, and its time becomes the ETA. A failed request
     * changes nothing on screen, and if creating the task throws, the method returns null.
     */
    private DirectionsAsyncTasks getDirectionsAsyncTask() {
        try {
            return (DirectionsAsyncTasks) new DirectionsAsyncTasks(new DirectionsAsyncTasks.OnDirectionsFetched() {

                @Override
                public void onDirectionsSuccess(HopperDirections hopperDirections) {
                    try {
                        if (hopperDirections.paths != null) {
                            drawDirectionsRouteOnMap(mGoogleMap, PolyUtil.decode(hopperDirections.paths.get(0).points));
                            String time = hopperDirections.paths.get(0).time;
                            updateEta(time);
                        }
                    } catch (Exception e) {
                        ApplicationClass.sendLogs(e);
                    }
                }

                @Override
                public void onDirectionsFailed() {
                }


            }, buildDirectionsParams()).execute(null, null, null);
        } catch (Exception e) {
            return null;
        }
    }



    private DirectionsAsyncTasks directionsAsyncTasks;

    /**
     * All route points go into a single "point" value: the driver's position first, then each stop
     * appended as "&point=lat,lng". For example: "51.50,-0.12&point=51.52,-0.10". Without a driver
     * location, the value begins directly with "&point=". Before pickup, only stop 0 is added;
     * otherwise stops from NextStop−1 onward, with null or 1 treated as 2.
     */
    public Map<String, String> buildDirectionsParams() {
        Map<String, String> params = new HashMap<>();
        String route = "";
        try {
            if (currentLocation != null)
                route = currentLocation.getLatitude() + "," + currentLocation.getLongitude();

        } catch (Exception e) {
            ApplicationClass.sendLogs(e);
        }

        try {

            if (mBooking.BookingStatus.equalsIgnoreCase("OnRoute") || mBooking.BookingStatus.equalsIgnoreCase("Arrived")) {
                route += "&point=" + mBooking.bookingStops.get(0).Latitude + "," + mBooking.bookingStops.get(0).Longitude;

            } else {
                int accurateNextStop = mBooking.NextStop == null || mBooking.NextStop == 1 ? 2 : mBooking.NextStop;
                for (int i = accurateNextStop - 1; i < mBooking.bookingStops.size(); i++) {
                    route += "&point=" + mBooking.bookingStops.get(i).Latitude + "," + mBooking.bookingStops.get(i).Longitude;
                }

            }
        } catch (Exception e) {
            ApplicationClass.sendLogs(e);

        }
        params.put("point", route);
        params.put("type", "json");
        params.put("locale", "en-US");
        params.put("vehicle", "car");
        params.put("weighting", "fastest");
        params.put("elevation", "false");
        return params;
    }

    private FragmentManager fragmentManager;

    private void setupFragmentManager() {
        fragmentManager = getSupportFragmentManager();
    }

    private void setupRatingDialog() {
        // Uses the booking id and driver as they stand when the trip completes.
        ratingDialogFragment = RatingDialogFragment.newInstance(mBooking.Id, mBooking.Driver);
    }

    private RatingDialogFragment ratingDialogFragment;

    /**
     * The isAdded check keeps a second tripCompleted call from showing the dialog twice.
     */
    private void showRatingDialogFragment() {
        if (ratingDialogFragment.isAdded())
            return;
        ratingDialogFragment.show(fragmentManager, "vehicletypeDialog");
    }


    @Override
    public void OnRateCompleteListner() {
        finish();
    }

    @Override
    public void OnRateCancelledListner() {
        finish();
    }

    /**
     * When the service connects, this activity registers as its callback target; bound tells
     * onPause whether there is anything to unbind.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            SignalRService.LocalBinder binder = (SignalRService.LocalBinder) service;
            mSignalRService = binder.getService();
            bound = true;
            mSignalRService.setCallbacks(OnGoingBookingActivity.this); // register
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            bound = false;
        }
    };


    /**
     * Expects a MobileState parcel under "mobilestate". It replaces only this screen's mBooking,
     * not the shared state, and redraws only once the map exists.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();

                if (bundle != null) {
                    MobileState mobileState = bundle.getParcelable("mobilestate");
                    mBooking = mobileState.CurrentBooking;
                    if (mGoogleMap != null) {
                        refreshUI(mBooking);
                    }
                    System.out.println("Booking updated from Mobilestate");
                }
            } catch (Exception e) {
                ApplicationClass.handleException(e);
            }
        }
    };

    private Timer mDirectionsTimer;
    private int DELAY = 30000;
    private Handler mDirectionsHandler;
    private Timer mTouchTimer;

    /**
     * The Timer fires right away and then every 15000 ms on its own thread. Each tick posts to a
     * Handler created on the main thread, so each directions task is created and started on the
     * main thread. Each tick replaces directionsAsyncTasks, so unregisterTasks can cancel only the
     * newest task.
     */
    private void setRepeatingAsyncTask() {
        final Handler handler = new Handler();
        mDirectionsTimer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                handler.post(new Runnable() {
                    public void run() {
                        try {
                            directionsAsyncTasks = getDirectionsAsyncTask();
                            Log.d("DirectionsAsyncTask", "timer call");
                        } catch (Exception e) {

                        }
                    }
                });
            }
        };

        mDirectionsTimer.schedule(task, 0, 15000);

    }

    /**
     * One-shot timer that turns auto-fit back on 18000 ms after the latest touch, then cancels
     * itself.
     */
    private void setTouchTimer() {
        final Handler handler = new Handler();
        mTouchTimer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                canMapZoomForBounds = true;
                if (mTouchTimer != null) {
                    mTouchTimer.cancel();
                    mTouchTimer.purge();
                }
            }
        };

        if (mTouchTimer != null)
            mTouchTimer.schedule(task, 18000);

    }

    /**
     * With a known location, directions are requested now. Otherwise the request waits 6000 ms so
     * a first location can arrive, but it runs even if none has.
     */
    private void fetchDirections() {
        if (currentLocation != null)
        //allows first location fix to be sent to directions api.
        {
            directionsAsyncTasks = getDirectionsAsyncTask();
            Log.d("FetchDirections", "ASAP");

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    directionsAsyncTasks = getDirectionsAsyncTask();
                    Log.d("FetchDirections", "6Seconds");
                }
            }, 6000);
        }

    }

    /**
     * Finishes the most recently created instance; instance must have been set by onCreate first.
     */
    public static void close() {
        instance.finish();
    }

    /**
     * Puts the ETA text on the first stop marker and opens its info window; a null ETA hides that
     * window instead. Nothing happens when there are no stop markers.
     */
    private void showETAonPickup(String eta) {
        Marker etaOnPickup = null;
        if (markers.size() > 0) {
            etaOnPickup = markers.get(0);
        }
        if (eta != null) {
            if (etaOnPickup != null) {
                etaOnPickup.setTitle(String.valueOf(eta));
                etaOnPickup.showInfoWindow();
            }
        } else {
            if (etaOnPickup != null)
                etaOnPickup.hideInfoWindow();
        }
    }
}
