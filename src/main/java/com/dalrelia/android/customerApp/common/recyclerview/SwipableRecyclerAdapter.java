/*
 * Shows a copy of a passenger address list as swipeable rows. Swiping a row from the right reveals
 * a delete button, and pressing it calls onDelete on the listener with the address Id and row
 * index, then closes every open swipe row. Removing the row from the adapter is left to a separate
 * call of removeItem.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.models.PassengerAddresses;

import java.util.ArrayList;

/**
 * Custom adapter class for swipable recyclerview.
 */

// This class is used to perform swipe/drag action on passenger address items
public class SwipableRecyclerAdapter extends RecyclerSwipeAdapter<SwipableRecyclerAdapter.SimpleViewHolder> {

    /**
     * The adapter's own list; the constructor copies the caller's entries into it, so later
     * changes to the caller's list are not seen here.
     */
    private ArrayList<PassengerAddresses> mPassengerAddressList = new ArrayList<>();
    private Context mContext;
    private ItemClickListner listner;

    /**
     * Implemented by the owner to handle a delete press.
     */
    public interface ItemClickListner {
        void onDelete(String addressId, int index);
    }

    public SwipableRecyclerAdapter(ArrayList<PassengerAddresses> addressList, Context context, ItemClickListner listner) {
        this.mContext = context;
        this.mPassengerAddressList.clear();
        this.listner = listner;
        this.mPassengerAddressList.addAll(addressList);
    }

    /**
     * Removes by index from the adapter's copy and redraws all rows, which rebinds each delete
     * button with its new position.
     */
    public void removeItem(int position) {
        mPassengerAddressList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swipe_address, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {

        final PassengerAddresses passengerAddresses = mPassengerAddressList.get(position);
        viewHolder.mAddressName.setText(passengerAddresses.Name);
        // Uses the StopSummary field when it is set and falls back to getStopSummary() when it is
        // null.
        viewHolder.mAddressValue.setText(passengerAddresses.StopSummary == null ? passengerAddresses.getStopSummary(): passengerAddresses.StopSummary);
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The revealed view is found by its tag "Bottom4" inside the swipe layout and opens when
        // the row is dragged from its right edge.
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewWithTag("Bottom4"));
        viewHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time; it stays current because removeItem
                // rebinds every row.
                listner.onDelete(passengerAddresses.Id, position);
                // Closes every swiped-open row, not just this one, through the library's item
                // manager.
                mItemManger.closeAllItems();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPassengerAddressList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Static, so it holds no reference to the adapter; textViewPos is never looked up and stays
     * null.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView textViewPos;
        SwipeLayout swipeLayout;
        CustomTextView mAddressName;
        CustomTextView mAddressValue;
        LinearLayout buttonDelete;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            mAddressName = (CustomTextView) itemView.findViewById(R.id.address_name);
            mAddressValue = (CustomTextView) itemView.findViewById(R.id.address_value);
            buttonDelete = (LinearLayout) itemView.findViewById(R.id.bottom_wrapper_2);
        }
    }
}
