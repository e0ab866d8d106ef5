/*
 * Animates a marker from its current position to a target over one second, asking the interpolator
 * for the point of each frame.
 */
package com.dalrelia.android.customerApp.utils.maps;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves map markers smoothly instead of jumping. Call on the main thread.
 */
public class MarkerAnimation {

    private static final long DURATION_MS = 1000;

    public static void animateMarker(final Marker marker, final LatLng finalPosition, final LatLngInterpolator interpolator) {
        // The start is read once, so every frame interpolates from where the marker stood when the
        // call began.
        final LatLng start = marker.getPosition();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedFraction already has the animator's default accelerate-decelerate
                // easing applied; each call starts its own animator and keeps no reference to it.
                marker.setPosition(interpolator.interpolate(animation.getAnimatedFraction(), start, finalPosition));
            }
        });
        animator.start();
    }
}
