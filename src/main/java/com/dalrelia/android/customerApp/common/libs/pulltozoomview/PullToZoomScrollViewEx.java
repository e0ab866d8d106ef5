/*
 * Builds its only scroll child itself: a vertical LinearLayout holding a header frame and a
 * content frame, which callers fill through setZoomView and setScrollContentView. Touch moves made
 * while scrolled to the very top add up a pulled distance that scales the zoom view up, and
 * lifting or cancelling springs it back. When parallax is on, scrolling shifts the zoom view by
 * half the offset. Both effects do nothing until a zoom view is set.
 */
package com.dalrelia.android.customerApp.common.libs.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view with a header over its content: pulling down at the top zooms the header view, and
 * scrolling moves the header at half speed when parallax is on.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    private final FrameLayout header;
    private final FrameLayout content;
    private View zoomView;
    private boolean parallax = true;
    private boolean zoomEnabled = true;
    private float lastY = -1;
    private float pulled;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ScrollView accepts a single direct child, so the header and content frames share this
        // wrapper.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new FrameLayout(context);
        content = new FrameLayout(context);
        root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        header.setLayoutParams(params);
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setZoomView(View view) {
        zoomView = view;
        header.removeAllViews();
        header.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View view) {
        content.removeAllViews();
        content.addView(view);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (parallax && zoomView != null) {
            // Shifting the view down by half the scroll offset makes it drift up at half speed: at
            // a scroll of 200 px it sits 100 px below its laid-out place.
            zoomView.setTranslationY(t / 2f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomEnabled && zoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // A lastY of -1 means this gesture has no earlier point yet, so the first move
                    // only records its position; the distance is counted only while scrollY is 0.
                    if (lastY >= 0 && getScrollY() == 0) {
                        pulled = Math.max(0, pulled + ev.getY() - lastY);
                        // The scale grows with the pulled distance relative to the header height:
                        // 200 px pulled on a 400 px header gives 1.5. The floor of 1 keeps the
                        // division defined before layout.
                        float scale = 1 + pulled / Math.max(1, header.getHeight());
                        zoomView.setScaleX(scale);
                        zoomView.setScaleY(scale);
                    }
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    pulled = 0;
                    zoomView.animate().scaleX(1).scaleY(1).start();
                    break;
                default:
                    lastY = ev.getY();
            }
        }
        // The event always reaches ScrollView as well, so ordinary scrolling goes on alongside the
        // zoom.
        return super.onTouchEvent(ev);
    }
}
