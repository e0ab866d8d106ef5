/*
 * Wraps the map view and sees every touch before the map does. A second finger going down turns
 * the map's scroll gestures off, and the end or cancellation of the whole gesture turns them back
 * on. The map itself still receives every event.
 */
package com.dalrelia.android.customerApp.common;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;

/**
 * Map container that keeps the camera target (the pickup pin) fixed while the user pinches: with a
 * second finger down, scrolling is off, so the map zooms around its centre.
 */
public class TouchableWrapper extends FrameLayout {

    private GoogleMap mGoogleMap;

    public TouchableWrapper(Context context) {
        super(context);
    }

    public void setGoogleMapAndScroll(GoogleMap googleMap) {
        mGoogleMap = googleMap;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGoogleMap != null) {
            // Scrolling comes back only on ACTION_UP or ACTION_CANCEL, when the last finger
            // leaves, and not on ACTION_POINTER_UP, so lifting one finger of a pinch does not
            // start a pan. Until setGoogleMapAndScroll is called, events pass through untouched.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
