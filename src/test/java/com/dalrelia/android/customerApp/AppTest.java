/*
 * Gives each job test the steps a user takes: start the login screen, type and tap, follow started
 * activities, and read back the visible texts and dialog texts. waitFor is the clock of every
 * step: it advances the main looper, runs queued intent services and polls a condition, and settle
 * builds on it to wait out server calls. After each test, closeApp ends all live activities and
 * resets the broadcast, event bus and preference singletons, so the next test starts from nothing
 * left behind.
 */
package com.dalrelia.android.customerApp;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrelia.android.customerApp.activity.LoginActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;

import com.dalrelia.android.customerApp.api.LoginApi;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.models.Registration;
import com.dalrelia.android.customerApp.network.RetrofitAdapter;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: drives the app from its launcher and waits on the main looper, its clock running on as
 * the device's does, for what the replacement server answers. Started services run as the host would run them.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    protected static final String DEMO_USER = "demo@example.com";
    protected static final String DEMO_PASSWORD = "Demo1234!";

    /** The host plays every sound the app asks for (a quarter-second clip). */
    @Before
    public void hostPlaysSounds() {
        // Every data source is answered with a 250 ms duration and no preparation delay, so any
        // clip the app sets can be played by the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
    }

    /**
     * Closes the app as its process would end: every activity still alive is paused, stopped and
     * destroyed (so its timers and hub connections stop), nothing stays subscribed to the app's event bus or local
     * broadcasts, and the preferences singleton, which holds the ended application's storage, is let go.
     */
    @After
    public void closeApp() throws Exception {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        // Each loop asks the monitor again, so activities moved on by the previous loop are picked
        // up: a resumed one is paused here, stopped next and destroyed last, and every activity
        // passes through each remaining callback once, in order.
        for (Activity activity : monitor.getActivitiesInStage(Stage.RESUMED)) {
            instrumentation.callActivityOnPause(activity);
        }
        for (Stage stage : Arrays.asList(Stage.PAUSED, Stage.STARTED)) {
            for (Activity activity : monitor.getActivitiesInStage(stage)) {
                instrumentation.callActivityOnStop(activity);
            }
        }
        for (Stage stage : Arrays.asList(Stage.STOPPED, Stage.CREATED)) {
            for (Activity activity : monitor.getActivitiesInStage(stage)) {
                instrumentation.callActivityOnDestroy(activity);
            }
        }
        // Skipped when no adapter was ever built, since there are then no calls to wait for.
        if (RetrofitAdapter.instance != null) {
            // the process ends: answers still on their way are dropped with the main looper's queue
            Dispatcher requests = requests(RetrofitAdapter.instance);
            // Polls at most 500 times, 20 ms apart, so about 10 s in all, for calls still running
            // on OkHttp's threads before the singletons are cleared; queued calls are not waited
            // on.
            for (int i = 0; i < 500 && requests.runningCallsCount() > 0; i++) {
                Thread.sleep(20);
            }
        }
        // With the static instance cleared, the next getInstance builds a fresh manager, and every
        // receiver registered during the test is dropped.
        java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // subscribers of screens a test drove through its own controllers
        java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The loop runs over a copy of the keys, so entries removed while unregistering cannot
        // disturb it.
        for (Object subscriber : new ArrayList<>(((java.util.Map<?, ?>) subscribers.get(GreenBusProvider.getInstance())).keySet())) {
            GreenBusProvider.unregister(subscriber);
        }
        java.lang.reflect.Field prefs = SharedPrefUtils.class.getDeclaredField("mSharedPreferenceUtils");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 20, condition);
    }

    protected static void waitFor(String what, int seconds, BooleanSupplier condition) {
        // The deadline is measured in real time, not looper time; the 1000L keeps the
        // multiplication in long.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Each round advances the paused main looper by 20 ms and runs what falls due, then
            // runs queued intent services, and only then checks the condition, so even a condition
            // that is already true costs one round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            runStartedServices();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives background threads, such as OkHttp's, time to deliver
                // answers that the next round's idle then handles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the server's answers on their way have come and been handled, as a user lets a screen settle. */
    protected static void settle() {
        Dispatcher requests = requests(RetrofitAdapter.getInstance());
        int[] quiet = {0};
        // quiet[0] counts consecutive rounds with no running or queued call and drops to 0 on any
        // busy round; it is an array because the lambda cannot reassign a local. Counts of
        // 1,0,0,0,0,0 move it through 0,1,2,3,4,5, ending at the sixth round, which gives an
        // answer handled on the looper time to start a follow-up call.
        waitFor("the server's answers", () -> (quiet[0] = requests.runningCallsCount() + requests.queuedCallsCount() == 0 ? quiet[0] + 1 : 0) >= 5);
    }

    private static Dispatcher requests(RetrofitAdapter adapter) {
        // Retrofit's call factory is cast to OkHttpClient to reach the dispatcher that counts
        // running and queued calls.
        return ((OkHttpClient) adapter.getRetrofit().callFactory()).dispatcher();
    }

    /** Runs the intent services the app started, as the host would. */
    @SuppressWarnings("unchecked")
    protected static void runStartedServices() {
        Intent intent;
        // Drains the shadow application's queue of started services; each intent is taken off
        // once, and intents for classes that are not IntentService subclasses are dropped without
        // running.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(cls)) {
                    // The service runs synchronously on the test thread through create,
                    // onHandleIntent and destroy, not on a worker thread.
                    Robolectric.buildIntentService((Class<IntentService>) cls, intent).create().handleIntent().destroy();
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Registers a passenger through the app's own API (the sign-up job is tested elsewhere). */
    protected static String newPassenger(String password) throws IOException {
        Registration r = new Registration();
        r.FirstName = "Robin";
        r.LastName = "Hale";
        // An eight-character slice of a random UUID gives a new address on every run, so
        // registration does not clash with accounts from earlier runs.
        r.Email = "p" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        r.Mobile = "+447700900555";
        r.Password = password;
        // execute sends the call synchronously on this thread, and any unsuccessful answer fails
        // the test.
        assertTrue(ApplicationClass.getApi(LoginApi.class).doRegistration("application/json", r).execute().isSuccessful());
        return r.Email;
    }

    protected static void layout(View view) {
        // Exact specs of 1080 by 4000 pixels give a view built outside a window a size and place
        // its children, so it can be read and clicked like a shown one.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * The tap goes to the nearest view with click listeners, the view itself or an ancestor, as a
     * touch on an inner view reaches its clickable parent.
     */
    protected static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        assertTrue(view.performClick());
        // A condition that is always true makes waitFor run exactly one round, so work posted by
        // the click gets to run.
        waitFor("the tap", () -> true);
    }

    /** Every visible text under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so none of its descendants are read.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // EditText is a TextView too, so typed text is included; empty texts and hints are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, which gives a depth-first list with each parent
            // before its children.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the dialog shown last, or an empty list when none is showing. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is consulted; an earlier one still showing beneath it is ignored.
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    protected static boolean dialogShows(String text) {
        // Texts are joined with newlines, so a search string can match across two views only if it
        // contains that newline.
        return String.join("\n", dialogTexts()).contains(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns true only when a click listener ran, so a view without one fails
        // here just as a missing view does.
        assertTrue("view not clickable: " + activity.getResources().getResourceEntryName(id), view != null && view.performClick());
    }

    protected static void type(EditText editText, String text) {
        // setText still fires the field's TextWatchers, but no key events are sent.
        editText.setText(text);
    }

    /** Builds the activity the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next started activity off the shadow's queue, so each started activity can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + cls.getSimpleName() + " to start, got " + intent,
                intent != null && cls.getName().equals(intent.getComponent().getClassName()));
        return launch(cls, intent);
    }

    protected static LoginActivity startApp() {
        return launch(LoginActivity.class, null);
    }

    /** Types the login on the app's login screen and taps Log in. */
    protected static void typeLogin(LoginActivity activity, String user, String password) {
        // The form appears only after the brand action button; waiting for the login button
        // confirms it has been added.
        click(activity, R.id.login_brand_action_btn);
        waitFor("the login form", () -> activity.findViewById(R.id.login) != null);
        ViewGroup form = activity.findViewById(R.id.login_form_container);
        // Fields are found by position: the form's first child takes the user and the second the
        // password.
        type((EditText) form.getChildAt(0), user);
        type((EditText) form.getChildAt(1), password);
        click(activity, R.id.login);
    }

    /** Logs the demo passenger in from the launcher and returns the main screen. */
    protected static MainActivity login() {
        LoginActivity activity = startApp();
        typeLogin(activity, DEMO_USER, DEMO_PASSWORD);
        // Waits until the login screen is finishing, then expects MainActivity as the next
        // activity it started; any other next activity fails the test.
        waitFor("the main screen to start", activity::isFinishing);
        return next(activity, MainActivity.class);
    }
}
