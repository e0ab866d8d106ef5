/*
 * Flight record whose fields map to capitalised JSON keys through Gson's @SerializedName and
 * @Expose, and which also travels between Android components as a Parcelable. Most accessors get
 * or set a field unchanged. The two code getters instead return the stored code wrapped in
 * parentheses, or an empty string when it is null. A copy constructor duplicates every field, and
 * writeToParcel and the Parcel constructor move the same fields in one fixed order, with the
 * arrival flag as a single byte.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightDetails implements Parcelable {
    @Expose
    @SerializedName("TenantId")
    public String tenantId;
    /**
     * Primitive, so when a JSON payload omits this key the field keeps its default of false rather
     * than becoming null.
     */
    @Expose
    @SerializedName("Arrival")
    public boolean arrival;
    @Expose
    @SerializedName("AlertString")
    public String alertString;
    @Expose
    @SerializedName("FlightNumber")
    public String flighNumber;
    @Expose
    @SerializedName("OriginCode")
    public String orginCode;
    @Expose
    @SerializedName("Origin")
    public String origin;
    @Expose
    @SerializedName("DestinationCode")
    public String destinationCode;
    @Expose
    @SerializedName("Destination")
    public String Destination;
    @Expose
    @SerializedName("Terminal")
    public String terminal;
    @Expose
    @SerializedName("SuggestedAddressId")
    public String suggestedAddressId;
    @Expose
    @SerializedName("SuggestedAddress")
    public String suggestedAddress;
    @Expose
    @SerializedName("ScheduledArrivalTime")
    public String scheduledArrivalTime;
    @Expose
    @SerializedName("ArrivalTime")
    public String arrivalTime;
    @Expose
    @SerializedName("Status")
    public String status;
    @Expose
    @SerializedName("Notes")
    public String notes;
    /**
     * Arrives as text, not as a number; this class does no parsing of it.
     */
    @Expose
    @SerializedName("MinsAfterLanding")
    public String minsaftelanding;
    @Expose
    @SerializedName("FlightData")
    public String flightData;
    @Expose
    @SerializedName("LastUpdate")
    public String lastUpdate;
    @Expose
    @SerializedName("Id")
    public String Id;

    /**
     * Gson can build instances through this no-arg constructor. Fields absent from the JSON then
     * keep their Java defaults: null for Strings and false for arrival.
     */
    public FlightDetails(){

    }

    /**
     * Field-by-field copy. Strings are immutable and arrival is primitive, so the copy shares no
     * mutable state with f. A null f throws on the first field access.
     */
    public FlightDetails(FlightDetails f){
        this.tenantId           = f.tenantId;
        this.arrival            = f.arrival;
        this.alertString        = f.alertString;
        this.flighNumber        = f.flighNumber;
        this.orginCode          = f.orginCode;
        this.origin             = f.origin;
        this.destinationCode    = f.destinationCode;
        this.Destination        = f.Destination;
        this.terminal           = f.terminal;
        this.suggestedAddressId = f.suggestedAddressId;
        this.suggestedAddress   = f.suggestedAddress;
        this.scheduledArrivalTime = f.scheduledArrivalTime;
        this.arrivalTime        = f.arrivalTime;
        this.status             = f.status;
        this.notes              = f.notes;
        this.minsaftelanding    = f.minsaftelanding;
        this.flightData         = f.flightData;
        this.lastUpdate         = f.lastUpdate;
        this.Id                 = f.Id;

    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public boolean isArrival() {
        return arrival;
    }

    public void setArrival(boolean arrival) {
        this.arrival = arrival;
    }

    public String getAlertString() {
        return alertString;
    }

    public void setAlertString(String alertString) {
        this.alertString = alertString;
    }

    public String getFlighNumber() {
        return flighNumber;
    }

    public void setFlighNumber(String flighNumber) {
        this.flighNumber = flighNumber;
    }

    /**
     * Returns the stored code in parentheses for display, so "ABC" gives "(ABC)". A null code
     * gives "" rather than "(null)", and an empty code gives "()".
     */
    public String getOrginCode() {
        if(orginCode != null)
        {
            return "(" + orginCode + ")";
        }

        return "";
    }

    /**
     * Stores the raw code; the parentheses are added only when it is read through getOrginCode, so
     * pass the bare code here.
     */
    public void setOrginCode(String orginCode) {
        this.orginCode = orginCode;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * Same wrapping as getOrginCode: "XYZ" gives "(XYZ)" and null gives "". Passing this getter's
     * result back to setDestinationCode would wrap it twice, giving "((XYZ))".
     */
    public String getDestinationCode() {
        if(destinationCode != null)
        {
            return "(" + destinationCode + ")";
        }

        return "";
    }

    /**
     * Stores the code unwrapped; only getDestinationCode adds the parentheses.
     */
    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getSuggestedAddressId() {
        return suggestedAddressId;
    }

    public void setSuggestedAddressId(String suggestedAddressId) {
        this.suggestedAddressId = suggestedAddressId;
    }

    public String getSuggestedAddress() {
        return suggestedAddress;
    }

    public void setSuggestedAddress(String suggestedAddress) {
        this.suggestedAddress = suggestedAddress;
    }

    public String getScheduledArrivalTime() {
        return scheduledArrivalTime;
    }

    public void setScheduledArrivalTime(String scheduledArrivalTime) {
        this.scheduledArrivalTime = scheduledArrivalTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getMinsaftelanding() {
        return minsaftelanding;
    }

    public void setMinsaftelanding(String minsaftelanding) {
        this.minsaftelanding = minsaftelanding;
    }

    public String getFlightData() {
        return flightData;
    }

    public void setFlightData(String flightData) {
        this.flightData = flightData;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly; the boolean is written as one
     * byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tenantId);
        dest.writeByte(this.arrival ? (byte) 1 : (byte) 0);
        dest.writeString(this.alertString);
        dest.writeString(this.flighNumber);
        dest.writeString(this.orginCode);
        dest.writeString(this.origin);
        dest.writeString(this.destinationCode);
        dest.writeString(this.Destination);
        dest.writeString(this.terminal);
        dest.writeString(this.suggestedAddressId);
        dest.writeString(this.suggestedAddress);
        dest.writeString(this.scheduledArrivalTime);
        dest.writeString(this.arrivalTime);
        dest.writeString(this.status);
        dest.writeString(this.notes);
        dest.writeString(this.minsaftelanding);
        dest.writeString(this.flightData);
        dest.writeString(this.lastUpdate);
        dest.writeString(this.Id);
    }

    /**
     * Reads in writeToParcel's order, and any nonzero byte is taken as true. Strings come back
     * raw, so the codes carry no parentheses until read through their getters.
     */
    protected FlightDetails(Parcel in) {
        this.tenantId = in.readString();
        this.arrival = in.readByte() != 0;
        this.alertString = in.readString();
        this.flighNumber = in.readString();
        this.orginCode = in.readString();
        this.origin = in.readString();
        this.destinationCode = in.readString();
        this.Destination = in.readString();
        this.terminal = in.readString();
        this.suggestedAddressId = in.readString();
        this.suggestedAddress = in.readString();
        this.scheduledArrivalTime = in.readString();
        this.arrivalTime = in.readString();
        this.status = in.readString();
        this.notes = in.readString();
        this.minsaftelanding = in.readString();
        this.flightData = in.readString();
        this.lastUpdate = in.readString();
        this.Id = in.readString();
    }

    /**
     * Android calls this to rebuild single records and arrays; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<FlightDetails> CREATOR = new Parcelable.Creator<FlightDetails>() {
        @Override
        public FlightDetails createFromParcel(Parcel source) {
            return new FlightDetails(source);
        }

        @Override
        public FlightDetails[] newArray(int size) {
            return new FlightDetails[size];
        }
    };
}
