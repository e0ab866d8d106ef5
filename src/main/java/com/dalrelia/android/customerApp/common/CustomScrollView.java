/*
 * Scroll view that takes a touch away from its children only when the gesture runs more vertically
 * than horizontally, leaving sideways drags to the child.
 */
package com.dalrelia.android.customerApp.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private GestureDetector mGestureDetector;
    public CustomScrollView(Context context, AttributeSet attr) {
        super(context, attr);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both sides must agree: the superclass must want to intercept, and the detector must
        // report a mostly vertical scroll for this event. A tap or a sideways drag returns false.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // For example, distanceX 10 and distanceY 4 give false, so a horizontally scrolling
            // child keeps the gesture.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
