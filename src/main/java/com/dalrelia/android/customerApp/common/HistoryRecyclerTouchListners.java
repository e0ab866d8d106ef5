/*
 * Turns raw touches on a RecyclerView into item taps and long presses, reported through
 * ClickListener. A GestureDetector sorts the events. onInterceptTouchEvent feeds it and fires
 * onClick when a single tap ends over an item, while long presses arrive from inside the
 * detector's own callback. It never claims the gesture, so scrolling and the item views work as
 * usual.
 */
package com.dalrelia.android.customerApp.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalrelia.android.customerApp.ApplicationClass;

public class HistoryRecyclerTouchListners implements RecyclerView.OnItemTouchListener {
    private ClickListener clickListener;
    private GestureDetector gestureDetector;

    public HistoryRecyclerTouchListners(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        try {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new
                    GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {

                            // Returning true makes gestureDetector.onTouchEvent report true for
                            // the lifting event of a tap, which is what fires onClick below.
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            try {
                                // The item is found from the press point, so a press on empty
                                // space between items reports nothing.
                                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                                if (child != null && clickListener != null) {
                                    clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                                }

                            } catch (Exception e1) {
                                ApplicationClass.handleException(e1);
                            }
                        }
                    });
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        try {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector is fed only while the touch is over a child and a listener exists. The
            // position comes from the layout, so tapping the fourth laid-out row calls
            // onClick(child, 3).
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildLayoutPosition(child));
            }
        } catch (Exception e1) {
            ApplicationClass.handleException(e1);
        }
        // Returning false leaves every event to the RecyclerView and its children, so onTouchEvent
        // below is never called for this listener.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
