/*
 * Gives the profile tests a small screen stack. Every resumed ActivityController goes into
 * resumed; show moves from the front screen to the activity it started; leave pauses a screen once
 * and destroys it if it has finished; back closes a finished screen and resumes the one below.
 * mainScreen logs in from cleared preferences, and restart relies on the login stored by an
 * earlier mainScreen. The search helpers walk view trees by substring, and row fails at once when
 * nothing matches.
 */
package com.dalrelia.android.customerApp;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrelia.android.customerApp.activity.LoginActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the profile job tests: moves between screens as the host would (the screen left is paused, a
 * finished one is destroyed, the one below resumes), and registers new passengers to change.
 */
public abstract class ProfileAppTest extends AppTest {

    /**
     * Holds the controllers that are currently resumed; it is static, so forgetScreens empties it
     * after each test to stop the next test from pausing screens left over from the last one.
     */
    private static final List<ActivityController<?>> resumed = new ArrayList<>();

    @After
    public void forgetScreens() {
        resumed.clear();
    }

    /** Logs in from the launcher, as on a fresh install. */
    protected static ActivityController<MainActivity> mainScreen(String user, String password) {
        // Without this clear, a login stored by an earlier test would sign in by itself and bypass
        // the typed one.
        SharedPrefUtils.getInstance(RuntimeEnvironment.getApplication()).clear();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        resumed.add(login);
        typeLogin(login.get(), user, password);
        // isFinishing is passed as a method reference, so it is read again on every poll.
        waitFor("the main screen to start", login.get()::isFinishing);
        return show(login, MainActivity.class);
    }

    /** Starts the app again: the launcher logs in with the stored user name and password. */
    protected static ActivityController<MainActivity> restart() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        resumed.add(login);
        // Nothing is typed: the wait succeeds only if a login was stored, for example by an
        // earlier mainScreen in the same test.
        waitFor("the stored login to start the main screen", login.get()::isFinishing);
        return show(login, MainActivity.class);
    }

    /** The screen in front is left for the activity it started. */
    protected static <T extends Activity> ActivityController<T> show(ActivityController<?> from, Class<T> cls) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        // A null intent fails the assertion instead of throwing, and the message shows what was
        // started instead.
        assertTrue("expected " + cls.getSimpleName() + ", got " + intent, intent != null && cls.getName().equals(intent.getComponent().getClassName()));
        // The screen being left is paused before the next one is set up, matching the host's
        // order.
        leave(from);
        ActivityController<T> next = Robolectric.buildActivity(cls, intent).setup();
        resumed.add(next);
        return next;
    }

    /** The screen is left: paused, and destroyed when it has finished. */
    protected static void leave(ActivityController<?> screen) {
        // remove is true only for a screen that was resumed, so no screen is paused twice.
        if (resumed.remove(screen)) screen.pause();
        // Screens that have not finished are kept alive so they can be resumed later.
        if (screen.get().isFinishing()) screen.stop().destroy();
    }

    protected static void resume(ActivityController<?> screen) {
        screen.resume();
        resumed.add(screen);
        waitFor("the screen to come back", () -> true);
    }

    /** The finished screen in front closes and the one below comes back. */
    protected static void back(ActivityController<?> finished, ActivityController<?> below) {
        // back applies only to a screen that has finished, such as a form closed by its dialog.
        assertTrue(finished.get().isFinishing());
        leave(finished);
        resume(below);
    }

    /** Taps Profile in the drawer and waits until the profile shows the text and its chart. */
    protected static MainActivity openProfile(MainActivity main, String shown) {
        NavigationView drawer = main.findViewById(R.id.navigationView);
        layout(drawer);
        // The drawer label is read from the string resource, so it matches the shown text.
        tap(find(drawer, main.getString(R.string.nav_profile)));
        return profileShows(main, shown);
    }

    protected static MainActivity profileShows(MainActivity main, String shown) {
        // All three must hold together: the chart exists, its data is loaded, and the expected
        // text is somewhere on screen.
        waitFor("the profile to show " + shown, () -> main.findViewById(R.id.line_chart) != null
                && ((LineChart) main.findViewById(R.id.line_chart)).getData() != null && texts(main).toString().contains(shown));
        return main;
    }

    /** The value on the profile widget with the title. */
    protected static String widget(MainActivity main, String title) {
        // Fails through row's AssertionError when no widget has the title.
        return ((TextView) row(main.findViewById(R.id.rv_profile_widgets), title).findViewById(R.id.tvValue)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void tapDialog(String text) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // The failure message lists every text in the dialog, showing which buttons it did have.
        assertTrue("no dialog button " + text + " in " + dialogTexts(), button != null);
        tap(button);
    }

    /** The row of the list that shows the text. */
    protected static View row(RecyclerView list, String text) {
        // Lays the list out first so its bound rows exist as children.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        // Throws instead of returning null, so this row cannot serve as a polling condition.
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }

    protected static View find(View view, String text) {
        // Depth-first in child order; the first view whose text contains the string wins.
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
