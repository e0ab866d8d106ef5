/* Stand-in for MPAndroidChart 3.0.3's LineChart (not served): holds LineData and draws it on its Canvas (grid, axis
   labels, lines in the set's mode, fill, circles, values, icons, highlight lines, marker, legend, description). Touching
   highlights the nearest entry when touch is enabled; dragging/zooming is not provided (the app disables both). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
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
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mAutoScaleMinMax;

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
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
    public void setAutoScaleMinMaxEnabled(boolean enabled) { mAutoScaleMinMax = enabled; }

    private boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    private void calcMinMax() {
        if (!hasData()) return;
        mXAxis.calculate(mData.getRange(0), mData.getRange(1));
        mAxisLeft.calculate(mData.getRange(2), mData.getRange(3));
        mAxisRight.calculate(mData.getRange(2), mData.getRange(3));
    }

    @Override
    public void highlightValue(float x, int dataSetIndex) {
        mHighlight = null;
        ILineDataSet set = mData == null ? null : mData.getDataSetByIndex(dataSetIndex);
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() == x) {
                    mHighlight = new Highlight(x, e.getY(), dataSetIndex);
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

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private void computeContentRect() {
        mPaint.setTextSize(dp(10));
        float textH = mPaint.getTextSize(), base = dp(10);
        float left = base, right = base, bottom = base, top = base + dp(mExtraTopOffset);
        if (showsLabels(mAxisLeft)) left += mPaint.measureText("0000") + dp(4);
        if (showsLabels(mAxisRight)) right += mPaint.measureText("0000") + dp(4);
        if (showsLabels(mXAxis)) bottom += textH + dp(4);
        if (mLegend.isEnabled()) bottom += textH + dp(8);
        mContent.set(getPaddingLeft() + left, getPaddingTop() + top,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.rgb(247, 189, 51));
                mPaint.setTextSize(dp(12));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }
        calcMinMax();
        computeContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawAxes(canvas);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() > 0) drawDataSet(canvas, (LineDataSet) set);
        }
        drawHighlight(canvas);
        drawLegendAndDescription(canvas);
    }

    private void drawAxes(Canvas canvas) {
        mPaint.setTextSize(dp(10));
        YAxis[] ys = {mAxisLeft, mAxisRight};
        for (int i = 0; i < 2; i++) {
            YAxis axis = ys[i];
            if (!axis.isEnabled()) continue;
            for (float v : axis.getLabelValues()) {
                float y = mContent.bottom - (v - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * mContent.height();
                if (axis.isDrawGridLinesEnabled()) drawGridLine(canvas, mContent.left, y, mContent.right, y);
                if (axis.isDrawLabelsEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(axis.getTextColor());
                    mPaint.setTextAlign(i == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(axis.getFormattedLabel(v), i == 0 ? mContent.left - dp(4) : mContent.right + dp(4), y + dp(3), mPaint);
                }
            }
        }
        if (!mXAxis.isEnabled()) return;
        for (float v : mXAxis.getLabelValues()) {
            float x = px(v);
            if (mXAxis.isDrawGridLinesEnabled()) drawGridLine(canvas, x, mContent.top, x, mContent.bottom);
            if (mXAxis.isDrawLabelsEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mXAxis.getTextColor());
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mXAxis.getFormattedLabel(v), x, mContent.bottom + dp(4) + mPaint.getTextSize(), mPaint);
            }
        }
    }

    private void drawGridLine(Canvas canvas, float x1, float y1, float x2, float y2) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(Color.rgb(160, 160, 160));
        canvas.drawLine(x1, y1, x2, y2, mPaint);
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
            switch (set.getMode()) {
                case STEPPED:
                    path.lineTo(xs[i], ys[i - 1]);
                    path.lineTo(xs[i], ys[i]);
                    break;
                case HORIZONTAL_BEZIER:
                    float mid = (xs[i - 1] + xs[i]) / 2f;
                    path.cubicTo(mid, ys[i - 1], mid, ys[i], xs[i], ys[i]);
                    break;
                case CUBIC_BEZIER:
                    int a = Math.max(i - 2, 0), b = Math.min(i + 1, n - 1);
                    float k = 0.2f;
                    path.cubicTo(xs[i - 1] + (xs[i] - xs[a]) * k, ys[i - 1] + (ys[i] - ys[a]) * k,
                            xs[i] - (xs[b] - xs[i - 1]) * k, ys[i] - (ys[b] - ys[i - 1]) * k, xs[i], ys[i]);
                    break;
                default:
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
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, mPaint);
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX()), y = py(e.getY());
            mPaint.setStyle(Paint.Style.FILL);
            if (set.isDrawCirclesEnabled()) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(4), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(2), mPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                mPaint.setColor(Color.BLACK);
                mPaint.setTextSize(dp(set.getValueTextSize()));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mAxisLeft.getFormattedLabel(e.getY()), x, y - dp(6), mPaint);
            }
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
        mHighlight.setDraw(x, y);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.5f));
        mPaint.setColor(set.getHighLightColor());
        if (set.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        if (set.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        if (mMarker != null) {
            mMarker.refreshContent(entry, mHighlight);
            mMarker.draw(canvas, x, y);
        }
    }

    private void drawLegendAndDescription(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(10));
        if (mLegend.isEnabled()) {
            float x = mContent.left, y = getHeight() - getPaddingBottom() - dp(6);
            for (ILineDataSet s : mData.getDataSets()) {
                LineDataSet set = (LineDataSet) s;
                float form = dp(Float.isNaN(set.getFormSize()) ? 8f : set.getFormSize());
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, y - form, x + form, y, mPaint);
                x += form + dp(4);
                String label = set.getLabel() == null ? "" : set.getLabel();
                mPaint.setColor(mLegend.getTextColor());
                mPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, x, y, mPaint);
                x += mPaint.measureText(label) + dp(8);
            }
        }
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(8), getHeight() - getPaddingBottom() - dp(8), mPaint);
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
                    h = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        mHighlight = h;
        invalidate();
    }
}
