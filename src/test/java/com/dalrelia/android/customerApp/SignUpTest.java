/*
 * Drives the sign-up form on the login screen end to end. A unique address is registered with a
 * country chosen from the code picker. A second sign-up with that address must be refused, and the
 * address must then log in to the main screen. A second test checks the error marks set on each
 * field. The helpers share no state: each works on the LoginActivity handed to it, and dialogs are
 * read from Robolectric's record of the latest dialog, so any dialog read must follow the step
 * that shows it.
 */
package com.dalrelia.android.customerApp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrelia.android.customerApp.activity.LoginActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignUpTest extends AppTest {

    /**
     * Used for every valid sign-up and login here; "weak" in the error test is the contrasting
     * input that must be marked.
     */
    private static final String PASSWORD = "Secret12";

    /** A fresh install: the app's preferences singleton outlives the test's application and would remember the last login. */

    @Test
    public void newUserSignsUpWithUkMobileCannotTakeTheEmailAgainAndLogsIn() {
        // nanoTime makes the address differ on each run, so the first sign-up is not refused
        // because an earlier run against the same server registered it.
        String email = "rider" + System.nanoTime() + "@example.com";
        LoginActivity activity = openSignup();
        click(activity, R.id.country_code);
        pickCountry(activity, "United Kingdom");
        // The same ten-digit number is used again on the second attempt, so only the repeated
        // email can cause the refusal.
        fill(activity, email, PASSWORD, "7400123456");
        click(activity, R.id.signup);
        waitFor("the success dialog", () -> dialogShows("Success"));
        assertTrue(dialogTexts().toString(), dialogShows("Your account has been created. You can now sign in with " + email + "."));
        clickDialogButton("Close");
        // Closing the success dialog ends the sign-up screen, so the second attempt needs a fresh
        // screen from openSignup.
        assertTrue(activity.isFinishing());

        LoginActivity second = openSignup();
        fill(second, email, PASSWORD, "7400123456");
        click(second, R.id.signup);
        waitFor("the refusal", () -> dialogShows("Information"));
        assertTrue(dialogTexts().toString(), dialogShows("Email already registered! Please try with a different email"));

        // Logging in from a fresh start shows that the account created above can be used, not only
        // that it was stored.
        LoginActivity again = startApp();
        typeLogin(again, email, PASSWORD);
        waitFor("the main screen to start", again::isFinishing);
        MainActivity main = next(again, MainActivity.class);
        assertEquals(email, ((TextView) main.findViewById(R.id.user_email)).getText().toString());
    }

    @Test
    public void mistakesAreMarkedOnTheFields() {
        LoginActivity activity = openSignup();
        fill(activity, "not-an-email", "weak", "7400123456");
        click(activity, R.id.signup);
        // The mobile number is valid here, so only email and password carry errors; error returns
        // null for an unmarked field.
        assertEquals(activity.getString(R.string.enter_valid_email), error(activity, R.id.user_email));
        assertEquals(activity.getString(R.string.password_error), error(activity, R.id.password));
        assertNull(error(activity, R.id.mobile_no));

        // With email and password corrected, the five-digit number is the only mistake left, so
        // the email mark must clear and the mobile one appear.
        type(activity.findViewById(R.id.user_email), "rider" + System.nanoTime() + "@example.com");
        type(activity.findViewById(R.id.password), PASSWORD);
        type(activity.findViewById(R.id.mobile_no), "12345");
        click(activity, R.id.signup);
        assertNull(error(activity, R.id.user_email));
        assertEquals(activity.getString(R.string.invalid_mobile), error(activity, R.id.mobile_no));
    }

    /**
     * Every sign-up starts from the login screen's sign-up button; the form counts as shown once
     * the signup button exists among the activity's views.
     */
    private static LoginActivity openSignup() {
        LoginActivity activity = startApp();
        click(activity, R.id.signup_brand_action_btn);
        waitFor("the sign-up form", () -> activity.findViewById(R.id.signup) != null);
        return activity;
    }

    private static void fill(LoginActivity activity, String email, String password, String mobile) {
        type(activity.findViewById(R.id.user_email), email);
        type(activity.findViewById(R.id.firstname), "Robin");
        type(activity.findViewById(R.id.lastname), "Rider");
        type(activity.findViewById(R.id.password), password);
        type(activity.findViewById(R.id.mobile_no), mobile);
    }

    /**
     * Converts the field's error to a String so assertEquals compares text rather than
     * CharSequence objects; null means the field is unmarked.
     */
    private static String error(LoginActivity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Scrolls the picker's list until the country's row shows, then taps it. */
    private static void pickCountry(LoginActivity activity, String name) {
        // Both checks are needed: the latest dialog can be present before its country list view
        // is.
        waitFor("the country list", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.country_code_recyclerview) != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.country_code_recyclerview);
        // At most 50 half-height scrolls. Only the attached rows are searched, so each scroll
        // brings more rows into view. A name still unseen after that fails the test instead of
        // looping forever.
        for (int step = 0; step < 50; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (texts(row).contains(name)) {
                    assertTrue(row.performClick());
                    // Tapping a row closes the picker, which detaches the list from its window.
                    waitFor("the picker to close", () -> !list.isAttachedToWindow());
                    return;
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            // An always-true wait only gives the scroll a turn to take effect before the rows are
            // searched again.
            waitFor("the list to scroll", () -> true);
        }
        throw new AssertionError(name + " not in the country list");
    }

    private static void clickDialogButton(String text) {
        // The button is found by its label in the latest dialog's view tree; the assertion fails
        // both when no view has that text and when performClick finds no listener.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no button " + text, button != null && button.performClick());
        waitFor("the dialog to close", () -> true);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string;
     * contentEquals compares by content, so styled text also matches. Returns null when nothing
     * matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
