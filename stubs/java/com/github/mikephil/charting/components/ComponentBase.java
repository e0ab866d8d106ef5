/* Stand-in for MPAndroidChart 3.0.3's ComponentBase (not served): a chart part the app switches off (LineChart draws no
   axis labels, grid, legend or description). */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    /**
     * Ignored here, unlike MPAndroidChart, which stores the flag and skips drawing a disabled
     * component.
     */
    public void setEnabled(boolean enabled) {
    }
}
