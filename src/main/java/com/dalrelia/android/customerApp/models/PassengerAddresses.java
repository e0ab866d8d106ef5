/*
 * Represents a saved or entered address with optional coordinates and ids, and is parcelable so it
 * can move between components. Every parcelled field uses writeValue and readValue, which keep
 * nulls, in one fixed order. isFake is not in that stream, so a rebuilt instance has isFake false.
 * The copy constructor fills nulls with defaults, and getStopSummary joins the address parts into
 * one line.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Class To represent passenger address
 */

public class PassengerAddresses implements Parcelable {
    public  String TenantId;
    public  String StopSummary ;
    public String Name ;
    public  String Address1;
    public  String Address2;
    public  String Area ;
    public  String TownCity;
    public  String County;
    public String Postcode;
    public String Country;
    public Double Latitude;
    public Double Longitude ;
    public String Note;
    public String PassengerId;
    /**
     * Defaults to false and is set only by the three-argument constructor; toString prints it.
     */
    public boolean isFake = false;
    @SerializedName("Id")
    @Expose
    public String Id;

    public PassengerAddresses(){

    }

    /**
     * Reads in the same order writeToParcel writes; each readValue returns the string, the boxed
     * Double or null, so the casts hold.
     */
    protected PassengerAddresses(Parcel in) {
        TenantId = (String) in.readValue(String.class.getClassLoader());
        StopSummary = (String) in.readValue(String.class.getClassLoader());
        Name = (String) in.readValue(String.class.getClassLoader());
        Address1 = (String) in.readValue(String.class.getClassLoader());
        Address2 = (String) in.readValue(String.class.getClassLoader());
        Area = (String) in.readValue(String.class.getClassLoader());
        TownCity = (String) in.readValue(String.class.getClassLoader());
        County = (String) in.readValue(String.class.getClassLoader());
        Postcode = (String) in.readValue(String.class.getClassLoader());
        Country = (String) in.readValue(String.class.getClassLoader());
        Latitude = (Double) in.readValue(Double.class.getClassLoader());
        Longitude = (Double) in.readValue(Double.class.getClassLoader());
        Note = (String) in.readValue(String.class.getClassLoader());
        PassengerId = (String) in.readValue(String.class.getClassLoader());
        Id = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Replaces each null text field with an empty string and each null coordinate with 0,
     * autoboxed to 0.0. TenantId, PassengerId and Id are copied as they are, nulls included.
     */
    public PassengerAddresses(PassengerAddresses passengerAddresses){
        TenantId = passengerAddresses.TenantId;
        StopSummary = passengerAddresses.StopSummary ==null?"":passengerAddresses.StopSummary;
        Name = passengerAddresses.Name ==null?"":passengerAddresses.Name;
        Address1 = passengerAddresses.Address1 ==null?"":passengerAddresses.Address1;
        Address2 = passengerAddresses.Address2 ==null?"":passengerAddresses.Address2;
        Area = passengerAddresses.Area ==null?"":passengerAddresses.Area;
        TownCity = passengerAddresses.TownCity ==null?"":passengerAddresses.TownCity;
        County = passengerAddresses.County ==null?"":passengerAddresses.County;
        Postcode = passengerAddresses.Postcode ==null?"":passengerAddresses.Postcode;
        Country = passengerAddresses.Country ==null?"":passengerAddresses.Country;
        Latitude = passengerAddresses.Latitude ==null?0:passengerAddresses.Latitude;
        Longitude = passengerAddresses.Longitude ==null?0:passengerAddresses.Longitude;
        Note = passengerAddresses.Note ==null?"":passengerAddresses.Note;
        PassengerId = passengerAddresses.PassengerId;
        Id = passengerAddresses.Id;
    }

    /**
     * Leaves TenantId, PassengerId and Id null and isFake false.
     */
    public PassengerAddresses(String stopSummary, String name, String address1, String address2, String area, String townCity, String county, String postcode, String country, Double latitude, Double longitude, String note){
        StopSummary = stopSummary;
        Name = name;
        Address1 = address1;
        Address2 = address2;
        Area = area;
        TownCity = townCity;
        County = county;
        Postcode = postcode;
        Country = country;
        Latitude = latitude;
        Longitude = longitude;
        Note = note;

    }

    /**
     * Sets only the summary, the name and the flag; every address part and coordinate stays null.
     */
    public PassengerAddresses(String stopSummary, String name, boolean isFake){
        StopSummary = stopSummary;
        Name = name;
        this.isFake = isFake;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(TenantId);
        dest.writeValue(StopSummary);
        dest.writeValue(Name);
        dest.writeValue(Address1);
        dest.writeValue(Address2);
        dest.writeValue(Area);
        dest.writeValue(TownCity);
        dest.writeValue(County);
        dest.writeValue(Postcode);
        dest.writeValue(Country);
        dest.writeValue(Latitude);
        dest.writeValue(Longitude);
        dest.writeValue(Note);
        dest.writeValue(PassengerId);
        dest.writeValue(Id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PassengerAddresses> CREATOR = new Creator<PassengerAddresses>() {
        @Override
        public PassengerAddresses createFromParcel(Parcel in) {
            return new PassengerAddresses(in);
        }

        @Override
        public PassengerAddresses[] newArray(int size) {
            return new PassengerAddresses[size];
        }
    };

    /**
     * Joins Address1 with the town, postcode and country, inserting Address2 when it is non-empty.
     * The two branches use different separators, so A1, A2, T, P, C gives "A1, A2,T,P,C", while an
     * empty Address2 gives "A1, T, P, C".
     */
    public String getStopSummary(){
        String stopSummary = Address1;

        stopSummary  = !Address2.isEmpty()? stopSummary + ", " + Address2+","+TownCity+","+Postcode+","+Country: stopSummary + ", " + TownCity+", "+Postcode+", "+Country;

        return stopSummary;
    }

    public String getDisplayAddress(){
        return "";
    }

    @Override
    public String toString() {
        return "PassengerAddresses{" +
                "TenantId='" + TenantId + '\'' +
                ", StopSummary='" + StopSummary + '\'' +
                ", Name='" + Name + '\'' +
                ", Address1='" + Address1 + '\'' +
                ", Address2='" + Address2 + '\'' +
                ", Area='" + Area + '\'' +
                ", TownCity='" + TownCity + '\'' +
                ", County='" + County + '\'' +
                ", Postcode='" + Postcode + '\'' +
                ", Country='" + Country + '\'' +
                ", Latitude=" + Latitude +
                ", Longitude=" + Longitude +
                ", Note='" + Note + '\'' +
                ", PassengerId='" + PassengerId + '\'' +
                ", isFake=" + isFake +
                ", Id='" + Id + '\'' +
                '}';
    }
}
