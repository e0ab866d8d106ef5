/*
 * Exercises the booking map's trip input under Robolectric: picking the pick-up and stops on the
 * address search screen, the route and its distance limit, refusals for a duplicate or a missing
 * drop-off, the later pick-up time and the airport flight dialog. The address screen is built by
 * search from the intent the main screen asked to start for a result, and back returns its result,
 * so the two always pair around one pick. main and searchScreen are the state the helpers share.
 * Every test first sets main through pickUp, loginAt or heathrowFlightDialog, and the other
 * helpers read it.
 */
package com.dalrelia.android.customerApp;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrelia.android.customerApp.activity.AddressActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;
import com.dalrelia.android.customerApp.common.libs.wheelview.Common;
import com.dalrelia.android.customerApp.common.libs.wheelview.WheelView;
import com.dalrelia.android.customerApp.common.recyclerview.ClearableEditText;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Address search, stops and route, pick-up time and airport flight info, all reached from the booking map. */
@Config(shadows = TripInputTest.HostWithoutGeocoder.class)
public class TripInputTest extends AppTest {

    /**
     * The host has no geocoding backend: Robolectric's own Geocoder shadow leaves the calls the app makes unanswered
     * for 60 s; a device without a backend reports the error at once, as here.
     */
    @Implements(Geocoder.class)
    public static class HostWithoutGeocoder {
        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            // Reverse lookups answer with an error at once, so the app's error path runs instead
            // of a wait.
            listener.onError("no geocoder backend");
        }

        @Implementation
        protected void getFromLocationName(String name, int max, double a, double b, double c, double d, Geocoder.GeocodeListener listener) {
            // Lookups by name fail the same way; the bounding box arguments are ignored.
            listener.onError("no geocoder backend");
        }
    }

    /**
     * A search row joins its texts with " | ", while the main screen shows the same address joined
     * by a comma, so each place has a row form and a shown form.
     */
    private static final String HOME_ROW = "Home | 221B Baker Street, Marylebone, London NW1 6XE";
    private static final String HOME = "221B Baker Street, Marylebone, London NW1 6XE";
    private static final String HEATHROW = "Heathrow Airport Terminal 5, Wallis Road, Longford, Hounslow, UK";
    private static final String GATWICK_ROW = "Gatwick Airport North Terminal | North Terminal Approach, Crawley, UK";
    private static final String GATWICK = "Gatwick Airport North Terminal, North Terminal Approach, Crawley, UK";
    /**
     * Set by pickUp or loginAt; every helper that reads it runs after one of them.
     */
    private MainActivity main;
    /**
     * The address screen controller built by search, kept so back can pause, stop and destroy it.
     */
    private ActivityController<AddressActivity> searchScreen;

    @Before
    public void forgetTheLastLogin() {
        // The preferences singleton outlives each test's application, so the stored login is
        // cleared before every test.
        SharedPrefUtils.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    // ---- address search ----

    @Test
    public void addressSearch_heathrowFoundBySearchIsPickedAsTheDropOff() {
        // Position 0 of the stop list is the pick-up, and tapping position 1 opens the search for
        // the drop-off.
        pickUp(null, HOME_ROW, HOME);
        openTrip();
        tapStop(1);
        AddressActivity search = search("Heathrow");
        // Both the Google row and a row carrying the postcode are shown; the Google row is picked,
        // and its shown form is HEATHROW.
        waitFor("the Google row", () -> rows(search).contains("Heathrow Airport Terminal 5 | Wallis Road, Longford, Hounslow, UK"));
        assertTrue(rows(search).contains("Heathrow Airport Terminal 5 | Wallis Road, Longford, Hounslow TW6 2GA"));
        pick(search, "Heathrow Airport Terminal 5 | Wallis Road, Longford, Hounslow, UK");
        waitFor("the new drop-off", () -> stops().contains(HEATHROW));
        assertEquals(List.of("Pickup From", HOME, "Dropoff", HEATHROW), stops());
    }

    @Test
    public void addressSearch_postcodeAndLocalRowsBecomeThePickUpAndTheDropOff() {
        // A GPS fix near the museum; the pick-up box must show the name for that fix before it is
        // replaced.
        loginAt(51.5230, -0.1300);
        waitFor("the GPS pick-up", () -> texts(main).contains("Near British Museum, London, WC1B, United Kingdom"));
        click(main, R.id.address_container_clickable);
        pick(typeUntilShown(search(null), "EC3A 8EP", "30 St Mary Axe | City of London, London, EC3A 8EP"), "30 St Mary Axe | City of London, London, EC3A 8EP");
        waitFor("the pick-up", () -> texts(main).contains("30 St Mary Axe, City of London, London, EC3A 8EP"));
        // Waits until two more seconds of uptime have passed, then checks that the map settling
        // did not replace the chosen pick-up.
        long settled = SystemClock.uptimeMillis() + 2000;
        waitFor("the map to settle on the pick-up", () -> SystemClock.uptimeMillis() >= settled);
        assertTrue("the chosen pick-up stays", texts(main).contains("30 St Mary Axe, City of London, London, EC3A 8EP"));
        openTrip();
        tapStop(1);
        pick(typeUntilShown(search(null), "Kings Cross", "King's Cross Station"), "King's Cross Station");
        waitFor("the drop-off", () -> stops().contains("King's Cross Station"));
    }

    @Test
    public void addressSearch_noMatchShowsNoRowsClearBringsBackTheSavedOnesAndBackKeepsThePickUp() {
        pickUp(null, HOME_ROW, HOME);
        click(main, R.id.address_container_clickable);
        AddressActivity search = search(null);
        // Text that matches nothing must empty the list rather than leave the saved rows.
        type(((ClearableEditText) search.findViewById(R.id.search_edit_text)).getEditText(), "Qqxqq");
        waitFor("no rows", () -> rows(search).isEmpty());
        // The check follows the clear without a wait, so the saved rows must return at once.
        assertTrue(((ClearableEditText) search.findViewById(R.id.search_edit_text)).getClearBtn().performClick());
        assertTrue(rows(search).contains(HOME_ROW));
        // Back finishes the search screen without a choice; back then delivers that result, and
        // the main screen keeps its earlier pick-up.
        search.onBackPressed();
        back(search);
        assertTrue(texts(main).contains(HOME));
    }

    // ---- stops, route and distance ----

    @Test
    public void stops_twoStopsShowTheRouteAndAFarThirdStopIsOverTheZoneDistance() {
        pickUp(null, HOME_ROW, HOME);
        openTrip();
        tapStop(1);
        pick(search("Gatwick"), GATWICK_ROW);
        // routeEnd rounds to four decimals, so an exact comparison with the drop-off's latitude
        // can succeed.
        waitFor("the route", () -> routeEnd() == 51.1610);
        assertEquals(View.VISIBLE, main.findViewById(R.id.request_quote_btn).getVisibility());
        // The add button on the drop-off row inserts a stop; the next pick fills the new drop-off,
        // and the earlier drop-off becomes Via.
        assertTrue(stopList().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pickup_end_add_btn).performClick());
        pick(search("London City"), "London City Airport | Hartmann Road, London, UK");
        waitFor("the longer route", () -> routeEnd() == 51.5048);
        assertEquals(List.of("Pickup From", HOME, "Via", GATWICK, "Dropoff", "London City Airport, Hartmann Road, London, UK"), stops());
        // The three-stop route exceeds the mileage limit, so the warning appears and the quote
        // button is hidden.
        waitFor("the distance warning", () -> texts(main).contains("Journeys booked in the app are limited to 50.0 miles."));
        assertEquals(View.GONE, main.findViewById(R.id.request_quote_btn).getVisibility());
    }

    @Test
    public void stops_theSameAddressTwiceIsRefused() {
        pickUp(null, HOME_ROW, HOME);
        openTrip();
        tapStop(1);
        pick(search(null), HOME_ROW);
        // Choosing the pick-up's saved address again as the drop-off is refused with a dialog, and
        // the drop-off stays empty.
        waitFor("the duplicate warning", () -> dialogShows("This address is already one of your stops."));
        assertEquals(List.of("Pickup From", HOME, "Dropoff"), stops());
    }

    @Test
    public void stops_quoteWithoutADropOffIsRefused() {
        pickUp(null, HOME_ROW, HOME);
        openTrip();
        // With no drop-off the quote is refused by a toast; idling runs the posted validation
        // before the toast is read.
        click(main, R.id.request_quote_btn);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("Error while validating booking stops.Please try again."));
        // The looper is advanced 100 ms more before the empty drop-off row's red-stroked
        // background is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(R.drawable.white_bg_red_storke, shadowOf(stopList().getChildAt(1).getBackground()).getCreatedFromResId());
    }

    // ---- pick-up time ----

    @Test
    public void pickupTime_laterTimeInsideTheGatwickLeadTimeIsRefusedAndTomorrowIsQuoted() {
        // A GPS fix at the airport, so the pick-up is the airport and its lead-time rule applies.
        loginAt(51.1300, -0.2000);
        waitFor("the pick-up", () -> texts(main).contains("Near Gatwick Airport North Terminal, Crawley, RH6, United Kingdom"));
        openTrip();
        tapStop(1);
        pick(search("Gatwick"), GATWICK_ROW);
        waitFor("the route", () -> routeEnd() == 51.1610);
        click(main, R.id.cab_for_later);
        // chooseTime(false) keeps the first time offered, which falls inside the lead time and is
        // refused when quoting.
        String soon = chooseTime(false);
        assertEquals(soon, ((TextView) main.findViewById(R.id.cab_for_later)).getText().toString());
        click(main, R.id.request_quote_btn);
        assertTrue(dialogShows("We are unable to accept App bookings with a lead time of less than 60 mins"));
        // The refusal dialog's button reopens the time dialog, where the day wheel is moved to
        // tomorrow.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Change date/time");
        String tomorrow = chooseTime(true);
        // The shown text must start with tomorrow's date in the app's booking format, followed by
        // a comma and a space.
        assertTrue(tomorrow, tomorrow.startsWith(Common.dateToStrBooking(daysFromNow(1)) + ", "));
        assertEquals(tomorrow, ((TextView) main.findViewById(R.id.cab_for_later)).getText().toString());
        click(main, R.id.request_quote_btn);
        // A quote counts as shown once the book button's text contains a pound sign.
        waitFor("the quote", () -> ((TextView) main.findViewById(R.id.book_taxi_btn)).getText().toString().contains("£"));
    }

    @Test
    public void pickupTime_asapResetsALaterTimeAndAsapAndCancelInTheLaterDialogKeepBookForLater() {
        pickUp(null, HOME_ROW, HOME);
        openTrip();
        settle();
        click(main, R.id.cab_for_later);
        assertEquals(chooseTime(false), ((TextView) main.findViewById(R.id.cab_for_later)).getText().toString());
        click(main, R.id.cab_for_asap);
        assertEquals("Book For Later", ((TextView) main.findViewById(R.id.cab_for_later)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cab_for_asap).getVisibility());
        // ASAP and cancel inside the later dialog both close it without setting a time, so the
        // label keeps its default each time.
        for (int button : new int[]{R.id.btn_dialog_asap, R.id.ibtn_cancel}) {
            click(main, R.id.cab_for_later);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.findViewById(button).performClick());
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals("Book For Later", ((TextView) main.findViewById(R.id.cab_for_later)).getText().toString());
        }
    }

    // ---- airport flight info ----

    @Test
    public void flightInfo_flightLookupSetsTheTerminalAndTheArrivalTime() {
        Dialog flight = heathrowFlightDialog();
        pickToday(flight);
        // A flight number and today's date are both set before OK starts the lookup.
        type(flight.findViewById(R.id.et_enter_flight_details), "BA117");
        assertTrue(flight.findViewById(R.id.flightOk).performClick());
        waitFor("the flight", () -> texts(flight.findViewById(R.id.ll_arrival)).contains("(JFK)New York JFK"));
        // The arrival time shown in the dialog is kept so it can be found again in the main
        // screen's later label.
        String arrival = ((TextView) flight.findViewById(R.id.tvTiming)).getText().toString();
        assertTrue(texts(flight.findViewById(R.id.ll_arrival)).contains("(LHR)Heathrow Airport Terminal 5"));
        // The condition clicks cancel each time it is checked, until the dialog is no longer
        // showing.
        waitFor("the terminal", () -> flight.findViewById(R.id.flightCancel).performClick() && !flight.isShowing());
        waitFor("the terminal pick-up", () -> stops().get(1).equals("Heathrow Airport Terminal 5"));
        String later = ((TextView) main.findViewById(R.id.cab_for_later)).getText().toString();
        // The later label must contain the captured arrival time and end with the flight number.
        assertTrue(later, later.contains(arrival) && later.endsWith("FLIGHT NO.BA117"));
    }

    @Test
    public void flightInfo_missingDetailsAndAnUnknownFlightAreRefused() {
        Dialog flight = heathrowFlightDialog();
        // With no date, OK is refused before any lookup; once today is added, the unknown number
        // reaches the lookup and fails there.
        type(flight.findViewById(R.id.et_enter_flight_details), "ZZ999");
        assertTrue(flight.findViewById(R.id.flightOk).performClick());
        assertTrue(dialogShows("Fill in all details"));
        pickToday(flight);
        assertTrue(flight.findViewById(R.id.flightOk).performClick());
        waitFor("the lookup failure", () -> dialogShows("We could not find that flight. Please check the number and date."));
    }

    @Test
    public void flightInfo_withoutAFlightNumberAnAfternoonTimeKeepsItsHour() {
        Dialog flight = heathrowFlightDialog();
        assertTrue(flight.findViewById(R.id.no_flight_details).performClick());
        // After the date is confirmed, the time picker is the latest dialog.
        setToday(flight);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 15:30 in 24-hour form; the label must end with 15:30, which keeps the afternoon hour.
        time.updateTime(15, 30);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flight.findViewById(R.id.flightOk).performClick());
        String later = ((TextView) main.findViewById(R.id.cab_for_later)).getText().toString();
        assertTrue(later, later.endsWith(" 15:30"));
    }

    // ---- helpers ----

    /** Logs in with the location permission granted, the device's GPS at the point. */
    private void loginAt(double lat, double lng) {
        // Location permissions are granted before login so the app may read the simulated fix that
        // follows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main = login();
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(lat);
        gps.setLongitude(lng);
        gps.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);
    }

    /** Logs in and picks the pick-up through the pick-up box. */
    private void pickUp(String typed, String row, String shown) {
        main = login();
        // The request button existing marks the booking map as ready before the pick-up box is
        // used.
        waitFor("the booking map", () -> main.findViewById(R.id.request_taxi_pickup_btn) != null);
        click(main, R.id.address_container_clickable);
        pick(search(typed), row);
        waitFor("the pick-up", () -> texts(main).contains(shown));
    }

    private void openTrip() {
        click(main, R.id.request_taxi_pickup_btn);
        // The stop list exists only once the trip input is shown.
        waitFor("the trip input", () -> main.findViewById(R.id.booking_stops_recyclerview) != null);
    }

    private Fragment trip() {
        // The trip input fragment is found by its tag; the map and stop helpers reach into it.
        return main.getSupportFragmentManager().findFragmentByTag("tripInputFrag");
    }

    private GoogleMap map() {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) trip().getChildFragmentManager().findFragmentById(R.id.trip_map_frag_container)).getMapAsync(m -> map[0] = m);
        // Idling runs the getMapAsync callback, so the map is set before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Latitude of the route's end on the map, 0 when no route is drawn. */
    private double routeEnd() {
        List<com.google.android.gms.maps.model.Polyline> routes = map().getPolylines();
        // 0 stands for zero or several polylines, so callers comparing with a latitude keep
        // waiting until exactly one route is drawn.
        if (routes.size() != 1) return 0;
        List<com.google.android.gms.maps.model.LatLng> points = routes.get(0).getPoints();
        // Four decimals, e.g. 51.161049 becomes 511610.49, rounds to 511610 and returns 51.161,
        // which equals the literal 51.1610.
        return Math.round(points.get(points.size() - 1).latitude * 1e4) / 1e4;
    }

    private RecyclerView stopList() {
        // Laid out before every read, because a RecyclerView creates child rows only within its
        // measured size.
        return laidOut(main.findViewById(R.id.booking_stops_recyclerview));
    }

    private List<String> stops() {
        return texts(stopList());
    }

    private void tapStop(int position) {
        // Clicks the address box of the stop at that adapter position.
        assertTrue(stopList().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.address_container_clickable).performClick());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Exactly 1080 wide and up to 4000 high, so long lists lay out rows past a phone screen's
        // height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** Opens the address screen the main screen started (pausing the main screen) and types the search, if any. */
    private AddressActivity search(String typed) {
        // Under Robolectric the main screen only records the start; peek leaves it in place so
        // back can take it later.
        ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        assertTrue("address search expected, got " + started, started != null
                && AddressActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        // The main screen is paused by hand, as a real start would pause it, before the address
        // screen is set up.
        getInstrumentation().callActivityOnPause(main);
        searchScreen = Robolectric.buildActivity(AddressActivity.class, started.intent).setup();
        AddressActivity search = searchScreen.get();
        // The search text is typed only once the saved rows are shown.
        waitFor("the saved addresses", () -> !rows(search).isEmpty());
        if (typed != null) {
            type(((ClearableEditText) search.findViewById(R.id.search_edit_text)).getEditText(), typed);
        }
        return search;
    }

    /**
     * The address list is rebuilt from the saved rows when Google's answer comes (PredictionsAdapter.addPredictions), so
     * the local and postcode rows only stay when they answer after it: the user types the search again until they do.
     */
    private static AddressActivity typeUntilShown(AddressActivity search, String typed, String row) {
        EditText box = ((ClearableEditText) search.findViewById(R.id.search_edit_text)).getEditText();
        // Time of the next allowed retype: 0 makes the first check type at once, then at most once
        // every two seconds.
        long[] next = {0};
        waitFor("the row " + row, () -> {
            if (rows(search).contains(row)) return true;
            if (System.currentTimeMillis() > next[0]) {
                type(box, typed);
                next[0] = System.currentTimeMillis() + 2000;
            }
            return false;
        });
        return search;
    }

    /** Taps the row whose texts read row and hands the result back to the main screen. */
    private void pick(AddressActivity search, String row) {
        // Waits until the row is listed; the list is then laid out again so its children can be
        // walked.
        waitFor("the row " + row, () -> rows(search).contains(row));
        RecyclerView list = laidOut(search.findViewById(R.id.address_predictions_recyclerview));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each item has a normal root and a header root; visible ones are compared by their
            // joined texts, the same form rows builds.
            for (int id : new int[]{R.id.item_address_root, R.id.item_address_root_header}) {
                View root = list.getChildAt(i).findViewById(id);
                if (root.getVisibility() == View.VISIBLE && String.join(" | ", texts(root)).equals(row)) {
                    assertTrue(root.performClick());
                    back(search);
                    return;
                }
            }
        }
    }

    /** The finished address screen pauses, its result reaches the main screen, which resumes. */
    private void back(AddressActivity search) {
        // The click must have finished the address screen, otherwise there is no result to
        // deliver.
        assertTrue(search.isFinishing());
        searchScreen.pause();
        // Takes the start that search only peeked at; receiveResult needs its intent to route the
        // result.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The main screen resumes after the result arrives, the order Android uses for
        // onActivityResult and onResume.
        getInstrumentation().callActivityOnResume(main);
        // The address screen is stopped and destroyed once main has resumed, then the looper runs
        // whatever the result posted.
        searchScreen.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(AddressActivity search) {
        RecyclerView list = laidOut(search.findViewById(R.id.address_predictions_recyclerview));
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.item_address_root, R.id.item_address_root_header}) {
                View root = list.getChildAt(i).findViewById(id);
                // Each visible root adds its texts joined by " | ", so one item yields zero, one
                // or two rows.
                if (root.getVisibility() == View.VISIBLE) rows.add(String.join(" | ", texts(root)));
            }
        }
        return rows;
    }

    /** In the open pick-up time dialog, keeps the first time or steps the day wheel to tomorrow, then taps OK; returns the shown time. */
    private static String chooseTime(boolean tomorrow) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        // The dialog is measured and laid out at phone size so the wheels have a height for the
        // tap position.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        WheelView day = dialog.findViewById(R.id.wv1), hour = dialog.findViewById(R.id.wv2), minute = dialog.findViewById(R.id.wv3);
        if (tomorrow) {
            // A tap five sixths of the way down the day wheel must select Tomorrow, as the
            // assertion checks.
            tap(day, day.getHeight() * 5 / 6f);
            assertEquals("Tomorrow", day.getSelectedItem());
        }
        // The expected label is rebuilt from the wheels. The selected day position counts days
        // from today, followed by hour, minute and ":00". For example, position 1 with hour 9 and
        // minute 15 gives tomorrow's formatted date then ", 9:15:00".
        String shown = Common.dateToStrBooking(daysFromNow(day.getSelectedPosition())) + ", " + hour.getSelectedItem() + ":" + minute.getSelectedItem() + ":00";
        assertTrue(dialog.findViewById(R.id.btn_ok).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    private static void tap(View view, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the view's horizontal centre make one tap at the given
        // height.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
    }

    private static java.util.Date daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over month and year ends, so the last day of a month plus
        // one gives the first of the next.
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTime();
    }

    private static void clickText(View root, String text) {
        // Clicks every matching TextView, not just the first, idling after each click.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            assertTrue(root.performClick());
            shadowOf(Looper.getMainLooper()).idle();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) clickText(((android.view.ViewGroup) root).getChildAt(i), text);
        }
    }

    /** Picks Heathrow Terminal 5 up, opens the trip and, once the airport is recognised, its flight dialog. */
    private Dialog heathrowFlightDialog() {
        pickUp(null, "Heathrow Airport Terminal 5 | Wallis Road, Longford, Hounslow TW6 2GA",
                "Heathrow Airport Terminal 5, Wallis Road, Longford, Hounslow TW6 2GA");
        openTrip();
        // The flight dialog opens from the later button only once the airport welcome is shown.
        waitFor("the airport welcome", () -> texts(main).contains("Welcome To Heathrow Airport Terminal 5"));
        click(main, R.id.cab_for_later);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog flight = ShadowDialog.getLatestDialog();
        assertTrue(flight.findViewById(R.id.flightOk) != null);
        return flight;
    }

    /** Taps the travel date and sets today's date in the date picker. */
    private static void pickToday(Dialog flight) {
        setToday(flight);
        // The date counts as accepted when the travel date field is no longer empty.
        assertFalse(((TextView) flight.findViewById(R.id.et_date_of_travel)).getText().toString().isEmpty());
    }

    /** Taps the travel date and confirms today in the date picker. */
    private static void setToday(Dialog flight) {
        assertTrue(flight.findViewById(R.id.ll_of_date_travel).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Confirms the picker's date without changing it.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
