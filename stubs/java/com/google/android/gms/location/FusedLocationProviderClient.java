/*
 * Stand-in for Play services' com.google.android.gms.location.FusedLocationProviderClient: hands on to the platform
 * LocationManager (gps when high accuracy is asked, network and fused when present). Each fix a provider reports is
 * passed to the callback on the given looper; the newest last known fix, if any, is passed once right after the request.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String FUSED = "fused";
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providers(boolean withGps) {
        List<String> all = locationManager.getAllProviders();
        List<String> chosen = new ArrayList<>();
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, FUSED}) {
            if (all.contains(p) && (withGps || !p.equals(LocationManager.GPS_PROVIDER))) chosen.add(p);
        }
        return chosen;
    }

    private Location lastKnown() {
        Location best = null;
        for (String p : providers(true)) {
            Location l = locationManager.getLastKnownLocation(p);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return best;
    }

    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(lastKnown());
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        if (looper == null) looper = Looper.myLooper();
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        };
        try {
            for (String p : providers(request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY)) {
                // Asks for every fix with no minimum time or distance, so the request's interval
                // and fastest interval have no effect, whereas Play services throttles updates to
                // them.
                locationManager.requestLocationUpdates(p, 0L, 0f, listener, looper);
            }
            listeners.put(callback, listener);
            final Location last = lastKnown();
            if (last != null) {
                new Handler(looper).post(() -> {
                    if (listeners.get(callback) == listener) listener.onLocationChanged(last);
                });
            }
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            locationManager.removeUpdates(listener);
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
