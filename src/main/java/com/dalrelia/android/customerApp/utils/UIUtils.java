/*
 * Builds the app's shared feedback UI: a blocking progress spinner, single-button and two-button
 * dialogs, a top-of-screen custom toast and a top-anchored snackbar. The dialog and snackbar
 * builders pick their colours and icons from a LightSwitch value. WARN and one other value get
 * their own styles, and every remaining value falls to the last branch. The two dialog helpers
 * store the dialog they build in static fields, so each call replaces the previous reference. The
 * progress wheel and the snackbar are returned unshown, which leaves showing and dismissing them
 * to the caller.
 */
package com.dalrelia.android.customerApp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.DisableSwipeBehavior;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.AwesomeInfoDialog;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.AwesomeSuccessDialog;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;

public class UIUtils {

    /**
     * Holds the most recent dialog built by showAwesomeDialog; it is overwritten on each call and
     * never cleared in this class.
     */
    public static AwesomeInfoDialog awesomeDailog;
    /**
     * Holds the most recent dialog built by showActionableDialog, replaced on each call in the
     * same way.
     */
    public static AwesomeSuccessDialog awesomeDialogActionable;
    /**
     * Set only through the Switch methods below; the static builders take their own position
     * argument and don't read this field.
     */
    public LightSwitch position;
    public enum LightSwitch { WARN, SUCCESS, FAIL }


    /*
     * show progress wheel
     */
    public static KProgressHUD showProgressWheel(Context context, Boolean displayLabel) {
        // The HUD is not cancellable, so the back key won't dismiss it and the caller must dismiss
        // the returned object itself. The library is given a size of 115 by 115.
        KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f)
                .setCancellable(false)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.progress_wheel_background))
                .setSize(115, 115);

        // displayLabel is a boxed Boolean and is unboxed here, so it must not be null.
        if (displayLabel) {
            hud.setLabel("Please wait...");
        }

        // The HUD is only configured here; the caller must call show on it.
        return hud;
    }


    public void SwitchWARN() {
        Switch(LightSwitch.WARN);
    }
    public void SwitchSUCCESS() {
        Switch(LightSwitch.SUCCESS);
    }
    public void SwitchFAIL() {
        Switch(LightSwitch.FAIL);
    }

    /**
     * Stores the chosen state on this instance; no other method in this class reads it.
     */
    private void Switch(LightSwitch position) {
        this.position = position;
    }


    /*
     * used to get y from displayMetrics
     */
    public static int getPositionY(DisplayMetrics displayMetrics) {
        // Only the five listed density buckets get their own value. Any other densityDpi, such as
        // xxxhdpi or tvdpi, falls through to 30, the same value as DENSITY_HIGH. Example: a device
        // reporting DENSITY_XHIGH gets 40.
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                return 20;
            case DisplayMetrics.DENSITY_MEDIUM:
                return 25;
            case DisplayMetrics.DENSITY_HIGH:
                return 30;
            case DisplayMetrics.DENSITY_XHIGH:
                return 40;
            case DisplayMetrics.DENSITY_XXHIGH:
                return 50;
        }

        return 30;
    }


    /*
     * show message dialog with a single button
     */
    public static void showAwesomeDialog(@NonNull Context context, String title, String message, String buttonTitle, Closure cb, @NonNull LightSwitch position) {

        // Replaces any earlier dialog held in the static field; that earlier dialog is not
        // dismissed here.
        awesomeDailog = new AwesomeInfoDialog(context)
                .setTitle(title)
                .setMessage(message);
        // With cancel disabled, the user can't close the dialog by pressing back or touching
        // outside it, so the neutral button is the way out.
        awesomeDailog.setCancelable(false);

        // WARN uses a black icon tint and black button text over the warning colour, while the
        // other two styles use BrandWhite.
        if (position == LightSwitch.WARN) {
            awesomeDailog.setNeutralButtonbackgroundColor(R.color.dialogWarningBackgroundColor);
            awesomeDailog.setColoredCircle(R.color.dialogWarningBackgroundColor);
            awesomeDailog.setDialogIconAndColor(R.drawable.ic_dialog_warning, android.R.color.black);
            awesomeDailog.setNeutralButtonText(buttonTitle);
            awesomeDailog.setNeutralButtonTextColor(android.R.color.black);
        }
        else if (position == LightSwitch.SUCCESS) {
            awesomeDailog.setNeutralButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
            awesomeDailog.setColoredCircle(R.color.dialogSuccessBackgroundColor);
            awesomeDailog.setDialogIconAndColor(R.drawable.ic_success, R.color.BrandWhite);
            awesomeDailog.setNeutralButtonText(buttonTitle);
            awesomeDailog.setNeutralButtonTextColor(R.color.BrandWhite);
        }
        else {
            // Any position other than WARN and SUCCESS, which means FAIL, gets the error colour
            // and icon.
            awesomeDailog.setNeutralButtonbackgroundColor(R.color.dialogErrorBackgroundColor);
            awesomeDailog.setColoredCircle(R.color.dialogErrorBackgroundColor);
            awesomeDailog.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.BrandWhite);
            awesomeDailog.setNeutralButtonText(buttonTitle);
            awesomeDailog.setNeutralButtonTextColor(R.color.BrandWhite);
        }
        // cb is run when the neutral button is clicked.
        awesomeDailog.setNeutralButtonClick(cb);
        awesomeDailog.show();
    }


    /*
     * method used on showing multi options exp: yes no
     */
    public static void showActionableDialog(@NonNull Context context, String title, String message, String yesButtonText,
                                            Closure yesClosure, String noButtonText, Closure noClosure, @NonNull LightSwitch position) {

        // The result of the chained title and message setters is cast back to AwesomeSuccessDialog
        // so the two-button setters below can be called on it.
        awesomeDialogActionable = (AwesomeSuccessDialog) new AwesomeSuccessDialog(context)
                .setTitle(title)
                .setMessage(message);
        awesomeDialogActionable.setCancelable(false);

        // In each state both buttons share one background colour; only their text and their
        // closures differ.
        if (position == LightSwitch.WARN) {
            awesomeDialogActionable.setPositiveButtonbackgroundColor(R.color.dialogWarningBackgroundColor);
            awesomeDialogActionable.setNegativeButtonbackgroundColor(R.color.dialogWarningBackgroundColor);
            awesomeDialogActionable.setColoredCircle(R.color.dialogWarningBackgroundColor);
            awesomeDialogActionable.setDialogIconAndColor(R.drawable.ic_dialog_warning, android.R.color.black);
            awesomeDialogActionable.setPositiveButtonText(yesButtonText);
            awesomeDialogActionable.setPositiveButtonTextColor(android.R.color.black);
            awesomeDialogActionable.setNegativeButtonText(noButtonText);
            awesomeDialogActionable.setNegativeButtonTextColor(android.R.color.black);
        }
        else if (position == LightSwitch.SUCCESS) {
            awesomeDialogActionable.setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
            awesomeDialogActionable.setNegativeButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
            awesomeDialogActionable.setColoredCircle(R.color.dialogSuccessBackgroundColor);
            awesomeDialogActionable.setDialogIconAndColor(R.drawable.ic_success, R.color.BrandWhite);
            awesomeDialogActionable.setPositiveButtonText(yesButtonText);
            awesomeDialogActionable.setNegativeButtonText(noButtonText);
            awesomeDialogActionable.setPositiveButtonTextColor(R.color.BrandWhite);
            awesomeDialogActionable.setNegativeButtonTextColor(R.color.BrandWhite);
        }
        else {
            // FAIL, the only value that is neither WARN nor SUCCESS, lands here.
            awesomeDialogActionable.setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor);
            awesomeDialogActionable.setNegativeButtonbackgroundColor(R.color.dialogErrorBackgroundColor);
            awesomeDialogActionable.setColoredCircle(R.color.dialogErrorBackgroundColor);
            awesomeDialogActionable.setPositiveButtonText(yesButtonText);
            awesomeDialogActionable.setNegativeButtonText(noButtonText);
            awesomeDialogActionable.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.BrandWhite);
            awesomeDialogActionable.setPositiveButtonTextColor(R.color.BrandWhite);
            awesomeDialogActionable.setNegativeButtonTextColor(R.color.BrandWhite);
        }

        // yesClosure is wired to the positive button and noClosure to the negative one.
        awesomeDialogActionable.setPositiveButtonClick(yesClosure);
        awesomeDialogActionable.setNegativeButtonClick(noClosure);
        awesomeDialogActionable.show();
    }


    /*
     * used to show a custom toast message at the top of the screen
     */
    public static void showMsgToast(Context conext, Context activityContext, String message) {
        try {
            // The layout is inflated with activityContext so it picks up the activity's theme,
            // while the Toast itself is built on conext. The layout must contain a TextView with
            // id text, or the next call throws, which the catch below handles.
            View layout = LayoutInflater.from(activityContext).inflate(R.layout.custom_msg_toast, null);

            TextView text = layout.findViewById(R.id.text);
            text.setText(message);

            Toast toast = new Toast(conext);
            // FILL_HORIZONTAL stretches the custom view across the full screen width at the top
            // edge, with zero offsets.
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
            toast.setView(layout);
            toast.show();
        } catch (Exception exception) {
            // Any failure is passed to ApplicationClass.handleException, and no toast is shown.
            ApplicationClass.handleException(exception);
        }
    }


    /*
     * build snackbar
     */
    public static Snackbar buildSnackbar(@IdRes @NonNull int rootViewId, @NonNull String message, @NonNull Context context, @NonNull LightSwitch position) {
        // The snackbar attaches to the view with id appbar in the activity's window. context must
        // therefore be an Activity whose window contains that view, or the cast or the lookup
        // fails.
        Snackbar snackbar = Snackbar.make(((Activity) context).getWindow().getDecorView().findViewById(R.id.appbar), message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        // This cast assumes the snackbar view's parent is a CoordinatorLayout; any other parent
        // makes it throw ClassCastException.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
        // Pushes the bar 156 pixels down from the top. setMargins takes raw pixels, so the visible
        // gap differs between screen densities.
        layoutParams.setMargins(0, 156, 0, 0);
        snackbarView.setLayoutParams(layoutParams);

        // FAIL gives red, WARN gives amber, and SUCCESS or any other value gives the translucent
        // primary colour.
        if (position == LightSwitch.FAIL) {
            snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.RedTransparent));
        }
        else if (position == LightSwitch.WARN) {
            snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.AmberTransparebt));
        }
        else {
            snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.PrimaryTitleTranslucent));
        }

        // Removes the snackbar's drop shadow on API 23 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            snackbarView.setElevation(0);
        }

        // Runs after the next layout pass and installs DisableSwipeBehavior, so the user can't
        // swipe the bar away. The listener then removes itself, so later layouts don't apply the
        // behaviour again.
        snackbarView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams params =
                                snackbarView.getLayoutParams();
                        // The instanceof check guards the cast, so with any other kind of parent
                        // the behaviour is simply not set.
                        if (params instanceof CoordinatorLayout.LayoutParams) {
                            ((CoordinatorLayout.LayoutParams) params)
                                    .setBehavior(new DisableSwipeBehavior());
                            snackbarView.setLayoutParams(params);
                        }
                        // removeOnGlobalLayoutListener exists from API 16; older versions use the
                        // earlier method name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            snackbarView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            snackbarView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                    }
                });
        TextView snackbarTextView =
                snackbar.getView().findViewById(R.id.snackbar_text);
        // Applies the application's typeface at index 2 to the message text.
        snackbarTextView.setTypeface(ApplicationClass.getInstance().getTypeFace(2));

        // Centres the message with text alignment on API 23 and up, and with horizontal gravity
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            snackbarTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            snackbarTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // Overrides the LENGTH_LONG passed to make, so the bar stays until code dismisses it; with
        // swiping disabled, the caller has to dismiss it.
        snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
        // The snackbar is returned unshown, so the caller must call show.
        return snackbar;
    }

}
