/* Stand-in for Google Maps' com.google.android.gms.maps.UiSettings: the map's control and gesture switches, which change
   nothing here (the stand-in map draws no controls and takes no gestures but marker taps). */
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
