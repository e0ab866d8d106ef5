/* Stand-in for Alerter 2.0.4's com.tapadoo.alerter.Alerter (not served): builds an Alert and adds it to the top of the
   activity's decor view; creating a new one removes the alerts already shown there. */
package com.tapadoo.alerter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public final class Alerter {
    private static WeakReference<Activity> sActivity;

    private final Alert mAlert;

    private Alerter(Alert alert) {
        mAlert = alert;
    }

    public static Alerter create(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity cannot be null!");
        }
        clearCurrent(activity);
        sActivity = new WeakReference<>(activity);
        return new Alerter(new Alert(activity));
    }

    /** Hides the alerts shown on the activity of the last create(). */
    public static void hide() {
        Activity activity = sActivity == null ? null : sActivity.get();
        if (activity != null) {
            clearCurrent(activity);
        }
    }

    private static void clearCurrent(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (child instanceof Alert) {
                ((Alert) child).hide();
            }
        }
    }

    public Alert show() {
        final Activity activity = sActivity == null ? null : sActivity.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAlert.getParent() == null) {
                        ((ViewGroup) activity.getWindow().getDecorView()).addView(mAlert, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
                    }
                }
            });
        }
        return mAlert;
    }

    public Alerter setTitle(String title) {
        mAlert.setTitle(title);
        return this;
    }

    public Alerter setText(String text) {
        mAlert.setText(text);
        return this;
    }

    public Alerter setBackgroundColorInt(int color) {
        mAlert.setAlertBackgroundColor(color);
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        mAlert.setDuration(milliseconds);
        return this;
    }

    public Alerter enableSwipeToDismiss() {
        mAlert.enableSwipeToDismiss();
        return this;
    }

    /** Replaces the default click action, which hides the alert. */
    public Alerter setOnClickListener(View.OnClickListener listener) {
        mAlert.setOnClickListener(listener);
        return this;
    }
}
