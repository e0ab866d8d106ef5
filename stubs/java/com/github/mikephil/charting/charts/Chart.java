/* Stand-in for MPAndroidChart 3.0.3's Chart (not served): the settings every chart View keeps (touch, top offset,
   marker, legend, description, x axis, highlight); drawing is done by the subclass (LineChart). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart extends View {
    protected boolean mTouchEnabled = true;
    protected float mExtraTopOffset;
    protected IMarker mMarker;
    protected Highlight mHighlight;
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected final XAxis mXAxis = new XAxis();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    /** Nothing is drawn without data (the app sets an empty text). */
    public void setNoDataText(String text) { }
    public void setExtraTopOffset(float offsetDp) { mExtraTopOffset = offsetDp; }
    public void setMarker(IMarker marker) { mMarker = marker; }
    public Legend getLegend() { return mLegend; }
    public Description getDescription() { return mDescription; }
    public XAxis getXAxis() { return mXAxis; }

    /** Highlights the entry of data set dataSetIndex whose x equals x; nothing is highlighted if there is none. */
    public abstract void highlightValue(float x, int dataSetIndex);

    /** No animation: the chart is simply redrawn in its final state. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }
}
