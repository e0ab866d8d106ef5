/*
 * Map geometry helpers on the Android Maps utility library: decode turns an encoded polyline into
 * points through PolyUtil, and move shifts a point by metres through SphericalUtil.
 */
package com.dalrelia.android.customerApp.common.libs;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.util.List;

/**
 * Encoded polylines (zones, routes) and small offsets on the map.
 */
public class PolylineEncoding {

    /** Points of a Google encoded polyline. */
    public static List<LatLng> decode(String encoded) {
        return PolyUtil.decode(encoded);
    }

    /** The point toNorth metres north and toEast metres east of start (negative goes south/west). */
    public static LatLng move(LatLng start, double toNorth, double toEast) {
        // Applies two offsets in turn: first along heading 0 (north) from start, then along
        // heading 90 (east) from that result. For example, move(p, 100, 50) ends 100 m north and
        // 50 m east of p.
        return SphericalUtil.computeOffset(SphericalUtil.computeOffset(start, toNorth, 0), toEast, 90);
    }
}
