/*
 * Works on newly registered passengers, so no address is saved at the start. Addresses are added
 * through the app, where editAddress searches and picks a result and the EditAddressActivity form
 * saves it, or directly through ProfileApi with the login's access token. The tests then check the
 * profile fields and the Saved Addresses count, and delete through the profile row or a swipe on
 * the list. Screen changes go through show and back so the main screen is paused and resumed as
 * the host would.
 */
package com.dalrelia.android.customerApp;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.dalrelia.android.customerApp.activity.AddressActivity;
import com.dalrelia.android.customerApp.activity.EditAddressActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;
import com.dalrelia.android.customerApp.api.ProfileApi;
import com.dalrelia.android.customerApp.common.recyclerview.ClearableEditText;
import com.dalrelia.android.customerApp.models.PassengerAddresses;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home / Work addresses added from the profile, deleted from the profile and from the saved-address list. */
public class SavedAddressesTest extends ProfileAppTest {

    @Test
    public void homeAddressIsAddedAndThenDeleted() throws Exception {
        ActivityController<MainActivity> main = mainScreen(newPassenger("Start123"), "Start123");
        // No address text exists yet, so the profile is recognised by the new passenger's name.
        openProfile(main.get(), "Robin Hale");
        // A search-service result: the place name and its secondary text joined by " | ".
        ActivityController<EditAddressActivity> form = editAddress(main, R.id.home_row, "Tower of London", "Tower of London | Tower Hill, London, UK");
        click(form.get(), R.id.save_address_btn);
        waitFor("the address to be saved", () -> dialogShows("Your address has been saved."));
        tapDialog("Close");
        // The form finished when Close was tapped; back destroys it and resumes the main screen.
        back(form, main);
        profileShows(main.get(), "Tower of London");
        assertTrue(text(main.get(), R.id.home_address).startsWith("Tower of London"));
        // Only Home was saved, so the count is 1 and Work stays empty.
        assertEquals("1", widget(main.get(), "Saved Addresses"));
        assertEquals("", text(main.get(), R.id.work_address));
        // Once an address is saved, the same row opens the address screen inside the main screen.
        click(main.get(), R.id.home_row);
        waitFor("the address screen", () -> main.get().findViewById(R.id.delete_address_btn) != null);
        assertTrue(text(main.get(), R.id.address_summary).startsWith("Tower of London"));
        click(main.get(), R.id.delete_address_btn);
        tapDialog("Confirm");
        // The wait is for the Close button itself; the message text is not checked.
        waitFor("the delete", () -> dialogShows("Close"));
        tapDialog("Close");
        // profileShows waits for the profile to return before the count is read.
        assertEquals("0", widget(profileShows(main.get(), "Saved Addresses"), "Saved Addresses"));
        assertEquals("", text(main.get(), R.id.home_address));
    }

    @Test
    public void badPostcodeIsRefusedOnScreen() throws Exception {
        ActivityController<MainActivity> main = mainScreen(newPassenger("Start123"), "Start123");
        openProfile(main.get(), "Robin Hale");
        // A local result, a single text, whose details fill the form.
        EditAddressActivity form = editAddress(main, R.id.work_row, "Tower of London", "Tower of London").get();
        assertEquals("Tower Hill", text(form, R.id.address_address2));
        // The form arrives with the second line and the postcode filled from the chosen place.
        assertEquals("EC3N4AB", text(form, R.id.address_postal_code));
        type(form.findViewById(R.id.address_postal_code), "XYZ");
        click(form, R.id.save_address_btn);
        // A malformed postcode is marked with the same empty-field message, and the form stays
        // open.
        assertEquals(form.getString(R.string.empty_field), ((TextInputLayout) form.findViewById(R.id.txt_in_postal_code)).getError());
        assertFalse(form.isFinishing());
    }

    @Test
    public void savedAddressListDeletesBySwipe() throws Exception {
        ActivityController<MainActivity> main = mainScreen(newPassenger("Start123"), "Start123");
        PassengerAddresses work = new PassengerAddresses("30 St Mary Axe, London EC3A 8EP", "Work", "30 St Mary Axe", "City of London", "",
                "London", "", "EC3A 8EP", "United Kingdom", 51.5145, -0.0803, "");
        // execute runs the Retrofit call synchronously, so the address exists on the server before
        // the profile is opened and loads it.
        assertTrue(ApplicationClass.getApi(ProfileApi.class).addPassengerAddress("Bearer " + ApplicationClass.loginSuccess.access_token,
                work, "application/json").execute().isSuccessful());
        openProfile(main.get(), "St Mary Axe");
        tap(row(main.get().findViewById(R.id.rv_profile_widgets), "Saved Addresses"));
        RecyclerView list = main.get().findViewById(R.id.addressrecyclerview);
        View row = row(list, "Work");
        ((SwipeLayout) row.findViewById(R.id.swipe)).open();
        tap(row.findViewById(R.id.bottom_wrapper_2));
        tapDialog("OK");
        waitFor("the delete", () -> dialogShows("Address has been deleted."));
        // That address was the only one, so the list shows its empty view.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.empty_view).getVisibility());
        tapDialog("Close");
        main.get().onBackPressed();
        assertEquals("0", widget(profileShows(main.get(), "Saved Addresses"), "Saved Addresses"));
    }

    @Test
    public void addressUnderAnotherNameKeepsTheHomeAddressShown() throws Exception {
        ActivityController<MainActivity> main = mainScreen(newPassenger("Start123"), "Start123");
        // Both entries share one place; only the name differs, and Home is added first.
        for (String name : new String[]{"Home", "Gym"}) {
            PassengerAddresses address = new PassengerAddresses("30 St Mary Axe, London EC3A 8EP", name, "30 St Mary Axe", "City of London", "",
                    "London", "", "EC3A 8EP", "United Kingdom", 51.5145, -0.0803, "");
            assertTrue(ApplicationClass.getApi(ProfileApi.class).addPassengerAddress("Bearer " + ApplicationClass.loginSuccess.access_token,
                    address, "application/json").execute().isSuccessful());
        }
        openProfile(main.get(), "Robin Hale");
        // The Home field must still show the place after a second address under another name is
        // added.
        waitFor("the Home address", () -> text(main.get(), R.id.home_address).startsWith("30 St Mary Axe"));
    }

    /**
     * Taps the empty Home or Work row, searches and picks the result row whose texts read result (" | " between them):
     * a Google row (name | secondary text) or a local one (name). The list is rebuilt when Google's answer comes, so
     * the user types the search again until the row shows.
     */
    private static ActivityController<EditAddressActivity> editAddress(ActivityController<MainActivity> main, int row, String search, String result) {
        click(main.get(), row);
        // show pauses the main screen and builds AddressActivity from the intent the row started.
        ActivityController<AddressActivity> screen = show(main, AddressActivity.class);
        RecyclerView results = screen.get().findViewById(R.id.address_predictions_recyclerview);
        // One-element arrays let the lambda change these values, because captured locals must be
        // effectively final.
        View[] found = new View[1];
        long[] retype = {0};
        waitFor("the row " + result, () -> {
            layout(results);
            for (int i = 0; i < results.getChildCount(); i++) {
                for (int id : new int[]{R.id.item_address_root, R.id.item_address_root_header}) {
                    // Each result row holds both layouts and only the visible one counts; its
                    // texts joined by " | " must equal result exactly, so a row with texts A and B
                    // matches "A | B".
                    View root = results.getChildAt(i).findViewById(id);
                    // A later match in the same poll replaces an earlier one, and a match is kept
                    // across polls.
                    if (root.getVisibility() == View.VISIBLE && String.join(" | ", texts(root)).equals(result)) found[0] = root;
                }
            }
            // retype starts at 0, so the first poll types the search at once; after that it is
            // typed again at most every 2000 ms while no row matches.
            if (found[0] == null && System.currentTimeMillis() > retype[0]) {
                ((ClearableEditText) screen.get().findViewById(R.id.search_edit_text)).getEditText().setText(search);
                retype[0] = System.currentTimeMillis() + 2000;
            }
            return found[0] != null;
        });
        tap(found[0]);
        ActivityController<EditAddressActivity> form = show(screen, EditAddressActivity.class);
        // The postcode field fills only after the chosen place's details arrive, so the form is
        // returned once that field is non-empty.
        waitFor("the form to fill in", () -> text(form.get(), R.id.address_postal_code).length() > 0);
        return form;
    }
}
