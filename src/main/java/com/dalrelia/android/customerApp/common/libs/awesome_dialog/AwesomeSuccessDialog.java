/*
 * Adds a positive and a negative button after the neutral one, so the row reads neutral, positive,
 * negative. Each button stays hidden until its text is set, and dismisses the dialog before
 * running its Closure.
 */
package com.dalrelia.android.customerApp.common.libs.awesome_dialog;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.view.View;
import android.widget.Button;

import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;

/**
 * The message dialog with a positive and a negative button (e.g. "Confirm" / "Close").
 */
public class AwesomeSuccessDialog extends AwesomeInfoDialog {

    private final Button positiveButton, negativeButton;

    public AwesomeSuccessDialog(Context context) {
        super(context);
        // The order of these addButton calls fixes the left-to-right order of the two buttons.
        positiveButton = addButton();
        negativeButton = addButton();
    }

    /**
     * These setters return AwesomeSuccessDialog, but the inherited ones return AwesomeInfoDialog.
     * A chain must therefore call the positive and negative setters before any inherited one to
     * keep the subclass type.
     */
    public AwesomeSuccessDialog setPositiveButtonText(String text) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public AwesomeSuccessDialog setNegativeButtonText(String text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonbackgroundColor(@ColorRes int colorRes) {
        positiveButton.setBackgroundColor(color(colorRes));
        return this;
    }

    public AwesomeSuccessDialog setNegativeButtonbackgroundColor(@ColorRes int colorRes) {
        negativeButton.setBackgroundColor(color(colorRes));
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonTextColor(@ColorRes int colorRes) {
        positiveButton.setTextColor(color(colorRes));
        return this;
    }

    public AwesomeSuccessDialog setNegativeButtonTextColor(@ColorRes int colorRes) {
        negativeButton.setTextColor(color(colorRes));
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonClick(Closure closure) {
        onClick(positiveButton, closure);
        return this;
    }

    public AwesomeSuccessDialog setNegativeButtonClick(Closure closure) {
        onClick(negativeButton, closure);
        return this;
    }
}
