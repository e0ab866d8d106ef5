/*
 * Gson maps the PassengerAddress, clientAddress and HistoricLocations JSON arrays onto three
 * lists, and toString renders all three as text.
 */
package com.dalrelia.android.customerApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SavedLocation {
    @SerializedName("PassengerAddress")
    public ArrayList<AddressPredictions> PassengerAddress;
    @SerializedName("clientAddress")
    public ArrayList<ClientAddress> ClientAddress;
    @SerializedName("HistoricLocations")
    public ArrayList<AddressPredictions> HistoricLocations;

    /**
     * Each list prints through its own toString, so a list that Gson left unset prints as null.
     */
    @Override
    public String toString() {
        return
                "SavedLocation{" +
                        "passengerAddress = '" + PassengerAddress + '\'' +
                        ",clientAddress = '" + ClientAddress + '\'' +
                        ",historicLocations = '" + HistoricLocations + '\'' +
                        "}";
    }
}
