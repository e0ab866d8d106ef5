/*
 * Supplies the whole info window for map markers. It reads the marker title as a minute count and
 * shows it with a unit label from the custom_marker_tag layout.
 */
package com.dalrelia.android.customerApp.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.dalrelia.android.customerApp.R;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Activity context;

    public CustomInfoWindowAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view with no parent is inflated on every call.
        View v = context.getLayoutInflater().inflate(R.layout.custom_marker_tag, null);
        TextView tvInfoWindow = (TextView) v.findViewById(R.id.marker_info_text);

        TextView timeQuantifier = (TextView) v.findViewById(R.id.time_quantifier);
        if(marker.getTitle()!=null) {
            // The title must be a whole number, or Integer.valueOf throws NumberFormatException.
            // Only 1 and 0 set the label, so any other count keeps the layout's own unit text.
            int time = Integer.valueOf(marker.getTitle());
            if (time == 1) {
                timeQuantifier.setText("MIN");
            } else if (time == 0) {
                timeQuantifier.setText("MINS");
            }
            tvInfoWindow.setText(marker.getTitle());
        }

        return v;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Null is fine here, because the map asks for contents only when getInfoWindow returns
        // null, and that method never does.
        return null;
    }
}
