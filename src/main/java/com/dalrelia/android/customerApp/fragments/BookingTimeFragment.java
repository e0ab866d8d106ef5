/*
 * Shows a dialog with three linked wheels (day, hour, minute) that cover the span from now to
 * thirty days ahead, and reports the user's choice to a BookingDateTimeListener. setupViews builds
 * one TimeRange and fills every wheel from it through Common. Whenever an earlier wheel changes,
 * it rebuilds the later wheels' lists and keeps the old selection where it still appears. On OK it
 * takes the booking date string at the day wheel's position, adds the hour and minute with ":00",
 * and passes a display string and that booking string to the listener. The ASAP button reports
 * only when ApplicationClass.asapAllowed is set.
 */
package com.dalrelia.android.customerApp.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.libs.wheelview.Common;
import com.dalrelia.android.customerApp.common.libs.wheelview.WheelView;
import com.dalrelia.android.customerApp.utils.TimeRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BookingTimeFragment extends DialogFragment {
    // Store instance variables
    private String mParam1;
    private String mParam2;
    /**
     * Must be set before the view is created, because setupViews reads it only once, when it
     * builds the click handlers.
     */
    private BookingDateTimeListener bookingDateTimeListener;
    /**
     * Booking-format date strings, one per day-wheel item, looked up by the day wheel's selected
     * position; rebuilt each time the view is created.
     */
    private ArrayList<String> bookingDateList;

    public BookingTimeFragment() {
        // Required empty public constructor
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * onASAPSelected carries no time; onBookingTimeSelected gets the human-readable string first
     * and the booking-format string second.
     */
    public interface BookingDateTimeListener{
        public void onASAPSelected();
        public void onBookingTimeSelected(String dateDisplay,String booking_date);
    }

    public void setBookingTimeListner(BookingDateTimeListener bookingDateTimeListener) {
        this.bookingDateTimeListener = bookingDateTimeListener;
    }

    public static BookingTimeFragment newInstance() {
        return new BookingTimeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        if (dialog != null) {
            // A window feature must be requested before the dialog gets its content, so the title
            // is removed here, before the layout is inflated and returned.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_booking_time, container, false);
        setupViews(v);
        return v;
    }

    private void setupViews(View v) {



        // The result goes to the listener set through setBookingTimeListner; if none is set, it
        // goes to the target fragment, which must then implement BookingDateTimeListener.
        final BookingDateTimeListener listner = bookingDateTimeListener != null
                ? bookingDateTimeListener : (BookingDateTimeListener)getTargetFragment();
        Button btnAsapDate = (Button) v.findViewById(R.id.btn_dialog_asap);
        btnAsapDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, so when ASAP is not allowed the tap only closes
                // it and the listener hears nothing.
                dismiss();
                if (ApplicationClass.asapAllowed) {
                    listner.onASAPSelected();
                }
            }
        });

        final WheelView wv1 = (WheelView) v.findViewById(R.id.wv1);
        final WheelView wv2 = (WheelView) v.findViewById(R.id.wv2);
        final WheelView wv3 = (WheelView) v.findViewById(R.id.wv3);

        // The range runs from the current moment to thirty days later, and all three wheels are
        // built from this single instance.
        final TimeRange timeRange = getTimeRange();

        bookingDateList = com.dalrelia.android.customerApp.common.libs.wheelview.Common.buildDaysForBookingDate(timeRange);
        wv1.setItems(Common.buildDays(timeRange), 0);
        wv2.setItems(Common.buildHourListStart(timeRange), 0);
        wv3.setItems(Common.buildMinuteListStart(timeRange), 0);

        wv1.setOnItemSelectedListener(new com.dalrelia.android.customerApp.common.libs.wheelview.WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                // The hour list depends on the day and the minute list on both day and hour, so
                // both are rebuilt here; indexOf keeps the previous item selected when it is still
                // present and yields -1 otherwise, which is passed on as is.
                List<String> hourList = com.dalrelia.android.customerApp.common.libs.wheelview.Common.buildHoursByDay(wv1,timeRange);
                int index = hourList.indexOf(wv2.getSelectedItem());
                wv2.setItems(hourList,index);

                List<String> minuteList = com.dalrelia.android.customerApp.common.libs.wheelview.Common.buildMinutesByDayHour(wv1, wv2, timeRange);
                int index2 = minuteList.indexOf(wv3.getSelectedItem());
                wv3.setItems(minuteList, index2);
            }
        });

        wv2.setOnItemSelectedListener(new com.dalrelia.android.customerApp.common.libs.wheelview.WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                // Only the minutes depend on the hour, so the day wheel is left untouched.
                List<String> minuteList = com.dalrelia.android.customerApp.common.libs.wheelview.Common.buildMinutesByDayHour(wv1, wv2, timeRange);
                int index = minuteList.indexOf(wv3.getSelectedItem());
                wv3.setItems(minuteList, index);
            }
        });


        Button btnDone = (Button) v.findViewById(R.id.btn_ok);
        ImageButton imbtnDone = (ImageButton) v.findViewById(R.id.ibtn_cancel);


        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // The date is read by position, not by label, so the day wheel's labels and
                // bookingDateList must be in the same order.
                String selectedDateInBooking = bookingDateList.get(wv1.getSelectedPosition());

                String selectedDate = wv1.getSelectedItem();
                // The "Today" and "Tomorrow" labels are replaced by the formatted date of now and
                // of now plus one day, so the display string always shows a real date.
                if(selectedDate.equals("Today")){
                    selectedDate = Common.dateToStrBooking((getDate(0)));
                } else if(selectedDate.equals("Tomorrow")) {
                    selectedDate = Common.dateToStrBooking(getDate(1));
                }

                // Example: hour item "09" and minute item "30" give "09:30:00", which is appended
                // directly to the booking date string with no separator.
                String time1 = wv2.getSelectedItem()+":"+wv3.getSelectedItem();
                time1 = time1+":00";
                String completeBookingDateTime = selectedDateInBooking + time1;
                String dateTimeDisplay = selectedDate + ", " + time1;

                listner.onBookingTimeSelected(dateTimeDisplay,completeBookingDateTime);
                System.out.print("BookingDateTime"+completeBookingDateTime);
            }
        });


        imbtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }


    /**
     * The end is the start plus 30 days; Calendar.add carries over month and year ends, e.g. the
     * 5th of a 31-day month ends on the 4th of the next month.
     */
    private TimeRange getTimeRange() {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c2.add(Calendar.DAY_OF_YEAR, 30);

        TimeRange timeRange = new TimeRange();
        timeRange.setStart_time(c1.getTime());
        timeRange.setEnd_time(c2.getTime());
        return timeRange;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // With outside-touch cancel off, the dialog closes only through its own buttons or the
            // back key; the window is stretched to full screen width.
            dialog.setCanceledOnTouchOutside(false);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Returns the current date and time moved by i days; a negative i moves back, and month and
     * year boundaries are handled by Calendar.
     */
    public Date getDate(int i) {
        Date date = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, i);


        return cal.getTime();
    }
}
