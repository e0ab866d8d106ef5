/*
 * Checks the bookings screens against the replacement server. Some tests use the account login()
 * opens, with its demo bookings; others create a passenger, get a token from the login API and
 * book or cancel through the app's own Retrofit interfaces before opening the same account in the
 * app. The app side is reached through the drawer, a pager of booking lists and a second pager of
 * details tabs; helpers read the fragment each pager shows and scroll its list, loading more
 * pages, until a row matches. Every direct server call goes through ok(), which fails the test on
 * a non-2xx response.
 */
package com.dalrelia.android.customerApp;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrelia.android.customerApp.activity.LoginActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;
import com.dalrelia.android.customerApp.api.BookingApi;
import com.dalrelia.android.customerApp.api.BookingFlowApi;
import com.dalrelia.android.customerApp.api.FlightDetailsInformation;
import com.dalrelia.android.customerApp.api.LoginApi;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.BookingStop;
import com.dalrelia.android.customerApp.models.FlightDetails;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookings lists, cancelling a booking and booking details. */
public class BookingsTest extends AppTest {

    private static final String BAKER = "221B Baker Street, Marylebone, London NW1 6XE";
    private static final String HEATHROW = "Heathrow Airport Terminal 5, Wallis Road, Longford, Hounslow TW6 2GA";
    /**
     * Each stop is its address text followed by two numbers that book() parses to doubles for the
     * BookingStop.
     */
    private static final String[] MUSEUM = {"British Museum, Great Russell Street, London WC1B 3DG", "51.5194", "-0.1270"};
    private static final String[] WEMBLEY = {"Wembley Stadium, South Way, Wembley HA9 0WS", "51.5560", "-0.2796"};
    private static final String[] LHR = {HEATHROW, "51.4700", "-0.4543"};
    /**
     * The one password given to every passenger newPassenger() creates here, reused for both API
     * and app logins.
     */
    private static final String PASSWORD = "Bookings1!";

    // ---- bookings lists ----

    @Test
    public void demoBookingsShowInTheirTabsWithTheirAddresses() {
        MainActivity main = openBookings(login());
        assertTrue(tabs(main).containsAll(List.of("Upcoming", "History")));
        // Expected dates are computed from the clock of the run, the same way the demo bookings
        // are dated.
        String tomorrow = date(ZonedDateTime.now().plusDays(1));
        assertTrue(texts(row(main, HEATHROW)).containsAll(List.of(tomorrow, "09:00", BAKER, HEATHROW, "Contact", "Cancel")));
        tab(main, "History");
        assertEquals(List.of(HEATHROW, BAKER), stops(row(main, HEATHROW)));
        assertEquals(List.of("Paddington Station, Praed Street, London W2 1HB", BAKER), stops(row(main, "Paddington Station, Praed Street, London W2 1HB")));
        assertEquals(List.of("30 St Mary Axe, City of London, London EC3A 8EP", "King's Cross Station, Euston Road, London N1 9AL"),
                stops(row(main, "30 St Mary Axe, City of London, London EC3A 8EP")));
        assertEquals(List.of(BAKER, "Tower of London, Tower Hill, London EC3N 4AB"), stops(row(main, "Tower of London, Tower Hill, London EC3N 4AB")));
        assertFalse(texts(row(main, HEATHROW)).contains("Cancel"));
    }

    @Test
    public void newPassengerSeesEmptyListsThenPullsAndPagesInTheirHistory() throws IOException {
        String email = newPassenger(PASSWORD);
        MainActivity main = openBookings(loginAs(email));
        waitFor("the empty upcoming text", () -> texts(page(main, R.id.pager)).contains("No Upcoming Bookings Found"));
        tab(main, "History");
        waitFor("the empty history text", () -> texts(page(main, R.id.pager)).contains("No Historic Booking Found"));

        String token = token(email);
        // Truncated to the hour so every booking starts on a whole hour, one day apart.
        ZonedDateTime first = ZonedDateTime.now().plusDays(1).truncatedTo(ChronoUnit.HOURS);
        // Each of the 11 bookings is cancelled right away, so all of them land in History, one
        // more than the first page of 10.
        for (int i = 0; i < 11; i++) cancel(token, book(token, first.plusDays(i), null, MUSEUM, WEMBLEY).Id);
        // The history tab was loaded while still empty, so the new bookings only appear after a
        // pull to refresh.
        pullToRefresh(main);
        waitFor("the first page", () -> list(main).getAdapter().getItemCount() == 10);
        assertFalse(texts(page(main, R.id.pager)).contains("No Historic Booking Found"));
        // The earliest booking is only reached after row() loads a second page; the count of 11
        // checks that it did.
        View last = row(main, date(first));
        assertEquals(11, list(main).getAdapter().getItemCount());
        assertEquals(List.of(MUSEUM[0], WEMBLEY[0]), stops(last));
    }

    // ---- cancelling a booking ----

    @Test
    public void cancellingFromTheUpcomingTabMovesTheBookingToHistoryAsCancelled() throws IOException {
        String email = newPassenger(PASSWORD);
        String token = token(email);
        ZonedDateTime when = ZonedDateTime.now().plusDays(2).truncatedTo(ChronoUnit.HOURS);
        book(token, when, null, MUSEUM, WEMBLEY);
        Booking other = book(token, when.plusDays(1), null, WEMBLEY, MUSEUM);
        MainActivity main = openBookings(loginAs(email));

        // Call must hand the shown number to the dialer as a tel: URI.
        row(main, date(when)).findViewById(R.id.contact_booking_btn).performClick();
        assertTrue(dialogShows("Mobile No :020 7946 0123"));
        press("Call");
        assertDialer(main, "tel:020 7946 0123");

        cancel(token, other.Id); // cancelled elsewhere while this list still shows it
        // The app still lists the booking cancelled over the API, so its cancel must be refused
        // with an error dialog.
        row(main, date(when.plusDays(1))).findViewById(R.id.cancel_booking_btn).performClick();
        assertTrue(dialogShows("Are you sure you want to cancel this booking?"));
        press("Confirm");
        waitFor("the refusal", () -> dialogShows("Error Occured") && dialogShows("Booking cannot be cancelled"));
        press("Close");

        row(main, date(when)).findViewById(R.id.cancel_booking_btn).performClick();
        press("Confirm");
        waitFor("the success dialog", () -> dialogShows("Booking cancelled successfully"));
        press("Close");
        // the main screen's 15 s poll may rebuild the tabs meanwhile; the list is empty either way
        waitFor("the empty list", () -> texts(page(main, R.id.pager)).contains("No Upcoming Bookings Found")
                || list(main).getAdapter().getItemCount() == 0);

        openBookings(main);
        tab(main, "History");
        openDetails(main, row(main, date(when)));
        // A cancelled booking's details offer no Cancel action.
        assertFalse(texts(page(main, R.id.pager_details)).contains("Cancel"));
        tab(main, "Finance");
        waitFor("the finance lines", () -> texts(page(main, R.id.pager_details)).contains("Journey Cost"));
        // A cancelled booking costs nothing: total and journey cost both read £0.00 in the first
        // four texts.
        assertEquals(List.of("Total", "£0.00", "Journey Cost", "£0.00"), texts(page(main, R.id.pager_details)).subList(0, 4));
    }

    @Test
    public void nowTabCancelsAnArrivedBookingForTheMinimumCharge() throws IOException {
        String email = newPassenger(PASSWORD);
        String token = token(email);
        // Booked 8 minutes ahead so that the server moves it to Arrived while the test waits.
        Booking soon = book(token, ZonedDateTime.now().plusMinutes(8), null, MUSEUM, WEMBLEY);
        waitFor("the driver to arrive", () -> "Arrived".equals(status(token, soon.Id)));
        MainActivity main = openBookings(loginAs(email));
        // The list's first tab holds current bookings, as its empty text "No Current Booking
        // Found" shows.
        row(main, MUSEUM[0]).findViewById(R.id.cancel_booking_btn).performClick();
        assertTrue(dialogShows("Are you sure you want to cancel the booking"));
        press("Confirm");
        waitFor("the success dialog", () -> dialogShows("Booking Cancelled Successfully"));
        waitFor("the empty list", () -> texts(page(main, R.id.pager)).contains("No Current Booking Found"));
        press("Close");

        // The rest runs on the MainActivity that main started next.
        MainActivity restarted = openBookings(next(main, MainActivity.class));
        tab(restarted, "History");
        openDetails(restarted, row(restarted, MUSEUM[0]));
        tab(restarted, "Finance");
        waitFor("the finance lines", () -> texts(page(restarted, R.id.pager_details)).contains("Journey Cost"));
        // The minimum charge: a journey cost of £8.00 plus £1.60 VAT makes the £9.60 total.
        assertEquals(List.of("Total", "£9.60  (inc  £1.60 VAT)", "Journey Cost", "£8.00"), texts(page(restarted, R.id.pager_details)).subList(0, 4));
    }

    @Test
    public void eachDetailsTabCancelsAnUpcomingBooking() throws IOException {
        String email = newPassenger(PASSWORD);
        String token = token(email);
        ZonedDateTime when = ZonedDateTime.now().plusDays(2).truncatedTo(ChronoUnit.HOURS);
        book(token, when, null, MUSEUM, WEMBLEY);
        book(token, when.plusDays(1), null, WEMBLEY, MUSEUM);
        // The flight lookup takes the flight date as MM/dd/yyyy, the same day as the third
        // booking.
        Map<String, String> query = Map.of("flightno", "BA117", "flightDate", when.plusDays(2).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        // The third booking carries flight details fetched from the flight API, so its details
        // have a FlightInfo tab.
        book(token, when.plusDays(2), ok(ApplicationClass.getApi(FlightDetailsInformation.class).flightDetails("application/json", query)), LHR, MUSEUM);
        MainActivity main = openBookings(loginAs(email));

        openDetails(main, row(main, date(when)));
        page(main, R.id.pager_details).findViewById(R.id.contact_booking_btn).performClick();
        assertTrue(dialogShows("Mobile No :020 7946 0123"));
        press("Call");
        assertDialer(main, "tel:020 7946 0123");
        // The first cancel starts from the Details tab, the second from Finance and the third from
        // FlightInfo, whose button has its own id.
        cancelOnDetailsTab(main, R.id.cancel_booking_btn);

        MainActivity restarted = openBookings(next(main, MainActivity.class)); // the Details tab restarts the main screen
        openDetails(restarted, row(restarted, date(when.plusDays(1))));
        tab(restarted, "Finance");
        waitFor("the finance lines", () -> texts(page(restarted, R.id.pager_details)).contains("Journey Cost"));
        cancelOnDetailsTab(restarted, R.id.cancel_booking_btn);

        openDetails(restarted, row(restarted, date(when.plusDays(2))));
        tab(restarted, "FlightInfo");
        cancelOnDetailsTab(restarted, R.id.cancel_btn);

        openBookings(restarted);
        waitFor("the empty list", () -> texts(page(restarted, R.id.pager)).contains("No Upcoming Bookings Found"));
        tab(restarted, "History");
        // row() fails unless each cancelled booking turns up in History.
        for (ZonedDateTime day : List.of(when, when.plusDays(1), when.plusDays(2))) {
            row(restarted, date(day));
        }
    }

    // ---- booking details ----

    @Test
    public void pastFlightBookingShowsItsDetailsFinanceAndFlightInfo() {
        MainActivity main = openBookings(login());
        tab(main, "History");
        openDetails(main, row(main, HEATHROW));
        // The demo flight booking is ten days before the run at 08:00, and the details page must
        // show exactly these texts in this order.
        assertEquals(List.of("BookedDate Time", date(ZonedDateTime.now().minusDays(10)) + " 08:00", "Local Id", "1005", "Pickup", HEATHROW,
                "DropOff", BAKER, "Vehicle Type", "MPV", "Payment Method", "Cash", "Carbon Emissions", "3327.0g CO\u2082"), texts(page(main, R.id.pager_details)));
        tab(main, "Finance");
        waitFor("the finance lines", () -> texts(page(main, R.id.pager_details)).contains("Journey Cost"));
        // Totals follow from the lines: 69.39 + 6.00 = 75.39, plus 15.08 VAT (75.39 * 0.2 =
        // 15.078) gives 90.47; the airport charge's own tax is 6.00 * 0.2 = 1.20.
        assertEquals(List.of("Total", "£90.47  (inc  £15.08 VAT)", "Journey Cost", "£69.39", "Waiting", "£0.00", "Charges", "£0.00",
                "Extras", "Expense", "Tax", "Amount", "Airport pick-up charge", "£6.00", "£1.20"), texts(page(main, R.id.pager_details)));
        tab(main, "FlightInfo");
        assertEquals(List.of("Flight number", "BA117", "Departure", "(JFK)New York JFK", "Arrival time", "07:42", "Scheduled arrival", "07:30"),
                texts(page(main, R.id.pager_details)));
    }

    // ---- helpers ----

    private static String token(String email) throws IOException {
        // Logs in through the same LoginApi the app uses, with the literal grant type string, and
        // returns the response's access token.
        return ok(ApplicationClass.getApi(LoginApi.class).validateUser(email, PASSWORD, "password")).access_token;
    }

    /** Books a cash trip through the app's own booking API, as another device of the passenger would. */
    private static Booking book(String token, ZonedDateTime when, FlightDetails flight, String[]... stops) throws IOException {
        Booking b = new Booking();
        // The booking time is sent in ISO form with its zone offset, so the server reads the
        // intended instant.
        b.BookedDateTime = when.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        b.PaymentMethod = "Cash";
        b.flightDetails = flight;
        b.bookingStops = new ArrayList<>();
        for (String[] s : stops) {
            // The first stop becomes the pick-up and every later one a drop-off, numbered from 1
            // in argument order.
            b.bookingStops.add(new BookingStop(b.bookingStops.isEmpty() ? "PickUp" : "DropOff", b.bookingStops.size() + 1, s[0],
                    Double.valueOf(s[1]), Double.valueOf(s[2]), null));
        }
        // Returns the booking the server created, whose Id later calls use.
        return ok(ApplicationClass.getApi(BookingFlowApi.class).createNewBooking("Bearer " + token, "application/json", "*/*", b));
    }

    private static void cancel(String token, String id) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("BookingStatus", -1);
        ok(ApplicationClass.getApi(BookingApi.class).cancelBooking("Bearer " + token, id, body));
    }

    /**
     * Returns the status of the booking with that Id from the first page of current bookings, or
     * null if it is not there.
     */
    private static String status(String token, String id) {
        try {
            for (Booking b : ok(ApplicationClass.getApi(BookingApi.class).getCurrentBookings("Bearer " + token, Map.of("pageNumber", "1")))) {
                if (b.Id.equals(id)) {
                    return b.BookingStatus;
                }
            }
            return null;
        } catch (IOException e) {
            // Rethrown unchecked because callers poll this from a waitFor condition, a lambda that
            // cannot throw IOException.
            throw new AssertionError(e);
        }
    }

    /**
     * Cancels from whichever details tab is shown; all three tabs use the same confirmation and
     * result dialogs.
     */
    private static void cancelOnDetailsTab(MainActivity main, int buttonId) {
        page(main, R.id.pager_details).findViewById(buttonId).performClick();
        assertTrue(dialogShows("Are you sure you want to cancel the booking"));
        press("Confirm");
        waitFor("the cancelled dialog", () -> dialogShows("Your booking has been cancelled."));
        press("Close");
    }

    private static <T> T ok(Call<T> call) throws IOException {
        // Executes the call synchronously on the test thread.
        Response<T> r = call.execute();
        // isSuccessful() is true only for 2xx codes; the response's text, with its code and URL,
        // becomes the failure message.
        assertTrue(r.toString(), r.isSuccessful());
        // The body may be null for a successful response without content.
        return r.body();
    }

    private static MainActivity loginAs(String email) {
        LoginActivity activity = startApp();
        typeLogin(activity, email, PASSWORD);
        // The login screen finishing marks that it has started the main screen.
        waitFor("the main screen to start", activity::isFinishing);
        return next(activity, MainActivity.class);
    }

    /** Taps Bookings in the drawer. */
    private static MainActivity openBookings(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_history, 0);
        // Selecting the menu item needs no open drawer. The wait ends once the bookings pager
        // exists and the shown list has an adapter, which list() needs.
        waitFor("the bookings tabs", () -> main.findViewById(R.id.pager) != null && list(main).getAdapter() != null);
        return main;
    }

    private static List<String> tabs(MainActivity main) {
        // A TabLayout's first child is the strip holding one view per tab.
        return texts(((ViewGroup) ((TabLayout) main.findViewById(R.id.tab_layout)).getChildAt(0)));
    }

    private static void tab(MainActivity main, String title) {
        ViewGroup strip = (ViewGroup) ((TabLayout) main.findViewById(R.id.tab_layout)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (texts(strip.getChildAt(i)).contains(title)) {
                strip.getChildAt(i).performClick();
                // Idles so the pager has switched before the caller reads the page.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title + " in " + tabs(main));
    }

    /** The view of the page shown in the given pager. */
    private static View page(MainActivity main, int pagerId) {
        ViewPager pager = main.findViewById(pagerId);
        // Reads the view of the fragment getItem returns for the current position, so the adapter
        // must return its attached fragment there.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static RecyclerView list(MainActivity main) {
        // UltimateRecyclerView wraps the scrolling RecyclerView in mRecyclerView.
        return ((UltimateRecyclerView) page(main, R.id.pager).findViewById(R.id.history_bookings_recyclerview)).mRecyclerView;
    }

    /** Scrolls the shown list, loading further pages, to the first row showing the text. */
    private static View row(MainActivity main, String text) {
        RecyclerView list = list(main);
        for (int i = 0; ; i++) {
            // At the end of the loaded rows, idles a second and waits for the adapter to grow, for
            // example from 10 to 20 items as the next page arrives; if no row ever matches, the
            // wait fails.
            if (i == list.getAdapter().getItemCount()) {
                // Copied to a local so the lambda gets an effectively final value.
                int count = i;
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                waitFor("a row showing " + text, () -> list.getAdapter().getItemCount() > count);
            }
            list.scrollToPosition(i);
            // Idling lays the list out, so the holder for position i exists before it is looked
            // up.
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains(text)) {
                return row;
            }
        }
    }

    private static String date(ZonedDateTime when) {
        // The same day/month/year pattern as the lists show.
        return when.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /** Taps the row and waits for the booking's details. */
    private static void openDetails(MainActivity main, View row) {
        row.performClick();
        // The pager alone is not enough: its first tab must also show the Local Id label.
        waitFor("the details", () -> main.findViewById(R.id.pager_details) != null && texts(page(main, R.id.pager_details)).contains("Local Id"));
    }

    private static List<String> stops(View row) {
        return List.of(((TextView) row.findViewById(R.id.pickup_stop)).getText().toString(),
                ((TextView) row.findViewById(R.id.drop_stop)).getText().toString());
    }

    private static void pullToRefresh(MainActivity main) {
        // The pull-to-refresh gesture goes to the SwipeRefreshLayout the UltimateRecyclerView
        // holds.
        SwipeRefreshLayout swipe = ((UltimateRecyclerView) page(main, R.id.pager).findViewById(R.id.history_bookings_recyclerview)).mSwipeRefreshLayout;
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 down to 1200 in 60-pixel moves, 20 of them, all with the same event
        // time.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
        // Robolectric draws no frames, so the end of the spinner's settle animation, which starts the
        // refresh, is delivered as the platform's drawing would deliver it.
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getAnimation() != null) {
                try {
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(swipe.getChildAt(i));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // One second of looper time lets the refresh request and its list update run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the button with the text in the dialog shown last. */
    private static void press(String text) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // performClick() returns true only when a click listener ran, so a label with no button
        // behind it also fails.
        assertTrue("no button " + text + " in " + dialogTexts(), button != null && button.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, parent before children, returning the first TextView whose whole text equals
     * the given text, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void assertDialer(MainActivity main, String uri) {
        // Takes the next queued started activity, so the dial intent must be the first start not
        // yet consumed.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(uri, dial.getDataString());
    }
}
