/* Stand-in for Google Maps' com.google.android.gms.maps.model.Polyline: a line held by a GoogleMap (nothing is drawn). */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<Polyline> owner;
    private final List<LatLng> points;
    private final float width;
    private final int color;

    /** owner: the map's list of polylines, which remove() takes this line out of. */
    public Polyline(Collection<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        // The geodesic setting is dropped here, whereas a Google Maps Polyline keeps it.
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        if (owner != null) owner.remove(this);
    }
}
