/*
 * Button that collects every click listener set on it into one shared CompositeListener, which is
 * the only listener handed to the platform view.
 */
package com.dalrelia.android.customerApp.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class MButton extends Button {

    private CompositeListener clickListener;

    /**
     * Created on first use, so a setOnClickListener call that arrives before any constructor body
     * runs still has a listener to register with.
     */
    private CompositeListener getClickListener() {
        if (clickListener == null) {
            clickListener = new CompositeListener();
        }
        return clickListener;
    }

    public MButton(Context context) {
        super(context);
        super.setOnClickListener(getClickListener());
    }

    public MButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(getClickListener());
    }

    public MButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(getClickListener());
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Passes the listener to the composite instead of replacing the one already installed.
        getClickListener().registerListener(l);
    }
}
