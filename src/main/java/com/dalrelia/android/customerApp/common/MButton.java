package com.dalrelia.android.customerApp.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Button that keeps several click listeners at once through one composite listener.
 */
public class MButton extends Button {

    private CompositeListener clickListener = new CompositeListener();

    public MButton(Context context) {
        super(context);
        // The super call is needed because this class's own setOnClickListener registers instead
        // of replacing.
        super.setOnClickListener(clickListener);
    }

    public MButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(clickListener);
    }

    public MButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(clickListener);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Each call adds another listener rather than replacing the earlier ones.
        clickListener.registerListener(l);
    }
}
