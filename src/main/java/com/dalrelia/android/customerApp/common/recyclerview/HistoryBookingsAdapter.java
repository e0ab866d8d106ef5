/*
 * Shows a customer's bookings in a sectioned RecyclerView, with one section per
 * HistoryBookingModel and one row per Booking inside it. Callers fill the sections through the
 * constructor, addData, addFreshData or addBookings, and each mutator ends with
 * notifyDataSetChanged so the whole list rebinds. onCreateViewHolder picks a layout by view type.
 * onBindViewHolder paints a row from its booking's status, stops, image and booked time. Tapping a
 * row opens BookingDetailsFragment for that booking. addBookings and clearSectionsData expect the
 * list to already hold at least three sections.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alorma.timeline.RoundTimelineView;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.libs.expandable_library.SectionedRecyclerViewAdapter;
import com.dalrelia.android.customerApp.common.libs.expandable_library.SectionedViewHolder;
import com.dalrelia.android.customerApp.fragments.BookingDetailsFragment;
import com.dalrelia.android.customerApp.fragments.HistoryBookingsFragment;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.HistoryBookingModel;
import com.dalrelia.android.customerApp.utils.FragmentUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HistoryBookingsAdapter extends SectionedRecyclerViewAdapter<HistoryBookingsAdapter.HistoryBookingViewHolder> {
    public final int TYPE_BOOKING = 0;
    public final int TYPE_LOAD = 1;
    /**
     * Holds the sections that getSectionCount and getItemCount read, so every change to it is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<HistoryBookingModel> historyBookingModelArrayList = new ArrayList<>();
    private Context mContext;
    HistoryBookingsFragment historyBookingsFragment;
    boolean isLoading = false, isMoreDataAvailable = true;

    /**
     * Copies the caller's sections into this adapter's own list, so later adding or removing
     * sections in the caller's list has no effect here; the HistoryBookingModel objects themselves
     * are shared.
     */
    public HistoryBookingsAdapter(ArrayList<HistoryBookingModel> bookingModelArrayList, Context context, HistoryBookingsFragment historyBookingsFragment) {
        this.historyBookingModelArrayList.clear();
        this.historyBookingModelArrayList.addAll(bookingModelArrayList);
        this.mContext = context;
        this.historyBookingsFragment = historyBookingsFragment;
    }

    /**
     * Appends sections after the existing ones and keeps what is already shown.
     */
    public void addData(ArrayList<HistoryBookingModel> bookingModelArrayList) {
        this.historyBookingModelArrayList.addAll(bookingModelArrayList);
        notifyDataSetChanged();
    }

    /**
     * Replaces every section with the given ones; an empty list leaves the adapter with no
     * sections.
     */
    public void addFreshData(ArrayList<HistoryBookingModel> bookingModelArrayList) {
        this.historyBookingModelArrayList.clear();
        this.historyBookingModelArrayList.addAll(bookingModelArrayList);
        notifyDataSetChanged();
    }


    /**
     * Sections are filled by index, not in parameter order: current bookings go to section 0, past
     * to 1 and future to 2. With fewer than three sections, get throws IndexOutOfBoundsException
     * before anything is notified.
     */
    public void addBookings(ArrayList<Booking> pastBookings, ArrayList<Booking> futureBookings, ArrayList<Booking> currentBookings) {
        //add data to specific sections
        this.historyBookingModelArrayList.get(0).bookingArrayList.addAll(currentBookings);
        this.historyBookingModelArrayList.get(1).bookingArrayList.addAll(pastBookings);
        this.historyBookingModelArrayList.get(2).bookingArrayList.addAll(futureBookings);
        notifyDataSetChanged();
    }

    /**
     * Drops all sections, so getSectionCount becomes 0, and addBookings or clearSectionsData then
     * throw until sections are added again.
     */
    public void clearData() {
        this.historyBookingModelArrayList.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the three section models but empties their bookings; like addBookings, it needs at
     * least three sections.
     */
    public void clearSectionsData() {
        this.historyBookingModelArrayList.get(0).bookingArrayList.clear();
        this.historyBookingModelArrayList.get(1).bookingArrayList.clear();
        this.historyBookingModelArrayList.get(2).bookingArrayList.clear();
        notifyDataSetChanged();
    }

    /**
     * One holder type serves headers, booking rows and the default layout; findViewById returns
     * null for views a layout lacks, so only the fields found in the inflated layout are usable.
     */
    public class HistoryBookingViewHolder extends SectionedViewHolder implements View.OnClickListener {

        final HistoryBookingsAdapter historyBookingsAdapter;
        private TextView mBookingGroupHeader, mBookingDate, mBookingTime, mPickupStop, mStopCountValue, mDropStop;
        private ImageView mBookingStaticImage;
        private LinearLayout mCancelBooking, mContactBooking;
        private CardView mBookingActionsContainer;
        private RoundTimelineView mPickupTimeline, mStopCountTimeline, mDropoffTimeline;
        private FrameLayout mForeGroundFrame;

        public HistoryBookingViewHolder(View itemView, HistoryBookingsAdapter bookingsAdapter) {
            super(itemView);
            historyBookingsAdapter = bookingsAdapter;
            mBookingGroupHeader = (TextView) itemView.findViewById(R.id.booking_group_header);
            mBookingDate = (TextView) itemView.findViewById(R.id.booking_date);
            mBookingTime = (TextView) itemView.findViewById(R.id.booking_time);
            mPickupStop = (TextView) itemView.findViewById(R.id.pickup_stop);
            mStopCountValue = (TextView) itemView.findViewById(R.id.stop_count_value);
            mDropStop = (TextView) itemView.findViewById(R.id.drop_stop);
            mBookingStaticImage = (ImageView) itemView.findViewById(R.id.booking_static_image);
            mCancelBooking = (LinearLayout) itemView.findViewById(R.id.contact_booking_btn);
            mContactBooking = (LinearLayout) itemView.findViewById(R.id.cancel_booking_btn);
            // The two action layouts get this click listener only when both are found in the
            // inflated layout.
            if (mCancelBooking != null && mContactBooking != null) {
                mCancelBooking.setOnClickListener(this);
                mContactBooking.setOnClickListener(this);
            }
            mBookingActionsContainer = (CardView) itemView.findViewById(R.id.booking_actions_root);
            mForeGroundFrame = (FrameLayout) itemView.findViewById(R.id.frame_foreground);
            mPickupTimeline = (RoundTimelineView) itemView.findViewById(R.id.pickup_timeline);
            mStopCountTimeline = (RoundTimelineView) itemView.findViewById(R.id.stop_count_timeline);
            mDropoffTimeline = (RoundTimelineView) itemView.findViewById(R.id.dropoff_timeline);
            itemView.setOnClickListener(this);
        }

        /**
         * Reads the section and the position within it by splitting the text form of
         * getRelativePosition on a colon ("1:3" gives section 1, row 3), then looks the booking up
         * in the same list that onBindViewHolder reads.
         */
        @Override
        public void onClick(View v) {
            String[] split = getRelativePosition().toString().split(":");
            int section = Integer.parseInt(split[0]);
            int relPos = Integer.parseInt(split[1]);
            // Header taps do nothing.
            if (isHeader()) {
                //no op
                return;
            }

            int id = v.getId();
            // the action buttons do nothing here; any other click opens the booking details
            if (id != R.id.cancel_booking_btn && id != R.id.contact_booking_btn) {
                //view booking details
                BookingDetailsFragment bookingDetailsFragment = BookingDetailsFragment.newInstance(historyBookingModelArrayList.get(section).bookingArrayList.get(relPos));
                // Hands the details fragment to FragmentUtils with the adapter's context, using
                // "loginFrag" for both tag arguments.
                FragmentUtils.replaceFragmentByAddingToBS(mContext, bookingDetailsFragment, "loginFrag", "loginFrag");
            }
        }
    }

    @Override
    public int getSectionCount() {
        if (this.historyBookingModelArrayList != null) {
            return this.historyBookingModelArrayList.size();
        }
        return 0;
    }

    @Override
    public int getItemCount(int section) {
        if (this.historyBookingModelArrayList != null) {
            // section comes from the base adapter and must be below getSectionCount; a section
            // with no bookings yields zero rows.
            return this.historyBookingModelArrayList.get(section).bookingArrayList.size();
        }
        return 0;
    }

    /**
     * Headers and footers keep whatever their inflated layout shows; nothing is bound per section.
     */
    @Override
    public void onBindHeaderViewHolder(HistoryBookingViewHolder holder, int section, boolean expanded) {

    }

    @Override
    public void onBindFooterViewHolder(HistoryBookingViewHolder holder, int section) {

    }

    /**
     * View type -2 gets the group header layout, -1 the booking card, and any other type a
     * placeholder layout; every case wraps the view in the same holder class.
     */
    @Override
    public HistoryBookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case -2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_group_header, parent, false);
                return new HistoryBookingViewHolder(v, this);
            case -1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_upcoming, parent, false);
                return new HistoryBookingViewHolder(v, this);
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dummy, parent, false);
                return new HistoryBookingViewHolder(v, this);
        }
    }

    /**
     * Relies on the booking having a non-null BookingStatus and at least one stop: with zero
     * stops, get(stopCount - 1) asks for index -1 and throws. With one stop, the pickup and drop
     * lines show the same stop.
     */
    @Override
    public void onBindViewHolder(HistoryBookingViewHolder holder, int section, int relativePosition, int absolutePosition) {
        String bookingStatus = historyBookingModelArrayList.get(section).bookingArrayList.get(relativePosition).BookingStatus;
        String bookingStaticImage = historyBookingModelArrayList.get(section).bookingArrayList.get(relativePosition).getImageUrl();
        Integer stopCount = historyBookingModelArrayList.get(section).bookingArrayList.get(relativePosition).bookingStops.size();

        // Status decides whether the action card shows and which foreground covers the row, with
        // case ignored. InProgress hides the actions under the gradient. Incoming, Allocated,
        // PreAllocated, OnRoute and Arrived show them with the gradient. Any other status hides
        // them under the translucent black colour. Every branch sets both properties, so a
        // recycled holder never keeps the previous row's state.
        if (bookingStatus.equalsIgnoreCase("InProgress")) {
            holder.mBookingActionsContainer.setVisibility(View.GONE);
            holder.mForeGroundFrame.setForeground(ContextCompat.getDrawable(mContext, R.drawable.brand_secondary_active_booking_gradient));
        } else if (bookingStatus.equalsIgnoreCase("Incoming") || bookingStatus.equalsIgnoreCase("Allocated") || bookingStatus.equalsIgnoreCase("PreAllocated")) {
            holder.mBookingActionsContainer.setVisibility(View.VISIBLE);
            holder.mForeGroundFrame.setForeground(ContextCompat.getDrawable(mContext, R.drawable.brand_secondary_active_booking_gradient));
        } else if (bookingStatus.equalsIgnoreCase("OnRoute") || bookingStatus.equalsIgnoreCase("Arrived")) {
            holder.mBookingActionsContainer.setVisibility(View.VISIBLE);
            holder.mForeGroundFrame.setForeground(ContextCompat.getDrawable(mContext, R.drawable.brand_secondary_active_booking_gradient));
        } else {
            holder.mBookingActionsContainer.setVisibility(View.GONE);
            holder.mForeGroundFrame.setForeground(ContextCompat.getDrawable(mContext, R.color.BrandBlackTraslucent));
        }

        // getItemColors maps every status to BrandWhite, so the texts and all three timelines end
        // up white whatever the status.
        holder.mBookingDate.setTextColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
        holder.mBookingTime.setTextColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
        holder.mPickupStop.setTextColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
        holder.mDropStop.setTextColor(ContextCompat.getColor(mContext, getItemColors(bookingStatus)));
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

        //set data
        loadImages(bookingStaticImage, mContext, holder.mBookingStaticImage);
        // The first stop is the pickup and the last is the drop; getStopText counts only the stops
        // between them.
        holder.mPickupStop.setText(historyBookingModelArrayList.get(section).bookingArrayList.get(relativePosition).bookingStops.get(0).StopSummary);
        holder.mDropStop.setText(historyBookingModelArrayList.get(section).bookingArrayList.get(relativePosition).bookingStops.get(stopCount - 1).StopSummary);
        holder.mStopCountValue.setText(getStopText(stopCount));

        holder.mBookingTime.setText(historyBookingModelArrayList.get(section).bookingArrayList.get(relativePosition).getBookedTime());
        holder.mBookingDate.setText(historyBookingModelArrayList.get(section).bookingArrayList.get(relativePosition).getBookedDate());
    }

    /**
     * Counts the stops between pickup and drop: 3 stops give "+1 stop", 5 give "+3 stops", and
     * fewer than 3 give an empty string, so the label shows nothing.
     */
    private String getStopText(Integer stopCount) {
        String stopText = "";
        if (stopCount >= 3) {
            int actualStopCount = stopCount - 2;
            if (actualStopCount == 1) {
                stopText = "+" + actualStopCount + " stop";
            } else {
                stopText = "+" + actualStopCount + " stops";
            }
        }
        return stopText;
    }

    /**
     * Returns a colour resource id, not a colour; callers resolve it with ContextCompat.getColor.
     */
    private int getItemColors(String bookingStatus) {
        switch (bookingStatus) {
            case "Incoming":
                return R.color.BrandWhite;
            default:
                return R.color.BrandWhite;
        }
    }

    /**
     * An empty URL loads the placeholder drawable itself; a non-empty one shows the placeholder
     * while loading and again on failure. imageUrl must not be null, as isEmpty is called on it.
     */
    private void loadImages(@NonNull String imageUrl, Context context, ImageView iv

    ) {
        if (!imageUrl.isEmpty()) {
            Picasso.with(context).load(imageUrl).placeholder(R.drawable.placeholder_map).error(R.drawable.placeholder_map).into(iv);
        } else {
            Picasso.with(context).load(R.drawable.placeholder_map).error(R.drawable.placeholder_map).into(iv);
        }

    }
}
