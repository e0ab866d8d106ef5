/*
 * Fills the booking card rows of a RecyclerView from a private list of Booking objects and routes
 * taps on those rows. The constructor fills the list and addBookings replaces it. For each
 * position, onBindViewHolder reads one Booking and sets the action bar's visibility, the
 * foreground, the text and timeline colours, the map image, the first and last stop, the
 * extra-stop label, the time and the date. Each ViewHolder is an inner class, so its onClick reads
 * the same list, mContext and historyCallbacks. It sends the two action buttons to
 * HistoryCallbacks and every other tap to onRowClicked.
 */
package com.dalrelia.android.customerApp.common.recyclerview.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alorma.timeline.RoundTimelineView;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.activity.OnGoingBookingActivity;
import com.dalrelia.android.customerApp.fragments.HistoryBookingDetail;
import com.dalrelia.android.customerApp.models.Booking;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Recycler itemAdapter
 */
public class CurrentBookingRecyclerAdapter extends RecyclerView.Adapter<CurrentBookingRecyclerAdapter.ViewHolder> {

    HistoryBookingDetail mHistoryBookingDetail;
    private HistoryCallbacks historyCallbacks;
    private Context mContext;
    /**
     * Adapter positions index straight into this list, so getItemCount, onBindViewHolder and
     * onClick all assume it matches what the RecyclerView was last told.
     */
    private ArrayList<Booking> bookingArrayList = new ArrayList<>();

    /**
     * Copies the caller's booking references into the adapter's own list, so later adds or
     * removals on the passed list do not change the rows. historyCallbacks may be null, and then
     * action-button taps do nothing.
     */
    public CurrentBookingRecyclerAdapter(ArrayList<Booking> bookingArrayList, Context context, HistoryCallbacks historyCallbacks) {
        this.bookingArrayList.clear();
        this.historyCallbacks = historyCallbacks;
        this.bookingArrayList.addAll(bookingArrayList);
        this.mContext = context;
    }

    @SuppressWarnings("unused")
    public void addBookings(ArrayList<Booking> bookings) {
        // Replaces every row rather than appending; notifyDataSetChanged makes the RecyclerView
        // rebind all visible holders because no finer change events are sent.
        bookingArrayList.clear();
        bookingArrayList.addAll(bookings);
        notifyDataSetChanged();
    }

    /**
     * Returns a colour resource id, not a colour, and callers resolve it with
     * ContextCompat.getColor. Every status, including any not named in the switch, yields
     * BrandWhite, and a null status throws NullPointerException at the switch.
     */
    private int getItemColors(@BookingTypes String bookingStatus) {
        switch (bookingStatus) {
            case BookingTypes.Incoming:
                return R.color.BrandWhite;
            default:
                return R.color.BrandWhite;
        }
    }

    /**
     * Counts the stops hidden between the first and last ones shown on the card: 5 stops gives "+3
     * stops", 3 gives "+1 stop", and 2 or fewer give an empty string.
     */
    private String getStopText(@NonNull Integer stops) {
        if (stops >= 3) {
            int i = stops - 2;

            if (i == 1) {
                return "+" + i + " stop";
            }

            return "+" + i + " stops";
        }

        return "";
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_upcoming, parent, false);
        return new ViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null status throws NullPointerException at the first equalsIgnoreCase below, so every
        // booking needs one.
        @BookingTypes
        String bookingStatus = bookingArrayList.get(position).BookingStatus;

        //Feed with data
        String imageUrl = bookingArrayList.get(position).getImageUrl();
        // This count drives both the drop-off lookup at stops - 1 and the extra-stop label; an
        // empty bookingStops list makes the get(0) below throw IndexOutOfBoundsException.
        Integer stops = bookingArrayList.get(position).bookingStops.size();

        // Matching ignores case. In progress hides the action buttons, while the waiting and
        // en-route statuses show them, and all three branches use the active gradient; any other
        // status hides the actions and dims the card.
        if (bookingStatus.equalsIgnoreCase(BookingTypes.InProgress)) {
            holder.mBookingActionsContainer.setVisibility(View.GONE);
            holder.mForeGroundFrame.setForeground(ContextCompat.getDrawable(mContext, R.drawable.brand_secondary_active_booking_gradient));
        } else if (bookingStatus.equalsIgnoreCase(BookingTypes.Incoming) || bookingStatus.equalsIgnoreCase(BookingTypes.Allocated) || bookingStatus.equalsIgnoreCase(BookingTypes.PreAllocated)) {
            holder.mBookingActionsContainer.setVisibility(View.VISIBLE);
            holder.mForeGroundFrame.setForeground(ContextCompat.getDrawable(mContext, R.drawable.brand_secondary_active_booking_gradient));
        } else if (bookingStatus.equalsIgnoreCase(BookingTypes.OnRoute) || bookingStatus.equalsIgnoreCase(BookingTypes.Arrived)) {
            holder.mBookingActionsContainer.setVisibility(View.VISIBLE);
            holder.mForeGroundFrame.setForeground(ContextCompat.getDrawable(mContext, R.drawable.brand_secondary_active_booking_gradient));
        } else {
            holder.mBookingActionsContainer.setVisibility(View.GONE);
            // getDrawable on a colour resource returns a ColorDrawable, so the foreground becomes
            // a flat translucent overlay.
            holder.mForeGroundFrame.setForeground(ContextCompat.getDrawable(mContext, R.color.BrandBlackTraslucent));
        }

        //change colors according to bookingStatus
        holder.mBookingDate.setTextColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
        holder.mBookingTime.setTextColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
        holder.mPickupStop.setTextColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
        holder.mDropStop.setTextColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));

        // The indicator, inner fill and connecting line of each of the three timeline dots all
        // take the same status colour.
        holder.mPickupTimeline.setIndicatorColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
        holder.mPickupTimeline.setInternalColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
        holder.mPickupTimeline.setLineColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));

        holder.mStopCountTimeline.setIndicatorColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
        holder.mStopCountTimeline.setInternalColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
        holder.mStopCountTimeline.setLineColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));

        holder.mDropoffTimeline.setIndicatorColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
        holder.mDropoffTimeline.setInternalColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
        holder.mDropoffTimeline.setLineColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));

        holder.mBookingDate.setTextColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
        holder.mBookingTime.setTextColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
        //load images
        loadImages(imageUrl, mContext, holder.mBookingStaticImage);

        //Feed with stops
        holder.mPickupStop.setText(bookingArrayList.get(position).bookingStops.get(0).StopSummary);
        // Pickup is always the first stop and drop-off the last, so a booking with one stop shows
        // the same summary in both rows.
        holder.mDropStop.setText(bookingArrayList.get(position).bookingStops.get(stops - 1).StopSummary);

        //Feed stop count
        holder.mStopCountValue.setText(getStopText(stops));

        //Feed booking time and date
        holder.mBookingTime.setText(bookingArrayList.get(position).getBookedTime());
        holder.mBookingDate.setText(bookingArrayList.get(position).getBookedDate());
    }

    @Override
    public int getItemCount() {
        return bookingArrayList.size();
    }

    /**
     * An empty URL loads the map placeholder directly. Otherwise the placeholder shows while
     * Picasso downloads and stays if the load fails. A null URL throws NullPointerException at
     * isEmpty.
     */
    private void loadImages(@NonNull String imageUrl, Context context, ImageView imageView) {

        if (!imageUrl.isEmpty()) {

            Picasso.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder_map)
                    .error(R.drawable.placeholder_map)
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(R.drawable.placeholder_map)
                    .error(R.drawable.placeholder_map)
                    .into(imageView);
        }
    }

    /** A row tap opens the ongoing booking screen without passing a booking. */
    protected void onRowClicked(Context context, Booking booking) {
        OnGoingBookingActivity.open(context, null);
    }

    /**
     * Each method receives the Id of the booking whose action button was tapped, called from
     * onClick on the UI thread.
     */
    public interface HistoryCallbacks {
        void OnCancelClicked(String id);

        void onContactItemClicked(String id);
    }

    /**
     * Looks up the row's views once, at creation, and holds no Booking of its own; being an inner
     * class, it reads the adapter's current list when a tap arrives.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final CurrentBookingRecyclerAdapter bookingRecyclerAdapter;
        private TextView mBookingGroupHeader;
        private TextView mBookingDate, mBookingTime;
        private TextView mPickupStop;
        private TextView mStopCountValue;
        private TextView mDropStop;
        private ImageView mBookingStaticImage;
        private LinearLayout mCancelBooking;
        private LinearLayout mContactBooking;
        private CardView mBookingActionsContainer;
        private FrameLayout mForeGroundFrame;
        private RoundTimelineView mPickupTimeline;
        private RoundTimelineView mStopCountTimeline;
        private RoundTimelineView mDropoffTimeline;

        public ViewHolder(View itemView, CurrentBookingRecyclerAdapter bookingRecyclerAdapter) {
            super(itemView);
            this.bookingRecyclerAdapter = bookingRecyclerAdapter;
            //Group views
            mBookingGroupHeader = itemView.findViewById(R.id.booking_group_header);

            mBookingDate = itemView.findViewById(R.id.booking_date);
            mBookingTime = itemView.findViewById(R.id.booking_time);
            mPickupStop = itemView.findViewById(R.id.pickup_stop);
            mStopCountValue = itemView.findViewById(R.id.stop_count_value);
            mDropStop = itemView.findViewById(R.id.drop_stop);
            mBookingStaticImage = itemView.findViewById(R.id.booking_static_image);
            mCancelBooking = itemView.findViewById(R.id.contact_booking_btn);
            mContactBooking = itemView.findViewById(R.id.cancel_booking_btn);

            // Button listeners are set only when the layout contains both views, while the row's
            // own listener below is set regardless.
            if (mCancelBooking != null && mContactBooking != null) {
                mCancelBooking.setOnClickListener(this);
                mContactBooking.setOnClickListener(this);
            }
            mBookingActionsContainer = itemView.findViewById(R.id.booking_actions_root);
            mForeGroundFrame = itemView.findViewById(R.id.frame_foreground);
            mPickupTimeline = itemView.findViewById(R.id.pickup_timeline);
            mStopCountTimeline = itemView.findViewById(R.id.stop_count_timeline);
            mDropoffTimeline = itemView.findViewById(R.id.dropoff_timeline);

            // Taps anywhere else on the row arrive with the item view's id and fall to the default
            // branch in onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // getAdapterPosition() can be NO_POSITION (-1) while the adapter is updating; such
            // clicks are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Dispatch goes by the tapped view's id, so the callback chosen depends on each view's
            // id, not on the field that holds it.
            switch (view.getId()) {
                case R.id.cancel_booking_btn:
                    if (historyCallbacks != null) {
                        // The booking is looked up by its current adapter position, so the Id
                        // reflects the list as it stands after any addBookings call.
                        historyCallbacks.OnCancelClicked(bookingArrayList.get(getAdapterPosition()).Id);
                    }
                    break;
                case R.id.contact_booking_btn:
                    if (historyCallbacks != null) {
                        historyCallbacks.onContactItemClicked(bookingArrayList.get(getAdapterPosition()).Id);
                    }
                    break;
                default:
                    // Any other click, including the row itself, goes to onRowClicked: here the
                    // ongoing booking screen, in BookingRecyclerAdapter the booking's details.
                    onRowClicked(mContext, bookingArrayList.get(getAdapterPosition()));
                    break;
            }
        }
    }
}
