/*
 * Checks the forgot-password form reached from the login screen. A registered email gets the
 * link-sent dialog, a string that is not an email is refused on screen, and an unknown email is
 * refused by the server. openForgotPassword starts the app, opens the login form and then the
 * reset form, waiting for each view to exist before tapping the next.
 */
package com.dalrelia.android.customerApp;

import android.widget.EditText;

import com.dalrelia.android.customerApp.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Both tests start from the screen startApp returns, without any login.
 */
public class ForgotPasswordTest extends AppTest {

    /** A fresh install: the app's preferences singleton outlives the test's application and would remember the last login. */

    @Test
    public void resetForRegisteredEmailShowsTheLinkSentDialog() {
        LoginActivity activity = openForgotPassword();
        type(activity.findViewById(R.id.user_name), DEMO_USER);
        click(activity, R.id.reset_forgot_password);
        waitFor("the success dialog", () -> dialogShows("We have sent you a link to reset your password."));
    }

    @Test
    public void nonEmailIsRefusedOnScreenAndUnknownEmailByTheServer() {
        LoginActivity activity = openForgotPassword();
        EditText username = activity.findViewById(R.id.user_name);
        type(username, "demo");
        click(activity, R.id.reset_forgot_password);
        // The on-screen refusal is checked as the whole dialog, with its title, message and button
        // text compared in order.
        assertEquals("[Invalid Details, Please check your username, Close]", dialogTexts().toString());

        // System.nanoTime makes the address different on every run, so the server cannot have an
        // account for it.
        type(username, "nobody" + System.nanoTime() + "@example.com");
        click(activity, R.id.reset_forgot_password);
        // The test first waits for the dialog's Info title, then checks its message; if the check
        // fails, every dialog text is printed.
        waitFor("the refusal", () -> dialogShows("Info"));
        assertTrue(dialogTexts().toString(), dialogShows("We could not find an account for that email address."));
    }

    private static LoginActivity openForgotPassword() {
        LoginActivity activity = startApp();
        click(activity, R.id.login_brand_action_btn);
        waitFor("the login form", () -> activity.findViewById(R.id.forgot_password) != null);
        click(activity, R.id.forgot_password);
        waitFor("the forgot password form", () -> activity.findViewById(R.id.reset_forgot_password) != null);
        return activity;
    }
}
