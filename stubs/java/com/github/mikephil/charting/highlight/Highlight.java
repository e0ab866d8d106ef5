/* Stand-in for MPAndroidChart 3.0.3's com.github.mikephil.charting.highlight.Highlight (not served): the highlighted
   entry's x value and data set index. */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final int dataSetIndex;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
