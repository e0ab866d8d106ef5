/* Stand-in for AndroidSwipeLayout 1.2.0's com.daimajia.swipe.SwipeLayout (not served): a FrameLayout whose last child is
   the surface and whose bottom view is the one registered for the Right edge with addDrag (by default the first child).
   Dragging the surface left with a ViewDragHelper reveals the bottom view, fixed under the surface (LayDown); release
   settles open or closed; open()/close() move at once. Listeners hear onOpen/onClose. */
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    /**
     * Only Right exists here, while the library's DragEdge also has Left, Top and Bottom; addDrag
     * ignores its edge argument.
     */
    public enum DragEdge { Right }

    /**
     * The library also offers PullOut, but with only LayDown here, setShowMode just requests a
     * layout.
     */
    public enum ShowMode { LayDown }

    public enum Status { Middle, Open, Close }

    /**
     * Only two callbacks: the library's listener also has onStartOpen, onStartClose, onUpdate and
     * onHandRelease, which this class never calls.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private View mBottom;
    private boolean mRightSwipeEnabled = true;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final ViewDragHelper mDragHelper;
    private final int mTouchSlop;
    private final float mMinFling;
    private boolean mSwipeEnabled = true;
    private boolean mClickToClose;
    private int mOffset;
    private Status mLastStatus = Status.Close;
    private float mDownX, mDownY;
    private boolean mMoved, mTapToClose;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity() * 4f;
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setShowMode(ShowMode mode) {
        requestLayout();
    }

    public void addDrag(DragEdge edge, View bottom) {
        mBottom = bottom;
        requestLayout();
    }

    public void setRightSwipeEnabled(boolean enabled) {
        mRightSwipeEnabled = enabled;
    }

    public void setClickToClose(boolean clickToClose) {
        mClickToClose = clickToClose;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public Status getOpenStatus() {
        int d = distance();
        return mOffset == 0 ? Status.Close : d > 0 && Math.abs(mOffset) >= d ? Status.Open : Status.Middle;
    }

    /**
     * Jumps to fully open with no animation, unlike the library's open(), which slides there
     * smoothly by default.
     */
    public void open() {
        setOffset(-distance());
    }

    /**
     * Also immediate, where the library's close() animates by default.
     */
    public void close() {
        setOffset(0);
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View bottom() {
        if (mBottom == null && getChildCount() > 1) return getChildAt(0);
        return mBottom;
    }

    private boolean usable() {
        return mRightSwipeEnabled && bottom() != null;
    }

    private int distance() {
        View b = bottom();
        return b == null ? 0 : b.getMeasuredWidth();
    }

    private boolean isSwipeEnabled() {
        return mSwipeEnabled && surface() != null && usable();
    }

    private void setOffset(int offset) {
        mOffset = offset;
        mDragHelper.abort();
        layoutChildren();
        updateStatus();
        invalidate();
    }

    private void updateStatus() {
        Status s = getOpenStatus();
        if (s == mLastStatus || s == Status.Middle) return;
        mLastStatus = s;
        for (SwipeListener l : new ArrayList<>(mListeners)) {
            if (s == Status.Open) l.onOpen(this);
            else l.onClose(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutChildren();
    }

    private void layoutChildren() {
        View s = surface();
        if (s == null) return;
        int pl = getPaddingLeft(), pt = getPaddingTop();
        s.layout(pl + mOffset, pt, pl + mOffset + s.getMeasuredWidth(), pt + s.getMeasuredHeight());
        layoutBottom();
    }

    private void layoutBottom() {
        View s = surface(), b = bottom();
        if (b == null || b == s) return;
        int w = b.getMeasuredWidth(), x = getWidth() - getPaddingRight() - w, y = getPaddingTop();
        b.layout(x, y, x + w, y + b.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSwipeEnabled()) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            trackDown(ev);
            View s = surface();
            mTapToClose = mClickToClose && getOpenStatus() == Status.Open
                    && ev.getX() >= s.getLeft() && ev.getX() < s.getRight() && ev.getY() >= s.getTop() && ev.getY() < s.getBottom();
            if (mTapToClose) return true;
        }
        boolean intercept = mDragHelper.shouldInterceptTouchEvent(ev);
        if (intercept && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return intercept;
    }

    private void trackDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mMoved = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isSwipeEnabled()) return super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) trackDown(ev);
        if (!mMoved && (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
            mMoved = true;
            boolean across = Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY);
            if (across && usable() && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        mDragHelper.processTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP && mTapToClose && !mMoved) {
            mTapToClose = false;
            close();
        } else if (!mMoved && !mTapToClose) {
            super.onTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == surface() && isSwipeEnabled();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child != surface() || !usable() ? 0 : distance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int base = getPaddingLeft();
            if (mOffset == 0 && (left >= base || !usable())) return base;
            return Math.max(base - distance(), Math.min(left, base));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return getPaddingTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mOffset = left - getPaddingLeft();
            layoutBottom();
            updateStatus();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int d = distance();
            float vel = -xvel;
            boolean open = vel > mMinFling || (vel >= -mMinFling && Math.abs(mOffset) > d / 2f);
            mDragHelper.settleCapturedViewAt(getPaddingLeft() - (open ? d : 0), getPaddingTop());
            invalidate();
        }
    }
}
