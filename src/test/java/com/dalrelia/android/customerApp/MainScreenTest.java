/*
 * Exercises the signed-in main screen: each drawer row should put its fragment in the content
 * container and set the toolbar title, and a connectivity broadcast should show or remove the
 * offline snackbar. Preferences are cleared before each test, so every login starts from the login
 * form. tapDrawerItem and shown are the two probes: one clicks a row by its label, the other
 * reports which fragment class now fills the container.
 */
package com.dalrelia.android.customerApp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.dalrelia.android.customerApp.activity.MainActivity;
import com.dalrelia.android.customerApp.fragments.CardPaymentFragment;
import com.dalrelia.android.customerApp.fragments.HistoryBookingsFragment;
import com.dalrelia.android.customerApp.fragments.ProfileFragment;
import com.dalrelia.android.customerApp.fragments.RequestTaxiFragment;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /** A fresh install: the prefs singleton outlives each test's app in this JVM and would remember the last login. */
    @Before
    public void freshInstall() {
        SharedPrefUtils.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** Taps the drawer row titled title. */
    private static void tapDrawerItem(MainActivity main, String title) {
        ArrayList<View> found = new ArrayList<>();
        // The match is the text view holding the label; the click goes to its parent, the row that
        // contains it.
        main.findViewById(R.id.navigationView).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // The && short-circuits, so an empty match fails without clicking; performClick returns
        // false when the row has no click listener, which also fails.
        assertTrue("no drawer row " + title, !found.isEmpty() && ((View) found.get(0).getParent()).performClick());
    }

    private static Class<?> shown(MainActivity main) {
        // Returns the class of the fragment currently in the content container.
        return main.getSupportFragmentManager().findFragmentById(R.id.contentContainer).getClass();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show every drawer row
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = login();
        TextView title = main.findViewById(R.id.toolbar_title);
        // Each row holds the drawer label, the expected fragment class and the expected toolbar
        // title; the title can differ from the label, as My Bookings shows Bookings.
        Object[][] rows = {{"Payment", CardPaymentFragment.class, "Payment"}, {"Profile", ProfileFragment.class, "Profile"},
                {"My Bookings", HistoryBookingsFragment.class, "Bookings"}, {"Request Taxi", RequestTaxiFragment.class, "Booking"}};
        for (Object[] row : rows) {
            tapDrawerItem(main, (String) row[0]);
            // Both parts must hold in the same poll, so a row passes only once its fragment is
            // shown and the title matches it.
            waitFor(row[0] + " to open", () -> row[1].equals(shown(main)) && title.getText().toString().equals(row[2]));
        }
    }

    @Test
    public void goingOfflineShowsTheNoNetworkSnackbar() {
        MainActivity main = login();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Setting the shadow's network info sends nothing by itself; this broadcast is what
        // announces the change to the app.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the snackbar", () -> texts(main).contains("No internet connection"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Reconnecting must remove the snackbar, so the second broadcast is checked the same way
        // as the first.
        waitFor("the snackbar to go", () -> !texts(main).contains("No internet connection"));
    }
}
