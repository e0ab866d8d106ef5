/* Stand-in for AndroidSwipeLayout 1.2.0's com.daimajia.swipe.SwipeLayout (not served): a FrameLayout whose last child is
   the surface and whose other children are bottom views registered per edge with addDrag (by default the first child is
   the Right one). Dragging the surface with a ViewDragHelper reveals the bottom view of that edge (LayDown: it stays
   fixed under the surface; PullOut: it moves with the surface); release settles open or closed; open()/close()/toggle()
   move at once. Listeners hear onOpen/onClose. */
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
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {
    public enum DragEdge { Left, Top, Right, Bottom }

    public enum ShowMode { LayDown, PullOut }

    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final Map<DragEdge, View> mDrags = new EnumMap<>(DragEdge.class);
    private final boolean[] mEdgeEnabled = {true, true, true, true};
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final ViewDragHelper mDragHelper;
    private final int mTouchSlop;
    private final float mMinFling;
    private DragEdge mCurrentEdge = DragEdge.Right;
    private ShowMode mShowMode = ShowMode.PullOut;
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
        mShowMode = mode;
        requestLayout();
    }

    public void addDrag(DragEdge edge, View bottom) {
        if (mDrags.isEmpty()) mCurrentEdge = edge;
        mDrags.put(edge, bottom);
        requestLayout();
    }

    public void setRightSwipeEnabled(boolean enabled) {
        mEdgeEnabled[DragEdge.Right.ordinal()] = enabled;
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
        int d = distance(mCurrentEdge);
        return mOffset == 0 ? Status.Close : d > 0 && Math.abs(mOffset) >= d ? Status.Open : Status.Middle;
    }

    public void open() {
        setOffset(sign(mCurrentEdge) * distance(mCurrentEdge));
    }

    public void close() {
        setOffset(0);
    }

    public void toggle() {
        if (getOpenStatus() == Status.Open) close();
        else open();
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View bottom(DragEdge edge) {
        if (mDrags.isEmpty() && edge == DragEdge.Right && getChildCount() > 1) return getChildAt(0);
        return mDrags.get(edge);
    }

    private static boolean horizontal(DragEdge edge) {
        return edge == DragEdge.Left || edge == DragEdge.Right;
    }

    private static int sign(DragEdge edge) {
        return edge == DragEdge.Right || edge == DragEdge.Bottom ? -1 : 1;
    }

    private boolean usable(DragEdge edge) {
        return mEdgeEnabled[edge.ordinal()] && bottom(edge) != null;
    }

    private int distance(DragEdge edge) {
        View b = bottom(edge);
        return b == null ? 0 : horizontal(edge) ? b.getMeasuredWidth() : b.getMeasuredHeight();
    }

    private boolean isSwipeEnabled() {
        if (!mSwipeEnabled || surface() == null) return false;
        for (DragEdge e : DragEdge.values()) if (usable(e)) return true;
        return false;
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
        int ox = horizontal(mCurrentEdge) ? mOffset : 0, oy = horizontal(mCurrentEdge) ? 0 : mOffset;
        s.layout(pl + ox, pt + oy, pl + ox + s.getMeasuredWidth(), pt + oy + s.getMeasuredHeight());
        layoutBottoms();
    }

    private void layoutBottoms() {
        View s = surface();
        boolean layDown = mShowMode == ShowMode.LayDown;
        int pl = getPaddingLeft(), pt = getPaddingTop();
        for (DragEdge edge : DragEdge.values()) {
            View b = bottom(edge);
            if (b == null || b == s) continue;
            int w = b.getMeasuredWidth(), h = b.getMeasuredHeight(), x = pl, y = pt;
            if (edge == DragEdge.Right) x = layDown ? getWidth() - getPaddingRight() - w : s.getRight();
            else if (edge == DragEdge.Left) x = layDown ? pl : s.getLeft() - w;
            else if (edge == DragEdge.Bottom) y = layDown ? getHeight() - getPaddingBottom() - h : s.getBottom();
            else y = layDown ? pt : s.getTop() - h;
            b.layout(x, y, x + w, y + h);
        }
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
            boolean axisUsable = across ? usable(DragEdge.Left) || usable(DragEdge.Right) : usable(DragEdge.Top) || usable(DragEdge.Bottom);
            if (axisUsable && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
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
            return child != surface() ? 0 : Math.max(usable(DragEdge.Left) ? distance(DragEdge.Left) : 0, usable(DragEdge.Right) ? distance(DragEdge.Right) : 0);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return child != surface() ? 0 : Math.max(usable(DragEdge.Top) ? distance(DragEdge.Top) : 0, usable(DragEdge.Bottom) ? distance(DragEdge.Bottom) : 0);
        }

        private int clamp(int proposed, int base, DragEdge negative, DragEdge positive) {
            if (mOffset == 0) {
                if (proposed < base && usable(negative)) mCurrentEdge = negative;
                else if (proposed > base && usable(positive)) mCurrentEdge = positive;
                else return base;
            }
            if (mCurrentEdge != negative && mCurrentEdge != positive) return base;
            int d = distance(mCurrentEdge);
            return mCurrentEdge == negative ? Math.max(base - d, Math.min(proposed, base)) : Math.min(base + d, Math.max(proposed, base));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return clamp(left, getPaddingLeft(), DragEdge.Right, DragEdge.Left);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return clamp(top, getPaddingTop(), DragEdge.Bottom, DragEdge.Top);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mOffset = horizontal(mCurrentEdge) ? left - getPaddingLeft() : top - getPaddingTop();
            layoutBottoms();
            updateStatus();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int d = distance(mCurrentEdge), sign = sign(mCurrentEdge);
            float vel = (horizontal(mCurrentEdge) ? xvel : yvel) * sign;
            boolean open = vel > mMinFling || (vel >= -mMinFling && Math.abs(mOffset) > d / 2f);
            int target = open ? sign * d : 0;
            boolean h = horizontal(mCurrentEdge);
            mDragHelper.settleCapturedViewAt(getPaddingLeft() + (h ? target : 0), getPaddingTop() + (h ? 0 : target));
            invalidate();
        }
    }
}
