/* Stand-in for MPAndroidChart 3.0.3's com.github.mikephil.charting.data.LineData (not served): the list of line data sets
   with their combined value range. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<ILineDataSet>();
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public int getEntryCount() {
        int n = 0;
        for (ILineDataSet set : dataSets) n += set.getEntryCount();
        return n;
    }

    /** which: 0 = x min, 1 = x max, 2 = y min, 3 = y max, over all non-empty sets. */
    public float getRange(int which) {
        float r = which % 2 == 0 ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for (ILineDataSet s : dataSets) {
            if (s.getEntryCount() == 0) continue;
            float v = which == 0 ? s.getXMin() : which == 1 ? s.getXMax() : which == 2 ? s.getYMin() : s.getYMax();
            r = which % 2 == 0 ? Math.min(r, v) : Math.max(r, v);
        }
        return r;
    }
}
