/*
 * While scrollingEnabled is false, the list neither intercepts nor consumes touches and ignores
 * scrollBy. setScrollingEnabled switches the lock and can be called at any time.
 */
package com.dalrelia.android.customerApp.common.libs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that ignores touches and scrolling while it is locked.
 */
public class LockableRecyclerView extends RecyclerView {

    private boolean scrollingEnabled = true;

    public LockableRecyclerView(Context context) {
        super(context);
    }

    public LockableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When locked, the && skips super, so the list never intercepts. Child views still receive
        // their touches, so item clicks keep working while the list cannot be dragged.
        return scrollingEnabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false without calling super keeps the list's own drag handling out of the
        // event stream.
        return scrollingEnabled && super.onTouchEvent(e);
    }

    @Override
    public void scrollBy(int x, int y) {
        // Blocks scrollBy calls made from code as well as finger drags.
        if (scrollingEnabled) {
            super.scrollBy(x, y);
        }
    }
}
