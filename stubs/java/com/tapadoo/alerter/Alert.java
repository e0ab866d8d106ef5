/* Stand-in for Alerter 2.0.4's com.tapadoo.alerter.Alert (not served): the banner view with a title and a text; it hides
   itself on click (unless a listener replaces that), after its duration, or on a sideways swipe when enabled. */
package com.tapadoo.alerter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Alert extends FrameLayout {
    private static final long DEFAULT_DURATION = 3000;

    private final TextView mTitle;
    private final TextView mText;
    private long mDuration = DEFAULT_DURATION;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public Alert(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * density);
        body.setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setVisibility(GONE);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setVisibility(GONE);
        body.addView(mTitle);
        body.addView(mText);
        addView(body);
        setBackgroundColor(Color.DKGRAY);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    void setText(String text) {
        mText.setText(text);
        mText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    void setAlertBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    void setDuration(long duration) {
        mDuration = duration;
    }

    void enableSwipeToDismiss() {
        setOnTouchListener(new OnTouchListener() {
            private float mDownX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The alert only disappears once the finger is lifted more than a third of its
                // width away; the library's swipe-to-dismiss moves the banner with the finger as
                // it goes.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDownX = event.getRawX();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getRawX() - mDownX) > getWidth() / 3f) {
                    hide();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(mHideRunnable, mDuration);
    }

    /** Removes the alert from the screen. */
    public void hide() {
        // The alert is removed at once, with no exit animation, unlike the library's Alert, which
        // slides out before it removes itself.
        removeCallbacks(mHideRunnable);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
