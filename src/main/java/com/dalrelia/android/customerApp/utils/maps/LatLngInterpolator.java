/*
 * Two ways to compute a point part way between two map positions, for callers such as
 * MarkerAnimation that pass a fraction from 0 to 1.
 */
package com.dalrelia.android.customerApp.utils.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

/**
 * Position between two points for a fraction of the way from a to b.
 */
public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /** Straight line in degrees, taking the short way across the 180th meridian. */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lngDelta = b.longitude - a.longitude;
            // From 170 to -170 the raw delta is -340, so 360 is added to make it 20, and halfway
            // lands on longitude 180, which LatLng normalises to -180.
            if (Math.abs(lngDelta) > 180) lngDelta -= Math.signum(lngDelta) * 360;
            return new LatLng((b.latitude - a.latitude) * fraction + a.latitude, lngDelta * fraction + a.longitude);
        }
    }

    /** Along the great circle. */
    class Spherical implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            return SphericalUtil.interpolate(a, b, fraction);
        }
    }
}
