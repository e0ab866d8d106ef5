/*
 * Builds, in code, a horizontal row of a single-line EditText and a ClearButton. The button's own
 * click handler empties the field and then runs whatever listener was given to it through
 * setOnClickListener, so callers can react to a clear without replacing the clearing itself.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search box: an EditText with a clear button beside it. The clear button empties the text and
 * then runs the listener the screen sets on it.
 */
public class ClearableEditText extends LinearLayout {

    private final EditText editText;
    private final ClearButton clearBtn;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint(android.R.string.search_go);
        // A width of zero with weight 1 lets the field take all the width the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearBtn = new ClearButton(context);
        addView(clearBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public View getClearBtn() {
        return clearBtn;
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    private class ClearButton extends TextView {

        private OnClickListener extra;

        ClearButton(Context context) {
            super(context);
            setText("\u2715");
            setPadding(24, 8, 24, 8);
            super.setOnClickListener(v -> {
                // The text is cleared before the caller's listener runs, so that listener already
                // sees an empty field.
                editText.setText("");
                if (extra != null) {
                    extra.onClick(v);
                }
            });
        }

        @Override
        public void setOnClickListener(OnClickListener listener) {
            // Because of this override, a listener set later, even through the View that
            // getClearBtn returns, becomes the extra step rather than replacing the clearing
            // handler; passing null removes only the extra step.
            extra = listener;
        }
    }
}
