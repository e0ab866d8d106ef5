/* Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor: names a marker image (resource or bitmap). */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /**
     * These accessors have no counterpart in Google Maps, whose BitmapDescriptor exposes neither
     * value.
     */
    public int getResourceId() {
        return resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
