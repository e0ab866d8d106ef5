/*
 * Holds one booking as Gson reads it from and writes it to JSON, and carries it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor walk the same fields in the
 * same order, using int flags or type-tagged values so nullable numbers survive the trip.
 * getNextStop, getDropStop and getNextStopTitle combine the shared bookingStops list with NextStop
 * and BookingStatus to pick and label the stop a screen should show. The date, time and image
 * getters turn raw strings into display text, and they report failures through
 * ApplicationClass.handleException instead of throwing.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrelia.android.customerApp.ApplicationClass;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class Booking implements Parcelable {
    public Driver Driver;
    public Vehicle Vehicle;
    public VehicleType VehicleType;
    /**
     * Gson maps the JSON key BookingStops to this list, and it stays null when that key is absent;
     * the stop helpers below catch the resulting exception and fall back.
     */
    @Expose
    @SerializedName("BookingStops")
    public List<BookingStop> bookingStops = null;
    @Expose
    @SerializedName("BookingValidations")
    public ArrayList<BookingValidations> bookingValidations = null;
    @Expose
    @SerializedName("DriverNotes")
    public String DriverNotes;
    /**
     * Derived display strings: writeToParcel never writes them, so the Parcel constructor fills
     * them from the getters instead of reading them.
     */
    public String BookedDate;
    public String BookedTime;
    /**
     * Not written to or read from a Parcel, so a copy rebuilt from a Parcel always starts
     * uncancelled.
     */
    private boolean isCancelled = false;
    public String BookedDateTime;
    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel has no lead passenger object;
     * only LeadPassengerId travels.
     */
    public LeadPassenger LeadPassenger;
    public Boolean AsDirected;
    public String PassengerNotificationPhone;
    public String PassengerNotes;
    public Boolean WaitAndReturn;
    public Boolean TextConfirmation;
    public String LeadPassengerId;
    public String VehicleId;
    public String BookingSource;
    public Double EstimatedCost;
    public String VehicleClassId;
    public String BookingStatus;
    public String DriverId;
    public Integer Pax;
    public Integer LocalId;
    public Double EstimatedDistance;
    public Integer Bax;
    public String PaymentMethod;

    public Booking() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * read without the matching write shifts every later field onto the wrong bytes.
     */
    protected Booking(Parcel in) {
        BookedDate = getBookedDate();
        BookedTime = getBookedTime();
        Driver = in.readParcelable(Driver.class.getClassLoader());
        Vehicle = in.readParcelable(Vehicle.class.getClassLoader());
        VehicleType = in.readParcelable(VehicleType.class.getClassLoader());
        bookingStops = in.createTypedArrayList(BookingStop.CREATOR);
        bookingValidations = in.createTypedArrayList(BookingValidations.CREATOR);
        LocalId = (Integer) in.readValue(Integer.class.getClassLoader());
        TenantId = in.readString();
        BookingStatus = in.readString();
        NextStop = (Integer) in.readValue(Integer.class.getClassLoader());
        BookedDateTime = in.readString();
        DriverOnRouteDateTime = in.readString();
        DriverArrivedDateTime = in.readString();
        POBDateTime = in.readString();
        JobClearDateTime = in.readString();
        CurrencyId = in.readString();
        VehicleTypeName = in.readString();
        BookingSource = in.readString();
        VehicleClassId = in.readString();
        VehicleTypeId = in.readString();
        PaymentCardId = in.readString();
        // Pax travels as a presence flag followed by the value, so the ints 1 then 3 give 3, and a
        // lone 0 gives null.
        if (in.readInt() == 1) {
            Pax = in.readInt();
        } else {
            Pax = null;
        }
        // Same flag scheme as Pax; the second readInt runs only when the flag is 1, which keeps
        // the stream aligned for the fields that follow.
        Bax = in.readInt() == 1 ? in.readInt() : null;
        // readValue returns the boxed value, or null, according to the type tag that writeValue
        // stored.
        AsDirected = (Boolean) in.readValue(Boolean.class.getClassLoader());
        WaitAndReturn = (Boolean) in.readValue(Boolean.class.getClassLoader());
        LeadPassengerId = in.readString();
        DriverId = in.readString();
        VehicleId = in.readString();
        FlightInfoId = in.readString();
        ImageUrl = in.readString();
        EncodedRoute = in.readString();
        ActualRoute = in.readString();
        PassengerNotificationPhone = in.readString();
        PassengerNotes = in.readString();
        DriverNotes = in.readString();
        EstimatedCost = (Double) in.readValue(Double.class.getClassLoader());
        EstimatedDistance = (Double) in.readValue(Double.class.getClassLoader());
        EstimatedDuration = (Integer) in.readValue(Integer.class.getClassLoader());
        ActualCost = (Double) in.readValue(Double.class.getClassLoader());
        InvoiceCost = (Double) in.readValue(Double.class.getClassLoader());
        WaitingTime = (Double) in.readValue(Double.class.getClassLoader());
        ExtrasCost = (Double) in.readValue(Double.class.getClassLoader());
        DriverExtrasCost = (Double) in.readValue(Double.class.getClassLoader());
        Discount = (Double) in.readValue(Double.class.getClassLoader());
        EstimatedMins = (Integer) in.readValue(Integer.class.getClassLoader());
        PaymentMethod = in.readString();
        PassengerScore = (Double) in.readValue(Double.class.getClassLoader());
        DriverScore = (Double) in.readValue(Double.class.getClassLoader());
        Dispute = (Boolean) in.readValue(Boolean.class.getClassLoader());
        TextConfirmation = (Boolean) in.readValue(Boolean.class.getClassLoader());
        TextOnArrival = (Boolean) in.readValue(Boolean.class.getClassLoader());
        CallOnArrival = (Boolean) in.readValue(Boolean.class.getClassLoader());
        EmailOnArrival = (Boolean) in.readValue(Boolean.class.getClassLoader());
        DriverPaymentStatus = in.readString();
        CreationTime = in.readString();
        CreationUserId = in.readString();
        ModificationTime = in.readString();
        ModificationUserId = in.readString();
        Id = in.readString();
        Coupon = in.readString();
        CarbonEmissions = (Double) in.readValue(Double.class.getClassLoader());
        // Read last because writeToParcel writes it last.
        flightDetails = in.readParcelable(FlightDetails.class.getClassLoader());
    }

    /**
     * Builds a new booking from user input and tags BookingSource as App; the stop list is stored
     * by reference, not copied.
     */
    public Booking(String bookedDateTime, List<BookingStop> stops, VehicleType vehicleType, String vehicleTypeId,

                   LeadPassenger leadPassenger, String passengerNotificationPhone) {
        super();
        this.BookedDateTime = bookedDateTime;
        this.bookingStops = stops;
        this.BookingSource = "App";
        this.VehicleType = vehicleType;
        this.VehicleTypeId = vehicleTypeId;
        this.LeadPassenger = leadPassenger;
        this.PassengerNotificationPhone = passengerNotificationPhone;
    }

    // Getter Methods
    public String getBookedTime() {
        // Parses BookedDateTime as an ISO date-time that must carry an offset or zone, and keeps
        // its wall-clock time without converting it to the device zone, so a value at 14:05 with
        // offset +02:00 yields 14:05.
        try {
            LocalDateTime ldt = ZonedDateTime.parse(BookedDateTime, DateTimeFormatter.ISO_DATE_TIME).toLocalDateTime();
            return DateTimeFormatter.ofPattern("HH:mm").format(ldt);
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
        // Reached after any failure, such as a null BookedDateTime or one without an offset, so
        // callers get empty text rather than an exception.
        return "";
    }

    /**
     * Same parsing as getBookedTime, but formatted as two-digit day, two-digit month and
     * four-digit year separated by slashes; a failure is reported and then returns empty text.
     */
    public String getBookedDate() {
        try {
            LocalDateTime ldt = ZonedDateTime.parse(BookedDateTime, DateTimeFormatter.ISO_DATE_TIME).toLocalDateTime();
            return DateTimeFormatter.ofPattern("dd/MM/yyyy").format(ldt);
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
        return "";
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    /**
     * Lets Parcel readers rebuild bookings, and arrays of them, through the protected Parcel
     * constructor.
     */
    public static final Creator<Booking> CREATOR = new Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel in) {
            return new Booking(in);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable and writeValue both record null, so a booking without a driver, vehicle,
     * type or numbers still writes and reads back with those fields null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(Driver, flags);
        dest.writeParcelable(Vehicle, flags);
        dest.writeParcelable(VehicleType, flags);
        dest.writeTypedList(bookingStops);
        dest.writeTypedList(bookingValidations);
        dest.writeValue(LocalId);
        dest.writeString(TenantId);
        dest.writeString(BookingStatus);
        dest.writeValue(NextStop);
        dest.writeString(BookedDateTime);
        dest.writeString(DriverOnRouteDateTime);
        dest.writeString(DriverArrivedDateTime);
        dest.writeString(POBDateTime);
        dest.writeString(JobClearDateTime);
        dest.writeString(CurrencyId);
        dest.writeString(VehicleTypeName);
        dest.writeString(BookingSource);
        dest.writeString(VehicleClassId);
        dest.writeString(VehicleTypeId);
        dest.writeString(PaymentCardId);
        // Pax and Bax use an explicit 0/1 int flag instead of writeValue; the constructor expects
        // exactly this pair of ints, or the single 0.
        if (Pax == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(Pax);
        }
        if (Bax == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(Bax);
        }
        dest.writeValue(AsDirected);
        dest.writeValue(WaitAndReturn);
        dest.writeString(LeadPassengerId);
        dest.writeString(DriverId);
        dest.writeString(VehicleId);
        dest.writeString(FlightInfoId);
        dest.writeString(ImageUrl);
        dest.writeString(EncodedRoute);
        dest.writeString(ActualRoute);
        dest.writeString(PassengerNotificationPhone);
        dest.writeString(PassengerNotes);
        dest.writeString(DriverNotes);
        dest.writeValue(EstimatedCost);
        dest.writeValue(EstimatedDistance);
        dest.writeValue(EstimatedDuration);
        dest.writeValue(ActualCost);
        dest.writeValue(InvoiceCost);
        dest.writeValue(WaitingTime);
        dest.writeValue(ExtrasCost);
        dest.writeValue(DriverExtrasCost);
        dest.writeValue(Discount);
        dest.writeValue(EstimatedMins);
        dest.writeString(PaymentMethod);
        dest.writeValue(PassengerScore);
        dest.writeValue(DriverScore);
        dest.writeValue(Dispute);
        dest.writeValue(TextConfirmation);
        dest.writeValue(TextOnArrival);
        dest.writeValue(CallOnArrival);
        dest.writeValue(EmailOnArrival);
        dest.writeString(DriverPaymentStatus);
        dest.writeString(CreationTime);
        dest.writeString(CreationUserId);
        dest.writeString(ModificationTime);
        dest.writeString(ModificationUserId);
        dest.writeString(Id);
        dest.writeString(Coupon);
        dest.writeValue(CarbonEmissions);
        dest.writeParcelable(flightDetails, flags);
    }

    /**
     * Returns the stop whose StopOrder equals the number of stops, which is the last stop when
     * orders run from 1; with three stops it picks StopOrder 3. No such stop gives null, and a
     * null list is caught, reported and also gives null.
     */
    public BookingStop getDropStop() {
        try {
            for (int i = 0; i < bookingStops.size(); i++) {
                if (bookingStops.get(i).StopOrder == bookingStops.size())
                    return bookingStops.get(i);
            }
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
        return null;
    }

    /**
     * A missing or zero NextStop is treated as the first stop, and 1 is stored back into the
     * field, so later calls and parcelling see 1.
     */
    public BookingStop getNextStop() {
        try {
            if (NextStop == null || NextStop == 0)
                NextStop = 1;

            // Looks for the stop whose StopOrder equals NextStop; if none matches or the list is
            // null, the drop stop is returned instead, and that may itself be null.
            for (int i = 0; i < bookingStops.size(); i++) {
                if (NextStop.equals(bookingStops.get(i).StopOrder)) {
                    return bookingStops.get(i);
                }
            }
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
        return getDropStop();

    }

    /**
     * Picks the heading above the next stop. For a NextStop of null, 0 or 1, BookingStatus
     * decides: OnRoute and Arrived, in any letter case, get driver wording, and any other status
     * gets empty text. A NextStop above 1 and below the stop count is numbered, so 2 with 4 stops
     * gives Next Stop (2 of 4); anything else, including the last stop, reads Drop at.
     */
    public String getNextStopTitle() {
        try {
            if (NextStop == null || NextStop == 0 || NextStop == 1) {
                if (BookingStatus.equalsIgnoreCase("OnRoute")) {
                    return "Driver onRoute to";
                } else if (BookingStatus.equalsIgnoreCase("Arrived")) {
                    return "Driver Arrived at";
                }
            } else if (NextStop > 1 && NextStop < bookingStops.size()) {
                return "Next Stop (" + NextStop + " of " + bookingStops.size() + ")";
            } else
                return "Drop at";
        } catch (Exception ex) {
            // A null BookingStatus on the first-stop path, or a null stop list on the numbered
            // path, ends here and yields an empty heading.
            ApplicationClass.handleException(ex);
        }
        return "";
    }

    /**
     * These fields are part of the Parcel layout too; their place in the class does not matter,
     * only their position in writeToParcel and the Parcel constructor.
     */
    public String TenantId;
    public Integer NextStop;
    public String DriverOnRouteDateTime;
    public String DriverArrivedDateTime;
    public String POBDateTime;
    public String JobClearDateTime;
    public String VehicleTypeName;
    public String VehicleTypeId;
    public String PaymentCardId;
    public String FlightInfoId;
    public String EncodedRoute;
    public String ActualRoute;
    public String ImageUrl;
    public String getImageUrl() {
        // Null or the literal text null become empty. A value whose first four characters are
        // http, in any case, is returned unchanged, and anything else is treated as a relative
        // path under the fixed asset base. A value shorter than four characters makes substring
        // throw, so it also ends up as empty text.
        try {
            if (ImageUrl == null || ImageUrl.equalsIgnoreCase("null")) {
                return "";
            } else if (ImageUrl.substring(0, 4).equalsIgnoreCase("http")) {
                return ImageUrl;
            } else {
                return "https://assets.example/" + ImageUrl;
            }
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
        return "";
    }
    public Integer EstimatedDuration;
    public Double ActualCost;
    public Double InvoiceCost;
    public String CurrencyId;
    public Double WaitingTime;
    public Double ExtrasCost;
    public Double DriverExtrasCost;
    public Double Discount;
    public String DriverPaymentStatus;
    public Integer EstimatedMins;
    public Double PassengerScore;
    public Double DriverScore;
    public Boolean Dispute;
    public Boolean TextOnArrival;
    public Boolean CallOnArrival;
    public Boolean EmailOnArrival;
    public String CreationTime;
    public String CreationUserId;
    public String ModificationTime;
    public String ModificationUserId;
    /**
     * Gson reads and writes this field under the JSON key FlightInfo rather than its own name.
     */
    @Expose
    @SerializedName("FlightInfo")
    public FlightDetails flightDetails;
    public String Id;
    @Expose
    @SerializedName("Coupon")
    public String Coupon;
    @Expose
    @SerializedName("CarbonEmissions")
    public Double CarbonEmissions;
}
