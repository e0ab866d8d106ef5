/* Stand-in for MPAndroidChart 3.0.3's AxisBase (not served): axis range (computed from the data unless fixed by
   setAxisMinValue/setAxisMaximum), label/grid switches and the label step (granularity). */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private final float spacePercent;
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private boolean customMin;
    private boolean customMax;
    private float axisMinimum;
    private float axisMaximum;

    protected AxisBase(float spacePercent) {
        this.spacePercent = spacePercent;
    }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setGranularity(float granularity) { this.granularity = granularity; granularityEnabled = true; }
    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }

    @Deprecated
    public void setAxisMinValue(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    public float getAxisMinimum() { return axisMinimum; }
    public float getAxisMaximum() { return axisMaximum; }

    /** Recomputes the bounds that were not fixed from the data's min and max. */
    public void calculate(float dataMin, float dataMax) {
        float min = dataMin, max = dataMax;
        if (max - min == 0f) {
            max += 1f;
            min -= 1f;
        }
        float space = Math.abs(max - min) * spacePercent / 100f;
        if (!customMin) axisMinimum = min - space;
        if (!customMax) axisMaximum = max + space;
    }

    /** About six label values between the bounds, stepped by at least the granularity when it is enabled. */
    public List<Float> getLabelValues() {
        List<Float> out = new ArrayList<>();
        float range = axisMaximum - axisMinimum;
        if (!(range > 0f)) return out;
        float step = range / 5f;
        if (granularityEnabled && step < granularity) step = granularity;
        if (granularityEnabled && granularity > 0f) step = (float) Math.ceil(step / granularity) * granularity;
        for (double v = Math.ceil(axisMinimum / step) * step; v <= axisMaximum + 1e-4; v += step) out.add((float) v);
        return out;
    }

    public String getFormattedLabel(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(java.util.Locale.US, "%.1f", value);
    }
}
