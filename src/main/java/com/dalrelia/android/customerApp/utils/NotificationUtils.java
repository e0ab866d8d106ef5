/*
 * Shows alerts to the user: system notifications, custom toasts kept on screen by a timer, a short
 * sound and a short vibration. showNotification makes sure channel "customerapp-01" exists on API
 * 26+, builds a high-priority notification and posts it under one of two fixed ids. Tagged
 * notifications remove themselves after 30 seconds. showCustomToast inflates the custom_toast
 * layout, calls playSound and shakeItBaby once, then shows the toast again every second; showToast
 * does the same without sound or vibration. Every method except showToast catches its exceptions
 * and reports them through ApplicationClass instead of throwing.
 */
package com.dalrelia.android.customerApp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.activity.LoginActivity;
import com.dalrelia.android.customerApp.common.Constants;
import com.dalrelia.android.customerApp.common.CustomTextView;

public class NotificationUtils {
    /**
     * Shared between showNotification, which assigns it on each call, and the delayed cancel
     * Runnable, which reads it 30 seconds later.
     */
    static NotificationManager notificationManager;

    /**
     * FUNCTION To show the Notification
     *
     * @param context     Activity Context.
     * @param pendingIntent Pending Intent.
     * @param message        Message to show
     * @param title        Title of the message
     * @param notificationSound        Notification Sound
     */
    public static void showNotification(@NonNull Context context, PendingIntent pendingIntent, @NonNull String message, String title, Uri notificationSound, boolean isTagged) {
        try {

            // A null sound falls back to the system's default notification ringtone.
            if (notificationSound == null) {
                notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }

            // Channels exist only on API 26 and up, so older devices only fetch the manager. Newer
            // devices create the high-importance channel on every call before posting.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            } else {
                try {
                    // Create the NotificationChannel, but only on API 26+ because
                    // the NotificationChannel class is new and not in the support library
                    CharSequence name = "Customer App";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel("customerapp-01", name, importance);
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationManager.createNotificationChannel(mChannel);
                } catch (Exception ex) {
                    // A failure while creating the channel is logged, and building the
                    // notification still goes ahead.
                    ApplicationClass.sendLogs(ex);
                }
            }

            // The builder uses the same channel id as the channel created above. The sound plays
            // on the alarm stream. The vibration pattern waits 400 ms, then vibrates for 700 ms.
            // BigTextStyle shows the whole message when the notification is expanded.
            Notification notification = new NotificationCompat.Builder(context, "customerapp-01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(notificationSound, AudioManager.STREAM_ALARM)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{400, 700})
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .build();

            // Tagged notifications share one tag and id, so a new tagged notification replaces the
            // one still showing.
            if (isTagged) {
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify("Customer App Utils", 542782341, notification);

                // Cancels exactly the tag and id pair posted above after 30000 ms, which is 30
                // seconds. If the user has already dismissed it, the cancel does nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notificationManager.cancel("Customer App Utils", 542782341);
                    }
                }, 30000);

            } else {
                // Untagged notifications use a different fixed id. Each one replaces the previous
                // untagged notification and leaves any tagged one alone.
                notificationManager.notify(1512321412, notification);

            }
        } catch (Exception e) {
            // Any failure while building or posting is logged, nothing is shown, and the caller
            // gets no exception.
            ApplicationClass.sendLogs(e);
        }
    }


    /**
     * Function to get the default pending intent
     *
     * @param context Activity Context.
     * @return returns pending intent
     */
    public static PendingIntent getDefaultPendingIntent(Context context) {
        // Stays null if creating the PendingIntent throws, so callers may receive null.
        PendingIntent pendingIntent = null;
        try {
            Intent intent = new Intent(context, LoginActivity.class);
            // CLEAR_TOP finishes the activities above LoginActivity if LoginActivity is already in
            // the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Request code 0 makes every
            // call target the same PendingIntent slot.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

        return pendingIntent;
    }


    /**
     * FUNCTION Displays Custom Toast to the user
     *
     * @param themeContext,      Theme Context
     * @param layoutContext,     Layout Context
     * @param title,             Title of the toast
     * @param msg,               Message to be shown
     * @param msg_displayed_time, Timings
     */
    public static void showCustomToast(final Context themeContext, Context layoutContext, final String title, final String msg, @NonNull final int msg_displayed_time) {

        try {
            LayoutInflater layoutInflator = LayoutInflater.from(layoutContext);
            View toastLayout = layoutInflator.inflate(R.layout.custom_toast, null);
            TypedValue tv = new TypedValue();
            // A 152 px fallback is used when the theme does not define actionBarSize.
            int actionBarHeight = 152;
            try {
                if (themeContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, themeContext.getResources().getDisplayMetrics());
            } catch (Exception e) {
                ApplicationClass.sendLogs(e);
            }
            CustomTextView text = toastLayout.findViewById(R.id.textTitle);
            text.setText(title);
            text = toastLayout.findViewById(R.id.textMsg);
            text.setText(msg);
            final Toast toast = new Toast(themeContext);
            // Pinned to the top and stretched to full width with no vertical offset. showToast, by
            // contrast, offsets its toast by the action bar height.
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
            toast.setView(toastLayout);
            toast.setDuration(Toast.LENGTH_SHORT);
            try {
                // Sound and vibration run once, before the repeated shows. If either fails, the
                // failure is logged and the toast is still shown.
                playSound(themeContext, layoutContext);
                shakeItBaby(themeContext);
            } catch (Exception e) {
                ApplicationClass.sendLogs(e);
            }
            // A time of 0 means Constants.DESIRED_TOAST_DURATION is used. For example, 5000 ms
            // gives a 3000 ms timer. An input of 2500 gives 500 ms, which the next line raises to
            // the 1000 ms minimum.
            int milli_second = (msg_displayed_time == 0 ? Constants.DESIRED_TOAST_DURATION : msg_displayed_time) - 2000;
            milli_second = Math.max(milli_second, 1000);

            // onTick fires about once per 1000 ms and onFinish fires once at the end. Each one
            // calls show() on the same Toast, which keeps it on screen for the whole period.
            new CountDownTimer(milli_second, 1000) {
                public void onFinish() {
                    toast.show();
                }

                public void onTick(long millisUntilFinished) {
                    toast.show();
                }
            }.start();
        } catch (Exception e) {
            // Any failure in inflating or setting up the toast is logged, and the toast may not be
            // shown.
            ApplicationClass.sendLogs(e);
        }

    }


    /**
     * FUNCTION Displays Custom Toast to the user
     *
     * @param themeContext,      Theme Context
     * @param layoutContext,     Layout Context
     * @param title,             Title of the toast
     * @param msg,               Message to be shown
     * @param msg_displayed_time, Timings
     */
    public static void showToast(final Context themeContext, Context layoutContext, final String title, final String msg, @NonNull final int msg_displayed_time) {

        // Unlike showCustomToast, this method has no outer try, so inflation or lookup failures
        // propagate to the caller. It also plays no sound and does not vibrate.
        LayoutInflater layoutInflator = LayoutInflater.from(layoutContext);
        View toastLayout = layoutInflator.inflate(R.layout.custom_toast, null);
        TypedValue tv = new TypedValue();
        int actionBarHeight = 152;
        try {
            if (themeContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, themeContext.getResources().getDisplayMetrics());
        } catch (Exception e) {
            ApplicationClass.sendLogs(e);
        }
        CustomTextView text = toastLayout.findViewById(R.id.textTitle);
        text.setText(title);
        text = toastLayout.findViewById(R.id.textMsg);
        text.setText(msg);
        final Toast toast = new Toast(themeContext);
        // The y offset equals the action bar height, which places the toast just below the action
        // bar instead of over it.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, actionBarHeight);
        toast.setView(toastLayout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Uses the same duration rule as showCustomToast: the input (or the default when it is 0)
        // minus 2000 ms, with a floor of 1000 ms.
        int milli_second = (msg_displayed_time == 0 ? Constants.DESIRED_TOAST_DURATION : msg_displayed_time) - 2000;
        milli_second = Math.max(milli_second, 1000);

        new CountDownTimer(milli_second, 1000) {
            public void onFinish() {
                toast.show();
            }

            public void onTick(long millisUntilFinished) {
                toast.show();
            }
        }.start();
    }

    /**
     * FUNCTION to play a sound.
     */

    public static void playSound(Context c, final Context context) {
        try {
            // Posting to the main looper lets callers on any thread trigger the sound. Playback
            // starts later, not before this method returns.
            Handler mainHandler = new Handler(Looper.getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {

                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // The player is released when playback completes, or at once if it did not
                    // start.
                    MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.definite);
                    // The sound is played once; the completion listener then frees the player.
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mediaPlayer.start();

                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.release();
                    }
                }
            };

            // Exceptions thrown inside the Runnable happen later on the main thread, so this catch
            // does not handle them.
            mainHandler.post(myRunnable);

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

    }

    /**
     * FUNCTION to vibrate the device
     */
    public static void shakeItBaby(Context context) {
        try {

            // Both branches vibrate once for 250 ms. API 26+ uses VibrationEffect at the default
            // amplitude, and older versions use the millisecond overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(250);
            }
        } catch (Exception e) {
            // A missing vibrator service or a vibration failure is logged and not thrown.
            ApplicationClass.sendLogs(e);
        }
    }


}
