/*
 * Edit text that applies the same styleable typeface index as CButton, defaulting to 2, and adds a
 * plain-string getter. Every constructor path ends in init, so the font is set however the view is
 * created.
 */
package com.dalrelia.android.customerApp.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;

public class CustomEditText extends AppCompatEditText {

    private int typefaceType; // index

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        // Delegates with the platform edit-text style so the field keeps its standard look and
        // behaviour.
        this(context, attrs, android.R.attr.editTextStyle);
        init(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr, int styleRedID) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
        try {
            typefaceType = array.getInteger(0, 2);
        } finally {
            array.recycle();
        }

        if (!isInEditMode())
            this.setTypeface(ApplicationClass.getInstance().getTypeFace(typefaceType));
    }

    /**
     * getText returns an Editable, so toString turns the current contents into an ordinary String.
     */
    public String getString(){
        return getText().toString();
    }
}
