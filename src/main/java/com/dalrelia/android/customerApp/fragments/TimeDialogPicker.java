/*
 * Shows a time picker preset to the current device time and hands the chosen time to a listener as
 * two zero-padded strings. Callers register that listener with setListener. When the user confirms
 * a time, timeSetListener formats the hour and minute and passes them to
 * TimeListner.onTimeListener.
 */
package com.dalrelia.android.customerApp.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import com.dalrelia.android.customerApp.R;

import java.text.ParseException;
import java.util.Calendar;

public class TimeDialogPicker extends DialogFragment {

    private String strHour, strMinutes;
    private TimePickerDialog timePickerDialog;
    private TimeListner timeListner;


    public void setListener(TimeListner timeListner) {
        this.timeListner = timeListner;
    }

    public static interface TimeListner {
        public void onTimeListener(String hour, String minutes) throws ParseException;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current time as the default values for the picker

        final Calendar c = Calendar.getInstance();
        int minutes = c.get(Calendar.MINUTE);
        // HOUR_OF_DAY gives 0 to 23. The false passed to the dialogs asks for a 12-hour display.
        int hour = c.get(Calendar.HOUR_OF_DAY);

        timePickerDialog = new TimePickerDialog(getActivity(), R.style.DatePickerDialogTheme, timeSetListener, hour, minutes, false);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), R.style.DatePickerDialogTheme, timeSetListener, hour, minutes, false);
    }


    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int min) {
            // Each value is padded to two digits, so 7:05 becomes "07" and "05" and 14:30 stays
            // "14" and "30".
            if (hour < 10) {
                strHour = "0" + hour;
            } else {
                strHour = String.valueOf(hour);
            }
            if (min < 10) {
                strMinutes = "0" + min;
            } else {
                strMinutes = String.valueOf(min);
            }


            try {
                // The time is only reported if setListener was called. A ParseException thrown by
                // the listener is only printed.
                if (timeListner != null) {
                    timeListner.onTimeListener(strHour, strMinutes);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };




}
