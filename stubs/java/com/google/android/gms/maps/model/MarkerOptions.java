/* Stand-in for Google Maps' com.google.android.gms.maps.model.MarkerOptions: settings for GoogleMap.addMarker. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    /**
     * A null icon stays null here, whereas Google Maps draws its default marker.
     */
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Rotation, flatness and anchors only matter when drawn, which this stand-in does not do. */
    public MarkerOptions rotation(float rotation) {
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions infoWindowAnchor(float u, float v) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
