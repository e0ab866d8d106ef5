/* Stand-in for MPAndroidChart 3.0.3's com.github.mikephil.charting.data.LineDataSet (not served): the entries of one
   line plus the drawing settings LineChart uses (colors, line width, mode, icons, fill, vertical highlight line). */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private final List<Entry> values;
    private int color = Color.rgb(140, 234, 255);
    private int fillColor = Color.rgb(140, 234, 255);
    private int highLightColor = Color.rgb(255, 187, 115);
    /**
     * MPAndroidChart starts at 2.5 instead.
     */
    private float lineWidth = 1f;
    private boolean drawIcons = true;
    private boolean drawFilled;
    private boolean drawVerticalHighlight = true;
    private Mode mode = Mode.LINEAR;

    /** The label only names the set in the legend, which the app switches off. */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values != null ? values : new ArrayList<Entry>();
    }

    @Override public int getEntryCount() { return values.size(); }
    @Override public Entry getEntryForIndex(int index) { return values.get(index); }
    @Override public float getXMin() { return range(0); }
    @Override public float getXMax() { return range(1); }
    @Override public float getYMin() { return range(2); }
    @Override public float getYMax() { return range(3); }

    private float range(int which) {
        float r = which % 2 == 0 ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for (Entry e : values) {
            float v = which < 2 ? e.getX() : e.getY();
            r = which % 2 == 0 ? Math.min(r, v) : Math.max(r, v);
        }
        return r;
    }

    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }
    public boolean isDrawIconsEnabled() { return drawIcons; }
    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    /**
     * Stored as given, while MPAndroidChart clamps the width to between 0.2 and 10 and converts it
     * from dp to pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
    public void setFillColor(int color) { fillColor = color; }
    public int getFillColor() { return fillColor; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { drawVerticalHighlight = enabled; }
    public boolean isVerticalHighlightIndicatorEnabled() { return drawVerticalHighlight; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public int getHighLightColor() { return highLightColor; }
    public void setMode(Mode mode) { this.mode = mode; }
    public Mode getMode() { return mode; }

    /** The app switches circles, values and the horizontal highlight line off, and the legend the forms belong to. */
    public void setCircleColor(int color) { }
    public void setDrawCircleHole(boolean enabled) { }
    public void setValueTextSize(float size) { }
    public void setFormLineWidth(float width) { }
    public void setFormSize(float size) { }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { }
    public void setDrawCircles(boolean enabled) { }
    public void setDrawValues(boolean enabled) { }
}
