/* Stand-in for Google Maps' com.google.android.gms.maps.Projection: a Web Mercator snapshot of the camera over the map view (256 dp tiles). */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;
    private final float density;
    private final int[] padding;

    Projection(CameraPosition camera, int width, int height, float density, int[] padding) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
        this.padding = padding.clone();
    }

    private static double x(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double y(double lat) {
        double s = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360.0 - 180.0);
    }

    private double worldSize(float zoom) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    private double centerX() {
        return padding[0] + (width - padding[0] - padding[2]) / 2.0;
    }

    private double centerY() {
        return padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    /**
     * Tilt and bearing are ignored here, whereas a Google Maps projection takes both into account.
     */
    public Point toScreenLocation(LatLng p) {
        double w = worldSize(camera.zoom);
        return new Point((int) Math.round((x(p.longitude) - x(camera.target.longitude)) * w + centerX()),
                (int) Math.round((y(p.latitude) - y(camera.target.latitude)) * w + centerY()));
    }

    public LatLng fromScreenLocation(Point p) {
        double w = worldSize(camera.zoom);
        return latLng(x(camera.target.longitude) + (p.x - centerX()) / w,
                y(camera.target.latitude) + (p.y - centerY()) / w);
    }

    CameraPosition fit(LatLngBounds b, int pad) {
        double x0 = x(b.southwest.longitude), x1 = x(b.northeast.longitude);
        double y0 = y(b.northeast.latitude), y1 = y(b.southwest.latitude);
        double w = Math.max(1, width - padding[0] - padding[2] - 2 * pad);
        double h = Math.max(1, height - padding[1] - padding[3] - 2 * pad);
        double scale = Math.min(w / Math.max(x1 - x0, 1e-12), h / Math.max(y1 - y0, 1e-12));
        float zoom = (float) (Math.log(scale / (256.0 * density)) / Math.log(2));
        // The current tilt and bearing are kept here, whereas a Google Maps newLatLngBounds update
        // sets both to 0.
        return new CameraPosition(latLng((x0 + x1) / 2, (y0 + y1) / 2), zoom, camera.tilt, camera.bearing);
    }
}
