/* Stand-in for TimelineView 2.2.1's com.alorma.timeline.RoundTimelineView (not served): draws a vertical line through
   a ringed dot in the colours set on it. */
package com.alorma.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RoundTimelineView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndicatorColor = Color.GRAY;
    private int mInternalColor = Color.WHITE;
    private int mLineColor = Color.GRAY;

    public RoundTimelineView(Context context) {
        super(context);
    }

    public RoundTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setInternalColor(int color) {
        mInternalColor = color;
        invalidate();
    }

    public void setLineColor(int color) {
        mLineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.max(0, Math.min(cx, cy) - density);
        mPaint.setColor(mLineColor);
        canvas.drawRect(cx - density, 0, cx + density, getHeight(), mPaint);
        mPaint.setColor(mIndicatorColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(mInternalColor);
        canvas.drawCircle(cx, cy, radius * 0.6f, mPaint);
    }
}
