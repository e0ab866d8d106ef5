/*
 * Describes a suggested booking location with names, codes, postcode and coordinates, mapped by
 * Gson from capitalised JSON keys and usable as both a Parcelable and a Serializable. All twelve
 * fields are private and reached through plain getters and setters. The Parcel constructor and
 * writeToParcel move them in one fixed order.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuggestedBookingId implements Parcelable, Serializable {
    @SerializedName("TenantId")
    @Expose
    private String TenantId;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("Type")
    @Expose
    private String Type;
    /**
     * The JSON key Postcode maps to the field postCode, and SubCode below maps to subCode, so
     * renaming these fields does not change the JSON keys.
     */
    @SerializedName("Postcode")
    @Expose
    private String postCode;
    @SerializedName("Searchable")
    @Expose
    private String Searchable;
    /**
     * The coordinates are boxed, so a coordinate missing from the JSON stays null after Gson
     * parsing.
     */
    @SerializedName("Latitude")
    @Expose
    private Double Latitude;
    @SerializedName("Longitude")
    @Expose
    private Double Longitude;
    @SerializedName("Note")
    @Expose
    private String Note;
    @SerializedName("Code")
    @Expose
    private String Code;
    @SerializedName("SubCode")
    @Expose
    private String subCode;
    @SerializedName("ICAO")
    @Expose
    private String ICAO;
    @SerializedName("Id")
    @Expose
    private String Id;

    /**
     * Reads the twelve fields in writeToParcel's order. readDouble returns a primitive that is
     * boxed here, so Latitude and Longitude are never null after unparcelling.
     */
    protected SuggestedBookingId(Parcel in) {
        TenantId = in.readString();
        Name = in.readString();
        Type = in.readString();
        postCode = in.readString();
        Searchable = in.readString();
        Latitude = in.readDouble();
        Longitude = in.readDouble();
        Note = in.readString();
        Code = in.readString();
        subCode = in.readString();
        ICAO = in.readString();
        Id = in.readString();
    }

    /**
     * The accessors read and write the fields directly with no checks or conversion, so they
     * accept and return null.
     */
    public String getTenantId() {
        return TenantId;
    }

    public void setTenantId(String tenantId) {
        TenantId = tenantId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getSearchable() {
        return Searchable;
    }

    public void setSearchable(String searchable) {
        Searchable = searchable;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getICAO() {
        return ICAO;
    }

    public void setICAO(String ICAO) {
        this.ICAO = ICAO;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TenantId);
        dest.writeString(Name);
        dest.writeString(Type);
        dest.writeString(postCode);
        dest.writeString(Searchable);
        // writeDouble unboxes Latitude and Longitude, so both must be non-null before an instance
        // is parcelled, or a NullPointerException is thrown.
        dest.writeDouble(Latitude);
        dest.writeDouble(Longitude);
        dest.writeString(Note);
        dest.writeString(Code);
        dest.writeString(subCode);
        dest.writeString(ICAO);
        dest.writeString(Id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances from a Parcel through CREATOR, which calls the protected
     * constructor.
     */
    public static final Creator<SuggestedBookingId> CREATOR = new Creator<SuggestedBookingId>() {
        @Override
        public SuggestedBookingId createFromParcel(Parcel in) {
            return new SuggestedBookingId(in);
        }

        @Override
        public SuggestedBookingId[] newArray(int size) {
            return new SuggestedBookingId[size];
        }
    };
}
