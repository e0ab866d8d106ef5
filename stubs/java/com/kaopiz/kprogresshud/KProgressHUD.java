/* Stand-in for KProgressHUD 1.x's com.kaopiz.kprogresshud.KProgressHUD (not served): a Dialog with a progress bar and
   an optional label, built on the first show() from the settings made before it. */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE, PIE_DETERMINATE, ANNULAR_DETERMINATE, BAR_DETERMINATE }

    private final Context mContext;
    private Style mStyle = Style.SPIN_INDETERMINATE;
    private float mDimAmount;
    private boolean mCancellable;
    private int mBackgroundColor = 0xB0000000;
    private int mWidthDp;
    private int mHeightDp;
    private String mLabel;
    private Dialog mDialog;
    private TextView mLabelView;

    public KProgressHUD(Context context) {
        mContext = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        mStyle = style;
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        mCancellable = cancellable;
        return this;
    }

    public KProgressHUD setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    /** Minimum size of the HUD box in dp. */
    public KProgressHUD setSize(int width, int height) {
        mWidthDp = width;
        mHeightDp = height;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mLabel = label;
        if (mLabelView != null) {
            mLabelView.setText(label);
            mLabelView.setVisibility(label == null ? TextView.GONE : TextView.VISIBLE);
        }
        return this;
    }

    public KProgressHUD show() {
        if (mDialog == null) {
            mDialog = build();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }

    private Dialog build() {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth((int) (mWidthDp * density));
        box.setMinimumHeight((int) (mHeightDp * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(mBackgroundColor);
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        // Both PIE_DETERMINATE and ANNULAR_DETERMINATE get a plain circular ProgressBar here,
        // whereas KProgressHUD draws a pie and a ring for them.
        ProgressBar progress = mStyle == Style.BAR_DETERMINATE
                ? new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal) : new ProgressBar(mContext);
        progress.setIndeterminate(mStyle == Style.SPIN_INDETERMINATE);
        box.addView(progress);
        mLabelView = new TextView(mContext);
        mLabelView.setTextColor(Color.WHITE);
        box.addView(mLabelView);
        setLabel(mLabel);

        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(mCancellable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = mDimAmount;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
        return dialog;
    }
}
