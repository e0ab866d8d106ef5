/*
 * Reads one dimension resource as whole pixels at construction and adds it on all four sides of
 * every item.
 */
package com.dalrelia.android.customerApp.common.recyclerview.helper;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same spacing on every side of each item.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int mItemOffset;

    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        mItemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The rect is set outright, so two adjacent items end up twice the offset apart: a 4 px
        // offset leaves 8 px between neighbours.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
