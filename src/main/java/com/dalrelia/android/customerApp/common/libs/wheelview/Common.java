/*
 * Turns a booking TimeRange into the lists shown by the day, hour and minute wheels. Everything
 * starts from firstSlot, the range's start rounded up to a five-minute mark. Days run from that
 * slot to the range's end; only the first day limits its hours, and only that day's first hour
 * limits its minutes. The ByDay methods choose between the limited and the full lists from the
 * wheels' current selections, and the rest format or parse dates with Locale.UK patterns in the
 * device's time zone.
 */
package com.dalrelia.android.customerApp.common.libs.wheelview;

import com.dalrelia.android.customerApp.utils.TimeRange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and time helpers for the booking-time wheels: days from the first bookable slot to the range's end, and the
 * hours and minutes (in steps of five) that lie after the start on its first day.
 */
public class Common {

    private static final int MINUTE_STEP = 5;
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /** The first bookable moment: the range's start rounded up to the next minute step. */
    private static Calendar firstSlot(TimeRange range) {
        Calendar c = Calendar.getInstance();
        c.setTime(range.getStart_time());
        // Any leftover seconds push the time to the next mark even when the minute is already on
        // one: 10:07:30 has rest 2 and becomes 10:10, 10:10:30 becomes 10:15, and 10:10:00 stays.
        // 23:58 rolls over to 00:00 the next day.
        int rest = c.get(Calendar.MINUTE) % MINUTE_STEP;
        if (rest != 0 || c.get(Calendar.SECOND) != 0) {
            c.add(Calendar.MINUTE, MINUTE_STEP - rest);
        }
        c.set(Calendar.SECOND, 0);
        return c;
    }

    private static List<Date> days(TimeRange range) {
        List<Date> days = new ArrayList<>();
        Calendar day = firstSlot(range);
        Date end = range.getEnd_time();
        // After the first entry each step lands on the next midnight. A first slot of Mon 22:05
        // and an end of Wed 09:00 give Mon 22:05, Tue 00:00 and Wed 00:00; a first slot after the
        // end gives an empty list.
        while (!day.getTime().after(end)) {
            days.add(day.getTime());
            day.add(Calendar.DAY_OF_YEAR, 1);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
        }
        return days;
    }

    public static ArrayList<String> buildDaysForBookingDate(TimeRange range) {
        ArrayList<String> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'", Locale.UK);
        for (Date day : days(range)) {
            list.add(format.format(day));
        }
        return list;
    }

    public static List<String> buildDays(TimeRange range) {
        List<String> list = new ArrayList<>();
        for (Date day : days(range)) {
            // Labels go by position in the list, not by comparison with the current date: the
            // first entry is Today and the second Tomorrow.
            list.add(list.size() == 0 ? "Today" : list.size() == 1 ? "Tomorrow" : dateToStrBooking(day));
        }
        return list;
    }

    private static List<String> numbers(int from, int to, int step) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i += step) {
            list.add(String.format(Locale.UK, "%02d", i));
        }
        return list;
    }

    public static List<String> buildHourListStart(TimeRange range) {
        return numbers(firstSlot(range).get(Calendar.HOUR_OF_DAY), 23, 1);
    }

    public static List<String> buildMinuteListStart(TimeRange range) {
        // The first slot's minute is always a multiple of five, so a 10:10 slot gives 10, 15 and
        // so on up to 55.
        return numbers(firstSlot(range).get(Calendar.MINUTE), 59, MINUTE_STEP);
    }

    public static List<String> buildHoursByDay(WheelView day, TimeRange range) {
        return day.getSelectedPosition() == 0 ? buildHourListStart(range) : numbers(0, 23, 1);
    }

    public static List<String> buildMinutesByDayHour(WheelView day, WheelView hour, TimeRange range) {
        // The hour is compared as a two-digit string because the hour wheel holds items formatted
        // by numbers; a null selection never matches.
        String firstHour = String.format(Locale.UK, "%02d", firstSlot(range).get(Calendar.HOUR_OF_DAY));
        if (day.getSelectedPosition() == 0 && firstHour.equals(hour.getSelectedItem())) {
            return buildMinuteListStart(range);
        }
        return numbers(0, 59, MINUTE_STEP);
    }

    public static String dateToStrBooking(Date date) {
        return new SimpleDateFormat("EEE, dd MMM", Locale.UK).format(date);
    }

    public static String getASAPBookingTime() {
        return dateTimeToStr(new Date());
    }

    public static Date dateTimeFromStr(String text) {
        try {
            return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.UK).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateTimeToStr(Date date) {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.UK).format(date);
    }
}
