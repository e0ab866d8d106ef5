/*
 * Handles one push message per call on the IntentService worker thread: onHandleIntent reads the
 * extras, re-broadcasts them locally, then dispatches on the TYPE extra to one of five handlers.
 * Each handler branches on isAppOnForeground. In the background it posts a system notification. In
 * the foreground it reads the static isActive flags of MainActivity and OnGoingBookingActivity to
 * choose among a toast, a dialog activity, an immediate MainActivity.refreshMobileState() call, or
 * an async state fetch plus the refreshMapFragment flag for later. Toasts are posted to the main
 * looper so they run on the UI thread. On API 26 and up the whole call runs under a foreground
 * notification that the finally block removes.
 */
package com.dalrelia.android.customerApp.services;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.activity.AlertDialogActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;
import com.dalrelia.android.customerApp.activity.OnGoingBookingActivity;
import com.dalrelia.android.customerApp.activity.RatingDialogActivity;
import com.dalrelia.android.customerApp.common.Constants;
import com.dalrelia.android.customerApp.utils.NotificationUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import timber.log.Timber;

/**
 * <p>
 * Handles the data of a received push message.
 * <p>
 * The data is re-sent as a local broadcast using its TYPE as the action, then handled by type.
 */
public class PushReceiverIntentService extends IntentService {

    private static final String CHANNEL_ID = "customerapp_remote_notification";

    /**
     * Passes name to IntentService, which uses it to name its worker thread.
     */
    public PushReceiverIntentService(String name) {
        super(name);
    }

    /**
     * No-argument constructor the system uses to instantiate the service; the worker thread is
     * named "HandleGcmMessage".
     */
    public PushReceiverIntentService() {
        super("HandleGcmMessage");
    }

    /**
     * Runs on the worker thread, one intent at a time. A message without extras makes data null,
     * and the NullPointerException from getString lands in the catch block, so nothing is
     * broadcast or shown. A missing TYPE falls back to "NONE": the broadcast still goes out with
     * that action, but no handler matches.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            // Puts the service in the foreground before any work, so the handling below runs under
            // a visible notification.
            startServiceOreoCondition();
        }
        try {
            Bundle data = intent.getExtras();

            String action = data.getString("TYPE", "NONE");

            // The TYPE string becomes the action, e.g. "DRIVER_ALLOCATED", and all extras are
            // copied. The broadcast is sent before the type-specific handling, so it goes out even
            // when a handler later throws.
            Intent broadCastIntent = new Intent(action);
            broadCastIntent.putExtras(data);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadCastIntent);

            // Exact, case-sensitive matches; any other TYPE gets only the broadcast.
            if (action.equals("BOOKING_CHANGED")) {
                handleBookingChangeEvent(data);
            } else if (action.equals("DRIVER_ALLOCATED")) {
                handleBookingAllocatedEvent(data);
            } else if (action.equals("BOOKING_UNALLOCATED")) {
                handleBookingUnAllocatedEvent(data);
            } else if (action.equals("BOOKING_STATUS_CHANGED")) {
                handleBookingStatusChange(data);
            } else if (action.equals("BOOKING_STATUS_CHANGED_NEXTSTOP")) {
                handleStopChangesUpdates(data);
            }
        } catch (Exception e) {
            // Errors are reported through the application object when it exists. The exception is
            // not rethrown, so this intent counts as done and the next one is handled normally.
            if (ApplicationClass.getInstance() != null) {
                ApplicationClass.handleException(e);
            } else {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
            }

        } finally {
            // Runs even when handling throws and undoes startServiceOreoCondition; true also
            // removes the notification it posted.
            if (Build.VERSION.SDK_INT >= 26) {
                stopForeground(true);
            }
        }
    }

    /**
     * Stop-change update. In the foreground it acts only when OnGoingBookingActivity is not
     * active. It marks the history list for refresh and toasts the title and text. It then either
     * refreshes MainActivity now or, when MainActivity is not active, starts an async state fetch
     * and sets refreshMapFragment for the map to pick up later. In the background it posts a
     * notification that opens the default pending intent.
     */
    private void handleStopChangesUpdates(final Bundle data) {
        Timber.d(data.toString());
        final String title = data.getString("TITLE");
        final String message = data.getString("TEXT");
        final String bookingId = data.getString("BOOKING_ID");

        if (isAppOnForeground(getApplicationContext())) {
            if (!OnGoingBookingActivity.isActive) {
                ApplicationClass.refreshHistoryBookingFragment = true;
                // A Handler on the main looper runs the toast on the UI thread; title and message
                // are final so the anonymous Runnable can capture them.
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationUtils.showCustomToast(getApplicationContext(),
                                PushReceiverIntentService.this, title, message, Constants.TOAST_DURATION);
                    }
                });
                if (MainActivity.isActive) {
                    MainActivity.refreshMobileState();
                } else {
                    ApplicationClass.getAsyncMobileState();
                    MainActivity.refreshMapFragment = true;
                }
            }
        } else {
            NotificationUtils.showNotification(getApplicationContext(), NotificationUtils.getDefaultPendingIntent(getApplicationContext()),
                    message, title, null, false);
        }
    }

    /**
     * Status change. A null STATUS makes status.equals throw, and that exception reaches the catch
     * in onHandleIntent. In the foreground the history list is always marked for refresh; nothing
     * else happens while OnGoingBookingActivity is active. The comparison with "Completed" is
     * case-sensitive, so "completed" takes the toast branch.
     */
    private void handleBookingStatusChange(final Bundle data) {
        Timber.d(data.toString());
        final String title = data.getString("TITLE");
        final String message = data.getString("TEXT");
        final String bookingId = data.getString("BOOKING_ID");
        final String status = data.getString("STATUS");

        if (isAppOnForeground(getApplicationContext())) {
            ApplicationClass.refreshHistoryBookingFragment = true;
            // Example: STATUS "Completed", OnGoingBookingActivity inactive and a current driver
            // set. shallResign is set, RatingDialogActivity opens with BOOKING_ID and the driver,
            // and MainActivity is refreshed or flagged. Without a driver, a system notification
            // takes the place of the rating dialog.
            if (status.equals("Completed")) {
                if (!OnGoingBookingActivity.isActive) {
                    OnGoingBookingActivity.shallResign = true;
                    if (ApplicationClass.getCurrentDriver() != null) {
                        Intent intent;
                        intent = new Intent(ApplicationClass.mContext, RatingDialogActivity.class);
                        intent.putExtra("bookingId", bookingId);
                        intent.putExtra("driverObject", ApplicationClass.getCurrentDriver());
                        // Needed because the activity is started from a service context, not from
                        // an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        NotificationUtils.showNotification(getApplicationContext(),
                                NotificationUtils.getDefaultPendingIntent(getApplicationContext()),
                                message, title, null, false);
                    }
                    // Same refresh choice as in the other handlers, plus resinstateViewPager on
                    // the live MainActivity instance when one is held.
                    if (MainActivity.isActive) {
                        ApplicationClass.refreshHistoryBookingFragment = true;
                        MainActivity.refreshMobileState();
                        if (MainActivity.mainActivityInstance != null) {
                            MainActivity.mainActivityInstance.resinstateViewPager();
                        }
                    } else {
                        MainActivity.refreshMapFragment = true;
                        ApplicationClass.getAsyncMobileState();
                    }
                }
            } else {
                // Any other status gets a toast and a refresh, again only when
                // OnGoingBookingActivity is not active.
                if (!OnGoingBookingActivity.isActive) {
                    Handler mainThread = new Handler(Looper.getMainLooper());
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            NotificationUtils.showCustomToast(getApplicationContext(),
                                    PushReceiverIntentService.this, title, message, Constants.TOAST_DURATION);
                        }
                    });
                    if (MainActivity.isActive) {
                        MainActivity.refreshMobileState();
                    } else {
                        MainActivity.refreshMapFragment = true;
                        ApplicationClass.getAsyncMobileState();
                    }
                }
            }
        } else {
            NotificationUtils.showNotification(getApplicationContext(), NotificationUtils.getDefaultPendingIntent(getApplicationContext()),
                    message, title, null, false);
        }
    }

    /**
     * Driver allocation. In the foreground both branches show the toast, including while
     * OnGoingBookingActivity is active; only the refresh differs. An immediate refreshMobileState
     * is used only when MainActivity is active and OnGoingBookingActivity is not. Every other case
     * fetches state asynchronously and sets refreshMapFragment.
     */
    private void handleBookingAllocatedEvent(final Bundle data) {
        Timber.d(data.toString());
        final String title = data.getString("TITLE");
        final String message = data.getString("TEXT");
        final String bookingId = data.getString("BOOKING_ID");

        if (isAppOnForeground(getApplicationContext())) {
            if (MainActivity.isActive && !OnGoingBookingActivity.isActive) {
                // Called directly on the worker thread; only the toast is moved to the main
                // thread.
                MainActivity.refreshMobileState();
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationUtils.showCustomToast(getApplicationContext(),
                                PushReceiverIntentService.this, title, message, Constants.TOAST_DURATION);
                    }
                });
            } else {
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationUtils.showCustomToast(getApplicationContext(),
                                PushReceiverIntentService.this, title, message, Constants.TOAST_DURATION);
                    }
                });
                ApplicationClass.getAsyncMobileState();
                MainActivity.refreshMapFragment = true;
            }
        } else {
            NotificationUtils.showNotification(getApplicationContext(), NotificationUtils.getDefaultPendingIntent(getApplicationContext()),
                    message, title, null, false);
        }
    }

    /**
     * Nothing is shown while OnGoingBookingActivity is active. Otherwise an active MainActivity
     * refreshes now; when it is not active, state is fetched and the map flagged to refresh.
     */
    private void handleBookingChangeEvent(final Bundle data) {
        Timber.d(data.toString());
        final String title = data.getString("TITLE");
        final String message = data.getString("TEXT");
        final String bookingId = data.getString("BOOKING_ID");

        if (isAppOnForeground(getApplicationContext())) {
            // Both branches require OnGoingBookingActivity to be inactive. While it is active
            // neither branch runs, whatever MainActivity's flag is.
            if (!MainActivity.isActive && !OnGoingBookingActivity.isActive) {
                // show toast and fetch the mobile state
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationUtils.showCustomToast(getApplicationContext(),
                                PushReceiverIntentService.this, title, message, Constants.TOAST_DURATION);
                    }
                });
                ApplicationClass.getAsyncMobileState();
                MainActivity.refreshMapFragment = true;
            } else if (MainActivity.isActive && !OnGoingBookingActivity.isActive) {
                // show toast and refresh mobileState
                MainActivity.refreshMobileState();
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationUtils.showCustomToast(getApplicationContext(),
                                PushReceiverIntentService.this, title, message, Constants.TOAST_DURATION);
                    }
                });
            }
        } else {
            NotificationUtils.showNotification(getApplicationContext(), NotificationUtils.getDefaultPendingIntent(getApplicationContext()),
                    message, title, null, false);
        }
    }

    /**
     * Wakes the device when the screen is off. A full wake lock with ACQUIRE_CAUSES_WAKEUP turns
     * the screen on, ON_AFTER_RELEASE keeps it on briefly after release, and a partial wake lock
     * keeps the CPU running. Both are acquired with a 10000 ms timeout, so they release themselves
     * after ten seconds without a release call. If the screen is already on, nothing is acquired.
     * API 20 and up test isInteractive; older versions test isScreenOn.
     */
    public void wakeLock() {
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= 20) {
                if (!powerManager.isInteractive()) {
                    PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock");
                    wl.acquire(10000);
                    PowerManager.WakeLock wl_cpu = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
                    wl_cpu.acquire(10000);
                }
            } else {
                if (Build.VERSION.SDK_INT < 20) {
                    if (!powerManager.isScreenOn()) {

                        PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock");
                        wl.acquire(10000);
                        PowerManager.WakeLock wl_cpu = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
                        wl_cpu.acquire(10000);

                    }
                }
            }
        } catch (Exception e) {
            if (ApplicationClass.getInstance() != null) {
                ApplicationClass.handleException(e);
            } else {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
            }
        }
    }

    /**
     * True only when some running process whose name equals the package name has
     * IMPORTANCE_FOREGROUND. A null process list, no match, or any exception (reported, not
     * rethrown) gives false, so the callers take the background notification path. A process whose
     * name adds a suffix to the package, such as ":remote", does not match.
     */
    private boolean isAppOnForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            if (ApplicationClass.getInstance() != null) {
                ApplicationClass.handleException(e);
            } else {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
            }
        }
        return false;
    }


    /**
     * Driver unallocated. The screen is woken first, in the foreground and the background alike.
     * In the foreground it plays a sound, closes OnGoingBookingActivity when active, and refreshes
     * or fetches state. It always sets refreshMapFragment and opens AlertDialogActivity as a
     * "warn" dialog with the title and text. In the background it posts a notification. Its own
     * try/catch reports errors, so they never reach the catch in onHandleIntent.
     */
    private void handleBookingUnAllocatedEvent(final Bundle data) {
        Timber.d(data.toString());
        final String title = data.getString("TITLE");
        final String message = data.getString("TEXT");
        final String bookingId = data.getString("BOOKING_ID");

        wakeLock();

        try {

            if (isAppOnForeground(getApplicationContext())) {
                NotificationUtils.playSound(getApplicationContext(), this);
                // When OnGoingBookingActivity was active, it is closed and MainActivity is
                // refreshed directly, without checking MainActivity.isActive.
                if (OnGoingBookingActivity.isActive) {
                    OnGoingBookingActivity.close();
                    MainActivity.refreshMobileState();
                } else {
                    if (MainActivity.isActive) {
                        MainActivity.refreshMobileState();
                    } else if (!OnGoingBookingActivity.isActive && !MainActivity.isActive) {
                        ApplicationClass.getAsyncMobileState();
                    }
                }
                // Set on every foreground path, even after an immediate refresh.
                MainActivity.refreshMapFragment = true;
                Intent intent;
                intent = new Intent(ApplicationClass.mContext, AlertDialogActivity.class);
                intent.putExtra("contentText", message);
                intent.putExtra("titleText", title);
                intent.putExtra("type", "warn");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                NotificationUtils.showNotification(getApplicationContext(), NotificationUtils.getDefaultPendingIntent(getApplicationContext()),
                        message, title, null, false);
            }
        } catch (Exception e) {
            if (ApplicationClass.getInstance() != null) {
                ApplicationClass.handleException(e);
            } else {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
            }
        }
    }

    /**
     * Creates the high-importance channel "my_customer_app", which is not duplicated when it
     * already exists. It then calls startForeground with notification id 101 and a notification
     * that carries only the launcher icon, high priority and the service category. The finally
     * block in onHandleIntent undoes it with stopForeground.
     */
    private void startServiceOreoCondition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "my_customer_app";
            String channelName = "Customer App";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            Notification notification = notificationBuilder
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            startForeground(101, notification);
        }
    }
}
