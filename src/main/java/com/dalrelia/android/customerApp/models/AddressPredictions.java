/*
 * Holds one address suggestion that Gson fills from JSON and that Parcelable lets travel between
 * Android components. It declares keys in two styles, capitalised ones such as Name, StopSummary
 * and Address1, and lowercase ones such as description, place_id and terms. Gson sets whichever of
 * them appear in the JSON. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and that order differs from the declaration order. The getters build
 * display text either from StopSummary or from the separate address parts.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddressPredictions implements Parcelable
{

    @SerializedName("Name")
    @Expose
    public String PredictionName;

    @SerializedName("PredictionSecondary")
    @Expose
    public String PredictionSecondary;

    @SerializedName("TownCity")
    @Expose
    public String TownCity;

    @SerializedName("Type")
    @Expose
    public String Type;

    @SerializedName("Searchable")
    @Expose
    public String Searchable;

    @SerializedName("Note")
    @Expose
    public String Note;

    @SerializedName("Code")
    @Expose
    public String Code;

    @SerializedName("SubCode")
    @Expose
    public String SubCode;

    @SerializedName("ICAO")
    @Expose
    public String ICAO;

    @SerializedName("Id")
    @Expose
    public String Id;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("matched_substrings")
    @Expose
    public List<MatchedSubstring> matchedSubstrings = null;

    @SerializedName("place_id")
    @Expose
    public String placeId;

    @SerializedName("reference")
    @Expose
    public String reference;

    @SerializedName("structured_formatting")
    @Expose
    public StructuredFormatting structuredFormatting;

    @SerializedName("terms")
    @Expose
    public List<Term> terms = null;
    @SerializedName("types")
    @Expose
    public ArrayList<String> types = null;


    @SerializedName("StopSummary")
    @Expose
    public String StopSummary;

    @SerializedName("Address1")
    @Expose
    public String Address1;

    @SerializedName("Address2")
    @Expose
    public String Address2;

    @SerializedName("Area")
    @Expose
    public String Area;

    @SerializedName("Country")
    @Expose
    public String Country;

    @SerializedName("Postcode")
    @Expose
    public String Postcode;

    @SerializedName("Latitude")
    @Expose
    public Double Latitude;

    @SerializedName("Longitude")
    @Expose
    public Double Longitude;



    /**
     * Mirrors writeToParcel field for field. Postcode is read before PredictionSecondary, TownCity
     * and Country, so moving a read on only one side shifts every later field.
     */
    protected AddressPredictions(Parcel in) {
        String predictionName = in.readString();
        // A missing name becomes "" here, so code that reads PredictionName after unparceling
        // never sees null.
        PredictionName = predictionName == null ? "" : predictionName;
        Type = in.readString();
        Searchable = in.readString();
        Note = in.readString();
        Code = in.readString();
        SubCode = in.readString();
        ICAO = in.readString();
        Id = in.readString();
        description = in.readString();
        id = in.readString();
        // Typed lists are rebuilt through each element's CREATOR. A list written as null comes
        // back as null.
        matchedSubstrings = in.createTypedArrayList(MatchedSubstring.CREATOR);
        placeId = in.readString();
        reference = in.readString();
        structuredFormatting = in.readParcelable(StructuredFormatting.class.getClassLoader());
        terms = in.createTypedArrayList(Term.CREATOR);
        types = in.createStringArrayList();
        String stopSummary = in.readString();
        // As with PredictionName, a null StopSummary is replaced by "" so the summary getters can
        // split it.
        StopSummary = stopSummary != null ? stopSummary : "";
        Address1 = in.readString();
        Address2 = in.readString();
        Area = in.readString();
        Postcode = in.readString();
        PredictionSecondary = in.readString();
        TownCity = in.readString();
        Country = in.readString();
        // Latitude and Longitude are boxed Doubles, sent with writeValue and readValue so that a
        // missing coordinate stays null.
        Latitude = (Double) in.readValue(Double.class.getClassLoader());
        Longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Builds a postcode-style result: Type is fixed to "PostCode" and null arguments are stored as
     * given. Every field not passed here stays null.
     */
    public AddressPredictions(String PredictionName, String PredictionSecondary, Double Latitude, Double Longitude, String StopSummary, String Postcode) {
        this.PredictionName = PredictionName;
        this.PredictionSecondary = PredictionSecondary;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.StopSummary = StopSummary;
        this.Postcode = Postcode;
        this.Type = "PostCode";

    }

    /**
     * Unlike the postcode constructor, this one replaces a null StopSummary or PredictionName with
     * "". Type and the address parts stay null.
     */
    public AddressPredictions(Double Latitude, Double Longitude,String StopSummary,String PredictionName)
    {
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.StopSummary = StopSummary == null ? "" : StopSummary;
        this.PredictionName = PredictionName == null ? "" : PredictionName;


    }

    public static final Creator<AddressPredictions> CREATOR = new Creator<AddressPredictions>() {
        @Override
        public AddressPredictions createFromParcel(Parcel in) {
            return new AddressPredictions(in);
        }

        @Override
        public AddressPredictions[] newArray(int size) {
            return new AddressPredictions[size];
        }
    };


    /**
     * Leaves every field null, including the lists, for Gson or callers to fill.
     */
    public AddressPredictions()
    {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel format itself and must match the parcel constructor line
     * for line.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PredictionName);
        dest.writeString(Type);
        dest.writeString(Searchable);
        dest.writeString(Note);
        dest.writeString(Code);
        dest.writeString(SubCode);
        dest.writeString(ICAO);
        dest.writeString(Id);
        dest.writeString(description);
        dest.writeString(id);
        dest.writeTypedList(matchedSubstrings);
        dest.writeString(placeId);
        dest.writeString(reference);
        dest.writeParcelable(structuredFormatting,flags);
        dest.writeTypedList(terms);
        dest.writeStringList(types);
        dest.writeString(StopSummary);
        dest.writeString(Address1);
        dest.writeString(Address2);
        dest.writeString(Area);
        dest.writeString(Postcode);
        dest.writeString(PredictionSecondary);
        dest.writeString(TownCity);
        dest.writeString(Country);
        dest.writeValue(Latitude);
        dest.writeValue(Longitude);

    }

    /**
     * Returns the text of StopSummary before the first comma. For example, "10 Downing St, London"
     * gives "10 Downing St". Without a comma the whole string is returned, and a null StopSummary
     * yields "".
     */
    public String getAd1StopSummary() {

        if(Address1 != null)
        {
            if(!Address1.isEmpty())
            {

            }
        }

        if(StopSummary != null)
            return Arrays.asList(StopSummary.split(",")).get(0);
        else return "";

    }

    /**
     * Returns the trimmed text after the first comma. For "10 Downing St, London" the comma is at
     * index 13, so substring(14) is " London", which becomes "London". With no comma indexOf gives
     * -1, so the start is 0 and the whole string is returned trimmed.
     */
    public String getAd2StopSummary()
    {
        return StopSummary.substring(StopSummary.indexOf(",")+1).trim();
    }

    public String getStopSummary()
    {
        return StopSummary == null ? "" : StopSummary;
    }

    /**
     * Joins Address1, Address2, Area and TownCity, adding ", " after each one that is non-null and
     * skipping nulls. Country ends the string, and Postcode is appended only when Country is
     * present. For example, Address1 "1 High St", TownCity "Leeds", Country "UK" and no Postcode
     * give "1 High St, Leeds, UK".
     */
    public String getAdStopSummary()
    {

        return ((Address1 == null) ? "" : Address1+", ") +
                ((Address2 == null) ? "" : Address2+", ") +
                ((Area == null) ? "" : Area+", ") +
                ((TownCity == null) ? "" : TownCity+", ") +
                ((Country == null) ? "" : Country+((Postcode == null) ? "" : Postcode));

    }



}
