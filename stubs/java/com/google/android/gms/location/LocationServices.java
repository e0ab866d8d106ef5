/* Stand-in for Play services' com.google.android.gms.location.LocationServices: entry points of the platform-backed location stand-ins. */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");
    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    /**
     * The context is ignored, and this SettingsClient has no methods, unlike Play services'
     * client, which offers checkLocationSettings.
     */
    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient();
    }
}
