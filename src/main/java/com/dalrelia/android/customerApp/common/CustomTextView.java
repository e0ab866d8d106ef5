/*
 * Text view whose typeface comes from the CustomTextView styleable attribute. Here the default
 * index is 0, unlike the 2 used by the button and edit text.
 */
package com.dalrelia.android.customerApp.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;

public class CustomTextView extends TextView {

    private int typefaceType; // index

    /**
     * This is the only constructor, so the view must be created with attributes, as layout
     * inflation does.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);

        try {
            typefaceType = array.getInteger(0, 0);
        } finally {
            array.recycle();
        }

        // Preview rendering skips the ApplicationClass lookup.
        if (!isInEditMode())
            this.setTypeface(ApplicationClass.getInstance().getTypeFace(typefaceType));
    }
}
