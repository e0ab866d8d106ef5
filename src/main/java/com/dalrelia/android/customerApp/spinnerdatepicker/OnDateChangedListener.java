package com.dalrelia.android.customerApp.spinnerdatepicker;

/**
 * Implementations receive the picker that changed along with its new year, month and day, so one
 * listener can serve several pickers.
 */
public interface OnDateChangedListener {
    /**
     * <p>The callback used to indicate the user changed the date.</p>
     *
     * @param view  The view associated with this listener.
     * @param year  The year that was set.
     * @param month The month that was set.
     * @param day   The day of the month that was set.
     */
    public void onDateChanged(DatePicker view, int year, int month, int day);
}
