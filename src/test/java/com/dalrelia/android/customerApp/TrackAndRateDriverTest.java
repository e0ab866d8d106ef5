/*
 * Signs in a newly registered passenger, books a trip directly through the booking API and follows
 * it on the app's screens. The home widget or the history list opens the live trip screen, whose
 * map, call buttons, details and rating dialog are checked; a cancel sent through the API must
 * close that screen. The instance fields link the steps. book stores the created booking for later
 * lookups and for cleanup. open stores the SignalRService controller so the @After method can
 * unbind and destroy it. Each test therefore calls book before open.
 */
package com.dalrelia.android.customerApp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalrelia.android.customerApp.activity.AlertDialogActivity;
import com.dalrelia.android.customerApp.activity.LoginActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;
import com.dalrelia.android.customerApp.activity.OnGoingBookingActivity;
import com.dalrelia.android.customerApp.activity.OnGoingDetailsActivity;
import com.dalrelia.android.customerApp.api.BookingApi;
import com.dalrelia.android.customerApp.api.BookingFlowApi;
import com.dalrelia.android.customerApp.common.libs.wheelview.Common;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.BookingStop;
import com.dalrelia.android.customerApp.models.VehicleType;
import com.dalrelia.android.customerApp.services.SignalRService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.JsonObject;
import com.google.maps.android.SphericalUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tracking the current booking live (call driver / control, more details) and rating the driver. */
public class TrackAndRateDriverTest extends AppTest {

    private static final String MUSEUM = "British Museum, Great Russell Street, London WC1B 3DG";
    private static final String TOWER = "Tower of London, Tower Hill, London EC3N 4AB";
    private static final LatLng TOWER_AT = new LatLng(51.5081, -0.0759);
    /** The dispatcher's drivers sit at the pick-up once allocated; they set off with the passenger at the booked time. */
    private static final int DUE_IN_SECONDS = 40;
    /**
     * Query for the first page of a booking list; listed looks only at this page, so the test
     * booking must be among the first results.
     */
    private static final Map<String, String> FIRST_PAGE = Map.of("pageNumber", "1");

    /**
     * Set by open and torn down in stopSignalR; null when a test never opened the trip screen.
     */
    private ServiceController<SignalRService> signalR;
    /**
     * Set by book; stopSignalR cancels through it when set, so a test that fails midway still
     * frees its driver.
     */
    private Booking booked;

    /** The last client is gone: the host unbinds and destroys the service. A trip still live is cancelled, freeing its driver. */
    @After
    public void stopSignalR() throws Exception {
        // The cancel runs before the service is destroyed, and its result is ignored, so a trip
        // that already ended does not fail the teardown.
        if (booked != null) cancelElsewhere();
        if (signalR != null) {
            signalR.get().onUnbind(new Intent());
            signalR.destroy();
        }
    }

    // ---- live tracking ----

    @Test
    public void homeWidgetOpensTheLiveTripThatFollowsTheDriverUntilItEnds() throws Exception {
        MainActivity main = loginAsNewPassenger();
        book("Estate", DUE_IN_SECONDS);
        waitFor("the home screen to show the current booking", () -> main.findViewById(R.id.current_booking_widget).getVisibility() == View.VISIBLE);
        click(main, R.id.current_booking_widget);
        // open registers the service binder before returning the trip screen, so the screen binds
        // to the test's service instance.
        OnGoingBookingActivity trip = open(main);

        // The trailing space in the car description is part of the expected text, because
        // containsAll matches whole strings.
        assertTrue(texts(trip).toString(), texts(trip).containsAll(Arrays.asList(MUSEUM, "Tobin Ashcombe", "Grey Volkswagen Passat Estate ",
                "LF68 DEF", "Estate")));
        click(trip, R.id.cbwidget_call_driver);
        // Each call button only starts a dial intent; assertDialed takes that intent off the
        // queue, so the buttons are checked one at a time.
        assertDialed(trip, "tel:+447700900103");
        click(trip, R.id.cbwidget_call_control);
        assertDialed(trip, "tel:020 7946 0123");
        click(trip, R.id.cbwidget_more_details);
        // The details screen is started from the trip screen and checked while the trip screen
        // stays open for the map checks.
        OnGoingDetailsActivity details = next(trip, OnGoingDetailsActivity.class);
        waitFor("the booking details", () -> texts(details).contains(TOWER));

        // The map is fetched once; its markers and polylines are read live in the later waits.
        GoogleMap map = map(trip);
        // The rating dialog is the sign that the trip has ended; the status, map and route checks
        // below all run after it appears.
        waitFor("the trip to end", 60, () -> dialogShows("Rate your driver"));
        assertTrue(texts(trip).toString(), texts(trip).containsAll(Arrays.asList("InProgress", "Drop at", TOWER)));
        waitFor("the car to reach the drop-off", 60, () -> car(map) != null && near(TOWER_AT, car(map).getPosition()));
        // Counting markers with the taxi icon shows that position updates move a single marker
        // instead of adding one per update.
        assertEquals("one car marker, moved with each position", 1,
                map.getMarkers().stream().filter(m -> m.getIcon().getResourceId() == R.drawable.car_taxi).count());
        waitFor("the ETA from the route", 60, () -> eta(trip).matches("\\d+"));
        // The first marker is the drop-off stop, and its title must equal the numeric ETA shown on
        // screen.
        Marker stop = map.getMarkers().get(0);
        assertTrue(near(TOWER_AT, stop.getPosition()));
        assertEquals(eta(trip), stop.getTitle());
        // The newest polyline is the current route, and its last point must be the drop-off.
        Polyline route = map.getPolylines().get(map.getPolylines().size() - 1);
        assertTrue(near(TOWER_AT, route.getPoints().get(route.getPoints().size() - 1)));

        // The trip's end asks to rate its driver.
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Rate your driver", "Tobin Ashcombe", "Not now", "Submit")));
        assertEquals(R.style.RatingDialogAnimation, ratingDialog().getWindow().getAttributes().windowAnimations);
        RatingBar stars = ratingDialog().findViewById(R.id.rating_bar);
        stars.setRating(0);
        assertEquals("below one star counts as one", 1f, stars.getRating(), 0f);
        // Four stars is the score that must come back later as DriverScore in the history list.
        stars.setRating(4);
        click(ratingDialog(), R.id.submit_rating_btn);
        // Submitting closes the trip screen; the history is queried only after that, so the score
        // is read once it has been sent.
        waitFor("the rating to be sent", trip::isFinishing);
        assertEquals(4.0, listed(ApplicationClass.getApi(BookingApi.class).getHistoryBookings(auth(), FIRST_PAGE), booked.Id).DriverScore, 0);
    }

    @Test
    public void tripCancelledElsewhereShowsBookingCancelledAndClosesTheScreen() throws Exception {
        MainActivity main = loginAsNewPassenger();
        book("MPV", DUE_IN_SECONDS);
        waitFor("the home screen to show the current booking", () -> main.findViewById(R.id.current_booking_widget).getVisibility() == View.VISIBLE);
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_history, 0);
        // The Now tab is the first page of the history pager; nowRow finds the trip's row there by
        // its pick-up text.
        waitFor("the Now tab to list the trip", () -> nowRow(main) != null);
        nowRow(main).performClick();
        OnGoingBookingActivity trip = open(main);
        assertTrue(texts(trip).toString(), texts(trip).containsAll(Arrays.asList(MUSEUM, "Daniel Okafor", "LH70 MPV")));

        // The cancel goes through the API rather than the screen, so the open trip screen has to
        // learn of it on its own and close.
        assertTrue(cancelElsewhere());
        waitFor("the screen to close", 60, trip::isFinishing);
        // The cancellation notice is shown by a separate alert activity started from the trip
        // screen; its dialog is picked from all shown dialogs by having that activity as its base
        // context.
        AlertDialogActivity alert = next(trip, AlertDialogActivity.class);
        Dialog shown = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == alert).findFirst().get();
        assertTrue(texts(shown.getWindow().getDecorView()).toString(), texts(shown.getWindow().getDecorView()).contains("Booking Cancelled"));
    }

    /** A trip whose driver is allocated but has not set off is not live yet: no Now tab, it stays upcoming. */
    @Test
    public void allocatedTripStaysUpcomingUntilItsDriverSetsOff() throws Exception {
        loginAsNewPassenger();
        // Thirteen minutes ahead: the driver is allocated during the test but does not set off.
        book("Saloon", 13 * 60);
        // The status is polled through the upcoming-bookings API, so the screens are checked only
        // after the server reports the allocation.
        waitFor("a driver to be allocated", () -> "Allocated".equals(listed(ApplicationClass.getApi(BookingApi.class).getUpcomingBookings(auth(), FIRST_PAGE), booked.Id).BookingStatus));
        // A fresh start uses the stored login and reaches the main screen without typing, loading
        // the lists after the allocation.
        LoginActivity restarted = startApp();
        waitFor("the stored login", restarted::isFinishing);
        MainActivity main = next(restarted, MainActivity.class);
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_history, 0);
        waitFor("the first tab to list the trip", () -> nowRow(main) != null);
        // The tab strip has only Upcoming and History; with no Now tab, the first page that nowRow
        // reads holds the upcoming trip.
        assertEquals(Arrays.asList("Upcoming", "History"), texts(((TabLayout) main.findViewById(R.id.tab_layout)).getChildAt(0)));
    }

    // ---- helpers ----

    /** Books a cash trip, British Museum to Tower of London, through the app's own booking API, due in the given time. */
    private Booking book(String typeName, int dueInSeconds) throws Exception {
        // The type id is looked up by name among the vehicle types the app has loaded; an unknown
        // name leaves it null, and the booking is sent without one.
        String typeId = null;
        for (VehicleType t : ApplicationClass.mobileState.getAllVehicleTypes()) if (t.Name.equals(typeName)) typeId = t.Id;
        // Order 1 is the pick-up and order 2 the drop-off; the drop-off uses TOWER_AT so the map
        // checks can compare against the same point.
        List<BookingStop> stops = Arrays.asList(stop(MUSEUM, 1, 51.5194, -0.1270), stop(TOWER, 2, TOWER_AT.latitude, TOWER_AT.longitude));
        // Due time is now plus the delay, in the app's own format; 1000L keeps the product in long
        // arithmetic, e.g. 40 s becomes 40000 ms.
        Booking booking = new Booking(Common.dateTimeToStr(new Date(System.currentTimeMillis() + dueInSeconds * 1000L)), stops, null, typeId,
                null, ApplicationClass.mobileState.getPassengerNotificationPhone());
        booking.PaymentMethod = "Cash";
        Response<Booking> r = ApplicationClass.getApi(BookingFlowApi.class).createNewBooking(auth(), "application/json", "*/*", booking).execute();
        // On failure the message carries the status code and the error body.
        assertTrue(r.code() + " " + (r.errorBody() == null ? "" : r.errorBody().string()), r.isSuccessful());
        // Keeps the created booking, with its server id, in booked as well as returning it.
        return booked = r.body();
    }

    /** Registers a passenger through the app's own API (signing up is another job) and logs in on the screens. */
    private static MainActivity loginAsNewPassenger() throws Exception {
        // The demo password is used both to create the account and to log in with it.
        String email = newPassenger(DEMO_PASSWORD);
        LoginActivity login = startApp();
        typeLogin(login, email, DEMO_PASSWORD);
        waitFor("the main screen to start", login::isFinishing);
        return next(login, MainActivity.class);
    }

    /** Cancels the trip through the app's own API, as the passenger's other device would. */
    private boolean cancelElsewhere() throws Exception {
        JsonObject cancel = new JsonObject();
        cancel.addProperty("BookingStatus", -1);
        // Uses booked.Id, so book must have run first; returns whether the server accepted the
        // cancel.
        return ApplicationClass.getApi(BookingApi.class).cancelBooking(auth(), booked.Id, cancel).execute().isSuccessful();
    }

    private static BookingStop stop(String summary, int order, double lat, double lng) {
        BookingStop s = new BookingStop(summary, order);
        s.Latitude = lat;
        s.Longitude = lng;
        return s;
    }

    private static String auth() {
        // Builds the Bearer header from the token of the app's last successful login, so every API
        // helper here needs a login first.
        return "Bearer " + ApplicationClass.loginSuccess.access_token;
    }

    /** The booking on the first page of one of the app's own booking lists (history, upcoming). */
    private static Booking listed(Call<ArrayList<Booking>> list, String id) {
        // Runs the call synchronously; an I/O failure or an absent id fails with an AssertionError
        // instead of returning null.
        try {
            for (Booking b : list.execute().body()) {
                if (b.Id.equals(id)) return b;
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("booking " + id + " not in the list");
    }

    /** Opens the screen the app started; the host creates SignalRService and hands its binder to whoever binds it. */
    private OnGoingBookingActivity open(Activity from) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SignalRService.class);
        // Robolectric creates the service with no host. setComponentNameAndServiceForBindService
        // makes any bindService for that component receive this binder, so the trip screen
        // connects to the test's instance.
        signalR = Robolectric.buildService(SignalRService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SignalRService.class), signalR.get().onBind(intent));
        return next(from, OnGoingBookingActivity.class);
    }

    private static void assertDialed(Activity activity, String uri) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls check
        // consecutive starts.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(uri, dial.getDataString());
    }

    private static GoogleMap map(OnGoingBookingActivity activity) {
        // A one-element array lets the callback store the map. Idling the main looper runs the
        // callback before the map is read; otherwise null would come back.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.upcoming_map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static Marker car(GoogleMap map) {
        // The car is the marker with the taxi icon; null while no marker has it.
        for (Marker m : map.getMarkers()) if (m.getIcon().getResourceId() == R.drawable.car_taxi) return m;
        return null;
    }

    /** Within a metre (encoded polylines keep five decimals). */
    private static boolean near(LatLng a, LatLng b) {
        // Rounding to five decimals moves a point by at most half a step: about 0.56 m north-south
        // and 0.35 m east-west at this latitude, under 0.7 m together. A route end therefore still
        // counts as near.
        return SphericalUtil.computeDistanceBetween(a, b) < 1;
    }

    private static String eta(Activity activity) {
        return ((TextView) activity.findViewById(R.id.eta_value)).getText().toString();
    }

    private static Dialog ratingDialog() {
        // Takes the most recent dialog, so it must be read before anything else opens another one.
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        // Fails when the view has no click listener, since performClick then returns false.
        assertTrue(dialog.findViewById(id).performClick());
    }

    /** The row of the Now tab that shows the trip's pick-up. */
    private static View nowRow(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.pager);
        // Returns null until the pager and its adapter exist, so callers can poll it.
        if (pager == null || pager.getAdapter() == null) return null;
        // A page without a view yet also yields null rather than throwing.
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView list = page == null ? null : ((UltimateRecyclerView) page.findViewById(R.id.history_bookings_recyclerview)).mRecyclerView;
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // A row is matched by the pick-up's name in its texts, and the first match wins.
            if (texts(list.getChildAt(i)).toString().contains("British Museum")) return list.getChildAt(i);
        }
        return null;
    }
}
