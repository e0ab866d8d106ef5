/*
 * Fans one view click out to any number of listeners. registerListener appends non-null listeners
 * and silently ignores null ones, and onClick passes the same view to each listener in
 * registration order.
 */
package com.dalrelia.android.customerApp.common;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One click listener that calls every registered listener in order.
 */
public class CompositeListener implements View.OnClickListener {

    private final List<View.OnClickListener> listeners = new ArrayList<>();

    public void registerListener(View.OnClickListener listener) {
        if (listener != null) listeners.add(listener);
    }

    @Override
    public void onClick(View v) {
        // Iterating over a copy lets a listener register another one during the click without a
        // ConcurrentModificationException; a listener added that way runs from the next click.
        for (View.OnClickListener listener : new ArrayList<>(listeners)) listener.onClick(v);
    }
}
