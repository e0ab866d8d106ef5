/*
 * Checks what the home map shows for a given phone position: the pick-up address, the airport
 * welcome, the out-of-area notice, and nearby cars with an ETA. Each test sets a GPS fix through
 * the shadow LocationManager before logging in, so the map screen starts from that position. The
 * @Before step runs before any activity exists.
 */
package com.dalrelia.android.customerApp;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.dalrelia.android.customerApp.activity.MainActivity;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home map and the nearby drivers. */
public class HomeMapTest extends AppTest {

    /**
     * A fresh install with location allowed (the prefs singleton outlives each test's app in this JVM), on a phone with
     * animations off: the hub moves the cars every tick and their 1 s glides would otherwise keep the looper busy for ever.
     */
    @Before
    public void freshInstallWithLocation() {
        SharedPrefUtils.getInstance(RuntimeEnvironment.getApplication()).clear();
        // ValueAnimator's setDurationScale is called through reflection; a scale of 0 makes every
        // animation end at once.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        // Both fine and coarse location are granted, so the app passes either permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The phone's position fix. */
    private static void positionAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is handed to the shadow manager; because this happens before login, the screen's
        // first position lookup already sees it.
        shadowOf(manager).simulateLocation(fix);
    }

    /**
     * Reads the pick-up text shown in the request panel.
     */
    private static String pickup(MainActivity main) {
        return ((TextView) main.findViewById(R.id.pickup_container_content)).getText().toString();
    }

    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void positionFixShowsThePickupAddress() {
        positionAt(51.5152, -0.1418);
        MainActivity main = login();
        // Only the start of the text is matched, because the shown address goes on past the part
        // the test pins.
        waitFor("the pick-up address", () -> pickup(main).startsWith("Oxford Circus Underground Station, Oxford Street"));
        assertTrue(shown(main, R.id.request_taxi_pickup_btn));
        // At a served position outside any airport, neither the unavailable notice nor the airport
        // banner shows.
        assertTrue(!shown(main, R.id.service_info_text) && !shown(main, R.id.ll_welcome_to_the_airport));
    }

    @Test
    public void airportPickupIsWelcomedAndPickupOutsideTheZonesIsRefused() {
        // The first fix lies in an airport zone, so the banner names the terminal and pick-up is
        // still offered.
        positionAt(51.4700, -0.4543);
        MainActivity main = login();
        waitFor("the airport banner", () -> shown(main, R.id.ll_welcome_to_the_airport));
        assertTrue(((TextView) main.findViewById(R.id.welcome_to_the_screen)).getText().toString().contains("Heathrow Airport Terminal 5"));
        assertTrue(shown(main, R.id.request_taxi_pickup_btn));

        positionAt(53.4808, -2.2426);
        // The second fix takes effect only when the current-location button asks for the position
        // again.
        click(main, R.id.current_location_btn);
        waitFor("service unavailable", () -> shown(main, R.id.service_info_text));
        assertTrue(((TextView) main.findViewById(R.id.service_info_text)).getText().toString().contains("not serving this area"));
        // Outside the served zones, both the request button and the airport banner are hidden.
        assertTrue(!shown(main, R.id.request_taxi_pickup_btn) && !shown(main, R.id.ll_welcome_to_the_airport));
    }

    @Test
    public void nearbyDriversShowAsCarsWithTheEta() {
        positionAt(51.5152, -0.1418);
        MainActivity main = login();
        // getMapAsync delivers the map through a callback, so a one-element array carries it out
        // of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) main.getSupportFragmentManager().findFragmentByTag("requestTaxiFrag")
                .getChildFragmentManager().findFragmentById(R.id.mapFragContainer)).getMapAsync(m -> map[0] = m);
        // The wait ends only when the map has at least one marker and the ETA tag is visible.
        waitFor("car markers and the ETA badge", () -> map[0] != null && !map[0].getMarkers().isEmpty() && shown(main, R.id.current_pickup_eta_tag));
        // The marker's info text must be digits only, a bare number such as 4 with no unit.
        assertTrue(((TextView) main.findViewById(R.id.marker_info_text)).getText().toString().matches("\\d+"));
    }
}
