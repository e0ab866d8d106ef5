/* Stand-in for MPAndroidChart 3.0.3's ILineDataSet (not served): read access to a line data set's entries and range.
   The only implementation is data.LineDataSet, which also carries the styling the chart draws with. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
