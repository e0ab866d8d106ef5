/*
 * Checks login outcomes on the launcher: the demo user reaching the main screen, a stored login
 * signing in by itself at the next start, and refusals shown as dialogs while the login screen
 * stays open. Each test starts from cleared preferences, so only the stored-login test, which logs
 * in first, sees a saved login.
 */
package com.dalrelia.android.customerApp;

import android.widget.TextView;

import com.dalrelia.android.customerApp.activity.LoginActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    /** A fresh install: the prefs singleton outlives each test's app in this JVM and would remember the last login. */
    @Before
    public void freshInstall() {
        SharedPrefUtils.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void demoLoginOpensMainScreenWithTheUserInTheDrawer() {
        MainActivity main = login();
        // The drawer header shows the signed-in user's display name and, under it, the user name
        // typed at login.
        assertEquals("Demo Passenger", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals(DEMO_USER, ((TextView) main.findViewById(R.id.user_email)).getText().toString());
    }

    @Test
    public void storedLoginSignsInAgainAtTheNextStart() throws Exception {
        login();
        closeApp();
        LoginActivity again = startApp();
        // The launcher finishes once it hands over to the main screen; next then takes the
        // activity it started.
        waitFor("the main screen to start", again::isFinishing);
        MainActivity main = next(again, MainActivity.class);
        assertEquals("Demo Passenger", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void emptyPasswordIsRefusedOnScreen() {
        LoginActivity activity = startApp();
        typeLogin(activity, DEMO_USER, "");
        // The check runs straight after typing, with no wait, so the refusal must already be on
        // screen.
        assertTrue(dialogShows("Check your username and password"));
    }

    @Test
    public void refusedLoginsShowWhyAndStayOnTheLoginScreen() {
        LoginActivity activity = startApp();
        typeLogin(activity, DEMO_USER, "Wrong1234!");
        waitFor("the server's refusal", () -> dialogShows("The user name or password is incorrect."));

        // A second launcher is used for the account whose claims are refused; the last check is on
        // the first launcher, which the wrong password left open.
        typeLogin(startApp(), "dispatcher@example.com", "Dispatch1!");
        waitFor("the claims refusal", () -> dialogShows("Not Authorized"));
        assertTrue(dialogShows("Please contact your Administrator"));
        assertFalse(activity.isFinishing());
    }
}
