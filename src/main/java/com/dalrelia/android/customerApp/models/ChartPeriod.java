/*
 * Holds one chart bucket: a date string and three booking counts. The copy constructor is the only
 * path that changes data, turning a year-month-day date into a day/month label. Parceling copies
 * the stored string and the counts unchanged, in the same order in both directions.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;

public class ChartPeriod implements Parcelable {

    public static final Creator<ChartPeriod> CREATOR = new Creator<ChartPeriod>() {
        @Override
        public ChartPeriod createFromParcel(Parcel source) {
            return new ChartPeriod(source);
        }

        @Override
        public ChartPeriod[] newArray(int size) {
            return new ChartPeriod[size];
        }
    };
    public String Date;
    public int CountBookings;
    public int CountAssignedBookings;
    public int CountClientBookings;

    protected ChartPeriod(Parcel in) {
        this.Date = in.readString();
        this.CountBookings = in.readInt();
        this.CountAssignedBookings = in.readInt();
        this.CountClientBookings = in.readInt();
    }

    /**
     * The counts are copied as they are. A period whose date is already formatted keeps its label,
     * because a day/month string fails to parse as yyyy-MM-dd.
     */
    public ChartPeriod(ChartPeriod chartPeriod) {
        this.Date = getFormattedDate(chartPeriod.Date);
        this.CountBookings = chartPeriod.CountBookings;
        this.CountAssignedBookings = chartPeriod.CountAssignedBookings;
        this.CountClientBookings = chartPeriod.CountClientBookings;
    }

    /**
     * DateFormat.parse reads from the start of the text and ignores what follows, so a value with
     * a time part after the date still converts. A null or unparseable value throws, and the catch
     * then returns the input unchanged.
     */
    private String getFormattedDate(String date) {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd/MM");
        try {
            java.util.Date dateObj = inputDateFormat.parse(date);
            date = outputDateFormat.format(dateObj);
        } catch (Exception e) {
            //do nothing, return unchanged string.
        }
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Date);
        dest.writeInt(this.CountBookings);
        dest.writeInt(this.CountAssignedBookings);
        dest.writeInt(this.CountClientBookings);
    }
}
