/*
 * Shows an ordered list of booking stops as rows: the first row is the pickup, the last is the
 * dropoff, and any rows between are intermediate stops. The adapter keeps its own list of stops,
 * which callers change through addStopAt, addStop and swapData, each followed by a full refresh.
 * Taps to add, remove or edit a stop are passed to the GetBookingStopsAddress callback with the
 * row position. Remove taps first delete the stop from the adapter's list and then pass the same
 * position to the callback.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.models.BookingStop;

import java.util.ArrayList;

public class TripInputRecyclerAdapter extends RecyclerView.Adapter<TripInputRecyclerAdapter.TripInputViewHolder> {

    /**
     * Sole source for getItemCount and binding; the adapter's methods and the remove buttons
     * change it in place.
     */
    public ArrayList<BookingStop> mTripsInputInfo = new ArrayList<>();
    private Context mContext;
    private GetBookingStopsAddress getBookingStopsAddress;

    public TripInputRecyclerAdapter(ArrayList<BookingStop> mTripsInputInfo, Context mContext, GetBookingStopsAddress getPickupEndAddress) {
        // The caller's elements are copied into this adapter's own list, so later adds or removes
        // on the caller's list are not seen until swapData is called.
        this.mTripsInputInfo.clear();
        this.mTripsInputInfo.addAll(mTripsInputInfo);
        this.mContext = mContext;
        this.getBookingStopsAddress = getPickupEndAddress;
    }

    @Override
    public TripInputViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TripInputViewHolder tripViewHolder;
        try {
            tripViewHolder = new TripInputViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_input_view, parent, false));
            return tripViewHolder;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            return null;
        }
    }

    /**
     * Index 1 inserts right after the pickup and shifts the rest down. Index 0 replaces the pickup
     * when two or more stops exist, and otherwise inserts in front. Any other index is ignored.
     * For example, [A,B] with addStopAt(0,C) gives [C,B], and [A] gives [C,A]. Index 1 needs at
     * least one stop already, or ArrayList.add throws.
     */
    public void addStopAt(final int index, BookingStop book) {
        if (index == 1) {
            mTripsInputInfo.add(index, book);
            notifyDataSetChanged();
        } else if (index == 0) {
            if (mTripsInputInfo.size() >= 2) {
                mTripsInputInfo.remove(0);
                mTripsInputInfo.add(index, book);
                notifyDataSetChanged();
            } else {
                mTripsInputInfo.add(index, book);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends at the end, so the new stop becomes the dropoff row.
     */
    public void addStop(BookingStop book) {
        mTripsInputInfo.add(book);
        notifyDataSetChanged();
    }


    /**
     * Replaces the whole contents with the given stops and redraws every row.
     */
    public void swapData(ArrayList<BookingStop> returnedStops) {
        mTripsInputInfo.clear();
        mTripsInputInfo.addAll(returnedStops);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final TripInputViewHolder holder, final int position) {


        // The last position is tested before position 0, so a list with a single stop shows that
        // row as "Dropoff", not "Pickup From".
        if (position == getItemCount() - 1) {
            holder.mBookingStopTitle.setText("Dropoff");
            // The dropoff row shows no button while its summary is empty.
            if (!mTripsInputInfo.get(position).StopSummary.isEmpty()) {
                // Position 3 or more means there are at least four stops. With [P,V1,V2,D], the
                // dropoff gets a remove button; with [P,V,D], it gets an add button instead.
                if (position >= 3) {
                    holder.mRemoveBookStopBtn.setVisibility(View.VISIBLE);
                    holder.mAddBookingStopBtn.setVisibility(View.GONE);
                    holder.mRemoveBookStopBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the position captured at bind time, removes the stop locally,
                            // tells the callback, then refreshes all rows.
                            mTripsInputInfo.remove(position);
                            getBookingStopsAddress.removeStops(position);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.mRemoveBookStopBtn.setVisibility(View.GONE);
                    holder.mAddBookingStopBtn.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mRemoveBookStopBtn.setVisibility(View.GONE);
                holder.mAddBookingStopBtn.setVisibility(View.GONE);
            }

            // The dropoff icon is tinted brand primary; the pickup row leaves its tint unchanged
            // here.
            holder.mLocationIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.BrandPrimary));

        } else if (position == 0) {

            holder.mBookingStopTitle.setText("Pickup From");
            holder.mRemoveBookStopBtn.setVisibility(View.GONE);
            holder.mAddBookingStopBtn.setVisibility(View.GONE);

        } else {

            // Intermediate rows always show a remove button and never an add button.
            holder.mBookingStopTitle.setText("Via");
            holder.mBookingStopTitle.setTextColor(ContextCompat.getColor(mContext, R.color.BrandPrimary));
            holder.mBookingStopContent.setTextColor(ContextCompat.getColor(mContext, R.color.BrandGray));
            holder.mLocationIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.BrandGrayLight));
            holder.mRemoveBookStopBtn.setVisibility(View.VISIBLE);
            holder.mAddBookingStopBtn.setVisibility(View.GONE);
            holder.mRemoveBookStopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTripsInputInfo.remove(position);
                    getBookingStopsAddress.removeStops(position);
                    notifyDataSetChanged();
                }
            });
        }
        // Both branches set the content to the stop's summary.
        if (!mTripsInputInfo.get(position).StopSummary.isEmpty()) {
            holder.mBookingStopContent.setText(mTripsInputInfo.get(position).StopSummary);
        } else {
            holder.mBookingStopContent.setText(mTripsInputInfo.get(position).StopSummary);
        }
        // Every row gets this listener, but the add button is visible only on a dropoff row that
        // has a summary and is at position below 3.
        holder.mAddBookingStopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBookingStopsAddress.addBookingStop();
            }
        });
        // Asks the callback to edit the stop at this position and puts the root back on the plain
        // white background.
        holder.mTripAddressViewClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBookingStopsAddress.modifyBookingStopAddressAt(position);
                holder.mAddressContainerRoot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.brand_white));
            }
        });
        // A tap on the root container itself gives it the red-stroked background and plays the
        // shake animation.
        holder.mAddressContainerRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.white_bg_red_storke));
                Animation mshake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                holder.mAddressContainerRoot.startAnimation(mshake);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mTripsInputInfo.size();
    }

    /**
     * Applies the same red-stroked drawable that a root tap uses, to any view passed in.
     */
    public void changePickupContentBorder(View view) {
        view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.white_bg_red_storke));
    }

    /**
     * Applies the plain white drawable, as an address tap does.
     */
    public void resetPickupContentBorder(View view) {
        view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.brand_white));
    }

    /**
     * Looks up each child view once, so binding only sets text, visibility and listeners.
     */
    public class TripInputViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mTripAddressViewClickable;
        private ImageButton mAddBookingStopBtn;
        private ImageButton mRemoveBookStopBtn;
        private ImageView mLocationIcon;
        private TextView mBookingStopTitle;
        private TextView mBookingStopContent;
        private LinearLayout mAddressContainerRoot;


        public TripInputViewHolder(View itemView) {
            super(itemView);
            mTripAddressViewClickable = itemView.findViewById(R.id.address_container_clickable);


            mAddBookingStopBtn = itemView.findViewById(R.id.pickup_end_add_btn);
            mLocationIcon = itemView.findViewById(R.id.pickup_container_default_icon);

            mBookingStopTitle = itemView.findViewById(R.id.pickup_container_title);
            mBookingStopContent = itemView.findViewById(R.id.pickup_container_content);

            mRemoveBookStopBtn = itemView.findViewById(R.id.pickup_end_remove_btn);
            mAddressContainerRoot = (LinearLayout) itemView.findViewById(R.id.trip_input_root_layout);

        }
    }

    /**
     * Implemented by the host to react to stop changes; positions match the adapter's list at bind
     * time.
     */
    public interface GetBookingStopsAddress {

        void removeStops(int position);

        void addBookingStop();

        void modifyBookingStopAddressAt(int position);
    }

}
