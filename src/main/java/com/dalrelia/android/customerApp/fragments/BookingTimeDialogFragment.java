/*
 * Lets the user pick a booking date and time on three linked wheels (day, hour, minute) covering
 * now through 30 days ahead, and returns the choice through BookingDateTimeListener. setupViews
 * fills the wheels from a TimeRange. Changing the day rebuilds the hour and minute lists, and
 * changing the hour rebuilds the minute list. OK combines the selections into a raw date-time
 * string and a display label. The listener must be set before OK is pressed, because it is called
 * without a null check.
 */
package com.dalrelia.android.customerApp.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.libs.wheelview.Common;
import com.dalrelia.android.customerApp.common.libs.wheelview.WheelView;
import com.dalrelia.android.customerApp.utils.TimeRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BookingTimeDialogFragment extends DialogFragment {


    /**
     * Holds date strings in the same order as the day wheel's items, and is read by the day
     * wheel's selected position.
     */
    private ArrayList<String> bookingDateList;
    private BookingDateTimeListener bookingDateTimeListener;



    public interface BookingDateTimeListener {
        void onASAPSelected();
        void onBookingTimeSelected(String bookingTimeText, String bookingTime);

    }

    public View view;

    public static BookingTimeDialogFragment newInstance() {
        Bundle args = new Bundle();
        BookingTimeDialogFragment fragment = new BookingTimeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setBookingDateTimeListener(BookingDateTimeListener bookingDateTimeListener) {
        this.bookingDateTimeListener = bookingDateTimeListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_booking_time, container, false);

        setupViews(view);
        return view;
    }

    private void setupViews(View view) {

        Button btnASAP = (Button) view.findViewById(R.id.btn_dialog_asap);
        // The ASAP button is hidden, so its handler and onASAPSelected are not reached from this
        // layout even though the listener is attached.
        btnASAP.setVisibility(View.GONE);

        btnASAP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookingTimeDialogFragment.this.dismiss();
                bookingDateTimeListener.onASAPSelected();
            }
        });

        final WheelView wv_day = (WheelView) view.findViewById(R.id.wv1);
        final WheelView wv_hour = (WheelView) view.findViewById(R.id.wv2);
        final WheelView wv_minute = (WheelView) view.findViewById(R.id.wv3);

        // The range is computed once, when the views are set up, so its start stays fixed for as
        // long as the dialog is open.
        final TimeRange timeRange = getTimeRange();

        bookingDateList = Common.buildDaysForBookingDate(timeRange);

        // All three wheels start at index 0 of lists built from the start of the range.
        wv_day.setItems(Common.buildDays(timeRange), 0);
        wv_hour.setItems(Common.buildHourListStart(timeRange), 0);
        wv_minute.setItems(Common.buildMinuteListStart(timeRange), 0);


        // A new day rebuilds the hours and then the minutes, each time looking up the previously
        // selected value. indexOf gives -1 when that value is absent, and the wheel receives it
        // unchanged.
        wv_day.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {

                List<String> hours = Common.buildHoursByDay(wv_day, timeRange);
                int current_hour = hours.indexOf(wv_hour.getSelectedItem());
                wv_hour.setItems(hours, current_hour);

                List<String> minutes = Common.buildMinutesByDayHour(wv_day, wv_hour, timeRange);
                int current_minute = minutes.indexOf(wv_minute.getSelectedItem());
                wv_minute.setItems(minutes, current_minute);
            }
        });

        // A new hour rebuilds only the minute list, because the day is unchanged.
        wv_hour.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {

                List<String> minutes = Common.buildMinutesByDayHour(wv_day, wv_hour, timeRange);

                int current_minute = minutes.indexOf(wv_minute.getSelectedItem());

                wv_minute.setItems(minutes, current_minute);


            }
        });


        final Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        ImageButton ibtnCancel = (ImageButton) view.findViewById(R.id.ibtn_cancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the wheels are read; the wheel views are still
                // referenced by this listener.
                BookingTimeDialogFragment.this.dismiss();
                String date = bookingDateList.get(wv_day.getSelectedPosition());
                String day = wv_day.getSelectedItem();
                // The labels "Today" and "Tomorrow" are replaced by the formatted date for now and
                // for now plus one day. Any other day label is kept as shown on the wheel.
                if (day.equals("Today"))
                    day = Common.dateToStrBooking(getDate(0));
                else if (day.equals("Tomorrow"))
                    day = Common.dateToStrBooking(getDate(1));
                // With hour "09" and minute "30" this gives "09:30". That text is appended
                // directly to the date string for the listener, and the label reads "Today's date,
                // 09:30".
                String timeHHMM = wv_hour.getSelectedItem() + ":" + wv_minute.getSelectedItem();
                String bookingDateTime = date + timeHHMM;
                String bookingTimeDisplayText = day + ", " + timeHHMM;
                bookingDateTimeListener.onBookingTimeSelected(bookingTimeDisplayText, bookingDateTime);
                System.out.print("BookingDateTime"+bookingDateTime);
            }
        });

        ibtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookingTimeDialogFragment.this.dismiss();
            }
        });
    }




    private TimeRange getTimeRange() {
        Calendar now = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // selectable range spans the next 30 days
        end.add(Calendar.DAY_OF_YEAR, 30);

        TimeRange range = new TimeRange();
        range.setStart_time(now.getTime());
        range.setEnd_time(end.getTime());
        return range;
    }



    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Taps outside the dialog do not close it, and the window is stretched to the full
            // screen width with height fitted to the content.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    /**
     * Returns the current moment shifted by the given number of days, keeping the time of day. A
     * negative value moves the date back.
     */
    public Date getDate(int daysToAddorSub) {
        Date dt = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.add(Calendar.DATE, daysToAddorSub);
        dt = c.getTime();
        return dt;
    }
}
