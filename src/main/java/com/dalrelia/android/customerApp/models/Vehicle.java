/*
 * Describes a vehicle by make, model, colour, registration and name, moves these through a Parcel
 * as five strings, and builds a display label from colour, make and model.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrelia.android.customerApp.utils.ValidationUtils;

public class Vehicle implements Parcelable {
    public String Make;

    public String Model;

    public String Colour;

    public String Registration;

    public String Name;

    /**
     * Reads the fields in the same order writeToParcel writes them, so the two lists must change
     * together.
     */
    protected Vehicle(Parcel in) {
        Make = in.readString();
        Model = in.readString();
        Colour = in.readString();
        Registration = in.readString();
        Name = in.readString();
    }

    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    /**
     * Joins colour, make and model with single spaces, then hands the text to
     * ValidationUtils.upperCaseWords. For example red, ford and focus give "red ford focus" before
     * that call, and Java string concatenation joins a null field as the word null.
     */
    public String getNameForCurrentVehicle() {
        return ValidationUtils.upperCaseWords(Colour + " " + Make + " " + Model);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Make);
        dest.writeString(Model);
        dest.writeString(Colour);
        dest.writeString(Registration);
        dest.writeString(Name);
    }
}
