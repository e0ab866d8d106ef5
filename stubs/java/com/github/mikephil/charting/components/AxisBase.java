/* Stand-in for MPAndroidChart 3.0.3's AxisBase (not served): axis range (computed from the data unless fixed by
   setAxisMinValue/setAxisMaximum). Labels and grid lines are not drawn (the app switches them off). */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private final float spacePercent;
    private boolean customMin;
    private boolean customMax;
    private float axisMinimum;
    private float axisMaximum;

    protected AxisBase(float spacePercent) {
        this.spacePercent = spacePercent;
    }

    /**
     * Empty in this stub, unlike MPAndroidChart, where these setters store the flags and values
     * its axis renderer reads when drawing labels and grid lines.
     */
    public void setDrawLabels(boolean enabled) { }
    public void setDrawGridLines(boolean enabled) { }
    /** The label step, which only matters for the labels and grid lines. */
    public void setGranularity(float granularity) { }
    public void setGranularityEnabled(boolean enabled) { }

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
}
