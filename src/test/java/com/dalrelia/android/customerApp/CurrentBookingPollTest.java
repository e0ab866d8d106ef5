/*
 * Checks that a booking created straight through the app's booking API, not through the booking
 * screen, is picked up by the main screen's periodic poll as the current booking, and that a
 * Completed push for it leads to the driver rating dialog. Both tests log in, call bookNow, and
 * then wait on state that only the poll changes: ApplicationClass.mobileState.CurrentBooking and
 * ApplicationClass.getCurrentDriver(). The push test needs that first poll to have set a driver,
 * because it expects the rating dialog to show that driver's full name.
 */
package com.dalrelia.android.customerApp;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.dalrelia.android.customerApp.activity.MainActivity;
import com.dalrelia.android.customerApp.activity.RatingDialogActivity;
import com.dalrelia.android.customerApp.api.BookingFlowApi;
import com.dalrelia.android.customerApp.common.libs.wheelview.Common;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.BookingStop;
import com.dalrelia.android.customerApp.models.BookingValidations;
import com.dalrelia.android.customerApp.models.Reference;
import com.dalrelia.android.customerApp.services.FireBaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's 15 s poll notices a booking that became current; pushes about it. */
public class CurrentBookingPollTest extends AppTest {

    @Test
    public void aBookingThatBecomesCurrentShowsOnTheMapAndInTheBadge() throws Exception {
        MainActivity main = login();
        // The widget is captured once the map screen has built it, so the later wait watches this
        // same view instance.
        waitFor("the map", () -> main.findViewById(R.id.current_booking_widget) != null);
        // Before any booking there is no current booking and the widget is hidden; this baseline
        // means the later change can only come from the poll.
        assertNull(ApplicationClass.mobileState.CurrentBooking);
        View widget = main.findViewById(R.id.current_booking_widget);
        assertTrue(widget.getVisibility() != View.VISIBLE);

        Booking booked = bookNow();
        // The limit here is 40, longer than the other waits, because the widget only turns visible
        // after a poll has run following the booking.
        waitFor("the poll to show the current booking", 40, () -> widget.getVisibility() == View.VISIBLE);
        // The counter lives in the action view of the history item in the top drawer menu; with
        // the one booking just made it must read exactly "1".
        TextView counter = ((NavigationView) main.findViewById(R.id.navigationView)).getMenu()
                .findItem(R.id.nav_history).getActionView().findViewById(R.id.counterView);
        assertTrue(counter.getVisibility() == View.VISIBLE && "1".equals(counter.getText().toString()));
        // The server-assigned ids are compared, so the poll must have found the booking that
        // bookNow created and not some other booking.
        assertTrue(booked.Id.equals(ApplicationClass.mobileState.CurrentBooking.Id));
    }

    /** A Completed push for the current booking opens the rating of its driver. */
    @Test
    public void completedPushOpensTheRatingOfTheCurrentDriver() throws Exception {
        login();
        Booking booked = bookNow();
        // A current driver only appears after a poll has loaded the booking, so this wait uses the
        // same long limit.
        waitFor("the poll to see the booking's driver", 40, () -> ApplicationClass.getCurrentDriver() != null);
        // TYPE picks the kind of message and STATUS Completed is the case under test; BOOKING_ID
        // is the booked trip's id, so the push refers to the current booking.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("TYPE", "BOOKING_STATUS_CHANGED")
                .putExtra("STATUS", "Completed").putExtra("TITLE", "Trip completed").putExtra("BODY", "Thanks for riding")
                .putExtra("BOOKING_ID", booked.Id);
        // The messaging service is built with the push as its start intent and gets it through
        // startCommand.
        Robolectric.buildService(FireBaseMessagingService.class, push).create().startCommand(0, 1);
        // A one-element array lets the lambda store the intent it found, since locals captured by
        // a lambda must be effectively final.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the lambda keeps the first
        // non-null one instead of fetching it again after the wait.
        waitFor("the rating screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(RatingDialogActivity.class.getName(), started[0].getComponent().getClassName());
        // The captured intent is launched by hand so the rating screen is actually built from it.
        launch(RatingDialogActivity.class, started[0]);
        // The name is read after the push, so the expected value is the driver the app state still
        // holds.
        String driver = ApplicationClass.getCurrentDriver().getFullDriverName();
        waitFor("the driver's name", () -> dialogShows(driver));
    }

    /** Books a trip due in a minute through the app's own booking API, as the booking screen sends it. */
    private static Booking bookNow() throws Exception {
        BookingFlowApi api = ApplicationClass.getApi(BookingFlowApi.class);
        // The bearer token comes from the caller's earlier login, so bookNow must only run after
        // login().
        String auth = "Bearer " + ApplicationClass.loginSuccess.access_token;
        // Two stops, ordered 1 for pick-up and 2 for drop-off, each given explicit coordinates.
        BookingStop pickup = new BookingStop("British Museum", 1);
        pickup.Latitude = 51.5194;
        pickup.Longitude = -0.1270;
        BookingStop drop = new BookingStop("Tower of London", 2);
        drop.Latitude = 51.5081;
        drop.Longitude = -0.0759;
        // The pick-up time is 60000 ms, one minute, from now, formatted by the app's own date
        // helper; the vehicle and the notification phone come from the mobile state loaded at
        // login.
        Booking booking = new Booking(Common.dateTimeToStr(new Date(System.currentTimeMillis() + 60000)), Arrays.asList(pickup, drop),
                null, ApplicationClass.mobileState.getDefaultVehicle().Id, null, ApplicationClass.mobileState.getPassengerNotificationPhone());
        // Every reference the server marks mandatory gets a validation entry with the same fixed
        // value, and optional ones are left out, so no required reference is missing from the
        // request.
        booking.bookingValidations = new ArrayList<>();
        for (Reference ref : api.getReferences(auth).execute().body()) {
            if (ref.Mandatory) {
                booking.bookingValidations.add(new BookingValidations(ref.Id, "CC100 Sales", true));
            }
        }
        // execute() sends the request synchronously on the test thread, with the content type and
        // accept headers passed as arguments.
        Response<Booking> response = api.createNewBooking(auth, "application/json", "*/*", booking).execute();
        // On failure the assertion message carries the HTTP code followed by any error body text,
        // for example a 400 together with the server's reason.
        assertTrue(response.code() + " " + (response.errorBody() == null ? "" : response.errorBody().string()), response.isSuccessful());
        // The server's copy is returned; its Id is the value the tests compare with the polled
        // current booking.
        return response.body();
    }
}
