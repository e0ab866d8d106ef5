package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stop on a booking, passed between Android components as a Parcelable; the field order in
 * writeToParcel and the Parcel constructor must match exactly.
 */
public class BookingStop implements Parcelable {

    public static final Creator<BookingStop> CREATOR = new Creator<BookingStop>() {
        @Override
        public BookingStop createFromParcel(Parcel source) {
            return new BookingStop(source);
        }

        @Override
        public BookingStop[] newArray(int size) {
            return new BookingStop[size];
        }
    };
    public String TenantId; //The identifier of the Tenant this job belongs to.
    public String Type; //The type of stop.
    public String LocationType; //Location type.
    public Integer StopOrder; //The order of the stop in relation to the other stops.
    public String WaitTime; //Length of time to wait during the stop.
    public String WaitTimeChargable; //Type of charging for waiting time.
    public String StopSummary; //Human representation of the stop details.
    public String Address1; //First line of the address for the stop.
    public String Address2; //Second line of the address for the stop.
    public String Area; //The area.
    public String TownCity; //The Town or City.
    public String County; //The County.
    public String Postcode; //The Postcode.
    public String Country; //The Country
    public Double Latitude; //Coordinate.
    public Double Longitude; //Coordinate.
    public String Note; //A note or description of the stop.
    public String BookingId; //The identifier of the job this stop belongs to.
    public String CreationTime; //The date and time the stop was created.
    public String CreationUserId; //The identifier of the user responsible for creating the stop.
    public String ModificationTime; //The date and time the stop was last modified.
    public String ModificationUserId; //The identifier of the user who last modified the stop.
    public String Id; //Id of the stop.

    /**
     * The argument is ignored, so every field, including StopOrder, stays null.
     */
    public BookingStop(Integer stopOrder) {
    }

    public BookingStop(String stopSummary, Integer stopOrder) {
        this.StopSummary = stopSummary;
        this.StopOrder = stopOrder;
    }

    /**
     * Copies another stop and replaces each null with a default: "" for strings, 0 for StopOrder
     * and 0.0 for the coordinates. The copy therefore never holds nulls, though a missing
     * coordinate becomes 0.0.
     */
    public BookingStop(BookingStop bookingStop) {
        this.TenantId = bookingStop.TenantId != null ? bookingStop.TenantId : "";
        this.Type = bookingStop.Type != null ? bookingStop.Type : "";
        this.LocationType = bookingStop.LocationType != null ? bookingStop.LocationType : "";
        this.StopOrder = bookingStop.StopOrder != null ? bookingStop.StopOrder : 0;
        this.WaitTime = bookingStop.WaitTime != null ? bookingStop.WaitTime : "";
        this.WaitTimeChargable = bookingStop.WaitTimeChargable != null ? bookingStop.WaitTimeChargable : "";
        this.StopSummary = bookingStop.StopSummary != null ? bookingStop.StopSummary : "";
        this.Address1 = bookingStop.Address1 != null ? bookingStop.Address1 : "";
        this.Address2 = bookingStop.Address2 != null ? bookingStop.Address2 : "";
        this.Area = bookingStop.Area != null ? bookingStop.Area : "";
        this.TownCity = bookingStop.TownCity != null ? bookingStop.TownCity : "";
        this.County = bookingStop.County != null ? bookingStop.County : "";
        this.Postcode = bookingStop.Postcode != null ? bookingStop.Postcode : "";
        this.Country = bookingStop.Country != null ? bookingStop.Country : "";
        this.Latitude = bookingStop.Latitude != null ? bookingStop.Latitude : 0.0d;
        this.Longitude = bookingStop.Longitude != null ? bookingStop.Longitude : 0.0d;
        this.Note = bookingStop.Note != null ? bookingStop.Note : "";
        this.BookingId = bookingStop.BookingId != null ? bookingStop.BookingId : "";
        this.CreationTime = bookingStop.CreationTime != null ? bookingStop.CreationTime : "";
        this.CreationUserId = bookingStop.CreationUserId != null ? bookingStop.CreationUserId : "";
        this.ModificationTime = bookingStop.ModificationTime != null ? bookingStop.ModificationTime : "";
        this.ModificationUserId = bookingStop.ModificationUserId != null ? bookingStop.ModificationUserId : "";
        this.Id = bookingStop.Id != null ? bookingStop.Id : "";
    }

    /**
     * Sets only the fields needed to place the stop; all other fields stay null.
     */
    public BookingStop(String type, Integer stopOrder, String stopSummary, Double Latitude, Double Longitude, String Postcode) {
        this.Type = type;
        this.StopOrder = stopOrder;
        this.StopSummary = stopSummary;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Postcode = Postcode;
    }


    public BookingStop() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TenantId);
        dest.writeString(this.Type);
        dest.writeString(this.LocationType);
        // writeValue is used for the boxed Integer and Double fields so that null survives the
        // round trip; writeInt or writeDouble would fail on null.
        dest.writeValue(this.StopOrder);
        dest.writeString(this.WaitTime);
        dest.writeString(this.WaitTimeChargable);
        dest.writeString(this.StopSummary);
        dest.writeString(this.Address1);
        dest.writeString(this.Address2);
        dest.writeString(this.Area);
        dest.writeString(this.TownCity);
        dest.writeString(this.County);
        dest.writeString(this.Postcode);
        dest.writeString(this.Country);
        dest.writeValue(this.Latitude);
        dest.writeValue(this.Longitude);
        dest.writeString(this.Note);
        dest.writeString(this.BookingId);
        dest.writeString(this.CreationTime);
        dest.writeString(this.CreationUserId);
        dest.writeString(this.ModificationTime);
        dest.writeString(this.ModificationUserId);
        dest.writeString(this.Id);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; adding, removing or
     * reordering a field on one side only shifts every later value.
     */
    protected BookingStop(Parcel in) {
        this.TenantId = in.readString();
        this.Type = in.readString();
        this.LocationType = in.readString();
        // readValue returns null when null was written, so StopOrder may be null after
        // unparcelling.
        this.StopOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.WaitTime = in.readString();
        this.WaitTimeChargable = in.readString();
        this.StopSummary = in.readString();
        this.Address1 = in.readString();
        this.Address2 = in.readString();
        this.Area = in.readString();
        this.TownCity = in.readString();
        this.County = in.readString();
        this.Postcode = in.readString();
        this.Country = in.readString();
        this.Latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.Longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.Note = in.readString();
        this.BookingId = in.readString();
        this.CreationTime = in.readString();
        this.CreationUserId = in.readString();
        this.ModificationTime = in.readString();
        this.ModificationUserId = in.readString();
        this.Id = in.readString();
    }
}
