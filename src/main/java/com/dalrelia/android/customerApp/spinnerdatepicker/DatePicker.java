/*
 * A plain FrameLayout with no content or behaviour of its own, built from a Context alone.
 */
package com.dalrelia.android.customerApp.spinnerdatepicker;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The spinner date picker that OnDateChangedListener reports on.
 */
public class DatePicker extends FrameLayout {

    public DatePicker(Context context) {
        super(context);
    }
}
