package com.dalrelia.android.customerApp.common.recyclerview.helper;

/**
 * Optional for view holders. SimpleItemTouchHelperCallback calls these only when the holder
 * implements this interface.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when an item is first registered as being moved or swiped.
     * Implementations should update the item view to indicate its active state.
     */
    void onItemSelected();


    /**
     * Called when the move or swipe has completed, and the active item
     * state should be cleared.
     */
    void onItemClear();
}
