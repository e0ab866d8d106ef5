/*
 * Shows saved passenger addresses as swipeable rows, each with a name, a stop summary and a delete
 * button revealed by dragging the row from its right edge. The adapter keeps its own copy of the
 * address list, and changeData and removeItem change that copy and then refresh every row.
 * Pressing delete removes nothing by itself: it hands the address Id and row position to the
 * ItemClickListner, then closes every open swipe row through the swipe library's item manager.
 * Entries flagged isFake cannot be swiped and show a guide arrow instead.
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

public class ProfileSwipableRecyclerAdapter extends RecyclerSwipeAdapter<ProfileSwipableRecyclerAdapter.SimpleViewHolder> {
    private ItemClickListner listner;
    /**
     * Owned copy of the addresses. The constructor and changeData copy entries into it, so later
     * changes to the caller's list are not seen here.
     */
    private ArrayList<PassengerAddresses> mPassengerAddressList = new ArrayList<>();
    private Context mContext;

    /**
     * Returns the same SwipeLayout id for every position, so each row's swipe state is tied to the
     * view with id swipe.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public void changeData(ArrayList<PassengerAddresses> passengerAddressesArrayList){
        mPassengerAddressList.clear();
        mPassengerAddressList.addAll(passengerAddressesArrayList);
        notifyDataSetChanged();
    }

    /**
     * Full refresh rather than a single-row removal, so every row is rebound and the positions
     * captured by the delete listeners match the list again.
     */
    public void removeItem(int position){
        mPassengerAddressList.remove(position);
        notifyDataSetChanged();
    }

    public ProfileSwipableRecyclerAdapter(ArrayList<PassengerAddresses> passengerAddressesArrayList, Context context,ItemClickListner listner){
        this.mContext = context;
        mPassengerAddressList.clear();
        this.listner = listner;
        mPassengerAddressList.addAll(passengerAddressesArrayList);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_home_address, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
        final PassengerAddresses item = mPassengerAddressList.get(position);
        // A fake row cannot be swiped open to the right and shows the guide arrow. Its empty click
        // listener makes taps on it do nothing.
        if(item.isFake) {
            viewHolder.swipeLayout.setRightSwipeEnabled(false);
            viewHolder.swipeLayout.setClickToClose(false);
            viewHolder.swipeLayout.setClickable(false);

            viewHolder.swipeLayout.findViewById(R.id.guide_arrow).setVisibility(View.VISIBLE);
            viewHolder.swipeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else{
            // Holders are recycled, so this branch must turn right swipe back on and hide the
            // arrow, or a real address could keep a fake row's settings.
            viewHolder.swipeLayout.setRightSwipeEnabled(true);
            viewHolder.swipeLayout.findViewById(R.id.guide_arrow).setVisibility(View.GONE);
        }
        viewHolder.mAddressName.setText(item.Name);
        // Uses the stored summary when present, otherwise asks the item to build one.
        String value = item.StopSummary == null?item.getStopSummary():item.StopSummary;
        viewHolder.mAddressValue.setText(value);
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The view tagged Bottom4 is the one revealed when dragging from the right edge, under the
        // LayDown show mode set just above.
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewWithTag("Bottom4"));

        viewHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. Removing the entry is left to the
                // listener, for example by calling removeItem.
                listner.onDelete(item.Id, position);
                mItemManger.closeAllItems();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPassengerAddressList.size();
    }

    public interface ItemClickListner {
        public void onDelete(String id, int position);
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        LinearLayout buttonDelete;
        LinearLayout rootLayout;
        TextView textViewPos;
        CustomTextView mAddressName;
        CustomTextView mAddressValue;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            rootLayout = ((LinearLayout) itemView.findViewById(R.id.root_dummy));
            swipeLayout = ((SwipeLayout) itemView.findViewById(R.id.swipe));
            mAddressName = ((CustomTextView) itemView.findViewById(R.id.address_name));
            mAddressValue = ((CustomTextView) itemView.findViewById(R.id.address_value));
            buttonDelete = (LinearLayout) itemView.findViewById(R.id.bottom_wrapper_2);
        }
    }
}
