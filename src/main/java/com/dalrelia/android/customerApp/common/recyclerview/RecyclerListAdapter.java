/*
 * Backs a drag-sortable trip editor whose rows are a pickup ("From"), any number of stops ("Via")
 * and a destination ("To"). The row at index size-2 is drawn with the add-button layout instead of
 * its entry's data, and pressing it inserts an empty stop at index 1. For example, with four
 * entries, index 0 is From, 1 is Via, 2 is the button and 3 is To. Touching a row's location icon
 * starts a drag through OnStartDragListener. The touch helper then calls onItemMove, which swaps
 * entries, or onItemDismiss, which drops one. Titles, colours and the remove button all depend on
 * a row's position, so any change in order must be followed by a rebind.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.recyclerview.helper.ItemTouchHelperAdapter;
import com.dalrelia.android.customerApp.common.recyclerview.helper.ItemTouchHelperViewHolder;
import com.dalrelia.android.customerApp.common.recyclerview.helper.OnStartDragListener;
import com.dalrelia.android.customerApp.models.GeoCoding;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    private final OnStartDragListener mDragStartListener;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int TRIP_INPUT_LAYOUT = 0;
    private final int ADD_TRIP_BUTTON = 1;

    private Context mContext;

    public ArrayList<GeoCoding> mTripsInputInfo = new ArrayList<>();

    /**
     * The entries are copied into this adapter's own list, so inserts and removals here do not
     * change the caller's list.
     */
    public RecyclerListAdapter(Context context, ArrayList tripInputInfo, OnStartDragListener dragLsnr) {
        this.mContext = context;
        this.mDragStartListener = dragLsnr;
        mTripsInputInfo.clear();
        mTripsInputInfo.addAll(tripInputInfo);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null if inflation throws or if viewType is neither known code.
        try{
            if(viewType == TRIP_INPUT_LAYOUT){
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_input_view, parent, false));
            }else if(viewType == ADD_TRIP_BUTTON){
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_add_button, parent, false));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Same index rule as getItemViewType, so this holder was built from the add-button layout.
        if(position == getItemCount() - 2){
            holder.mTripAddBtnLayout.bringToFront();
            holder.mTripInfoAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inserts an empty stop right after From. With three entries, index 1 held the
                    // button, so the list grows to four, the new stop shows at index 1 as Via and
                    // the button moves to index 2.
                    addStopAt(1, new GeoCoding());
                }
            });
        }else{
            // Only ACTION_DOWN starts the drag. Returning false leaves the event for the icon's
            // other touch handling.
            holder.mLocationIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
            // Every index between the first and the last is a Via stop, since the button index was
            // already taken by the branch above. Only these rows show the remove button.
            if(position != 0 && position < mTripsInputInfo.size() - 1){
                holder.mPickupContainerTitle.setText("Via");
                holder.mPickupContainerTitle.setTextColor(ContextCompat.getColor(mContext, R.color.BrandPrimary));
                holder.mPickupContainerContent.setTextColor(ContextCompat.getColor(mContext, R.color.BrandGray));
                holder.mTripInputRootLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.brand_white));
                holder.mLocationIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_location_green));
                holder.mPickupEndActionButton.setVisibility(View.VISIBLE);
                holder.mPickupEndActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the row's current position, which a swipe-dismiss of an
                        // earlier row shifts without rebinding this one.
                        int current = holder.getAdapterPosition();
                        if (current == RecyclerView.NO_POSITION) return;
                        mTripsInputInfo.remove(current);
                        notifyDataSetChanged();
                    }
                });
            }else if(position == 0){
                holder.mTripInputRootLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.brand_secondary));
                holder.mPickupContainerTitle.setText("From");
                holder.mPickupContainerTitle.setTextColor(ContextCompat.getColor(mContext, R.color.BrandWhite));
                holder.mPickupContainerContent.setTextColor(ContextCompat.getColor(mContext, R.color.BrandWhite));
                holder.mLocationIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_location_white));
                holder.mPickupEndActionButton.setVisibility(View.GONE);
            }else{
                holder.mPickupContainerTitle.setTextColor(ContextCompat.getColor(mContext, R.color.BrandPrimary));
                holder.mPickupContainerContent.setTextColor(ContextCompat.getColor(mContext, R.color.BrandGray));
                holder.mTripInputRootLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.brand_white));
                holder.mPickupContainerTitle.setText("To");
                holder.mLocationIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_location_green));
                holder.mPickupEndActionButton.setVisibility(View.GONE);
            }

            // Each branch sets every styled property itself, so a recycled holder does not keep
            // another row's From, Via or To look.
            holder.mPickupContainerContent.setText(mTripsInputInfo.get(position).display_name);
            holder.mPickupContainerContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Only the removed row is notified, so the other rows keep the titles and colours they
        // were bound with until they are next rebound.
        mTripsInputInfo.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in place and always returns true.
        Collections.swap(mTripsInputInfo, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // The two rows are rebound for their titles and colours, since From/Via/To depend on
        // position. The payload lets them keep their holders, so the dragged view stays in place;
        // a full refresh would drop it and end the drag.
        notifyItemChanged(fromPosition, "position");
        notifyItemChanged(toPosition, "position");
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // The literals match ADD_TRIP_BUTTON and TRIP_INPUT_LAYOUT.
        if(position == mTripsInputInfo.size() - 2){
            return 1;   // ADD_TRIP_BUTTON
        }
        return 0;   // TRIP_INPUT_LAYOUT
    }

    @Override
    public int getItemCount() {
        return mTripsInputInfo.size();
    }

    /**
     * Only positions 0 and 1 are handled, and any other value changes nothing. Position 1 always
     * inserts. Position 0 replaces the first entry when there are at least two, otherwise it
     * inserts at the front. For example, [A, B] with pos 0 and C becomes [C, B], while [A] becomes
     * [C, A].
     */
    public void addStopAt(int pos, GeoCoding geoCoding){
        if(pos == 1){
            mTripsInputInfo.add(pos, geoCoding);
            this.notifyDataSetChanged();
        }else if(pos == 0){
            if(mTripsInputInfo.size() >= 2){
                mTripsInputInfo.remove(0);
                mTripsInputInfo.add(pos, geoCoding);
                this.notifyDataSetChanged();
            }else{
                mTripsInputInfo.add(pos, geoCoding);
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * One holder class serves both layouts. Views absent from the inflated layout stay null,
     * because findViewById returns null when no view has the id.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private TextView mPickupContainerTitle, mPickupContainerContent;
        private CircleImageView mPickupContainerAvatar;
        private ImageView mLocationIcon;
        private LinearLayout mTripInputRootLayout;
        private RelativeLayout mTripAddBtnLayout;
        private ImageButton mTripInfoAddBtn, mPickupEndActionButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTripInfoAddBtn = (ImageButton) itemView.findViewById(R.id.trip_info_add_btn);
            mPickupContainerAvatar = (CircleImageView) itemView.findViewById(R.id.pickup_container_avatar);
            mLocationIcon = (ImageView) itemView.findViewById(R.id.pickup_container_default_icon);
            mPickupContainerTitle = (TextView) itemView.findViewById(R.id.pickup_container_title);
            mPickupContainerContent = (TextView) itemView.findViewById(R.id.pickup_container_content);
            mPickupEndActionButton = (ImageButton) itemView.findViewById(R.id.pickup_end_remove_btn);
            mTripAddBtnLayout = (RelativeLayout) itemView.findViewById(R.id.trip_add_btn_layout);
            mTripInputRootLayout = (LinearLayout) itemView.findViewById(R.id.trip_input_root_layout);
        }

        @Override
        public void onItemSelected() {
            // Highlights the row while it is being dragged.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // Zero is a fully transparent colour, which clears the drag highlight.
            itemView.setBackgroundColor(0);
        }
    }
}
