/*
 * Keeps a list of strings and a selected index, draws three rows with the selection in black in
 * the middle and its neighbours in grey, and moves the selection on touch. A tap is an up event
 * within the touch slop of its down; a drag steps by the rows it covered. Every change passes
 * through select, which clamps the index and calls the listener only on a real change; setItems
 * calls no listener.
 */
package com.dalrelia.android.customerApp.common.libs.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel showing the selected item between its neighbours. A tap above or below the middle
 * row steps one item; a drag steps by the rows it covers.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex, String item);
    }

    private static final int VISIBLE_ROWS = 3;
    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedPosition;
    private float downY;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Replaces the items; a negative or too large index selects the first item. */
    public void setItems(List<String> list, int selectedIndex) {
        items.clear();
        items.addAll(list);
        selectedPosition = selectedIndex < 0 || selectedIndex >= items.size() ? 0 : selectedIndex;
        invalidate();
    }

    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int rowHeight() {
        // A row is twice the text size; onMeasure asks for three rows, while drawing and touch use
        // the actual height divided by three.
        return (int) (paint.getTextSize() * 2);
    }

    private void select(int position) {
        // Out-of-range positions are clamped to the ends, so a long drag stops at the first or
        // last item; an empty list or an unchanged position returns before the listener runs.
        position = Math.max(0, Math.min(items.size() - 1, position));
        if (position == selectedPosition || items.isEmpty()) {
            return;
        }
        selectedPosition = position;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(position, items.get(position));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight() * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int row = getHeight() / VISIBLE_ROWS;
        for (int i = -1; i <= 1; i++) {
            int index = selectedPosition + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Puts the text's vertical centre on the row's centre: at a 300 px height rows are 100
            // px and the middle row's centre is 150, and subtracting half of ascent plus descent
            // moves the baseline to match.
            float y = row * (i + 1) + row / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(index), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            // Below the touch slop the gesture is a tap: the top third selects the previous item,
            // the bottom third the next, and the middle row leaves the selection as it is.
            if (Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                int third = getHeight() / VISIBLE_ROWS;
                if (event.getY() < third) {
                    select(selectedPosition - 1);
                } else if (event.getY() > 2 * third) {
                    select(selectedPosition + 1);
                }
                performClick();
            } else {
                // A drag moves the selection against its direction by whole rows: on a 300 px
                // wheel, dragging down 160 px rounds 1.6 to 2 and selects two items earlier.
                select(selectedPosition - Math.round(dy / Math.max(1, getHeight() / VISIBLE_ROWS)));
            }
        }
        // Returning true for every event, the down included, is what lets the view receive the
        // matching up.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
