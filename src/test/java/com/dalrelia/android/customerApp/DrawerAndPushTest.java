/*
 * Checks the main screen's drawer entries and how the app reacts to push messages; every test
 * except the alert one logs in first. selectDrawerItem fires a menu item as a tap would. Each test
 * then inspects what the app started: a dial intent, the support web view, or the logout screen,
 * which is driven by hand through launch and next. The push test feeds an intent to the messaging
 * service and checks both the toast and that ApplicationClass.mobileState was replaced. The alert
 * test starts AlertDialogActivity directly with its extras.
 */
package com.dalrelia.android.customerApp;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalrelia.android.customerApp.activity.AlertDialogActivity;
import com.dalrelia.android.customerApp.activity.LoginActivity;
import com.dalrelia.android.customerApp.activity.LogoutActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;
import com.dalrelia.android.customerApp.activity.SupportWebView;
import com.dalrelia.android.customerApp.common.Constants;
import com.dalrelia.android.customerApp.models.MobileState;
import com.dalrelia.android.customerApp.services.FireBaseMessagingService;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's phone, support and logout items, push messages and the alert host. */
public class DrawerAndPushTest extends AppTest {

    /**
     * The drawer items are split over two NavigationViews; the item is fired on the top one if its
     * menu holds the id and otherwise on the bottom one, and performIdentifierAction with flags 0
     * invokes it as a selection.
     */
    private static void selectDrawerItem(MainActivity main, int id) {
        NavigationView top = main.findViewById(R.id.navigationView);
        NavigationView bottom = main.findViewById(R.id.bottom_navigationView);
        (top.getMenu().findItem(id) != null ? top : bottom).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void bookByPhoneDialsTheCompany() {
        MainActivity main = login();
        selectDrawerItem(main, R.id.nav_book_by_call);
        // The dial intent is read from the activity's shadow instead of being handled by a
        // dialler.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number must be the company phone held in the mobile state, behind the tel: scheme.
        assertEquals("tel:" + ApplicationClass.mobileState.Company.Phone, dial.getData().toString());
    }

    @Test
    public void supportOpensTheSupportPage() {
        MainActivity main = login();
        selectDrawerItem(main, R.id.nav_support);
        SupportWebView support = next(main, SupportWebView.class);
        // The test waits for the web view to exist; its shadow's last loaded URL shows which page
        // was requested.
        waitFor("the support page", () -> support.findViewById(R.id.support_web_view) != null);
        WebView web = support.findViewById(R.id.support_web_view);
        assertEquals(Constants.SUPPORT_URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsTheLoginAndShowsTheLandingScreen() {
        MainActivity main = login();
        selectDrawerItem(main, R.id.nav_logout);
        LogoutActivity logout = next(main, LogoutActivity.class);
        // Cancelling must only close the logout screen, and the stored username stays that of the
        // demo login.
        click(logout, R.id.cancel_logout);
        assertTrue(logout.isFinishing());
        assertEquals(DEMO_USER, SharedPrefUtils.getInstance(logout).getStringValue("username", null));

        // A new logout screen is launched with no intent, because the cancelled one has already
        // finished.
        logout = launch(LogoutActivity.class, null);
        click(logout, R.id.process_logout);
        LogoutActivity finishing = logout;
        // Confirming finishes the screen asynchronously, so the test waits before checking that
        // the main screen also closed and that the stored username was removed.
        waitFor("the logout to finish", finishing::isFinishing);
        assertTrue(main.isFinishing());
        assertNull(SharedPrefUtils.getInstance(logout).getStringValue("username", null));
        // After logout the next screen is the login activity, whose landing view offers sign-up.
        LoginActivity landing = next(logout, LoginActivity.class);
        assertTrue(texts(landing).contains("Sign up"));
    }

    @Test
    public void bookingChangedPushShowsItsTextAndRefreshesTheMobileState() {
        login();
        // The current state object is held so the later wait can tell whether a new one was
        // assigned.
        MobileState before = ApplicationClass.mobileState;
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("TYPE", "BOOKING_CHANGED").putExtra("TITLE", "Booking changed")
                .putExtra("BODY", "Your pick-up time moved").putExtra("BOOKING_ID", "1001");
        Robolectric.buildService(FireBaseMessagingService.class, push).create().startCommand(0, 1);
        waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        // The toast's custom view must contain both the push title and the push body.
        assertTrue(texts(toast.getView()).containsAll(java.util.Arrays.asList("Booking changed", "Your pick-up time moved")));
        // The check compares references, so it passes only when a new state object is assigned,
        // not when the old one is changed in place.
        waitFor("the mobile state to be fetched again", () -> ApplicationClass.mobileState != before);
    }

    @Test
    public void alertHostShowsItsTitleAndText() {
        // No login happens in this test; the alert screen gets its title, content and type only
        // from these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertDialogActivity.class)
                .putExtra("titleText", "Booking Cancelled").putExtra("contentText", "Your driver cancelled").putExtra("type", "error");
        launch(AlertDialogActivity.class, intent);
        waitFor("the alert", () -> dialogShows("Booking Cancelled") && dialogShows("Your driver cancelled"));
    }
}
