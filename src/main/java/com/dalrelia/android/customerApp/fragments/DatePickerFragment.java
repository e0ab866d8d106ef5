/*
 * Shows a date picker dialog that opens on the current day and blocks earlier days, then turns the
 * chosen date into a year string and two-digit month and day strings and hands them to a
 * DateListener. The listener is normally supplied through setDateListener before the dialog is
 * shown. When it is missing, the host activity is used if it implements DateListener.
 */
package com.dalrelia.android.customerApp.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.dalrelia.android.customerApp.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
    private DatePicker datePicker;
    private DatePickerDialog datePickerDialog;
    private DateListener dateListener;
    /**
     * Hold the most recent pick, written in onDateSet before the listener is called; they stay
     * null until a date is set.
     */
    public String strday, strmonth, stryear;



    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calender = Calendar.getInstance();
        int year = calender.get(Calendar.YEAR);
        int month = calender.get(Calendar.MONTH);
        int day = calender.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(getActivity(),R.style.DatePickerDialogTheme, dateSetListener,year, month, day);
        // The minimum is one second before now, so today stays selectable while every earlier day
        // is blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        return datePickerDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private DatePickerDialog.OnDateSetListener dateSetListener =new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
            stryear = String.valueOf(year);
            // DatePicker months run 0 to 11, so adding one gives the calendar month: index 2
            // becomes 3 and is then padded to "03", just as day 5 becomes "05".
            monthOfYear = monthOfYear + 1;
            if(dayOfMonth<10)
            strday = "0" +dayOfMonth;
            else
                strday = String.valueOf(dayOfMonth);
            if(monthOfYear < 10)
                strmonth = "0"+monthOfYear;
            else
            strmonth = String.valueOf(monthOfYear);
            // The listener is lost when the fragment is recreated, so fall back to the host
            // activity if it implements DateListener, and skip the call if none is available.
            if (dateListener == null && getActivity() instanceof DateListener)
                dateListener = (DateListener) getActivity();
            if (dateListener != null)
                dateListener.onCalenderView(stryear, strmonth, strday);

        }
    };

    public interface DateListener {
        void onCalenderView(String year, String month, String day);
    }
}
