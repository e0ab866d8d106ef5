/* Stand-in for MPAndroidChart 3.0.3's LineChart (not served): holds LineData and draws it on its Canvas as the profile
   chart is set up (no grid, axis labels, legend or description): lines (cubic or straight), fill, icons, the vertical
   highlight line and the marker. Touching highlights the nearest entry when touch is enabled; dragging/zooming is not
   provided (the app disables both). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart {
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private LineData mData;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        calcMinMax();
        invalidate();
    }

    public LineData getData() { return mData; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    /** The app switches these off: no grid background, borders, dragging, scaling or pinch zoom. */
    public void setDrawGridBackground(boolean enabled) { }
    public void setDrawBorders(boolean enabled) { }
    public void setDragEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setAutoScaleMinMaxEnabled(boolean enabled) { }

    private boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    private void calcMinMax() {
        if (!hasData()) return;
        mXAxis.calculate(mData.getRange(0), mData.getRange(1));
        mAxisLeft.calculate(mData.getRange(2), mData.getRange(3));
    }

    @Override
    public void highlightValue(float x, int dataSetIndex) {
        mHighlight = null;
        ILineDataSet set = mData == null ? null : mData.getDataSetByIndex(dataSetIndex);
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() == x) {
                    mHighlight = new Highlight(x, dataSetIndex);
                    break;
                }
            }
        }
        invalidate();
    }

    private float px(float x) {
        float min = mXAxis.getAxisMinimum(), range = mXAxis.getAxisMaximum() - min;
        return mContent.left + (range == 0 ? 0.5f : (x - min) / range) * mContent.width();
    }

    private float py(float y) {
        float min = mAxisLeft.getAxisMinimum(), range = mAxisLeft.getAxisMaximum() - min;
        return mContent.bottom - (range == 0 ? 0.5f : (y - min) / range) * mContent.height();
    }

    private void computeContentRect() {
        float base = dp(10);
        mContent.set(getPaddingLeft() + base, getPaddingTop() + base + dp(mExtraTopOffset),
                getWidth() - getPaddingRight() - base, getHeight() - getPaddingBottom() - base);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) return;
        calcMinMax();
        computeContentRect();
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() > 0) drawDataSet(canvas, (LineDataSet) set);
        }
        drawHighlight(canvas);
    }

    private Path linePath(LineDataSet set) {
        Path path = new Path();
        int n = set.getEntryCount();
        float[] xs = new float[n], ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = px(set.getEntryForIndex(i).getX());
            ys[i] = py(set.getEntryForIndex(i).getY());
        }
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < n; i++) {
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                int a = Math.max(i - 2, 0), b = Math.min(i + 1, n - 1);
                // The curve's bend is fixed at 0.2, the library's default cubic intensity, so no
                // intensity set on the data set is read.
                float k = 0.2f;
                path.cubicTo(xs[i - 1] + (xs[i] - xs[a]) * k, ys[i - 1] + (ys[i] - ys[a]) * k,
                        xs[i] - (xs[b] - xs[i - 1]) * k, ys[i] - (ys[b] - ys[i - 1]) * k, xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        return path;
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        Path path = linePath(set);
        int n = set.getEntryCount();
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px(set.getEntryForIndex(n - 1).getX()), mContent.bottom);
            fill.lineTo(px(set.getEntryForIndex(0).getX()), mContent.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            // Fill alpha is fixed at 85, the library's default, where the library reads the data
            // set's own fill alpha.
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, mPaint);
        // Only icons are drawn per entry, while the library by default also draws a circle and the
        // value text at each entry.
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX()), y = py(e.getY());
            Drawable icon = e.getIcon();
            if (set.isDrawIconsEnabled() && icon != null) {
                int w = Math.max(icon.getIntrinsicWidth(), 0) / 2, h = Math.max(icon.getIntrinsicHeight(), 0) / 2;
                icon.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
                icon.draw(canvas);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null) return;
        LineDataSet set = (LineDataSet) mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        Entry entry = null;
        for (int i = 0; set != null && i < set.getEntryCount() && entry == null; i++) {
            if (set.getEntryForIndex(i).getX() == mHighlight.getX()) entry = set.getEntryForIndex(i);
        }
        if (entry == null) return;
        float x = px(entry.getX()), y = py(entry.getY());
        mPaint.setStyle(Paint.Style.STROKE);
        // Highlight line width is fixed at 0.5 dp, the library's default, rather than read from
        // the data set.
        mPaint.setStrokeWidth(dp(0.5f));
        mPaint.setColor(set.getHighLightColor());
        // Only the vertical indicator is drawn here, while the library's default also draws a
        // horizontal highlight line through the entry.
        if (set.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        if (mMarker != null) {
            mMarker.refreshContent(entry, mHighlight);
            mMarker.draw(canvas, x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !hasData()) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            highlightNearest(event.getX());
        }
        return true;
    }

    private void highlightNearest(float touchX) {
        float best = Float.MAX_VALUE;
        Highlight h = null;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(px(e.getX()) - touchX);
                if (d < best) {
                    best = d;
                    h = new Highlight(e.getX(), s);
                }
            }
        }
        mHighlight = h;
        invalidate();
    }
}
