/*
 * The marker bubble for the bookings chart. refreshContent writes the tapped entry's value and its
 * attached data into marker_text before the chart draws, and getOffset places the bubble above the
 * point.
 */
package com.dalrelia.android.customerApp.common.libs;

import android.content.Context;
import android.widget.TextView;

import com.dalrelia.android.customerApp.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * The bubble over a tapped chart point: the bookings count and the period the entry carries.
 */
public class ChartMarkerView extends MarkerView {

    private final TextView content;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        content = findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The Y value is cast to int, so 3.0 shows as "3"; getData() is turned into text by string
        // concatenation.
        content.setText((int) e.getY() + " (" + e.getData() + ")");
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moving left by half the width and up by the full height puts the bubble's bottom centre
        // on the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
