/*
 * Holds one address component, with a long name, a short name and a list of type strings, mapped
 * from JSON by Gson. It can be passed between Android components as a Parcel. The parcel
 * constructor reads longName, shortName and types in the exact order writeToParcel writes them.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddressComponent implements Parcelable{

    @SerializedName("long_name")
    @Expose
    public String longName;
    @SerializedName("short_name")
    @Expose
    public String shortName;
    @SerializedName("types")
    @Expose
    public List<String> types = null;

    public AddressComponent() {
    }

    protected AddressComponent(Parcel in) {
        // readValue pairs with writeValue, which tags each value with its type, so a null name
        // survives the round trip as null.
        longName = (String) in.readValue(String.class.getClassLoader());
        shortName = (String) in.readValue(String.class.getClassLoader());
        // readList fills an existing list, so one must be present
        types = new ArrayList<>();
        // After this step types is never null on an unparceled instance. A freshly constructed one
        // keeps the null default until Gson or a caller sets it.
        in.readList(types, String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(longName);
        dest.writeValue(shortName);
        dest.writeList(types);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressComponent> CREATOR = new Creator<AddressComponent>() {
        @Override
        public AddressComponent createFromParcel(Parcel in) {
            return new AddressComponent(in);
        }

        @Override
        public AddressComponent[] newArray(int size) {
            return new AddressComponent[size];
        }
    };
}
