/*
 * Formats timestamps as text: the current moment in UTC, and arrival times parsed from ISO
 * date-time strings into either a short clock time or a day/month/year display. Both parsers
 * follow the same steps and fall back to an empty string on failure.
 */
package com.dalrelia.android.customerApp.utils;

import android.util.Log;

import com.dalrelia.android.customerApp.ApplicationClass;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class DateUtils  {
    public static final String TAG = "DateUtils";
    public static String returnCurrentDate(){
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'"); // Quoted "Z" to indicate UTC, no timezone offset
        // Setting UTC matters, because otherwise the device zone's clock time would be printed
        // next to the literal Z.
        df.setTimeZone(tz);
        String nowAsISO = df.format(new Date());
        Log.e(TAG,"returnCurrentDate: "+nowAsISO);
        return nowAsISO;
    }

    public static String getFlightArrivalTime(String dateTime){
        try {
            ZonedDateTime zonedDateTime = ZonedDateTime.parse(dateTime, DateTimeFormatter.ISO_DATE_TIME);
            // Keeps the clock time written in the input's own offset, so input ending 14:05+02:00
            // gives 14:05, not a device-local time.
            LocalDateTime dateWithoutTime = zonedDateTime.toLocalDateTime();
            String datepattern = "HH:mm";
            return DateTimeFormatter.ofPattern(datepattern).format(dateWithoutTime);


        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        // Reached only after a failure was reported, so callers get an empty string rather than
        // null.
        return "";
    }

    public static String getDetailedArrivalTime(String dateTime){
        try {
            ZonedDateTime zonedDateTime = ZonedDateTime.parse(dateTime, DateTimeFormatter.ISO_DATE_TIME);
            LocalDateTime dateWithoutTime = zonedDateTime.toLocalDateTime();
            String datepattern = "dd/MM/yyyy HH:mm";
            return DateTimeFormatter.ofPattern(datepattern).format(dateWithoutTime);


        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return "";
    }
}
