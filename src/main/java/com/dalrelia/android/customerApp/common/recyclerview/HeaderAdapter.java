/*
 * Holds zero or one row depending on spaceShown; showSpace and hideSpace toggle that row with item
 * animations.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Space;

/**
 * A list whose only row is a transparent spacer over the map; hiding the spacer lets the list
 * cover the map.
 */
public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean spaceShown = true;

    public void showSpace() {
        // The guards keep notifications in step with getItemCount: without them a second hideSpace
        // would report removing a row that is already gone.
        if (!spaceShown) {
            spaceShown = true;
            notifyItemInserted(0);
        }
    }

    public void hideSpace() {
        if (spaceShown) {
            spaceShown = false;
            notifyItemRemoved(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Space space = new Space(parent.getContext());
        // The height is half of the parent's height at the moment the holder is created, so it is
        // 0 if the parent has not been laid out yet.
        space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight() / 2));
        return new RecyclerView.ViewHolder(space) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return spaceShown ? 1 : 0;
    }
}
