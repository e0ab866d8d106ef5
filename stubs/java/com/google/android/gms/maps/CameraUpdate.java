/* Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate: a change GoogleMap applies to its camera. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Op {
        CameraPosition apply(CameraPosition current, Projection projection);
    }

    final Op op;

    CameraUpdate(Op op) {
        this.op = op;
    }
}
