/*
 * Builds a dialog entirely in code: a white vertical column holds an icon on a circle, a bold
 * title, a message and a row of equally wide buttons, in a window with no title and a transparent
 * background. The fluent setters only change these views, and nothing appears until show(), which
 * also widens the window. addButton creates each button hidden, and it appears once given text;
 * onClick makes a button dismiss the dialog and then run its Closure. Subclasses put their own
 * buttons in the same row through addButton, color and onClick.
 */
package com.dalrelia.android.customerApp.common.libs.awesome_dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;

/**
 * Message dialog with a coloured icon circle, a title, a message and one (neutral) button. A button
 * closes the dialog, then runs its Closure. AwesomeSuccessDialog adds positive and negative buttons.
 */
public class AwesomeInfoDialog {

    protected final Context context;
    protected final Dialog dialog;
    /**
     * A single drawable sits behind the icon; setColoredCircle recolours it in place.
     */
    private final GradientDrawable circle = new GradientDrawable();
    private final ImageView icon;
    private final TextView title, message;
    private final LinearLayout buttons;
    private final Button neutralButton;

    public AwesomeInfoDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // A window feature must be requested before setContentView, which comes at the end of the
        // constructor.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.GRAY);
        icon = new ImageView(context);
        icon.setBackground(circle);
        icon.setPadding(pad, pad, pad, pad);
        // A 72 dp square with 16 dp padding on every side leaves 40 dp for the icon inside the
        // circle.
        root.addView(icon, new LinearLayout.LayoutParams(dp(72), dp(72)));
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, pad, 0, pad / 2);
        root.addView(title);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 0, 0, pad);
        root.addView(message);
        buttons = new LinearLayout(context);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Added first, so the neutral button is always leftmost; subclass buttons follow in the
        // order they call addButton.
        neutralButton = addButton();
        dialog.setContentView(root);
        // Only the white root shows; the platform's default window frame is hidden.
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Width 0 with weight 1 splits the row evenly among visible buttons. With two visible, each
     * takes half the row minus its 4 dp side margins, and GONE buttons take no share.
     */
    protected final Button addButton() {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(dp(4), 0, dp(4), 0);
        buttons.addView(button, params);
        return button;
    }

    /**
     * The dialog is dismissed before the Closure runs, so a Closure can open another dialog
     * without this one still showing. A button with no click set has no listener and does not
     * close the dialog, and setting a click again replaces the earlier one.
     */
    protected final void onClick(Button button, final Closure closure) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (closure != null) closure.exec();
            }
        });
    }

    protected final int color(@ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    private int dp(int value) {
        // Converts dp to pixels with rounding: at density 2.0, dp(16) is 32 px and dp(72) is 144
        // px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public AwesomeInfoDialog setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public AwesomeInfoDialog setMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    public AwesomeInfoDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AwesomeInfoDialog setColoredCircle(@ColorRes int colorRes) {
        circle.setColor(color(colorRes));
        return this;
    }

    public AwesomeInfoDialog setDialogIconAndColor(@DrawableRes int iconRes, @ColorRes int colorRes) {
        icon.setImageResource(iconRes);
        // The colour filter tints the icon drawable, separately from the circle colour behind it.
        icon.setColorFilter(color(colorRes));
        return this;
    }

    /**
     * Setting the text also makes the button visible; without this call it stays GONE.
     */
    public AwesomeInfoDialog setNeutralButtonText(String text) {
        neutralButton.setText(text);
        neutralButton.setVisibility(View.VISIBLE);
        return this;
    }

    public AwesomeInfoDialog setNeutralButtonbackgroundColor(@ColorRes int colorRes) {
        neutralButton.setBackgroundColor(color(colorRes));
        return this;
    }

    public AwesomeInfoDialog setNeutralButtonTextColor(@ColorRes int colorRes) {
        neutralButton.setTextColor(color(colorRes));
        return this;
    }

    public AwesomeInfoDialog setNeutralButtonClick(Closure closure) {
        onClick(neutralButton, closure);
        return this;
    }

    /**
     * Returns the shown Dialog so the caller can dismiss it later. On a screen 1080 px wide, the
     * window is set to 972 px.
     */
    public Dialog show() {
        dialog.show();
        // The window would otherwise wrap the icon's width and cut the texts.
        if (dialog.getWindow() != null) dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
