/*
 * Holds the app's snapshot of the signed-in passenger, current booking, server times, company and
 * payment method names, and passes it between Android components as a Parcelable. The parcel
 * constructor reads fields back in exactly the order writeToParcel writes them, and CREATOR is
 * what the platform calls to rebuild instances. The helper getters reach into Passenger and its
 * Client to answer common lookups such as the lead passenger, the vehicle types and the position
 * of a vehicle in that list.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MobileState implements Parcelable {
    public Passenger Passenger;
    public Booking CurrentBooking;
    public String CurrentServerTime;
    public String CurrentServerUTCTime;
    public Company Company;
    public ArrayList<String> PaymentMethods ;

    /**
     * readValue pairs with writeValue, which tags each value with its type, so a field written as
     * null comes back as null.
     */
    protected MobileState(Parcel in) {
        Passenger = (Passenger) in.readValue(Passenger.class.getClassLoader());
        CurrentBooking = (Booking) in.readValue(Object.class.getClassLoader());
        CurrentServerTime = (String) in.readValue(String.class.getClassLoader());
        CurrentServerUTCTime = (String) in.readValue(String.class.getClassLoader());
        Company = (Company) in.readValue(Company.class.getClassLoader());
        PaymentMethods = in.createStringArrayList();
    }

    public MobileState(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(Passenger);
        dest.writeValue(CurrentBooking);
        dest.writeValue(CurrentServerTime);
        dest.writeValue(CurrentServerUTCTime);
        dest.writeValue(Company);
        dest.writeStringList(PaymentMethods);

    }

    public static final Creator<MobileState> CREATOR = new Creator<MobileState>() {
        @Override
        public MobileState createFromParcel(Parcel in) {
            return new MobileState(in);
        }

        @Override
        public MobileState[] newArray(int size) {
            return new MobileState[size];
        }
    };

    public LeadPassenger getLeadPassenger(){
       if(Passenger.ClientId==null)
           return null;
        return new LeadPassenger(Passenger.ClientId);
    }

    public ArrayList<VehicleType> getAllVehicleTypes(){
        return Passenger.Client.VehicleTypes;
    }

    public VehicleType getDefaultVehicle(){
        if(Passenger.Client!=null)
        return Passenger.Client.getDefaultVehicle();
        return null;
    }
    public String getPassengerNotificationPhone(){
        // Falls back to a single space, not an empty string, when no mobile number is set.
        return Passenger.Mobile==null? " ": Passenger.Mobile;
    }

    public List<String> getPaymentList(){
        return PaymentMethods;
    }

    /**
     * Returns the zero-based index of the first vehicle type whose Id equals vehicleId, or 0 when
     * none matches. For ids a, b, c and vehicleId c, the counter reaches 3 and the result is 2.
     */
    public int getVehiclePos(String vehicleId){
        int i =0,pos = 0;
        for(VehicleType vehicleType:Passenger.Client.VehicleTypes){
            i++;
            if(vehicleType.Id.equals(vehicleId)){
                if(i!=0)
                pos = i-1;
                break;
            }
        }
        return  pos;
    }
    /**
     * Gives an empty string rather than null when no passenger is loaded.
     */
    public String getPassengerClientId() {
        if(Passenger != null){
            return Passenger.ClientId;
        }

        return "";
    }

}
