/*
 * Button whose typeface comes from the first attribute of the CustomTextView styleable, resolved
 * through ApplicationClass. Only the constructors that receive attributes apply it. The
 * one-argument constructor keeps the platform default typeface.
 */
package com.dalrelia.android.customerApp.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;

public class CButton extends Button {

    /**
     * Index passed to ApplicationClass.getTypeFace. It is 2 when the layout does not set the
     * attribute.
     */
    private int typefaceType; // index

    public CButton(Context context) {
        super(context);
    }

    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context, attrs);
    }

    public CButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context, attrs, defStyleAttr);
    }

    private void setFont(Context context, AttributeSet attrs, int defStyleAttr) {

        // Index 0 is the first attribute of the CustomTextView styleable. Recycling in finally
        // returns the array even if the read throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
        try {
            typefaceType = array.getInteger(0, 2);
        } finally {
            array.recycle();
        }

        // Edit mode skips the ApplicationClass lookup so the layout preview can still render.
        if (!isInEditMode())
            this.setTypeface(ApplicationClass.getInstance().getTypeFace(typefaceType));
    }

    /**
     * Does the same lookup as the three-argument overload, with the same default of 2.
     */
    private void setFont(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);

        try {
            typefaceType = array.getInteger(0, 2);
        } finally {
            array.recycle();
        }

        if (!isInEditMode())
            this.setTypeface(ApplicationClass.getInstance().getTypeFace(typefaceType));
    }
}
