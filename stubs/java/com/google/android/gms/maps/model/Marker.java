/* Stand-in for Google Maps' com.google.android.gms.maps.model.Marker: a marker held by a GoogleMap (nothing is drawn). */
package com.google.android.gms.maps.model;

public final class Marker {
    /** The map side of a marker: takes it off the map, or opens its info window. */
    public interface Host {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private final Host host;
    private LatLng position;
    private String title;
    private final BitmapDescriptor icon;
    private boolean removed;
    private Object tag;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Google Maps' Marker has no getter for its icon, only setIcon.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** The rotation only matters when drawn, which this stand-in does not do. */
    public void setRotation(float rotation) {
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        if (removed) return;
        if (host != null) host.showInfoWindow(this);
    }

    /** Nothing is drawn, so there is no window to take down. */
    public void hideInfoWindow() {
    }

    public void remove() {
        if (removed) return;
        removed = true;
        if (host != null) host.remove(this);
    }
}
