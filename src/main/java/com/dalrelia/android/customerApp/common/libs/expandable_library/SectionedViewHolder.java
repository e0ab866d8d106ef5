/*
 * Answers questions about a holder's flat adapter position by passing getAdapterPosition to its
 * sectioned adapter, which decides the section coordinate and whether the row is a header or
 * footer.
 */
package com.dalrelia.android.customerApp.common.libs.expandable_library;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder that asks its sectioned adapter where its flat position lies.
 */
public abstract class SectionedViewHolder extends RecyclerView.ViewHolder {

    /**
     * Every method below dereferences this field, so it must be set before any of them is called.
     */
    SectionedRecyclerViewAdapter<?> adapter;

    public SectionedViewHolder(View itemView) {
        super(itemView);
    }

    public ItemCoord getRelativePosition() {
        return adapter.getRelativePosition(getAdapterPosition());
    }

    public boolean isHeader() {
        return adapter.isHeader(getAdapterPosition());
    }

    public boolean isFooter() {
        return adapter.isFooter(getAdapterPosition());
    }
}
