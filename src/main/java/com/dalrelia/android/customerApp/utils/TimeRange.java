package com.dalrelia.android.customerApp.utils;

import com.dalrelia.android.customerApp.common.libs.wheelview.Common;

import java.util.Date;

/**
 * Times are held as strings in Common's format. Each getter parses them again, so every call
 * returns a new Date.
 */
public class TimeRange {
    private String start_time;
    private String end_time;

    /**
     * Function to get the starting time of the range
     * @return returns starting time of the range
     */
    public Date getStart_time() {
        return Common.dateTimeFromStr(start_time);
    }

    /**
     * Function to set the starting time of the range
     */
    public void setStart_time(Date start_time) {
        // The value goes through Common's string format, so any precision that format drops is
        // lost.
        this.start_time = Common.dateTimeToStr(start_time);
    }

    /**
     * Function to get the ending  time of the range
     * @return returns ending  time of the range
     */
    public Date getEnd_time() {
        return Common.dateTimeFromStr(end_time);
    }

    /**
     * Function to set the ending time of the range
     */
    public void setEnd_time(Date end_time) {
        this.end_time = Common.dateTimeToStr(end_time);
    }

}
