/* Stand-in for AndroidSwipeLayout 1.2.0's adapters.RecyclerSwipeAdapter (not served): a RecyclerView.Adapter whose
   mItemManger learns each shown row's SwipeLayout (found by getSwipeLayoutResourceId) when the row is attached; recycled
   rows are closed. */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.util.Attributes;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl();

    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }

    private SwipeLayout swipeLayoutOf(VH holder) {
        View v = holder.itemView.findViewById(getSwipeLayoutResourceId(holder.getAdapterPosition()));
        return v instanceof SwipeLayout ? (SwipeLayout) v : null;
    }

    /**
     * Binding happens here on attach without any call from the subclass, while the library expects
     * onBindViewHolder to call mItemManger.bindView for each row.
     */
    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        mItemManger.bind(swipeLayoutOf(holder));
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        SwipeLayout layout = swipeLayoutOf(holder);
        if (layout != null) layout.close();
    }
}
