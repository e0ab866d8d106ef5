/*
 * Drives the launcher through its brand actions with the helpers inherited from AppTest. Each
 * button is clicked, then the test waits for that screen's root view, presses back and waits for
 * the root to go before trying the next button, so every step starts from the brand screen.
 */
package com.dalrelia.android.customerApp;

import android.webkit.WebView;

import com.dalrelia.android.customerApp.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher with no stored login shows the brand screen, whose actions open their screens. */
public class LandingTest extends AppTest {

    @Test
    public void brandScreenOpensLoginSignUpAndTerms() {
        LoginActivity activity = startApp();
        // All four labels must appear somewhere among the screen's texts; their order is not
        // checked.
        assertTrue(texts(activity).containsAll(java.util.Arrays.asList("Log in", "Sign up", "Terms & Conditions", "Privacy Policy")));

        click(activity, R.id.signup_brand_action_btn);
        waitFor("the sign-up form", () -> activity.findViewById(R.id.signup) != null);
        activity.onBackPressed();
        waitFor("the brand screen again", () -> activity.findViewById(R.id.signup) == null);

        click(activity, R.id.login_brand_action_btn);
        waitFor("the login form", () -> activity.findViewById(R.id.login) != null);
        activity.onBackPressed();
        waitFor("the brand screen again", () -> activity.findViewById(R.id.login) == null);

        click(activity, R.id.terms_conditions);
        waitFor("the support page", () -> activity.findViewById(R.id.support_web_view) != null);
        WebView web = activity.findViewById(R.id.support_web_view);
        assertNotNull(shadowOf(web).getLastLoadedUrl());
        // The Robolectric shadow records the last URL handed to the WebView, so the check needs no
        // page to load.
        assertEquals("https://carservice.example/corporate-solutions", shadowOf(web).getLastLoadedUrl());
    }
}
