/*
 * Drives the customer app's booking flow under Robolectric. Each test logs in, picks saved pick-up
 * and drop-off addresses and asks for a quote, then checks vehicle prices, driver notes, coupons
 * or a full booking with references. Screens that MainActivity starts for a result are built by
 * started(), and the shared returnResult field then finishes each one and passes its result back
 * into main, so started must run before each returnResult.run(). Dialogs, rows and buttons are
 * found by their visible text, and the main looper is idled after actions so that posted work runs
 * before the assertions.
 */
package com.dalrelia.android.customerApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrelia.android.customerApp.activity.AddressActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;
import com.dalrelia.android.customerApp.activity.PaymentTypeSelectionActivity;
import com.dalrelia.android.customerApp.activity.ReferenceActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quote and vehicle type, payment method, driver notes, coupon, references and booking. */
@Config(shadows = BookTaxiTest.FirstResultShadow.class)
public class BookTaxiTest extends AppTest {

    /**
     * The activity under test, set by tripInput; every view, text and price helper reads from it,
     * so a trip must be opened first.
     */
    private MainActivity main;
    /**
     * Set by each started() call for the child screen it built; running it twice would deliver
     * that same screen's result again.
     */
    private Runnable returnResult;

    /** As on Android, the caller gets the result that was set when finish() was first called. */
    @Implements(Activity.class)
    public static class FirstResultShadow extends ShadowActivity {
        /**
         * Stays null until the first finish(), so null means no result has been recorded yet.
         */
        private Integer code;
        private Intent data;

        @Implementation
        @Override
        protected void finish() {
            // Only the first finish() records the code and intent; later calls keep that earlier
            // result.
            if (code == null) {
                code = getResultCode();
                data = getResultIntent();
            }
            super.finish();
        }
    }

    // The quote is priced per vehicle type, and picking another type quotes again.
    @Test
    public void quoteShowsThePriceOfTheChosenVehicleTypeAndPickingAnotherRequotes() {
        double saloon = quotedTrip();
        assertTrue(texts(view(R.id.vehicles_recyclerview)).containsAll(Arrays.asList("Saloon", "Estate", "Executive", "MPV")));
        // Once a quote is shown, the stops list is no longer visible.
        assertFalse(view(R.id.booking_stops_recyclerview).isShown());
        // The first quote is for the default type, so choosing Executive must produce a higher
        // price.
        assertTrue(pickVehicle("Executive") > saloon);
    }

    // A note for the driver is added and removed; an empty one shakes the field.
    @Test
    public void driverNoteIsAddedAndRemovedAndAnEmptyNoteShakesTheField() {
        quotedTrip();
        click(main, R.id.rlEnterNotes);
        Dialog notes = latestDialog();
        notes.findViewById(R.id.submitNotes).performClick();
        // Submitting an empty note starts a TranslateAnimation on the field, and the label keeps
        // its placeholder text.
        assertTrue(shadowOf((View) notes.findViewById(R.id.etNotes)).getAnimations().get(0) instanceof TranslateAnimation);
        assertEquals("Notes for driver", text(R.id.tvDriverNotes));

        addNote("Ring the bell");
        assertEquals("Ring the bell", text(R.id.tvDriverNotes));
        click(main, R.id.imvClose);
        // Removing a note first asks for confirmation; the close icon is hidden afterwards.
        assertTrue(dialogShows("Are you sure you want to Remove the message"));
        press("OK");
        assertEquals("Notes for driver", text(R.id.tvDriverNotes));
        assertFalse(view(R.id.imvClose).isShown());
    }

    // A coupon is checked by quoting with it; a valid one lowers the price and can be removed.
    @Test
    public void couponLowersThePriceAndEmptyOrExpiredCodesAreRefused() {
        double full = quotedTrip();
        click(main, R.id.rlApplyCouponCode);
        Dialog coupon = latestDialog();
        // Verifying with an empty code is refused before any request is made.
        coupon.findViewById(R.id.btn_verify).performClick();
        assertTrue(dialogShows("Enter Valid Coupon Code"));
        press("Close");
        type(coupon.findViewById(R.id.et_coupon_code), "SPRING2020");
        coupon.findViewById(R.id.btn_verify).performClick();
        waitFor("the expired coupon", () -> dialogShows("Coupon code SPRING2020 has expired."));
        press("Close");
        // An expired code must leave the quoted price exactly as it was.
        assertEquals(full, price(), 0);

        applyCoupon("WELCOME10");
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("Coupon Applied"));
        assertEquals("WELCOME10", text(R.id.tv_applyCoupon));
        // Ten percent is rounded to pence: for a full price of 12.30, Math.round(123.0) is 123,
        // which gives 1.23 off and 11.07.
        assertEquals(full - Math.round(full * 10) / 100.0, price(), 0.001);

        click(main, R.id.rlApplyCouponCode);
        latestDialog().findViewById(R.id.btn_remove).performClick();
        press("Remove");
        // Removing the coupon quotes again, so the test waits for the full price to return.
        waitFor("the price without coupon", () -> price() == full);
        assertEquals("Apply coupon", text(R.id.tv_applyCoupon));

        // Closing the dialog before the server answers leaves the trip as it was.
        click(main, R.id.rlApplyCouponCode);
        coupon = latestDialog();
        type(coupon.findViewById(R.id.et_coupon_code), "WELCOME10");
        coupon.findViewById(R.id.btn_verify).performClick();
        // The dialog is closed straight after verifying; settle lets the pending answer arrive,
        // and the label must still show no coupon.
        coupon.findViewById(R.id.close).performClick();
        settle();
        assertEquals("Apply coupon", text(R.id.tv_applyCoupon));
    }

    // The whole booking, from the home map to the booking's details from the server. The payment methods the
    // passenger may use are listed; the chosen card returns to the trip.
    @Test
    public void bookingWithCardNoteCouponAndReferenceIsCreatedAndShown() {
        quotedTrip();
        double full = pickVehicle("Executive");
        // A new trip starts with the OnAccount payment type.
        assertEquals("OnAccount", text(R.id.payment_type_value));
        payByCard("1111");
        assertEquals("Card - 1111", text(R.id.payment_type_value));
        addNote("Ring the bell");
        applyCoupon("WELCOME10");
        click(main, R.id.book_taxi_btn);
        waitFor("the references", () -> dialogShows("Booking references"));
        Dialog refs = latestDialog();
        refs.findViewById(R.id.ref_book_now).performClick();
        // Booking with required references left empty shows a toast and keeps the dialog open.
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("Please fill required fields."));
        assertTrue(refs.isShowing());

        RecyclerView list = refs.findViewById(R.id.references_recyclerview);
        // A PO number typed and then cleared stays cleared when picking a cost centre refills the rows.
        typeAndPause(row(list, "PO Number").findViewById(R.id.reference_edit_value), "PO12345");
        typeAndPause(row(list, "PO Number").findViewById(R.id.reference_edit_value), "");
        row(list, "Cost Centre").performClick();
        ReferenceActivity values = started(ReferenceActivity.class);
        settle();
        type(values.findViewById(R.id.reference_search), "mark");
        // Moves the looper clock past the search delay before the filtered values are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitFor("the matching values", () -> texts(values).contains("CC300 Marketing") && !texts(values).contains("CC100 Sales"));
        RecyclerView valueList = values.findViewById(R.id.reference_values_recyclerview);
        // The value list reacts to touches, not to performClick, so a real tap is sent.
        tap(valueList, row(valueList, "CC300 Marketing"));
        returnResult.run();
        assertTrue(texts(list).contains("CC300 Marketing"));
        assertEquals("", ((TextView) row(list, "PO Number").findViewById(R.id.reference_edit_value)).getText().toString());
        refs.findViewById(R.id.ref_book_now).performClick();
        waitFor("the booking", () -> dialogShows("Booking Confirmed"));
        press("OK");
        waitFor("the booking's details", () -> texts(main).contains("Finance"));
        List<String> details = texts(main);
        // The price is formatted with two decimals and a pound sign; for example, 12.3 becomes
        // £12.30.
        assertTrue(details.toString(), details.containsAll(Arrays.asList("30 St Mary Axe, City of London, London EC3A 8EP",
                "Executive", "Card", "Coupon WELCOME10", String.format("£%.2f", full))));
    }

    // ---- steps through the app's screens ----

    /** Logs in, chooses the saved Home address as pick-up on the home map and opens the trip input. */
    private void tripInput() {
        main = login();
        click(main, R.id.address_container_clickable);
        chooseAddress("221B Baker Street");
        waitFor("the pick-up", () -> view(R.id.request_taxi_pickup_btn).isShown());
        click(main, R.id.request_taxi_pickup_btn);
        // The trip input is open once the stops list exists in main.
        waitFor("the trip input", () -> main.findViewById(R.id.booking_stops_recyclerview) != null);
    }

    private void chooseAddress(String saved) {
        AddressActivity address = started(AddressActivity.class);
        // The texts are joined so that a saved label can match inside a longer address line.
        waitFor("the saved addresses", () -> String.join("\n", texts(address)).contains(saved));
        row(address.findViewById(R.id.address_predictions_recyclerview), saved).findViewById(R.id.item_address_root).performClick();
        returnResult.run();
    }

    /** Chooses the saved Work address as drop-off, asks for a quote and returns its price. */
    private double quotedTrip() {
        tripInput();
        RecyclerView stops = main.findViewById(R.id.booking_stops_recyclerview);
        // Child 1 is the second stop, the drop-off.
        stops.getChildAt(1).findViewById(R.id.address_container_clickable).performClick();
        chooseAddress("30 St Mary Axe");
        waitFor("the drop-off", () -> texts(stops).contains("30 St Mary Axe, City of London, London EC3A 8EP"));
        click(main, R.id.request_quote_btn);
        waitFor("the quote", () -> text(R.id.book_taxi_btn).startsWith("Book for £"));
        // The button reads like "Book for £12.30", with exactly two decimals, which price() then
        // parses as 12.3.
        assertTrue(text(R.id.book_taxi_btn).matches("Book for £\\d+\\.\\d\\d"));
        return price();
    }

    private double pickVehicle(String name) {
        double before = price();
        row((RecyclerView) view(R.id.vehicles_recyclerview), name).performClick();
        // The wait ends only when the price changes, so a type priced the same as the current one
        // never satisfies it.
        waitFor("the " + name + " quote", () -> price() != before);
        return price();
    }

    private void payByCard(String lastDigits) {
        click(main, R.id.payment_type_box);
        PaymentTypeSelectionActivity payment = started(PaymentTypeSelectionActivity.class);
        // Saved cards are shown masked, with only the last digits visible.
        waitFor("the saved cards", () -> texts(payment).contains("••••••" + lastDigits));
        // The rows are children of the inner RecyclerView held in mRecyclerView, so row() searches
        // that list.
        RecyclerView list = ((UltimateRecyclerView) payment.findViewById(R.id.payment_types_recyclerview)).mRecyclerView;
        assertTrue(texts(list).containsAll(Arrays.asList("Saved Cards", "Add Credit/Debit Card", "Other Payment Modes", "Cash", "Linked Account")));
        row(list, "••••••" + lastDigits).performClick();
        returnResult.run();
    }

    private void addNote(String note) {
        click(main, R.id.rlEnterNotes);
        Dialog notes = latestDialog();
        type(notes.findViewById(R.id.etNotes), note);
        notes.findViewById(R.id.submitNotes).performClick();
        // Runs the dismissal and the label update that were posted by submitting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field that checks its text once typing pauses, and pauses. */
    private static void typeAndPause(EditText field, String text) {
        type(field, text);
        try {
            // Real time passes so that the field's check on pause becomes due, and the following
            // idle then runs it; an interrupt fails the test.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void applyCoupon(String code) {
        double before = price();
        click(main, R.id.rlApplyCouponCode);
        Dialog coupon = latestDialog();
        type(coupon.findViewById(R.id.et_coupon_code), code);
        coupon.findViewById(R.id.btn_verify).performClick();
        // The wait ends only on a lower price, so a code that does not reduce the quote never
        // satisfies it.
        waitFor("the coupon's price", () -> price() < before);
    }

    // ---- reading and touching the screens ----

    private View view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private double price() {
        // Strips the fixed prefix: "Book for £12.30" parses to 12.3.
        return Double.parseDouble(text(R.id.book_taxi_btn).replace("Book for £", ""));
    }

    private static Dialog latestDialog() {
        // Idles first so that a dialog posted by the last action has been shown before the latest
        // one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button of the showing dialog that has the text. */
    private static void press(String label) {
        for (View v : latestDialog().getWindow().getDecorView().getTouchables()) {
            // contentEquals compares the label with the text as a CharSequence, so styled text
            // still matches.
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails with the dialog's texts so that a mislabelled button is easy to see.
        throw new AssertionError("no button " + label + " in " + dialogTexts());
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out are searched, and the first row whose joined texts
            // contain the text is returned.
            if (String.join("\n", texts(list.getChildAt(i))).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** A finger tap on a row of a list that reads its touches. */
    private static void tap(RecyclerView list, View row) {
        // The row's left and top are relative to the list, so this is the row's centre in the
        // list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A release at the same point 50 ms after the press makes the list read a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Builds the activity the main screen started for result; returnResult then closes it and hands its result back. */
    private <T extends Activity> T started(Class<T> cls) {
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        // Entries with a negative request code were started without asking for a result, so they
        // are skipped.
        while (next.requestCode < 0) {
            next = shadowOf(main).getNextStartedActivityForResult();
        }
        ShadowActivity.IntentForResult request = next;
        // Fails if main opened a different screen from the one the caller expects.
        assertEquals(cls.getName(), request.intent.getComponent().getClassName());
        // setup() takes the child screen through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(cls, request.intent).setup();
        returnResult = () -> {
            FirstResultShadow result = Shadow.extract(controller.get());
            // The child must already have called finish(), for example after a row was chosen, or
            // there is no result to return.
            assertTrue(controller.get().isFinishing());
            controller.pause();
            // Delivers the code and data recorded at the child's first finish().
            shadowOf(main).receiveResult(request.intent, result.code, result.data);
            controller.stop().destroy();
            // Lets main process the returned result before the caller checks the screen.
            shadowOf(Looper.getMainLooper()).idle();
        };
        return controller.get();
    }
}
