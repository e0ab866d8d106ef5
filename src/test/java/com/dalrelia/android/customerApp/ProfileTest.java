/*
 * Checks the profile overview for the demo user. It covers fields filled from the account, a chart
 * of the last seven days whose counts add up to the Bookings widget, and widgets that open the
 * saved addresses, saved cards and bookings screens.
 */
package com.dalrelia.android.customerApp;

import android.support.v7.widget.RecyclerView;

import com.dalrelia.android.customerApp.activity.MainActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile overview from the drawer, and its widgets. */
public class ProfileTest extends ProfileAppTest {

    @Test
    public void profileShowsNameCountsAndChart() {
        // The wait ends once the home address text is on screen and the chart has its data.
        MainActivity main = openProfile(mainScreen(DEMO_USER, DEMO_PASSWORD).get(), "Baker Street");
        assertEquals("Demo Passenger", text(main, R.id.user_profile_name));
        assertEquals("+447700900123", text(main, R.id.prof_mobile_no));
        assertTrue(text(main, R.id.home_address).startsWith("221B Baker Street"));
        assertTrue(text(main, R.id.work_address).startsWith("30 St Mary Axe"));
        // One chart point per day of the last week; the Bookings widget counts them all.
        LineChart chart = main.findViewById(R.id.line_chart);
        LineDataSet days = (LineDataSet) chart.getData().getDataSets().get(0);
        assertEquals(7, days.getEntryCount());
        // Each entry's data holds the ISO date of its day: index 0 is six days before today and
        // index 6 is today.
        assertEquals(LocalDate.now().minusDays(6).toString(), days.getEntryForIndex(0).getData());
        assertEquals(LocalDate.now().toString(), days.getEntryForIndex(6).getData());
        int sum = 0;
        // The Y values are per-day counts stored as floats, cast to int before they are added.
        for (int i = 0; i < 7; i++) sum += (int) days.getEntryForIndex(i).getY();
        // A positive sum stops the widget check from passing on two zeros.
        assertTrue(sum > 0);
        assertEquals(String.valueOf(sum), widget(main, "Bookings"));
    }

    @Test
    public void widgetsOpenAddressesCardsAndBookings() {
        MainActivity main = openProfile(mainScreen(DEMO_USER, DEMO_PASSWORD).get(), "Baker Street");
        // Both counts are read first, while the widgets are still on screen.
        String addresses = widget(main, "Saved Addresses"), cards = widget(main, "Saved Cards");
        tap(row(main.findViewById(R.id.rv_profile_widgets), "Saved Addresses"));
        RecyclerView list = main.findViewById(R.id.addressrecyclerview);
        layout(list);
        // The child count matches the widget's figure only while every address fits on screen.
        assertEquals(addresses, String.valueOf(list.getChildCount()));
        assertTrue(texts(list).containsAll(Arrays.asList("Home", "Work")));
        main.onBackPressed();
        // After back, the test waits for the profile again before its widgets are used.
        tap(row(profileShows(main, "Baker Street").findViewById(R.id.rv_profile_widgets), "Saved Cards"));
        waitFor("the saved cards", () -> texts(main).contains("Add Credit/Debit Card"));
        // Each card shows as bullets and its last digits, so counting texts that start with four
        // bullets counts the cards.
        assertEquals(Integer.parseInt(cards), texts(main).stream().filter(t -> t.startsWith("\u2022\u2022\u2022\u2022")).count());
        // The profile is reopened from the drawer here, not by back.
        tap(row(openProfile(main, "Baker Street").findViewById(R.id.rv_profile_widgets), "Bookings"));
        assertEquals("Bookings", text(main, R.id.toolbar_title));
        waitFor("the bookings", () -> texts(main).toString().contains("Upcoming"));
    }
}
