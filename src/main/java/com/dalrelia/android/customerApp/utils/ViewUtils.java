/*
 * Provides small view helpers: a hit test that accounts for translation, two ways to hide the soft
 * keyboard, and a builder for a rounded background drawable with a drawn shadow. The two keyboard
 * helpers differ in how defensive they are. hideKeyboard needs an Activity with a focused view,
 * while hideSoftInput checks each step and catches any error.
 */
package com.dalrelia.android.customerApp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {

    /**
     * x and y must be in the parent's coordinates, the same space as getLeft and getTop.
     * Translation is rounded by adding 0.5 and truncating. Example: left 10, right 110 and
     * translationX 20.4 give tx 20 and a span of 30 to 130, with both edges counted as hits.
     */
    public static boolean hitTest(View view, int x, int y) {
        final int tx = (int) (ViewCompat.getTranslationX(view) + 0.5f);
        final int ty = (int) (ViewCompat.getTranslationY(view) + 0.5f);
        final int left = view.getLeft() + tx;
        final int right = view.getRight() + tx;
        final int top = view.getTop() + ty;
        final int bottom = view.getBottom() + ty;

        return x >= left && x <= right && y >= top && y <= bottom;
    }


    public static void hideKeyboard(Context context) {

            // context must be an Activity, because it is cast to one below.
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

            // check if no view has focus:
            View view = ((Activity) context).getCurrentFocus();
            // With no focused view there is no window token to pass, so nothing is hidden.
            if (view == null) {
                return;
            }

            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }


    public static void hideSoftInput(Activity activity) {
        try {
            // A null or finishing activity is ignored.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            View view = window.getCurrentFocus();
            if (view == null) {
                // Without a focused view, the decor view supplies the token, and it belongs to the
                // same window.
                view = window.getDecorView();
            }
            if (view == null) {
                return;
            }
            Context context = activity.getApplicationContext();
            InputMethodManager im = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Skips the call when the input method is not active.
            if (im == null || !im.isActive()) {
                return;
            }
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Throwable e) {
            // Any Throwable, not only exceptions, is caught and printed, so hiding the keyboard
            // never crashes the caller.
            e.printStackTrace();
        }
    }

    public static Drawable generateBackgroundWithShadow(View v, @ColorRes int backgroundColor, @DimenRes
        int cornerRadius, @ColorRes int shadowColor, @DimenRes int elevation, int shadowGravity) {
        // Resource ids are resolved against the view's context. Dimensions come back in pixels,
        // and elevation is truncated to an int.
        float mCornerRadius = v.getContext().getResources().getDimension(cornerRadius);
        int mElevation = (int) v.getContext().getResources().getDimension(elevation);
        int mShadowColor = ContextCompat.getColor(v.getContext(), shadowColor);
        int mBackgroundColor = ContextCompat.getColor(v.getContext(), backgroundColor);

        // Eight values: an x and a y radius for each of the four corners, all equal here.
        float[] outerRadius = new float[]{mCornerRadius, // top-left
                mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius,};

        Paint backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setShadowLayer(mCornerRadius, 0f, 0f, 0);

        Rect shadowPadding = new Rect();
        shadowPadding.left = mElevation;
        shadowPadding.right = mElevation;
        int dy;
        // shadowGravity decides which side gets double padding and which way the shadow shifts.
        // With an elevation of 6 px, BOTTOM gives top padding 6, bottom 12 and dy 2, and TOP gives
        // top 12, bottom 6 and dy -2. CENTER gives 6 on both sides and dy 0, and any other value
        // is treated like BOTTOM.
        switch (shadowGravity) {


            case Gravity.CENTER:
                shadowPadding.top = mElevation;
                shadowPadding.bottom = mElevation;
                dy = 0;
                break;


            case Gravity.BOTTOM:
                shadowPadding.top = mElevation;
                shadowPadding.bottom = mElevation * 2;
                dy = mElevation / 3;
                break;
            case Gravity.TOP:
                shadowPadding.top = mElevation * 2;
                shadowPadding.bottom = mElevation;
                dy = -1 * mElevation / 3;
                break;
            default:
                shadowPadding.top = mElevation;
                shadowPadding.bottom = mElevation * 2;
                dy = mElevation / 3;
                break;
        }

        ShapeDrawable shadowDrawable = new ShapeDrawable();
        shadowDrawable.setPadding(shadowPadding);
        shadowDrawable.getPaint().setColor(mBackgroundColor);
        // The shadow blur is a third of the corner radius and its colour comes from shadowColor,
        // while the fill uses backgroundColor.
        shadowDrawable.getPaint().setShadowLayer(mCornerRadius / 3f, 0, dy, mShadowColor);
        // Puts the whole view on a software layer so the paint's shadow layer is drawn;
        // hardware-accelerated canvases before API 28 don't draw shadow layers for shapes.
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, shadowDrawable.getPaint());

        shadowDrawable.setShape(new RoundRectShape(outerRadius, null, null));

        LayerDrawable drawable = new LayerDrawable(new Drawable[]{shadowDrawable});

        // For every gravity, the layer inset is one elevation on the left and right and two
        // elevations on the top and bottom, added on top of the shape's own padding.
        drawable.setLayerInset(0, mElevation, mElevation * 2, mElevation, mElevation * 2);
        return drawable;
    }

}
