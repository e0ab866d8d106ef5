/*
 * Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (needs the Play services host, absent here):
 * holds markers, polylines and the camera without drawing. Camera moves apply at once; move-started fires then,
 * and the camera idle listener and CancelableCallback.onFinish run on the main thread when the move ends: at once
 * for moveCamera, after the animation's duration for an animated move. A tap on the map
 * view hits the topmost marker drawn around its position (48x48 dp above it) and runs the marker click listener.
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;
    private static final int DEFAULT_ANIMATION_MS = 1000;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private View view;
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private boolean moving;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private CancelableCallback pendingCallback;

    private final Marker.Host host = new Marker.Host() {
        @Override
        public void remove(Marker marker) {
            markers.remove(marker);
        }

        @Override
        public void showInfoWindow(Marker marker) {
            // The adapter's views are built here but never shown, whereas Google Maps draws them,
            // or its default info window when both methods return null.
            if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(marker) == null) {
                infoWindowAdapter.getInfoContents(marker);
            }
        }
    };

    private final Runnable idle = () -> {
        moving = false;
        CancelableCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) callback.onFinish();
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    };

    GoogleMap(View view) {
        setView(view);
    }

    void setView(View view) {
        this.view = view;
        view.setOnTouchListener((v, e) -> onTouch(e));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(host, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    /** Not in the real API: what the map holds, for tests. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Not in the real API: what the map holds, for tests. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    public void clear() {
        for (Marker m : new ArrayList<>(markers)) m.remove();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        move(update, null, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, 0);
    }

    public void animateCamera(CameraUpdate update) {
        move(update, null, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, DEFAULT_ANIMATION_MS);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        move(update, callback, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, durationMs);
    }

    private void move(CameraUpdate update, CancelableCallback callback, int reason, int durationMs) {
        CameraPosition next = update.op.apply(camera, getProjection());
        if (pendingCallback != null) {
            CancelableCallback cancelled = pendingCallback;
            pendingCallback = null;
            cancelled.onCancel();
        }
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)), next.tilt, next.bearing);
        pendingCallback = callback;
        handler.removeCallbacks(idle);
        handler.postDelayed(idle, durationMs);
        if (!moving) {
            moving = true;
            if (cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(reason);
            }
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Uses the map view's size, or the screen's while the view has not been laid out. */
    public Projection getProjection() {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        int w = view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
        int h = view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
        return new Projection(camera, w, h, dm.density, padding);
    }

    private boolean onTouch(MotionEvent e) {
        // Only a lifted finger is handled here, and every touch is consumed, so the map cannot be
        // panned, zoomed or rotated by gesture as a Google Maps map can.
        if (e.getActionMasked() != MotionEvent.ACTION_UP) return true;
        float dp = view.getResources().getDisplayMetrics().density;
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (m.getPosition() == null) continue;
            Point p = projection.toScreenLocation(m.getPosition());
            float dx = e.getX() - p.x, dy = e.getY() - p.y;
            if (Math.abs(dx) <= 24 * dp && dy <= 0 && dy >= -48 * dp) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(m)) {
                    m.showInfoWindow();
                    move(CameraUpdateFactory.newLatLng(m.getPosition()), null, OnCameraMoveStartedListener.REASON_API_ANIMATION, DEFAULT_ANIMATION_MS);
                }
                return true;
            }
        }
        return true;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /** The map type, indoor maps and the my-location layer only matter when drawn, which this stand-in does not do. */
    public void setMapType(int type) {
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    /**
     * This does nothing here, whereas Google Maps throws SecurityException without a location
     * permission and otherwise shows the my-location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    /** Runs the callback once, posted, as this map has nothing to render. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) handler.post(callback::onMapLoaded);
    }
}
