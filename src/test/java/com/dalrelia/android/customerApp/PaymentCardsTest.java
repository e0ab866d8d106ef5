/*
 * Tests the Payment screen opened from the drawer: its list of cards, linked account and cash, the
 * card detail actions, and the add-card form. mainScreen logs in and keeps the main screen's
 * ActivityController, and openForm pauses that controller while the form is in front. Afterwards
 * the test destroys the form and resumes the main screen, as the host would. row and find search
 * laid-out views by substring, and list forces a layout first so the RecyclerView has child views
 * to search.
 */
package com.dalrelia.android.customerApp;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrelia.android.customerApp.activity.BaseCardFormActivity;
import com.dalrelia.android.customerApp.activity.LoginActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment methods, card detail (make default, delete) and adding a card. */
public class PaymentCardsTest extends AppTest {

    /**
     * Six bullet characters and the last four digits of the number the add-card test types: 3782
     * 8224 6310 005 ends in 0005, and the list shows the card in this form.
     */
    private static final String AMEX = "\u2022\u2022\u2022\u2022\u2022\u20220005";


    /** The drawer's Payment lists the demo user's cards, the linked client and cash. */
    @Test
    public void paymentListsSavedCardsLinkedAccountAndOtherModes() {
        MainActivity main = openPayment(mainScreen().get());
        List<String> shown = texts(list(main));
        // The section header is the first row as laid out.
        assertEquals("Saved Cards", shown.get(0));
        // shown.toString() is the failure message, so a missing entry prints everything that was
        // listed.
        assertTrue(shown.toString(), shown.containsAll(List.of("\u2022\u2022\u2022\u2022\u2022\u20221111",
                "\u2022\u2022\u2022\u2022\u2022\u20224444", "Add Credit/Debit Card", "Linked Account", "Acme Ltd",
                "Other Payment Modes", "Cash")));
        // While payment modes are listed, the no-payment notice stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.no_payment_allowed).getVisibility());
    }

    /** A card added through the form lists; made default, then deleted, it changes the list. */
    @Test
    public void addedCardListsThenIsMadeDefaultAndDeleted() {
        ActivityController<MainActivity> controller = mainScreen();
        MainActivity main = openPayment(controller.get());
        ActivityController<BaseCardFormActivity> form = openForm(controller);
        fill(form.get(), "3782 8224 6310 005");
        click(form.get(), R.id.card_save_btn);
        waitFor("the card to be added", () -> dialogShows("Your card has been added."));
        clickDialogButton("Close");
        // Closing the success dialog finishes the form.
        assertTrue(form.get().isFinishing());
        // The form is torn down and the main screen resumed, in the host's order; the new card is
        // expected on the list only after that resume.
        form.pause().stop().destroy();
        controller.resume();
        waitFor("the new card to list", () -> row(main, AMEX) != null);

        openCard(main, AMEX);
        // These values come from what fill typed: month 12 and year 2030 read as 12/2030.
        assertEquals(List.of("Amex", "12/2030", "1 Test Street, London"),
                List.of(text(main, R.id.payment_card_type), text(main, R.id.payment_card_expiry), text(main, R.id.payment_card_address)));
        click(main, R.id.makecard_default_btn);
        clickDialogButton("Confirm");
        waitFor("the default confirmation", () -> dialogShows("Your Card is Default Now"));
        clickDialogButton("Close");
        waitFor("the list again", () -> row(main, AMEX) != null);
        // The default card's name is drawn in the brand colour; row returns the whole row here,
        // because the matched text is not a Button.
        assertEquals(main.getColor(R.color.BrandPrimary), ((TextView) row(main, AMEX).findViewById(R.id.item_card_name)).getCurrentTextColor());

        openCard(main, AMEX);
        // Now that the card is default, its make-default button is dimmed to 0.4 alpha.
        assertEquals(0.4f, main.findViewById(R.id.makecard_default_btn).getAlpha(), 0.01);
        click(main, R.id.delete_card_btn);
        clickDialogButton("Confirm");
        waitFor("the delete confirmation", () -> dialogShows("Your Card is now Deleted."));
        clickDialogButton("Close");
        // One bullet followed by 1111 is enough, because find matches on contains.
        waitFor("the list without the card", () -> row(main, "\u20221111") != null && row(main, AMEX) == null);
        // The server hands the default back to the first card.
        assertEquals(main.getColor(R.color.BrandPrimary), ((TextView) row(main, "\u20221111").findViewById(R.id.item_card_name)).getCurrentTextColor());
    }

    /** On the default card "make default" is greyed and does nothing. */
    @Test
    public void defaultCardCannotBeMadeDefaultAgain() {
        MainActivity main = openPayment(mainScreen().get());
        openCard(main, "\u20221111");
        View makeDefault = main.findViewById(R.id.makecard_default_btn);
        assertEquals(0.4f, makeDefault.getAlpha(), 0.01);
        // performClick returns false when no click listener is set, so the dimmed button has none.
        assertFalse(makeDefault.performClick());
        // No dialog opened either.
        assertTrue(dialogTexts().isEmpty());
    }

    /** Empty fields are marked and nothing is sent; a number the server refuses shows its message. */
    @Test
    public void addCardFormRefusesEmptyFieldsAndABadNumber() {
        ActivityController<MainActivity> controller = mainScreen();
        openPayment(controller.get());
        BaseCardFormActivity form = openForm(controller).get();
        click(form, R.id.card_save_btn);
        // String.valueOf turns a missing error into the text null, so the equality fails instead
        // of throwing.
        assertEquals(form.getString(R.string.empty_field), String.valueOf(((EditText) form.findViewById(R.id.card_postcode)).getError()));
        // The refusal stays on the form: no dialog appears.
        assertTrue(dialogTexts().isEmpty());
        fill(form, "4111 1111 1111 1112");
        click(form, R.id.card_save_btn);
        // Every other field is valid, so the message checked here is the refusal of the number.
        waitFor("the refusal", () -> dialogShows("The card number is not valid. Please check it and try again."));
        assertFalse(form.isFinishing());
    }

    /** Logs in through the launcher and keeps the main screen's lifecycle, so it can pause while the form is in front. */
    private static ActivityController<MainActivity> mainScreen() {
        LoginActivity login = startApp();
        typeLogin(login, DEMO_USER, DEMO_PASSWORD);
        waitFor("the main screen to start", login::isFinishing);
        // The intent the launcher started builds a new main screen, and setup creates, starts and
        // resumes it under the test's control.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    private static MainActivity openPayment(MainActivity main) {
        NavigationView drawer = main.findViewById(R.id.navigationView);
        // The drawer's rows are searched as views, so they are laid out first to make sure they
        // exist.
        layout(drawer);
        tap(find(drawer, "Payment"));
        // The list view alone is not enough; its header row must be bound as well.
        waitFor("the payment list", () -> main.findViewById(R.id.payment_types_recyclerview) != null && row(main, "Saved Cards") != null);
        return main;
    }

    /** Taps the footer and shows the form it starts in front of the paused main screen. */
    private static ActivityController<BaseCardFormActivity> openForm(ActivityController<MainActivity> main) {
        tap(row(main.get(), "Add Credit/Debit Card"));
        // The intent started by the tap, which the test then launches itself.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BaseCardFormActivity.class.getName(), started.getComponent().getClassName());
        // The main screen is paused before the form is set up, the order the host uses.
        main.pause();
        return Robolectric.buildActivity(BaseCardFormActivity.class, started).setup();
    }

    /**
     * Fills every field with fixed values except the card number; the expiry and billing address
     * are what the card detail shows later.
     */
    private static void fill(BaseCardFormActivity form, String number) {
        type(form.findViewById(R.id.card_number), number);
        type(form.findViewById(R.id.card_expiry_month), "12");
        type(form.findViewById(R.id.card_expiry_year), "2030");
        type(form.findViewById(R.id.card_cvv), "1234");
        type(form.findViewById(R.id.card_name), "Demo Passenger");
        type(form.findViewById(R.id.card_billing_address), "1 Test Street, London");
        type(form.findViewById(R.id.card_postcode), "EC1A 1AA");
    }

    private static void openCard(MainActivity main, String number) {
        tap(row(main, number));
        // The detail opens inside the main screen, so its buttons are looked up there.
        waitFor("the card detail", () -> main.findViewById(R.id.makecard_default_btn) != null);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(MainActivity main) {
        // UltimateRecyclerView keeps the inner RecyclerView in its mRecyclerView field; the rows
        // are children of that view.
        RecyclerView list = ((UltimateRecyclerView) main.findViewById(R.id.payment_types_recyclerview)).mRecyclerView;
        layout(list);
        return list;
    }

    /** The list row showing the text, or null. */
    private static View row(MainActivity main, String text) {
        // Returns null while the list is absent, so waitFor can keep polling this instead of
        // failing.
        if (main.findViewById(R.id.payment_types_recyclerview) == null) return null;
        RecyclerView list = list(main);
        // Only rows that exist as children are searched; rows scrolled out of view are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = find(list.getChildAt(i), text);
            // A matched Button is returned itself so a tap reaches it; any other match returns the
            // whole row, whose child views the tests look up by id.
            if (found != null) return found instanceof android.widget.Button ? found : list.getChildAt(i);
        }
        return null;
    }

    private static void clickDialogButton(String text) {
        // Searches only the most recent dialog's window.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static View find(View view, String text) {
        // Depth-first in child order, and the first match wins; contains allows part of a label,
        // and EditText and Button count as TextViews here.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
