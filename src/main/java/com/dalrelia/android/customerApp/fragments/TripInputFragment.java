/*
 * Runs the trip-entry screen of a booking flow: a pickup stop from the arguments plus one empty
 * drop-off form the list of stops. Each address change or geocoding reply lands in
 * compareBookings, which posts a directions request over the event bus and redraws markers and the
 * route when the reply arrives. Booking works in two presses: the first posts a quote request, and
 * once OnGetBookingQuoteDone sets canContinueToRef the next press fetches references and then
 * creates the booking. Between onResume and onPause the fragment is subscribed to the bus, and a
 * 60-second timer re-broadcasts the pickup location locally. Nearby-driver lists passed to
 * showDriversOnMap and updateDriversLocationOnMap keep car markers in step, keyed by driver id.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chootdev.recycleclick.RecycleClick;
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
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.activity.AddressActivity;
import com.dalrelia.android.customerApp.activity.PaymentTypeSelectionActivity;
import com.dalrelia.android.customerApp.asynctasks.NearbyAirports;
import com.dalrelia.android.customerApp.common.Constants;
import com.dalrelia.android.customerApp.common.CustomInfoWindowAdapter;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.common.DefaultPaymentUtils;
import com.dalrelia.android.customerApp.common.libs.PolylineEncoding;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.common.libs.wheelview.Common;
import com.dalrelia.android.customerApp.common.logging.LoggingUtils;
import com.dalrelia.android.customerApp.common.recyclerview.TripInputRecyclerAdapter;
import com.dalrelia.android.customerApp.common.recyclerview.VehiclesRecyclerAdapter;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.BookingQuote;
import com.dalrelia.android.customerApp.models.BookingStop;
import com.dalrelia.android.customerApp.models.BookingValidations;
import com.dalrelia.android.customerApp.models.FlightDetails;
import com.dalrelia.android.customerApp.models.GooglePlaceLocation;
import com.dalrelia.android.customerApp.models.GooglePlacesGeocoding;
import com.dalrelia.android.customerApp.models.NearestDriver;
import com.dalrelia.android.customerApp.models.PaymentCard;
import com.dalrelia.android.customerApp.models.Quote;
import com.dalrelia.android.customerApp.models.Reference;
import com.dalrelia.android.customerApp.models.SuggestedBookingId;
import com.dalrelia.android.customerApp.models.UpdatePassengerLocation;
import com.dalrelia.android.customerApp.models.VehicleType;
import com.dalrelia.android.customerApp.network.GetDefaultCard;
import com.dalrelia.android.customerApp.network.NearByLocationListener;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitBookingFlowHandler;
import com.dalrelia.android.customerApp.realm.ReferenceCursor;
import com.dalrelia.android.customerApp.utils.FragmentUtils;
import com.dalrelia.android.customerApp.utils.MapUtils;
import com.dalrelia.android.customerApp.utils.NotificationUtils;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.dalrelia.android.customerApp.utils.ValidationUtils;
import com.dalrelia.android.customerApp.utils.comparator.BookingStopsComparator;
import com.dalrelia.android.customerApp.utils.maps.LatLngInterpolator;
import com.dalrelia.android.customerApp.utils.maps.MarkerAnimation;

import java.math.BigDecimal;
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

public class TripInputFragment extends Fragment implements View.OnClickListener, TripInputRecyclerAdapter.GetBookingStopsAddress, OnMapReadyCallback, ScrollableMapFragment.onMapFragmentReadyListener, BookingTimeFragment.BookingDateTimeListener, ReferencesFragment.ReferenceBookBtnListner {
    /**
     * Extra key under which the shared UpdatePassengerLocation object goes into each
     * ACTION_BROADCAST intent sent through LocalBroadcastManager.
     */
    public static final String EXTRA_LOCATION = "com.dalrelia.android.customerApp.location";
    public static final String ACTION_BROADCAST = "com.dalrelia.android.customerApp.broadcast";
    /**
     * Static, so all instances share it, and showETAonPickup overwrites it with the current zone's
     * multiplier on every call. Example: an ETA of "10" times 1.35 gives 13.5, which is cast to 13
     * minutes.
     */
    public static Double timerMultiplier = 1.35;
    private static final String TAG = "TripInputFragment";
    /**
     * One-based slot of the stop being added or edited; 0 means nothing is pending. addBookingStop
     * and modifyBookingStopAddressAt set it, buildBookingObject and compareBookings read it, and
     * resetStopPointer clears it after success or a geocoding error.
     */
    private int stopPointer = 0;
    private Context mContext;
    private String defaultPaymentType;
    private View mView;
    /**
     * Read from the "paymentCard" argument key and passed to getDefaultPaymentType in onCreate.
     */
    private PaymentCard paymentCards;
    private Polyline polyLine = null;
    /**
     * Stop markers in the order they were added; index 0 is what showETAonPickup and the marker
     * click listener treat as the pickup marker.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Positions from vehicle list clicks are used directly as indexes into this list.
     */
    private ArrayList<VehicleType> mVehicleArraylist = ApplicationClass.mobileState.getAllVehicleTypes();
    /**
     * Car markers keyed by driver id; showDriverCarsOnMap diffs against its keys, and clearMarker
     * empties it after the map is cleared.
     */
    private Map<String, Marker> driversMarkers = new HashMap<>();
    private Handler mNearByDriverHandler;
    private Runnable mNearbyDriverRunnable;
    private RetrofitBookingFlowHandler retrofitBookingFlowHandler;
    private Timer mNearByTimer;
    /**
     * One object is reused for every broadcast and its fields are overwritten in place, so a
     * VehicleTypeId set by broadcastVehicleTypeToSignalr is still present in later location
     * broadcasts.
     */
    private UpdatePassengerLocation mUpdatePassengerLocationObject = new UpdatePassengerLocation();
    /**
     * Index 0 is always the pickup. The same list instance is handed to the Booking constructor
     * and to the stops adapter.
     */
    private ArrayList<BookingStop> bookingStops = new ArrayList<>();
    private ScrollableMapFragment mSupportMapFragment;
    private RecyclerView mBookingStopsRecyclerView;
    private TripInputRecyclerAdapter mBookingStopsAdapter;
    private View mBufferSpacePadding;
    private LinearLayout mCabTimingsContainer, mEnterNotes, llApplyCoupon;
    private RelativeLayout mPaymentTypeBox;
    private Button mAsapBtn, mLaterBtn, mBookTaxiBtn, mFlightDetails, mQuoteBtn;
    RelativeLayout llWelcomeToTheAirport;
    private BookingQuote bookingQuote;
    private BookingTimeFragment bookingTimeFragment;
    private ReferencesFragment referencesFragment;
    private FragmentManager fragmentManager;
    private DefaultPaymentUtils defaultPaymentUtils;
    private GoogleMap mGoogleMap;
    private Snackbar distanceInfoSnackbar;
    private CustomTextView mServiceInfoTextView;
    TextView welcomeToTheAirport;
    private RecyclerView mVehicleTypeRecyclerview;
    private VehiclesRecyclerAdapter mVehicleRecyclerAdapter;
    private View mVehiclePaymentWidget;
    private RelativeLayout mVehicleTypeBtn, mPaymentType;
    private ImageView imvClose,imvPencil, imvCoupon;
    private TextView mPaymentTypeValue;
    TextView tvDriverNotes;
    private TextView tvApplyCoupon;
    private KProgressHUD loadingalert;
    private FlightDetails flightDetails;
    private BookingStopsComparator bookingStopsComparator;
    private NestedScrollView mNestedScrollView;
    private boolean isSuccess, isPickAirport;
    /**
     * Starts from the argument flag, then is overwritten by the nearby-airport callback; when
     * true, the Later button opens the flight dialog instead of the time picker.
     */
    private boolean isPickUpAirport;
    private String pickUpDisplayName;
    private ScrollableMapFragment.OnTouchListener mListner;
    private ArrayList<String> listTypes;
    private Boolean isAirport = false;
    /**
     * Zone index found from the pickup coordinates via liesInZone, -1 when outside every zone. It
     * drives lead time, availability and broadcasts. mCurrentZone instead comes from the arguments
     * and selects the zone id sent with quote requests.
     */
    private int currentZone = -1;
    /**
     * Lead time in minutes, kept as a string; "0" makes compareBookings clear updateTimeNeeded.
     */
    private String leadTime = "0";
    private FloatingActionButton mMyLocationFab;

    /*
    * Booking
    */
    private Booking booking = new Booking(Common.getASAPBookingTime(), bookingStops, ApplicationClass.mobileState.getDefaultVehicle(), ApplicationClass.mobileState.getDefaultVehicle().Id, ApplicationClass.mobileState.getLeadPassenger(), ApplicationClass.mobileState.getPassengerNotificationPhone());
    /**
     * True only after a quote returned a route; handleBookTaxiBtnClick then goes to references
     * instead of quoting again. Every stop change resets it through resetCanContinueToRef.
     */
    private boolean canContinueToRef = false;
    /**
     * Set back to true by resetIsQuoteNeeded; handleBookTaxiBtnClick asks for a quote only when
     * canContinueToRef is false and this is true.
     */
    private boolean isQuoteNeeded = true;
    private int mCurrentZone = -1;
    /**
     * Name returned by AddressActivity; the place-id geocoding handler prefers it over the
     * formatted address and then empties it, so it is used at most once.
     */
    private String stopName = "";
    /**
     * While true and no flight details are set, the book and quote buttons show the lead-time
     * alert instead of continuing.
     */
    private boolean updateTimeNeeded = true;

    /**
     * Field initializers such as booking and mVehicleArraylist call ApplicationClass.mobileState
     * while the instance is constructed, so that state must already be set before newInstance
     * runs.
     */
    public TripInputFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TripInputFragment.
     */
    public static TripInputFragment newInstance(BookingStop originBookingStop, int currentzone, boolean isPickUpAirport) {
        // Packs the pickup stop, the zone index and the airport flag into the argument bundle;
        // onCreate reads them back under the same keys.
        TripInputFragment fragment = new TripInputFragment();
        Bundle args = new Bundle();
        args.putParcelable("PICKUP_STOP", originBookingStop);
        args.putInt("currentzone", currentzone);
        args.putBoolean("isPickUpAirport", isPickUpAirport);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The list is cleared first so that re-running onCreate with the same arguments does
            // not stack duplicate stops. Once the pickup is added the size is 1, so the blank
            // drop-off gets order 1 + 1 = 2.
            bookingStops.clear();
            bookingStops.add(getArguments().getParcelable("PICKUP_STOP"));
            bookingStops.add(new BookingStop("", bookingStops.size() + 1));
            mCurrentZone = getArguments().getInt("currentzone");
            isPickUpAirport = getArguments().getBoolean("isPickUpAirport");
            paymentCards = getArguments().getParcelable("paymentCard");

        }
        bookingStopsComparator = new BookingStopsComparator();
        defaultPaymentUtils = new DefaultPaymentUtils(getActivity());
        // If the default type equals "Card", ignoring case, the default card is fetched
        // asynchronously; its callback later rewrites the payment label and the booking's card id
        // through updatePaymentType.
        defaultPaymentType = defaultPaymentUtils.getDefaultPaymentType(ApplicationClass.mobileState.PaymentMethods, paymentCards);
        if (defaultPaymentType.equalsIgnoreCase("Card")) {
            getDefaultCard();
        }
        String mCurrentAddress1 = bookingStops.get(0).Address1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_trip_input, container, false);
        fragmentManager = getFragmentManager();
        mNestedScrollView = (NestedScrollView) mView.findViewById(R.id.nested_sv_root);
        mContext = getActivity();
        // The progress HUD and the map fragment are created only once and reused when the view is
        // recreated.
        if (loadingalert == null) {
            loadingalert = UIUtils.showProgressWheel(mContext, false);
        }
        if (mSupportMapFragment == null) {
            mSupportMapFragment = ScrollableMapFragment.newInstance();

            getChildFragmentManager().beginTransaction().replace(R.id.trip_map_frag_container, mSupportMapFragment).commit();
            // On touching the map, the nested scroll view is told not to intercept the touch
            // stream, so drags pan the map instead of scrolling the page.
            mSupportMapFragment.setListener(new ScrollableMapFragment.OnTouchListener() {
                @Override
                public void onTouch() {
                    mNestedScrollView.requestDisallowInterceptTouchEvent(true);
                }
            });
        }
        // setupCabTimingsContainer and setupmVehiclePaymentTypeWidget both look up R.id.imvClose
        // and register this as its listener; the second call runs later, so its lookup is what
        // imvClose holds.
        setupBookingStopsRecyclerView();
        setupVehicleTypesRecyclerview();
        setupCabTimingsContainer(mView);
        setUpAirportBooking(mView);
        setupBookingTimeDialogFragment();
        setupmVehiclePaymentTypeWidget(mView);
        setupBottomBtns(mView);

        return mView;
    }


    private void setupVehicleTypesRecyclerview() {
        mVehicleTypeRecyclerview = (RecyclerView) mView.findViewById(R.id.vehicles_recyclerview);
        // Horizontal list. The adapter built below is attached only later, in
        // showVehicleRecyclerView, after the first successful quote.
        mVehicleTypeRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mVehicleTypeRecyclerview.setHasFixedSize(true);
        mVehicleRecyclerAdapter = new VehiclesRecyclerAdapter(getActivity());

    }

    private void setupmVehiclePaymentTypeWidget(View view) {
        mVehiclePaymentWidget = view.findViewById(R.id.vehicle_payment_widget);
        mEnterNotes = (LinearLayout) view.findViewById(R.id.rlEnterNotes);
        tvDriverNotes = (TextView) view.findViewById(R.id.tvDriverNotes);
        imvClose = (ImageView) view.findViewById(R.id.imvClose);
        imvPencil = (ImageView) view.findViewById(R.id.imvPencil);
        llApplyCoupon = (LinearLayout) view.findViewById(R.id.rlApplyCouponCode);
        imvCoupon = (ImageView) view.findViewById(R.id.imv_coupon);
        tvApplyCoupon = (TextView) view.findViewById(R.id.tv_applyCoupon);
        mPaymentTypeValue = (TextView) view.findViewById(R.id.payment_type_value);
        mPaymentTypeBox = (RelativeLayout) view.findViewById(R.id.payment_type_box);
        mEnterNotes.setOnClickListener(this);
        mPaymentTypeBox.setOnClickListener(this);
        imvClose.setOnClickListener(this);
        llApplyCoupon.setOnClickListener(this);
        // Shows the type chosen in onCreate, or "Card" when no mobile state exists.
        if (ApplicationClass.mobileState != null) {
            mPaymentTypeValue.setText(defaultPaymentType);
        } else {
            mPaymentTypeValue.setText("Card");
        }
    }

    private void setupBottomBtns(View view) {
        mFlightDetails = (Button) view.findViewById(R.id.flightDetails);
        mBookTaxiBtn = (Button) view.findViewById(R.id.book_taxi_btn);
        mBookTaxiBtn.setOnClickListener(this);
        mQuoteBtn = (Button) view.findViewById(R.id.request_quote_btn);
        mQuoteBtn.setOnClickListener(this);
    }

    private void setupBookingTimeDialogFragment() {
        if (bookingTimeFragment == null) {
            bookingTimeFragment = BookingTimeFragment.newInstance();
            // Built once and reused. Request code 400 and this target fragment tie the dialog back
            // to this fragment, which receives the time through onBookingTimeSelected or
            // onASAPSelected.
            bookingTimeFragment.setTargetFragment(this, 400);
        }
    }

    private void setupBookingStopsRecyclerView() {
        mBookingStopsRecyclerView = (RecyclerView) mView.findViewById(R.id.booking_stops_recyclerview);
        mBookingStopsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mBookingStopsRecyclerView.setHasFixedSize(true);
        // The adapter shares this list instance and calls back into this fragment through
        // addBookingStop, modifyBookingStopAddressAt and removeStops.
        mBookingStopsAdapter = new TripInputRecyclerAdapter(bookingStops, getActivity(), this);
        mBookingStopsRecyclerView.setAdapter(mBookingStopsAdapter);
    }

    private void setUpAirportBooking(View view) {
        try {
            llWelcomeToTheAirport = (RelativeLayout) view.findViewById(R.id.ll_welcome_to_the_airport);
            welcomeToTheAirport = (TextView) view.findViewById(R.id.welcome_to_the_screen);
            // Banner state is set here from isPickAirport and can be replaced later by the
            // nearbyAirports callback.
            if (isPickAirport) {
                llWelcomeToTheAirport.setVisibility(View.VISIBLE);
                welcomeToTheAirport.setText("Welcome to " + bookingStops.get(0).StopSummary);
            } else {
                llWelcomeToTheAirport.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    private void setUpView() {
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public void setupCabTimingsContainer(View rootview) {
        mCabTimingsContainer = (LinearLayout) rootview.findViewById(R.id.cab_timings_container);
        mServiceInfoTextView = (CustomTextView) rootview.findViewById(R.id.service_info_text1);
        mAsapBtn = (Button) rootview.findViewById(R.id.cab_for_asap);
        mLaterBtn = (Button) rootview.findViewById(R.id.cab_for_later);
        imvClose = (ImageView) rootview.findViewById(R.id.imvClose);
        mLaterBtn.setOnClickListener(this);
        mAsapBtn.setOnClickListener(this);
        imvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both the book and the quote buttons run the same gate. canProceed must pass, and then
        // the lead-time check must pass unless flight details were set. Otherwise the user is sent
        // back to the last stop row.
        switch (view.getId()) {
            case R.id.cab_for_asap:
                // Resets the booking to ASAP time and restores the Later button.
                resetBookingDateTime();
                break;
            case R.id.book_taxi_btn:
                if (canProceed()) {
                    if (!updateTimeNeeded) {
                        handleBookTaxiBtnClick();
                    } else if (updateTimeNeeded) {
                        if (flightDetails != null) {
                            handleBookTaxiBtnClick();
                        } else {
                            showTimeChangeNeededAlert();
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        NotificationUtils.showToast(getActivity().getApplicationContext(), getActivity(), "Booking stop error", "Error while validating booking stops.Please try again.", 3500);
                    }
                    // After the error toast, the click on the last stop row is simulated 100 ms
                    // later, reopening the address picker for the stop most likely to be
                    // incomplete.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBookingStopsRecyclerView.findViewHolderForAdapterPosition(bookingStops.size() - 1).itemView.performClick();
                        }
                    }, 100);
                }
                break;
            case R.id.cab_for_later:
                // Airport pickups ask for flight details instead of a plain date and time.
                if (isPickUpAirport) {
                    showDialogForFlightDetails();
                } else{
                    showBookingTimeDialogFragment(false);
                }
                break;
            case R.id.request_quote_btn:
                Log.i("updateTimeNeeded:", String.valueOf(updateTimeNeeded));
                if (canProceed()) {
                    if (!updateTimeNeeded) {
                        handleBookTaxiBtnClick();
                    } else if (updateTimeNeeded) {
                        if (flightDetails != null) {
                            handleBookTaxiBtnClick();
                        } else {
                            showTimeChangeNeededAlert();
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        NotificationUtils.showToast(getActivity().getApplicationContext(), getActivity(), "Booking stop error", "Error while validating booking stops.Please try again.", 3500);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBookingStopsRecyclerView.findViewHolderForAdapterPosition(bookingStops.size() - 1).itemView.performClick();
                        }
                    }, 100);
                }
                break;
            case R.id.payment_type_box:
                resetPaymentBoxBorder();
                // The chosen method comes back through onActivityResult with PAYMENT_RESULT_CODE
                // and is applied by updatePaymentType.
                startActivityForResult(new Intent(getActivity(), PaymentTypeSelectionActivity.class), Constants.PAYMENT_REQUEST_CODE);
                break;
            case  R.id.rlEnterNotes:
                showAddNotesFragment(tvDriverNotes.getText().toString());
                break;
            case R.id.imvClose:
                // Asks for confirmation before driver notes are removed; the OK closure clears the
                // notes on the booking, restores the label, hides the icon and restores the white
                // row.
                showDialogCancel();
                break;
            case R.id.rlApplyCouponCode:
                showApplyCouponDialog();
                break;
        }
    }

    private void showDialogCancel() {
        UIUtils.showActionableDialog(getActivity(), "Warning", "Are you sure you want to Remove the message",
                "OK", new Closure() {
                    @Override
                    public void exec() {
                        booking.DriverNotes = null;
                        tvDriverNotes.setText(getResources().getString(R.string.driver));
                        imvClose.setVisibility(View.GONE);
                        transformBackGroundLayout(true);

                    }
                }, "CANCEL", new Closure() {
                    @Override
                    public void exec() {
                    }
                }, UIUtils.LightSwitch.WARN);
    }

    private void showTimeChangeNeededAlert() {
        if (getActivity() != null) {
            UIUtils.showActionableDialog(getActivity(), "Cannot allow booking",
                    "We are unable to accept App bookings with a lead time of less than " + leadTime + " mins", "Change date/time", new Closure() {
                        @Override
                        public void exec() {
                            showBookingTimeDialogFragment(false);
                        }
                    }, "Cancel", new Closure() {
                        @Override
                        public void exec() {

                        }
                    }, UIUtils.LightSwitch.WARN);
        }
    }


    /**
     * Checks the stops in order and returns false at the first one missing Latitude, Longitude or
     * StopSummary; an empty list returns true.
     */
    private boolean canProceed() {
        boolean validStops = true;
        for (int i = 0; i < bookingStops.size(); i++) {
            if (bookingStops.get(i).Latitude == null || bookingStops.get(i).Longitude == null || bookingStops.get(i).StopSummary == null) {
                validStops = false;
                return validStops;
            }
        }
        return validStops;
    }

    private void handleBookTaxiBtnClick() {
        // Second phase: the references request goes out with a null argument, and
        // OnGetReferencesDone or OnGetReferencesError answers it.
        if (canContinueToRef) {
            GreenBusProvider.post(new BookingFlowNetworkEvents.OnGetReferencesStart(null));
            showloadingAlert();
        } else if (isQuoteNeeded) {
            // An activated ASAP button means the time is refreshed to the current ASAP value, so
            // the quote is priced for now and not for when the screen opened.
            if (mAsapBtn.isActivated()) {
                booking.BookedDateTime = Common.getASAPBookingTime();
            }
            Timber.log(Log.VERBOSE, LoggingUtils.getString(booking));
            broadcastVehicleTypeToSignalr(booking.VehicleTypeId);
            try {
                // mCurrentZone indexes the app zone list; a -1 or out-of-range index throws here
                // before the HUD is shown, and the exception is only logged.
                GreenBusProvider.post(new BookingFlowNetworkEvents.OnGetBookingQuoteStart(booking, ApplicationClass.mAppZonesList.get(mCurrentZone).realmGet$Id()));
                showloadingAlert();
            } catch (Exception e) {
                Timber.i("Appzone list is empty");
                ApplicationClass.sendLogs(e);
            }
        }
    }

    private void showDialogForFlightDetails() {
        try {
            FlightDialogInformation flightDialogInformation = new FlightDialogInformation();
            flightDialogInformation.setFlightDialogSetListener(new FlightDialogInformation.FlightDialogSetListener() {
                @Override
                public void setFlightBookingObject(FlightDetails flightDetails, SuggestedBookingId suggestedBookingId, String etaDateandTime, String dateandTime1) {
                    TripInputFragment.this.flightDetails = flightDetails;
                    if (suggestedBookingId != null) {
                        booking.flightDetails = TripInputFragment.this.flightDetails;
                        BookingStop bookingStop = buildBookingObject(1, suggestedBookingId.getName(), suggestedBookingId.getLatitude(), suggestedBookingId.getLongitude(), suggestedBookingId.getPostCode());
                        compareflightBooking(bookingStop);
                        transfromBookLaterBtn(etaDateandTime);
                        // The arrival time from the flight object overrides the ETA string that
                        // was just shown on the button.
                        booking.BookedDateTime = booking.flightDetails.arrivalTime;
                        transfromFlightDetails(flightDetails.getFlighNumber(), etaDateandTime);
                    }
                    if (suggestedBookingId == null) {

                        booking.flightDetails = null;
                        booking.BookedDateTime = etaDateandTime;
                        transfromBookLaterBtn(dateandTime1);
                    }
                }

                @Override
                public void allowAsap() {
                    booking.BookedDateTime = Common.getASAPBookingTime();
                    resetBookingLaterBtn();
                }
            });
            flightDialogInformation.show(getChildFragmentManager(), "FlightDialogInformation");
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    private void showApplyCouponDialog() {
        try {
            final ApplyCouponDialogFragment couponDialogFragment = ApplyCouponDialogFragment.newInstance(booking, mCurrentZone, tvApplyCoupon.getText().toString());
            couponDialogFragment.setApplyCouponDialogListener(new ApplyCouponDialogFragment.ApplyCouponDialogListener() {
                @Override
                public void applyCouponListener(String couponName, boolean isCheckedNor, String dicountAmnt) {
                    // When the coupon applies, its name is stored globally, the button shows the
                    // discounted amount and the coupon row turns brand-coloured. When it does not,
                    // the coupon is removed, the row is reset, and a new undiscounted quote is
                    // requested for mCurrentZone.
                    if (isCheckedNor) {
                        ApplicationClass.couponCodeValue = couponName;
                        tvApplyCoupon.setText(couponName);
                        updateQuoteBookingTaxiBtn("" + dicountAmnt);
                        transformGreenBackLayout(false);
                    } else {
                        booking.Coupon = null;
                        transfromToNormalType();
                        GreenBusProvider.post(new BookingFlowNetworkEvents.OnGetBookingQuoteStart(booking, ApplicationClass.mAppZonesList.get(mCurrentZone).realmGet$Id()));
                    }
                }

                @Override
                public void close() {

                }
            });
            couponDialogFragment.show(getChildFragmentManager(), TAG);
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    private void showBookingTimeDialogFragment(boolean asapAllowed) {
        ApplicationClass.asapAllowed = asapAllowed;
        // The isAdded guard stops the single reused dialog instance from being shown twice;
        // asapAllowed is set globally first so the dialog can read it.
        if (bookingTimeFragment.isAdded()) {
            return;
        } else {
            bookingTimeFragment.show(fragmentManager, "bookingTimeDialog");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two pairs are accepted, request 222 with result 200 or request 111 with result 111; &&
        // binds tighter than ||, so each pair is checked as a unit.
        if (resultCode == 200 && requestCode == 222 || resultCode == 111 && requestCode == 111) {
            // onActivityResult runs before onResume, and onPause dropped the network handler, so
            // it is recreated before any event is posted; registerGreenBus does nothing if a
            // handler already exists.
            registerGreenBus();
            BookingStop mNewlyBookingStop;
            stopName = data.getStringExtra("name");
            // With coordinates, the stop is built here directly. Without them, the place id is
            // geocoded and the stop is built in OnGeocCodingWithPlaceIdDone.
            if (data.getBooleanExtra("hasLatLong", false) == true) {
                Double mNewlyStoplat = data.getDoubleExtra("Lat", 0.0);
                Double mewlyStopLog = data.getDoubleExtra("Log", 0.0);
                String mPostal_code = data.getStringExtra("postal_code");
                // A missing postal code is looked up from the coordinates; any failure is
                // swallowed and leaves it null.
                if (mPostal_code == null) {
                    mPostal_code = null;
                    try {
                        mPostal_code = MapUtils.getPostCode(mContext, mNewlyStoplat, mewlyStopLog, stopName);
                    } catch (Exception ex) {

                    }
                }
                // A latitude or longitude of exactly 0.0 (the default when the extra is absent)
                // skips the update, and stopPointer stays set.
                if (mNewlyStoplat != 0.0 && mewlyStopLog != 0.0) {
                    mNewlyBookingStop = buildBookingObject(stopPointer, stopName, mNewlyStoplat, mewlyStopLog, mPostal_code);
                    modifyBookingStopInList(mNewlyBookingStop);
                    GreenBusProvider.post(new BookingFlowNetworkEvents.OnGetDirectionsStart(buildDirectionsParams()));
                    Timber.log(Log.VERBOSE, LoggingUtils.getString(mNewlyBookingStop));

                }
            } else {
                // buildQueryParams with a non-empty place id sends only the place_id key; the
                // coordinates passed here are ignored.
                GreenBusProvider.post(new BookingFlowNetworkEvents.OnGeoCodingWithPlaceIdStart(buildQueryParams(0.0, 0.0, data.getStringExtra("place_id"))));
            }
        } else if (resultCode == Constants.PAYMENT_RESULT_CODE && requestCode == Constants.PAYMENT_REQUEST_CODE) {
            registerGreenBus();
            updatePaymentType(data.getStringExtra("PaymentMethod"), data.getStringExtra("PaymentCardId"));
            Timber.log(Log.VERBOSE, data.getStringExtra("PaymentMethod"));
            Timber.log(Log.VERBOSE, data.getStringExtra("PaymentCardId"));
        }
    }

    @Subscribe
    public void OnGeoCodingLocationDone(BookingFlowNetworkEvents.OnGeoCodingLocationDone evt) {
        BookingStop mNewlyBookingStop;
        // Reverse-geocoding reply: display_name, lat, lon and address.postcode fill the stop for
        // the pending slot.
        mNewlyBookingStop = buildBookingObject(stopPointer, evt.getResponse().display_name, evt.getResponse().lat, evt.getResponse().lon, evt.getResponse().address.postcode);
        modifyBookingStopInList(mNewlyBookingStop);
    }

    private void modifyBookingStopInList(BookingStop mNewlyBookingStop) {
        compareBookings(mNewlyBookingStop);

    }

    /**
     * Used only by the flight flow: slot 0 is replaced with no duplicate check, and the adapter is
     * refreshed.
     */
    private void compareflightBooking(BookingStop mNewlyBookingStop) {
        BookingStop previousBookingStop = bookingStops.get(0);
        bookingStops.remove(previousBookingStop);
        bookingStops.add(0, mNewlyBookingStop);
        mBookingStopsAdapter.swapData(bookingStops);
    }

    private void compareBookings(BookingStop mNewlyBookingStop) {
        // Editing the pickup (pointer 1) compares the new stop with the stop at index 1; any other
        // slot compares with the pickup at index 0. A comparator result of 0 accepts the stop, and
        // anything else shows the duplicate-address dialog. stopPointer must be at least 1 here.
        if (bookingStopsComparator.compare(bookingStops.get((stopPointer != 1) ? 0 : 1), mNewlyBookingStop) == 0) {
            // getBookingStopPos(p) is p - 1. Editing slot 2 of 2 stops removes index 1 and inserts
            // there, so the stop is replaced. addBookingStop sets the pointer to size + 1, for
            // example 3 with 2 stops, so nothing is removed and the stop is appended at index 2.
            if (bookingStops.size() >= stopPointer) {
                bookingStops.remove(getBookingStopPos(stopPointer));
            }
            bookingStops.add(getBookingStopPos(stopPointer), mNewlyBookingStop);
            // The zone and lead time are recomputed from whatever is now at index 0, since the
            // pickup may just have changed.
            LatLng latlng = new LatLng(bookingStops.get(0).Latitude, bookingStops.get(0).Longitude);
            currentZone = ApplicationClass.liesInZone(latlng);
            leadTime = ApplicationClass.getLeadTime(currentZone);
            // Only a zero lead time clears updateTimeNeeded; a non-zero one leaves the flag as it
            // was.
            if (leadTime.equals("0")) {
                updateTimeNeeded = false;
            }
            updateAvailability(currentZone);
            if (currentZone != -1) {
                broadcastLocationToSignalr(latlng);
            }
            // A new pickup clears the whole map and draws a fresh pickup marker, which also starts
            // a new airport lookup.
            if (stopPointer == 1) {
                clearMarker();
                addPickupMarkerOnMap();
            }
            resetStopPointer();
            mBookingStopsAdapter.swapData(bookingStops);
            GreenBusProvider.post(new BookingFlowNetworkEvents.OnGetDirectionsStart(buildDirectionsParams()));
            Timber.log(Log.VERBOSE, LoggingUtils.getString(mNewlyBookingStop));
        } else {
            if (ApplicationClass.getMessagePasser().warningParser != null) {
                UIUtils.showAwesomeDialog(mContext, ApplicationClass.getMessagePasser().warningParser.DuplicateBookingStop.title, ApplicationClass.getMessagePasser().warningParser.DuplicateBookingStop.message, "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.WARN);
            } else {
                UIUtils.showAwesomeDialog(mContext, "Duplicate Address", "Please select another Address", "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.WARN);
            }

        }

    }
    @Subscribe
    public void OnGeoCodingLocationError(BookingFlowNetworkEvents.OnGeoCodingLocationError evt) {

        // On failure no slot stays pending, so a later geocoding reply cannot land in a stale
        // slot.
        resetStopPointer();
    }

    @Subscribe
    public void OnGeocCodingWithPlaceIdDone(BookingFlowNetworkEvents.OnGeoCodingWithPlaceIdDone event) {
        BookingStop mNewlyBookingStop;
        // Only the first result is used for coordinates and address.
        GooglePlaceLocation location = event.getResponse().results.get(0).geometry.location;
        String postalCode = getPostCodeFromPlacesId(event.getResponse());
        String formattedAddress;
        if (stopName.isEmpty()) {
            formattedAddress = event.getResponse().results.get(0).formattedAddress;
        } else {
            formattedAddress = stopName;
            stopName = "";
        }
        mNewlyBookingStop = buildBookingObject(stopPointer, formattedAddress, location.lat, location.lng, postalCode);
        modifyBookingStopInList(mNewlyBookingStop);
        GreenBusProvider.post(new BookingFlowNetworkEvents.OnGetDirectionsStart(buildDirectionsParams()));
    }

    /**
     * Forward-geocodes the first result's formatted address with a UK locale, asking for at most
     * one match. Any failure, including no matches, is logged and the initial empty string is
     * returned; otherwise the result is whatever getPostalCode gives, which may be null.
     */
    private String getPostCodeFromPlacesId(GooglePlacesGeocoding response) {
        String postalCode = "";
        try {
            Geocoder coder = new Geocoder(mContext, Locale.UK);
            List<Address> address;
            address = coder.getFromLocationName(response.results.get(0).formattedAddress, 1);
            Address adr = address.get(0);
            postalCode = adr.getPostalCode();
        } catch (Exception e) {
            ApplicationClass.sendLogs(e);
        }
        return postalCode;
    }

    @Subscribe
    public void OnGeocodingWithPlaceIdError(BookingFlowNetworkEvents.OnGeocodingWithPlaceIdError event) {

        resetStopPointer();
        resetStopPointer();
    }

    @Subscribe
    public void OnGetBookingQuoteDone(BookingFlowNetworkEvents.OnGetBookingQuoteDone event) {
        // With no encoded route a warning dialog is shown and canContinueToRef stays false, so the
        // next press quotes again. With a route, the next press goes to references, the vehicle
        // and payment widget appear, the route is drawn, and the first quote sets the vehicle and
        // the price on the button.
        bookingQuote = event.getResponse();
        hideLoadingAlert();
        if(bookingQuote.directions.EncodedRoute==null){
            if(ApplicationClass.getMessagePasser()!=null){
                UIUtils.showAwesomeDialog(getActivity(), ApplicationClass.getMessagePasser().warningParser.NullArrivalLocation.title, ApplicationClass.getMessagePasser().warningParser.NullArrivalLocation.message, "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.WARN);
            }
            else {
                UIUtils.showAwesomeDialog(getActivity(), "Service Unavailable", "Please choose another address. We are currently not serving in these areas.", "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.WARN);
            }

        }
        else {
            canContinueToRef = true;
            showPaymentTypesWidget();
            if (mVehicleTypeRecyclerview.getVisibility() == View.GONE) {
                showVehicleRecyclerView();
            }
            viewChangesForPolylines(bookingQuote.directions.EncodedRoute);
            // A null nearest-driver ETA hides the pickup info window instead of setting a title.
            showETAonPickup(event.getResponse().NearestDriverETA != null ? event.getResponse().NearestDriverETA.ETA : null);
            updateVehicleType(bookingQuote.Quotes.get(0));
            updateQuoteBookingTaxiBtn("" + bookingQuote.Quotes.get(0).getFinalCost());
            // The stored "COUPONCODE" value "1", a coupon on the booking and an error-free first
            // quote together show the coupon label and FinalCost plus TotalCharges as the price.
            // An error on that quote resets the coupon row.
            String applyCopuns = SharedPrefUtils.getInstance(getActivity()).getStringValue("COUPONCODE", "");
            if (applyCopuns != null) {
                if (applyCopuns.equalsIgnoreCase("1")) {
                    if (booking.Coupon != null) {
                        if (bookingQuote.Quotes.get(0).Error == false) {
                            tvApplyCoupon.setText(ApplicationClass.couponCodeValue);
                            updateQuoteBookingTaxiBtn("" + getFinalCostForCoupon(bookingQuote.Quotes.get(0).FinalCost, bookingQuote.Quotes.get(0).TotalCharges));
                            transformGreenBackLayout(false);
                        } else {
                            transfromToOriginalType();
                        }

                    }
                }
            }
        }
    }

    /**
     * The multiplier comes from the zone, with zone 0 used when outside every zone. Example: an
     * ETA of "12" times 1.35 gives 16.2, cast to 16, which becomes the pickup marker's title for
     * the custom info window. The ETA must parse as a whole number.
     */
    private void showETAonPickup(String eta) {
        timerMultiplier = Double.valueOf(ApplicationClass.getTimeMultiplier((currentZone == -1 ? 0 : currentZone)));
        int mins = eta != null ? (int) (Long.valueOf(eta) * timerMultiplier) : 0;
        Marker pickupMarker = (markers.size() > 0) ? markers.get(0) : null;
        if (eta != null) {
            if (pickupMarker != null) {
                pickupMarker.setTitle(String.valueOf(mins));
                pickupMarker.showInfoWindow();
            }
        } else {
            if (pickupMarker != null) {
                pickupMarker.hideInfoWindow();
            }
        }
    }

    /**
     * The adapter is attached and the default vehicle is pre-selected and scrolled to; later
     * clicks re-quote for the chosen vehicle and move the highlight.
     */
    private void showVehicleRecyclerView() {
        mVehicleTypeRecyclerview.setVisibility(View.VISIBLE);
        mVehicleTypeRecyclerview.setAdapter(mVehicleRecyclerAdapter);
        if (ApplicationClass.mobileState != null) {
            int defaultPos = ApplicationClass.mobileState.getVehiclePos(ApplicationClass.mobileState.getDefaultVehicle().Id);
            mVehicleRecyclerAdapter.selectedItem = defaultPos;
            mVehicleTypeRecyclerview.smoothScrollToPosition(defaultPos);
        } else {
            mVehicleRecyclerAdapter.selectedItem = 0;
            mVehicleTypeRecyclerview.smoothScrollToPosition(0);
        }

        RecycleClick.addTo(mVehicleTypeRecyclerview).setOnItemClickListener(new RecycleClick.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                onVehicleTypeSelected(mVehicleArraylist.get(position));
                broadcastVehicleTypeToSignalr(mVehicleArraylist.get(position).Id);
                String applyCopuns = SharedPrefUtils.getInstance(getActivity()).getStringValue("COUPONCODE", "");
                String vichleId = SharedPrefUtils.getInstance(getActivity()).getStringValue("VICHCLEID", "");
                // Coupon styling comes back only when the saved "VICHCLEID" matches the vehicle
                // just chosen.
                if (applyCopuns.equalsIgnoreCase("1")) {
                    if (booking.Coupon != null && vichleId.equalsIgnoreCase(mVehicleArraylist.get(position).Id)) {
                        tvApplyCoupon.setText(ApplicationClass.couponCodeValue);
                        transformGreenBackLayout(false);
                    }
                }
                // The whole list is notified so the previous highlight is redrawn as unselected.
                mVehicleRecyclerAdapter.selectedItem = position;
                mVehicleTypeRecyclerview.smoothScrollToPosition(position);
                mVehicleRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe
    public void OnGetBookingQuoteError(BookingFlowNetworkEvents.OnGetBookingQuoteError event) {

        // The button text goes back to the request label. Code -22 picks the network-unavailable
        // message and any other code shows the server's error message; the message passer only
        // decides where the -22 text comes from.
        resetBookingTaxiBtn();
        hideLoadingAlert();
        int errorCode = event.getCode();
        if (ApplicationClass.getMessagePasser() != null) {
            if (errorCode == -22) {
                UIUtils.showAwesomeDialog(mContext, ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title, ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message, "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.FAIL);
            } else {
                UIUtils.showAwesomeDialog(mContext, "Service Unavailable", event.getErrorMessage(), "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.WARN);
            }
        } else {
            if (errorCode == -22) {
                UIUtils.showAwesomeDialog(mContext, "Internet Unavailable", "Please check your internet", "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.FAIL);
            } else {
                UIUtils.showAwesomeDialog(mContext, "Service Unavailable", event.getErrorMessage(), "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.WARN);
            }
        }
    }

    @Subscribe
    public void OnGetReferencesDone(BookingFlowNetworkEvents.OnGetReferencesDone event) {
        // With no references, booking creation starts at once and the HUD stays up. Otherwise the
        // HUD is hidden and the references dialog is shown; its book button leads to
        // OnReferenceBookBtnSelected.
        if (event.getResponse().isEmpty()) {
            startBookingCreationApiRequest();
        } else {
            setupReferencesDialogFragment(event.getResponse());
            showReferenceDialogFragment();
            hideLoadingAlert();
        }

    }

    /**
     * The payment method is taken from the label text. "OnAccount" always posts. Any text
     * containing "Card" posts only when a card id is set, whichever way isAccountBookable answers.
     * Text containing "Cash" posts. Example: "Add Card" with no card id reaches the last branch,
     * which shakes and red-borders the payment box. Without claims nothing is posted.
     */
    private void startBookingCreationApiRequest() {
        showloadingAlert();
        if (ApplicationClass.loginSuccess.hasClaims()) {
            booking.PaymentMethod = mPaymentTypeValue.getText().toString();
            Log.i("PaymentMethod:", booking.PaymentMethod);
            if (booking.PaymentMethod.equalsIgnoreCase("OnAccount")) {
                GreenBusProvider.post(new BookingFlowNetworkEvents.OnCreateNewBookingStart(createBookingRequestBody()));
            } else if (!ApplicationClass.isAccountBookable() && booking.PaymentMethod.contains("Card") && booking.PaymentCardId != null) {
                GreenBusProvider.post(new BookingFlowNetworkEvents.OnCreateNewBookingStart(createBookingRequestBody()));
            } else if (ApplicationClass.isAccountBookable() && booking.PaymentMethod.contains("Card") && booking.PaymentCardId != null) {
                GreenBusProvider.post(new BookingFlowNetworkEvents.OnCreateNewBookingStart(createBookingRequestBody()));
            } else if (booking.PaymentMethod.contains("Cash")) {
                GreenBusProvider.post(new BookingFlowNetworkEvents.OnCreateNewBookingStart(createBookingRequestBody()));
            } else {
                changePaymentBoxBorder();
                hideLoadingAlert();
            }
        } else {
            showMissingClaimsAlert();
            hideLoadingAlert();
        }
        // The log call runs createBookingRequestBody on every path, so its changes to booking are
        // made even when no request was posted; it also needs a quote to have arrived.
        Timber.log(Log.VERBOSE, LoggingUtils.getString(createBookingRequestBody()));
    }

    /**
     * Sets fixed notification flags and currency, copies distance and duration from the last
     * quote, and collapses any method containing "Card", such as "Card - 1234", to just "Card".
     */
    private Booking createBookingRequestBody() {
        if (mAsapBtn.isActivated()) {
            booking.BookedDateTime = Common.getASAPBookingTime();
        }
        booking.CurrencyId = Constants.CURRENCY_ID;
        booking.CallOnArrival = false;
        booking.TextOnArrival = false;
        booking.EmailOnArrival = false;
        booking.TextConfirmation = false;
        booking.EstimatedDistance = bookingQuote.EstimatedDistance;
        booking.EstimatedDuration = bookingQuote.EstimatedMins;
        if (booking.PaymentMethod.contains("Card")) {
            booking.PaymentMethod = "Card";
        }
        return booking;
    }

    /**
     * When attached, the box shakes and gets a red stroke; with no activity the missing-card
     * dialog is shown instead.
     */
    public void changePaymentBoxBorder(){
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        mPaymentTypeBox.startAnimation(shake);
        if(getActivity()!=null){
            mPaymentTypeBox.setBackground(ContextCompat.getDrawable(getActivity() , R.drawable.white_bg_red_storke));
        }
        else {
            ShowMissingCardAlert();
        }
    }

    public void resetPaymentBoxBorder(){
        mPaymentTypeBox.setBackground(ContextCompat.getDrawable(getActivity() , R.drawable.brand_white));
    }

    @Subscribe
    public void OnGetReferencesError(BookingFlowNetworkEvents.OnGetReferencesError event) {
        hideLoadingAlert();
    }

    @Subscribe
    public void OnCreateNewBookingDone(final BookingFlowNetworkEvents.OnCreateNewBookingDone event) {
        // Each reference validation chosen in the dialog is saved locally before the success
        // dialog; its OK action opens the details screen for the booking in the response.
        if (booking.bookingValidations != null) {
            for (BookingValidations bookingValidations : booking.bookingValidations) {
                ReferenceCursor.addReference(bookingValidations);
            }
        }
        refreshSavedLocations();
        hideLoadingAlert();
        if (ApplicationClass.getMessagePasser().successParser != null) {
            UIUtils.showAwesomeDialog(getActivity(), ApplicationClass.getMessagePasser().successParser.BookingSuccess.title, ApplicationClass.getMessagePasser().successParser.BookingSuccess.message, "OK", new Closure() {
                @Override
                public void exec() {
                    FragmentUtils.showFragment(BookingDetailsFragment.newInstance(event.getResponse()), "historyBookingDetail", getActivity(), false, false);
                }
            }, UIUtils.LightSwitch.SUCCESS);


        } else {
            UIUtils.showAwesomeDialog(getActivity(), "Booked Successfully", "You will be notified when the driver is En Route", "OK", new Closure() {
                @Override
                public void exec() {
                    FragmentUtils.showFragment(BookingDetailsFragment.newInstance(event.getResponse()), "historyBookingDetail", getActivity(), false, false);
                }
            }, UIUtils.LightSwitch.SUCCESS);
            Timber.log(Log.VERBOSE, LoggingUtils.getString(event.getResponse()));
        }
    }

    private void refreshSavedLocations() {
        try {
            ApplicationClass.getSavedAddressesInBackground();
        } catch (Exception ex) {
            ApplicationClass.sendLogs(ex);
        }
    }

    @Subscribe
    public void OnCreateNewBookingError(BookingFlowNetworkEvents.OnCreateNewBookingError event) {
        hideLoadingAlert();
        int errorCode = event.getCode();
        String mTitle = "";
        String mMessage = "";
        UIUtils.LightSwitch mFlavor = null;
        // For code -22 the network text comes from errorParser when present, otherwise built-in
        // fallbacks are used; every other code shows the server message under "Info".
        if (errorCode == -22) {
            if (ApplicationClass.getMessagePasser().errorParser != null) {
                mTitle = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title;
                mMessage = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message;
                mFlavor = UIUtils.LightSwitch.WARN;
            } else {
                if (ApplicationClass.getMessagePasser().errorParser != null) {
                    mTitle = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title;
                    mMessage = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message;
                    mFlavor = UIUtils.LightSwitch.FAIL;
                } else {
                    mTitle = "Internet Unavailable";
                    mMessage = "Please check your internet";
                    mFlavor = UIUtils.LightSwitch.FAIL;
                }
            }

        } else {
            mTitle = "Info";
            mMessage = event.getErrorMessage();
            mFlavor = UIUtils.LightSwitch.WARN;
        }
        UIUtils.showAwesomeDialog(mContext, mTitle, mMessage, "Close", new Closure() {
            @Override
            public void exec() {

            }
        }, mFlavor);
    }





    private void showReferenceDialogFragment() {
        // The dialog is created once, in setupReferencesDialogFragment, from the first non-empty
        // reference list; later lists reuse that instance.
        if (referencesFragment.isAdded()) {
            return;
        } else {
            referencesFragment.show(fragmentManager, "referencesDialog");
        }
    }

    private void viewChangesForPolylines(String path) {

        // Once a route exists, the stops list and the timing buttons give way to the map, with
        // bottom padding of 16% of the screen height.
        mBookingStopsRecyclerView.setVisibility(View.GONE);
        mCabTimingsContainer.setVisibility(View.GONE);
        setBottomPaddingForMap(16);

        if (mGoogleMap != null) {
            mGoogleMap.setIndoorEnabled(false);
        }
        mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        if (path != null) {
            setUpMarkersAndPolyLine();
        }
        // The encoded route is decoded with the project's PolylineEncoding and drawn, with the
        // camera fitted to the route's ends.
        List<LatLng> points = PolylineEncoding.decode(path);
        drawRouteOnMap(mGoogleMap, points);
    }

    /**
     * Clears the map (which also drops driver markers and rebroadcasts the pickup) and the tracked
     * stop markers, then adds a numbered marker for each stop that has coordinates. Stops without
     * coordinates are skipped, so marker indexes need not match stop indexes.
     */
    public void setUpMarkersAndPolyLine() {
        if (mGoogleMap != null) {
            try {
                clearMarker();
                if (polyLine != null) {
                    polyLine.remove();
                }
                //  check if marker data is initialiased else clear the markers
                if (markers != null && markers.size() > 0) {
                    for (int i = 0; i < markers.size(); i++) {
                        markers.get(i).remove();
                    }
                    markers.clear();
                }
                ArrayList<BookingStop> mBookingStops;
                mBookingStops = new ArrayList<>();
                mBookingStops.addAll(booking.bookingStops);
                for (int i = 0; i < mBookingStops.size(); i++) {
                    Double lat = mBookingStops.get(i).Latitude;
                    Double lng = mBookingStops.get(i).Longitude;
                    //add only if lat long is not null
                    if (lat != null && lng != null) {
                        LatLng mLatLng = new LatLng(lat, lng);
                        //adds the numbered marker for this stop on the Map
                        int marker = getResources().getIdentifier("markericon" + mBookingStops.get(i).StopOrder, "drawable", mContext.getPackageName());
                        // The drawable is looked up by name from StopOrder, so a stop with order 2
                        // uses "markericon2"; a drawable must exist for each order that can occur.
                        Bitmap markerIcon = BitmapFactory.decodeResource(getResources(), marker);
                        markers.add(mGoogleMap.addMarker(new MarkerOptions()
                                .position(mLatLng).infoWindowAnchor(1, 0)
                                .icon(BitmapDescriptorFactory.fromBitmap(markerIcon))));
                    }
                }
            } catch (Exception ex) {
                ApplicationClass.handleException(ex);
            }
        }
    }


    private void setBottomPaddingForMap(int mBottomPadding) {
        if (mGoogleMap != null) {
            // The percentage is turned into pixels of screen height by getPaddingForMap.
            mGoogleMap.setPadding(0, 0, 0, getPaddingForMap(mBottomPadding));
        }
    }

    /**
     * Draws an 8-pixel geodesic line in the brand colour and animates the camera to a box around
     * the first and last points, with 160 px of padding. The list must hold at least one point,
     * since the first and last are read directly.
     */
    private void drawRouteOnMap(GoogleMap map, List<LatLng> positions) {
        PolylineOptions options = new PolylineOptions().width(8).color(ContextCompat.getColor(mContext, R.color.BrandPrimary)).geodesic(true);
        options.addAll(positions);
        Polyline polyline = map.addPolyline(options);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(polyline.getPoints().get(0));
        builder.include(polyline.getPoints().get(polyline.getPoints().size() - 1));
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 160));
    }

    private void updateQuoteBookingTaxiBtn(String Cost) {
        // The cost string is put into the quote_continue resource string as its format argument.
        mBookTaxiBtn.setText(getString(R.string.quote_continue, Cost));
    }

    private void resetBookingTaxiBtn() {
        mBookTaxiBtn.setText(getString(R.string.request_journey));
    }


    @Override
    public void addBookingStop() {
        resetCanContinueToRef();
        resetIsQuoteNeeded();
        stopPointer = bookingStops.size() + 1;
        setBottomPaddingForMap(calculatePadding());
        startActivityForResult(new Intent(getActivity(), AddressActivity.class), 222);

    }

    @Override
    public void modifyBookingStopAddressAt(int pos) {
        resetCanContinueToRef();
        resetIsQuoteNeeded();
        if (pos == 0) {
            stopPointer = pos + 1;
            startActivityForResult(new Intent(getActivity(), AddressActivity.class), 222);
        } else {
            stopPointer = pos + 1;
            startActivityForResult(new Intent(getActivity(), AddressActivity.class), 222);
        }
    }

    @Override
    public void removeStops(int pos) {
        resetCanContinueToRef();
        resetIsQuoteNeeded();
        bookingStops.remove(pos);
        changeBookStopOrder(pos);
        setBottomPaddingForMap(calculatePadding());
        GreenBusProvider.post(new BookingFlowNetworkEvents.OnGetDirectionsStart(buildDirectionsParams()));

    }

    /**
     * Bottom map padding as a percentage of screen height by stop count: 32, 34, 46 or 56 for one
     * to four stops, and 32 otherwise.
     */
    private int calculatePadding() {
        switch (bookingStops.size()) {
            case 1:
                return 32;
            case 2:
                return 34;
            case 3:
                return 46;
            case 4:
                return 56;

            default:
                return 32;
        }
    }

    /**
     * Decrements StopOrder from the removed index on. Example: orders 1, 2, 3 with index 1 removed
     * leave 1, 3, and the loop turns the 3 into 2.
     */
    private void changeBookStopOrder(int pos) {
        for (int i = pos; i < booking.bookingStops.size(); i++) {
            booking.bookingStops.get(i).StopOrder = booking.bookingStops.get(i).StopOrder - 1;
        }
    }


    private void registerGreenBus() {
        // At most one handler exists at a time; unregisterGreenBus nulls it so the next call
        // builds a fresh one.
        if (retrofitBookingFlowHandler == null) {
            retrofitBookingFlowHandler = new RetrofitBookingFlowHandler();
            retrofitBookingFlowHandler.registerToBus();
        }
    }

    private void unregisterGreenBus() {
        if (retrofitBookingFlowHandler != null) {
            retrofitBookingFlowHandler.unregisterFromBus();
            retrofitBookingFlowHandler = null;
        }
    }

    /**
     * An empty place id gives reverse-geocoding keys (format, lat, lon, with 0.0 sent as "0.0");
     * any other value gives only place_id. placeId must not be null.
     */
    private Map<String, String> buildQueryParams(Double lat, Double lng, String placeId) {
        Map<String, String> queryParams = new HashMap<>();
        if (placeId.isEmpty()) {
            queryParams.put("format", "json");
            queryParams.put("lat", String.valueOf(lat));
            queryParams.put("lon", String.valueOf(lng));
        }
        else {
            queryParams.put("place_id", placeId);
        }
        return queryParams;
    }

    private void resetStopPointer() {
        stopPointer = 0;
    }

    /**
     * Only slot 1 is a "PickUp"; every other slot, intermediate stops included, is a "DropOff".
     */
    private BookingStop buildBookingObject(int pos, String stopSummary, double lat, double lng, String post) {
        if (pos == 1) {
            return new BookingStop("PickUp", pos, stopSummary, lat, lng, post);
        } else {
            return new BookingStop("DropOff", pos, stopSummary, lat, lng, post);
        }
    }

    @Override
    public void onResume() {
        // Bus subscription, the network handler and the repeating broadcast are all started here
        // and all stopped in onPause, so they run only while the fragment is resumed.
        super.onResume();
        GreenBusProvider.register(this);
        registerGreenBus();
        setRepeatingBroadcastTask();

    }

    @Override
    public void onPause() {
        super.onPause();
        GreenBusProvider.unregister(this);
        unregisterGreenBus();
        unregisterNearByDriverTimer();
        hideDistanceInfoSnackBar();

    }

    private void unregisterNearByDriverTimer() {
        // The catch also covers a pause before the timer was ever created, when both fields are
        // still null.
        try {
            // Stop the repeating broadcast, otherwise each onResume() adds another running task.
            mNearByDriverHandler.removeCallbacks(mNearbyDriverRunnable);
            mNearByTimer.cancel();
        } catch (Exception ex) {
            ApplicationClass.sendLogs(ex);
        }
    }


    @Override
    public void onMapFragmentReady() {
        try {
            // Invoked by the map fragment's ready listener; the map itself arrives later in
            // onMapReady.
            mSupportMapFragment.getMapAsync(this);
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        CustomInfoWindowAdapter customInfoWindowAdapter = new CustomInfoWindowAdapter(getActivity());

        mGoogleMap.setInfoWindowAdapter(customInfoWindowAdapter);
        mGoogleMap.setIndoorEnabled(false);
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                try {
                    Marker pickupMarker = (markers.size() > 0) ? markers.get(0) : null;
                    if (marker.equals(pickupMarker)) {
                        marker.showInfoWindow();
                    }
                } catch (Exception ex) {
                    ApplicationClass.sendLogs(ex);
                }

                return true;
            }
        });
        if (mGoogleMap != null) {
            setBottomPaddingForMap(calculatePadding());
        }
        // Places the pickup marker, zooms to it and starts the nearby-airport lookup.
        addPickupMarkerOnMap();

    }

    /**
     * Converts a percentage of screen height to pixels; for example 16% of 2000 px is 320.
     */
    private int getPaddingForMap(int percent) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        int pad = (int) (height * ((float) percent / 100));
        return pad;
    }

    private void clearMarker() {
        if (mGoogleMap != null) {
            // GoogleMap.clear removes every marker and polyline, so the driver marker map is
            // emptied to match, and the pickup is rebroadcast so drivers can be fetched again.
            mGoogleMap.clear();
        }
        driversMarkers.clear();
        LatLng latlng = new LatLng(bookingStops.get(0).Latitude, bookingStops.get(0).Longitude);
        broadcastLocationToSignalr(latlng);
    }

    private void addPickupMarkerOnMap() {
        LatLng latlng = new LatLng(bookingStops.get(0).Latitude, bookingStops.get(0).Longitude);
        // Appended without clearing the list, at zoom level 16 on the pickup.
        markers.add(mGoogleMap.addMarker(new MarkerOptions()
                .position(latlng).anchor(0.5f, 0.2f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_current_marker))));

        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
        nearbyAirports(bookingStops.get(0).Latitude, bookingStops.get(0).Longitude);
    }

    @Override
    public void onBookingTimeSelected(String for_later, String bookingTime) {
        // When ASAP is not allowed, a time that passes the lead-time check clears
        // updateTimeNeeded; the chosen time is stored either way.
        if (!ApplicationClass.asapAllowed) {
            if (ValidationUtils.validateTimeWhenNoVehicles(bookingTime, leadTime)) {
                updateTimeNeeded = false;
            }
        }
        booking.BookedDateTime = bookingTime;
        transfromBookLaterBtn(for_later);
        Timber.log(Log.VERBOSE, for_later);
    }

    @Override
    public void onASAPSelected() {
        // Also used by resetBookingDateTime and the flight dialog's ASAP path.
        booking.BookedDateTime = Common.getASAPBookingTime();
        resetBookingLaterBtn();
    }


    public void resetBookingLaterBtn() {
        // Restores the Later button's default label, gray gradient and event icon, and shows ASAP
        // again; skipped if the view was never built.
        if(mLaterBtn!=null){
            mLaterBtn.setText("Book For Later");
            mLaterBtn.setTextColor(ContextCompat.getColor(mContext, R.color.BrandWhite));
            mLaterBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.drawable.ic_event),null,null,null);
            mLaterBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dark_gray_gradient));
            mAsapBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides ASAP and shows the chosen time on a white Later button with a forward arrow.
     */
    public void transfromBookLaterBtn(String Time) {
        if(mLaterBtn!=null){
            mAsapBtn.setVisibility(View.GONE);
            mLaterBtn.setText(Time);
            mLaterBtn.setTextColor(ContextCompat.getColor(mContext, R.color.BrandGray));
            mLaterBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.drawable.ic_event),null,ContextCompat.getDrawable(mContext,R.drawable.ic_forward),null);
            mLaterBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.brand_white));

        }

    }
    private void transfromFlightDetails(String flightcode, String Time) {
        // The guard checks the flight button, but only the Later button is changed: it shows the
        // time and the flight number separated by two tabs.
        if(mFlightDetails!=null){
            mAsapBtn.setVisibility(View.GONE);
            mLaterBtn.setVisibility(View.VISIBLE);
            mLaterBtn.setText(Time+"\t\t FLIGHT NO."+flightcode);
            mLaterBtn.setTextColor(ContextCompat.getColor(mContext, R.color.BrandGray));
            mLaterBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.drawable.ic_event),null,ContextCompat.getDrawable(mContext,R.drawable.ic_forward),null);
        }
    }


    public void resetCanContinueToRef() {
        canContinueToRef = false;
    }

    public void resetIsQuoteNeeded() {
        isQuoteNeeded = true;
    }

    private void hideLoadingAlert() {
        if (loadingalert != null) {
            loadingalert.dismiss();
        }
    }

    private void showloadingAlert() {
        if (loadingalert != null) {
            loadingalert.show();
        }
    }

    private void showPaymentTypesWidget() {

        mVehiclePaymentWidget.setVisibility(View.VISIBLE);
        mQuoteBtn.setVisibility(View.GONE);
    }

    private void updateVehicleType(Quote quote) {
        // The first quote's vehicle becomes the booking's vehicle.
        updateVehiclePropertiesInBooking(quote);
    }

    private void setupReferencesDialogFragment(ArrayList<Reference> referenceList) {
        if (referencesFragment == null) {
            // Created only once; later reference lists do not rebuild it. Request code 800 ties it
            // back to this fragment.
            referencesFragment = ReferencesFragment.newInstance(referenceList);
            referencesFragment.setTargetFragment(this, 800);
        }
    }

    /**
     * Stores the vehicle globally and on the booking, then re-quotes for mCurrentZone and resets
     * coupon styling. When the reply arrives, updateVehiclePropertiesInBooking overwrites the
     * vehicle id from the first quote.
     */
    public void onVehicleTypeSelected(VehicleType vehicleType) {
        ApplicationClass.vicheleId = vehicleType.Id;
        booking.VehicleType = vehicleType;
        showloadingAlert();
        resetIsQuoteNeeded();
        GreenBusProvider.post(new BookingFlowNetworkEvents.OnGetBookingQuoteStart(booking, ApplicationClass.mAppZonesList.get(mCurrentZone).realmGet$Id()));
        transfromToOriginalType();
    }

    /**
     * Both ActualCost and EstimatedCost take the quote's FinalCost.
     */
    public void updateVehiclePropertiesInBooking(Quote quote) {
        booking.VehicleTypeId = quote.VehicleTypeId;
        booking.VehicleTypeName = quote.VehicleTypeName;
        booking.Pax = quote.MaxPax;
        booking.Bax = quote.MaxBags;
        booking.ActualCost = quote.FinalCost;
        booking.EstimatedCost = quote.FinalCost;

    }

    /**
     * An empty card id leaves any earlier PaymentCardId in place, so switching to "Cash" keeps the
     * last card id. A null card id would throw.
     */
    private void updatePaymentType(String PaymentType, String CardId) {
        mPaymentTypeValue.setText(PaymentType);
        if (!CardId.isEmpty()) {
            booking.PaymentCardId = CardId;
            booking.PaymentMethod = PaymentType;
        } else {
            booking.PaymentMethod = PaymentType;
        }
    }

    @Override
    public void OnReferenceBookBtnSelected(ArrayList<BookingValidations> validList) {
        booking.bookingValidations = validList;
        startBookingCreationApiRequest();
    }
    private void showMissingClaimsAlert() {
        UIUtils.showAwesomeDialog(mContext, "Missing Client Info", "We are unable to process this booking at the moment due to missing client information. Please contact support.", "Close", new Closure() {
            @Override
            public void exec() {

            }
        }, UIUtils.LightSwitch.WARN);
    }

    private void ShowMissingCardAlert() {
        if(ApplicationClass.getMessagePasser()!=null){
            UIUtils.showAwesomeDialog(mContext, ApplicationClass.getMessagePasser().warningParser.MissingCardInfo.title, ApplicationClass.getMessagePasser().warningParser.MissingCardInfo.message, "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.WARN);
        }
        else {
            UIUtils.showAwesomeDialog(mContext, "Missing Card Information", "Your Payment card details cannot be found. Please select a card.", "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.WARN);
        }
    }

    @Subscribe
    public void OnDirectionsDone(BookingFlowNetworkEvents.OnDirectionsDone onDirectionsDone) {
        setUpMarkersAndPolyLine();
        if (mGoogleMap != null) {
            List<LatLng> points = PolyUtil.decode(onDirectionsDone.getResponse().paths.get(0).points);
            drawRouteOnMap(mGoogleMap, points);
        }
        String distance = onDirectionsDone.getResponse().paths.get(0).distance;
        validateJourneyDistance(distance);

    }

    /**
     * Example: 16093.44 m times 0.000621371192 is about 10.0 miles. At or above the zone maximum
     * the quote button hides and a snackbar shows; below it, the button shows again. The snackbar
     * is built once, so its text keeps the first maximum it saw. Nothing happens outside every
     * zone.
     */
    private void validateJourneyDistance(String distance) {
        Double meters = Double.valueOf(distance);
        Double miles = meters * 0.000621371192;
        if (currentZone != -1) {
            Double maximumDistance = Double.valueOf(ApplicationClass.mAppZonesList.get(currentZone).realmGet$MaximumDistance());
            if (miles >= maximumDistance) {
                updateAvailability(-1);
                if (distanceInfoSnackbar == null) {
                    distanceInfoSnackbar = UIUtils.buildSnackbar(R.id.main_realtive_layout, ApplicationClass.getMessagePasser().informationPasser.MaximumDistance.replace("{Miles}", String.valueOf(maximumDistance)), getActivity(), UIUtils.LightSwitch.FAIL);
                }
                distanceInfoSnackbar.show();
            } else {
                updateAvailability(0);
                hideDistanceInfoSnackBar();
            }
        }

    }


    private void hideDistanceInfoSnackBar() {
        if (distanceInfoSnackbar != null) {
            distanceInfoSnackbar.dismiss();
        }
    }

    /**
     * Every point goes into one "point" value joined by "&point=", so two stops give
     * "1.0,2.0&point=3.0,4.0". The other keys are fixed routing options.
     */
    public Map<String, String> buildDirectionsParams() {
        Map<String, String> queryParams = new HashMap<>();
        String bookingStops = "";
        int stopOrder = 0;
        for (BookingStop stop : this.bookingStops) {
            if (stopOrder > 0) {
                bookingStops = bookingStops + "&point=" + stop.Latitude + "," + stop.Longitude;
            } else {
                bookingStops = stop.Latitude + "," + stop.Longitude;
            }
            stopOrder++;
        }
        queryParams.put("point", bookingStops);
        queryParams.put("type", "json");
        queryParams.put("locale", "en-US");
        queryParams.put("vehicle", "car");
        queryParams.put("weighting", "fastest");
        queryParams.put("elevation", "false");
        return queryParams;
    }


    /**
     * Looks up the driver by id, stores the new coordinates, turns the marker to the bearing from
     * the old position to the new one and animates it there linearly. The search stops at the
     * first match, and an error is logged for each entry passed before it.
     */
    public void updateDriversLocationOnMap(Location updatedLocation, String transportBookingCarrierID) {

        System.out.println(driversMarkers.size());
        Location oldLocation = new Location("");
        if (mNearestDriverArrayList != null && !mNearestDriverArrayList.isEmpty()) {
            for (NearestDriver nearByDriver : mNearestDriverArrayList) {
                if (nearByDriver.Driver.DriverId.equals(transportBookingCarrierID)) {
                    oldLocation.setLatitude(nearByDriver.Driver.Latitude);
                    oldLocation.setLongitude(nearByDriver.Driver.Longitude);
                    oldLocation.setBearing(nearByDriver.Driver.Bearing);
                    oldLocation.setSpeed(nearByDriver.Driver.Speed);
                    nearByDriver.Driver.Latitude = updatedLocation.getLatitude();
                    nearByDriver.Driver.Longitude = updatedLocation.getLongitude();

                    float bearing = oldLocation.bearingTo(updatedLocation);
                    Marker transportMarker = driversMarkers.get(transportBookingCarrierID);

                    if (mGoogleMap != null && transportMarker != null) {
                        transportMarker.setRotation(bearing);
                        MarkerAnimation.animateMarker(transportMarker, new LatLng(updatedLocation.getLatitude(), updatedLocation.getLongitude()), new LatLngInterpolator.Linear());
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
     * Replaced wholesale by showDriversOnMap and searched by updateDriversLocationOnMap.
     */
    public ArrayList<NearestDriver> mNearestDriverArrayList = new ArrayList<>();

    /**
     * The first driver's ETA labels the pickup. With a map, an empty list removes car markers and
     * sets updateTimeNeeded when the booked time fails the lead-time check. A non-empty list syncs
     * markers and clears updateTimeNeeded. asapAllowed ends up false either way.
     */
    public void showDriversOnMap(ArrayList<NearestDriver> nearestDriverList) {
        mNearestDriverArrayList.clear();
        mNearestDriverArrayList.addAll(nearestDriverList);
        Log.i("inside ", "showDriversOnMap");
        NearestDriver nearestDriver = (nearestDriverList.size() > 0) ? nearestDriverList.get(0) : null;
        if(nearestDriver!=null){
            showETAonPickup(nearestDriver.ETA);
        }
        if (mGoogleMap != null) {
            if(mNearestDriverArrayList.isEmpty()){
                ApplicationClass.asapAllowed = false;
                clearDriverMarkers();
                if (!ValidationUtils.validateTimeWhenNoVehicles(booking.BookedDateTime, leadTime)) {
                    updateTimeNeeded = true;
                }
            }else {
                showDriverCarsOnMap();
                updateTimeNeeded = false;
                ApplicationClass.asapAllowed = false;
            }
        }

    }

    private void clearDriverMarkers() {
        try {
            // Entries are removed through the iterator so the map can shrink while it is walked;
            // entries with a null marker are left in place.
            Iterator<Map.Entry<String, Marker>> itrMarker = driversMarkers.entrySet().iterator();
            while (itrMarker.hasNext()) {
                Map.Entry<String, Marker> entry = itrMarker.next();
                Marker driverMarker = (entry.getValue() != null) ? entry.getValue() : null;
                if (driverMarker != null) {
                    driverMarker.remove();
                    System.out.println("Key : " + entry.getKey() + " Removed.");
                    itrMarker.remove();
                    System.out.println("Driver Marker Size: " + driversMarkers.size());
                }
            }
        } catch (Exception ex) {
            ApplicationClass.sendLogs(ex);
        }
    }

    /**
     * Showing Drivers on the Map
     */
    public void showDriverCarsOnMap() {
        System.out.println(driversMarkers.size());
        Set<String> markerIds = new HashSet<>();
        Set<String> nearDriverIds = new HashSet<>();
        Set<String> deadMarkers = new HashSet<>();
        ArrayList<NearestDriver> nearestDriver = new ArrayList<>();

        System.out.println(driversMarkers.size());
        try {

            if (driversMarkers != null && driversMarkers.size() > 0) {
                markerIds = driversMarkers.keySet();
            }
            System.out.println(driversMarkers.size());
            for (NearestDriver driverCar : mNearestDriverArrayList) {

                nearDriverIds.add(driverCar.Driver.DriverId);
                if (!markerIds.contains(driverCar.Driver.DriverId)) {
                    if (driverCar.Driver.Latitude != 0.0 && driverCar.Driver.Longitude != 0.0) {
                        System.out.println("DriverId :" + driverCar.Driver.DriverId);

                        LatLng lng = new LatLng(driverCar.Driver.Latitude, driverCar.Driver.Longitude);

                        Bitmap markerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.car);
                        Marker transportMarker = mGoogleMap.addMarker(new MarkerOptions()
                                .position(lng)
                                .icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));
                        transportMarker.setRotation(normalAbsoluteAngleDegrees());
                        driversMarkers.put(driverCar.Driver.DriverId, transportMarker);
                    }
                }
            }
            System.out.println(driversMarkers.size());
            Iterator<String> itrMarker = markerIds.iterator();
            while (itrMarker.hasNext()) {
                String markerId = itrMarker.next();
                if (!nearDriverIds.contains(markerId)) {
                    driversMarkers.get(markerId).remove();
                    itrMarker.remove();
                    System.out.println("Iterator remove on showdriverCarsOnMap: " + driversMarkers.size());
                }
            }
            System.out.println(driversMarkers.size());
        } catch (Exception ex) {
            ApplicationClass.sendLogs(ex);
            ex.printStackTrace();
        }


    }

    private void setRepeatingBroadcastTask() {
        //Timer, Handler & Runnable broadcast the passenger pickup location to the signalR server
        //  every minute so that we get nearby drivers from the near by drivers server.
        mNearByDriverHandler = new Handler();
        // Recomputes zone and lead time from the current pickup before broadcasting, so both
        // follow pickup changes even without user action.
        mNearbyDriverRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    LatLng latlng = new LatLng(bookingStops.get(0).Latitude, bookingStops.get(0).Longitude);
                    TripInputFragment.this.currentZone = ApplicationClass.liesInZone(latlng);
                    leadTime = ApplicationClass.getLeadTime(currentZone);
                    if (currentZone != -1) {
                        broadcastLocationToSignalr(latlng);
                        System.out.println("Broadcast sent to signalr from TripTaxiFragment");
                    }
                } catch (Exception ex) {
                    ApplicationClass.sendLogs(ex);
                }

            }
        };

        mNearByTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts; the runnable runs on the handler's thread, which is
                // the one that called onResume.
                mNearByDriverHandler.post(mNearbyDriverRunnable);
            }
        };
        // First run immediately, then every 60000 ms, until onPause cancels the timer.
        mNearByTimer.schedule(task, 0L, 60000L);
    }

    private void broadcastLocationToSignalr(LatLng latLng) {
        //Broadcast Passenger location to SignalR
        mUpdatePassengerLocationObject.PickupLatitude = latLng.latitude;
        // Only the coordinates and passenger id change here; any VehicleTypeId set earlier is
        // broadcast again. Sending depends on the currentZone field, not on the coordinates passed
        // in, and needs an attached activity.
        mUpdatePassengerLocationObject.PickupLongitude = latLng.longitude;
        mUpdatePassengerLocationObject.PassengerId = ApplicationClass.mobileState.Passenger.Id;
        if(currentZone!=-1){
            mUpdatePassengerLocationObject.AppConfigId = ApplicationClass.getAppConfigId(currentZone);
            Intent intent = new Intent(ACTION_BROADCAST);
            intent.putExtra(EXTRA_LOCATION,mUpdatePassengerLocationObject);
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
        }
        else {
            Timber.i("Location lies in Invalid or Unsupported Zone");
        }
    }

    private void updateAvailability(int zone) {
        // Zone -1 hides the quote button and shows the service info text; any other value does the
        // reverse.
        if(zone==-1){
            mQuoteBtn.setVisibility(View.GONE);
            mServiceInfoTextView.setVisibility(View.VISIBLE);
        }
        else {
            mQuoteBtn.setVisibility(View.VISIBLE);
            mServiceInfoTextView.setVisibility(View.GONE);
        }

    }

    private void broadcastVehicleTypeToSignalr(String vehicleId) {
        // Always uses the pickup at index 0 and leaves VehicleTypeId on the shared object for
        // later broadcasts.
        mUpdatePassengerLocationObject.PickupLatitude = bookingStops.get(0).Latitude;
        mUpdatePassengerLocationObject.PickupLongitude = bookingStops.get(0).Longitude;
        mUpdatePassengerLocationObject.PassengerId = ApplicationClass.mobileState.Passenger.Id;
        mUpdatePassengerLocationObject.VehicleTypeId = vehicleId;
        if(currentZone!=-1){
            mUpdatePassengerLocationObject.AppConfigId = ApplicationClass.getAppConfigId(currentZone);
            Intent intent = new Intent(ACTION_BROADCAST);
            intent.putExtra(EXTRA_LOCATION,mUpdatePassengerLocationObject);
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
        }else {
            Timber.i("Location lies in Invalid or Unsupported Zone");
        }
    }

    /**
     * -360 times nextFloat lies in (-360, 0], and adding 360 to negatives gives a result in [0,
     * 360). Example: 0.25 gives -90, returned as 270.
     */
    public float normalAbsoluteAngleDegrees() {
        if (mRandom == null) {
            mRandom = new Random();
        }
        float randomStartingMax = 0;
        float randomStartingMin = -360;
        float mAngleDegrees = (randomStartingMax +
                (mRandom.nextFloat() * (randomStartingMin - randomStartingMax))) % 360;
        if (mAngleDegrees >= 0) {
            return mAngleDegrees;
        } else {
            return mAngleDegrees + 360;
        }
    }

    Random mRandom;

    private NearbyAirports nearbyAirports(Double lat, Double lng) {
        // An "OK" status marks the pickup as an airport, which routes the Later button to the
        // flight dialog, and shows the banner if a name came back. Any other status clears the
        // flag, hides the banner and restores the Later button. Failure changes nothing.
        NearbyAirports nearbyAirports = new NearbyAirports(getQueryLocation(lat, lng), new NearByLocationListener() {
            @Override
            public void setSuccess(String status, String airportName) {
                if (status.equalsIgnoreCase("OK")) {
                    isSuccess = true;
                    isPickUpAirport = true;
                    if (airportName != null) {
                        llWelcomeToTheAirport.setVisibility(View.VISIBLE);
                        welcomeToTheAirport.setText("Welcome To " + airportName);
                    } else {
                        llWelcomeToTheAirport.setVisibility(View.GONE);
                    }

                } else {
                    isSuccess = false;
                    isPickUpAirport = false;
                    llWelcomeToTheAirport.setVisibility(View.GONE);
                    resetBookingLaterBtn();

                }
            }

            @Override
            public void failure() {

            }
        });
        return (NearbyAirports) nearbyAirports.execute(null, null, null);
    }

    /**
     * Coordinates are sent as decimal strings together with a fixed maxDistance value.
     */
    public Map<String, String> getQueryLocation(Double latitude, Double logitude) {
        Map<String, String> Results = new HashMap<>();
        Results.put("latitude", String.valueOf(latitude));
        Results.put("longitude", String.valueOf(logitude));
        Results.put("maxDistance", "0.7456454");
        return Results;
    }

    private void showAddNotesFragment(String notes) {
        AddNotesFragment addNotesFragment = AddNotesFragment.newInstance(notes);
        addNotesFragment.setSubmitNotesListener(new AddNotesFragment.SubmitNotesListener() {
            @Override
            public void submitNotesListener(String message) {
                // A non-null message is stored, shown, given a close icon and highlighted; null
                // clears the booking notes but leaves the label as it was.
                if (message != null) {
                    booking.DriverNotes = message;
                    tvDriverNotes.setText(message);
                    imvClose.setVisibility(View.VISIBLE);
                    transformBackGroundLayout(false);
                } else {
                    booking.DriverNotes = null;
                }

            }
        });
        addNotesFragment.show(getChildFragmentManager(), TAG);
    }

    private void transformBackGroundLayout(boolean isVisibility) {
        // false gives the brand-coloured row with white text and icons; true restores the white
        // row with brand text and dark icon tint.
        if (!isVisibility) {
            mEnterNotes.setBackgroundColor(getActivity().getResources().getColor(R.color.BrandPrimary));
            tvDriverNotes.setTextColor(getActivity().getResources().getColor(R.color.BrandWhite));
            imvPencil.setColorFilter(Color.argb(255, 255, 255, 255));
            imvClose.setColorFilter(Color.argb(255, 255, 255, 255));
        } else {
            mEnterNotes.setBackgroundColor(getActivity().getResources().getColor(R.color.BrandWhite));
            tvDriverNotes.setTextColor(getActivity().getResources().getColor(R.color.BrandPrimary));
            imvPencil.setColorFilter(Color.argb(255, 61, 49, 48));
            imvClose.setColorFilter(Color.argb(255, 61, 49, 48));
        }
    }

    private void transformGreenBackLayout(boolean isVisibility) {
        // false highlights the coupon row; true changes only the text and icon tints, leaving the
        // background, and also tints imvClose.
        if (!isVisibility) {
            llApplyCoupon.setBackgroundColor(getActivity().getResources().getColor(R.color.BrandPrimary));
            tvApplyCoupon.setTextColor(getActivity().getResources().getColor(R.color.BrandWhite));
            imvCoupon.setColorFilter(Color.argb(255, 255, 255, 255));
        } else {
            tvApplyCoupon.setTextColor(getActivity().getResources().getColor(R.color.BrandPrimary));
            imvCoupon.setColorFilter(Color.argb(255, 61, 49, 48));
            imvClose.setColorFilter(Color.argb(255, 61, 49, 48));
        }
    }

    /**
     * Differs from transfromToNormalType only in text colour: brand colour here, gray there. This
     * one follows a vehicle change or a quote error, the other a coupon removal.
     */
    private void transfromToOriginalType() {
        llApplyCoupon.setBackgroundColor(getActivity().getResources().getColor(R.color.BrandWhite));
        tvApplyCoupon.setText(getActivity().getResources().getString(R.string.coupon));
        tvApplyCoupon.setTextColor(getActivity().getResources().getColor(R.color.BrandPrimary));
        imvCoupon.setColorFilter(Color.argb(255, 61, 49, 48));
    }
    private void transfromToNormalType() {
        llApplyCoupon.setBackgroundColor(getActivity().getResources().getColor(R.color.BrandWhite));
        tvApplyCoupon.setText(getActivity().getResources().getString(R.string.coupon));
        tvApplyCoupon.setTextColor(getActivity().getResources().getColor(R.color.BrandGray));
        imvCoupon.setColorFilter(Color.argb(255, 61, 49, 48));
    }

    public GetDefaultCard getDefaultCard() {

        // For a card type, "X" and spaces are stripped from the number, so "XXXX XXXX XXXX 1234"
        // becomes "Card - 1234" with the card id stored. A null card sets "Add Card" with an empty
        // id, which keeps any earlier card id.
        GetDefaultCard getDefaultCard = new GetDefaultCard(paycard -> {
            if (paycard != null) {
                if (defaultPaymentType.contains("Card")) {
                    paycard.CardNumber = paycard.CardNumber.replace("X", "");
                    paycard.CardNumber = paycard.CardNumber.replace(" ", "");
                    updatePaymentType("Card - " + paycard.CardNumber, paycard.Id);
                }
            } else {
                updatePaymentType("Add Card", "");
            }

        });
        return (GetDefaultCard) getDefaultCard.execute(null, null, null);
    }

    /**
     * Adds TotalCharges to FinalCost and rounds half-up to two places, for example 10.5 + 2.25
     * gives "12.75". A null input or a negative sum gives "0.00". new BigDecimal(double) rounds
     * the exact binary value of the sum.
     */
    public String getFinalCostForCoupon(Double finalCost, Double totalCharges) {
        String cost = "0.00";
        if (finalCost != null && totalCharges != null) {
            Double finalCost1 = finalCost + totalCharges;
            if (finalCost1 >= 0) {
                BigDecimal decimalFrmt = new BigDecimal(finalCost1);
                decimalFrmt = decimalFrmt.setScale(2, BigDecimal.ROUND_HALF_UP);
                cost = String.valueOf(decimalFrmt);
                return cost;
            } else {
                return cost;
            }


        } else {
            return cost;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting "COUPONCODE" to "0" keeps the next view from restoring coupon styling from an
        // earlier booking.
        SharedPrefUtils.getInstance(getActivity()).setValue("COUPONCODE", "0");
        String vichle = SharedPrefUtils.getInstance(getActivity()).getStringValue("VICHCLEID", "0");

    }

    private int getBookingStopPos(int stopPointer) {
        // Converts the one-based stopPointer to a list index.
        return (stopPointer - 1);
    }

    private void resetBookingDateTime() {
        onASAPSelected();
    }

    @Subscribe
    public void OnDirectionsError(BookingFlowNetworkEvents.OnDirectionsError event) {
    }

}
