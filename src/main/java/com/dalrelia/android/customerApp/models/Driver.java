/*
 * Driver record that is normalised by a copy constructor and passed between Android components as
 * a Parcelable. The copy constructor replaces each null String with an empty string and each null
 * Boolean with false. It then fills ImageUrl with an initials-based fallback when none is set, and
 * builds FullDriverName from the first name and surname. writeToParcel and the Parcel constructor
 * move the fields in one fixed order, with Booleans sent as boxed values so that nulls survive.
 * CREATOR rebuilds instances through that constructor.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Driver implements Parcelable {
    public String Id;
    public String TenantId;
    public String DriverTypeId;
    public String Firstname;
    public String Surname;
    public String Callsign;
    public String Nationality;
    public String DateOfBirth;
    public String Address1;
    public String Address2;
    public String Area;
    public String TownCity;
    public String County;
    public String Postcode;
    public String Country;
    public String Phone;
    public String Mobile;
    public String Fax;
    public String Email;
    public String SupplierNo;
    public String NationalInsurance;
    /**
     * Boxed, so it can hold null; the copy constructor maps null to false, while the Parcel path
     * keeps null as null.
     */
    public Boolean VATRegistered;
    public String BankName;
    public String BankSortCode;
    public String BankAC;
    public String StartDate;
    public String EndDate;
    public Boolean Active;
    public Boolean SubContractor;
    public String ImageUrl;
    /**
     * Assigned only by the copy constructor, as first name and surname joined with no separator.
     * This differs from getFullDriverName, which puts a space between them.
     */
    public String FullDriverName;

    /**
     * Leaves every field null, so none of the copy constructor's empty-string or false defaults
     * apply.
     */
    public Driver(){

    }

    /**
     * Copies another driver while normalising it, so that every copied String field except Id can
     * be read without a null check. Id comes through getDriverId, and ImageUrl and FullDriverName
     * are derived rather than copied when absent.
     */
    public Driver(Driver driver){
        this.Id = getDriverId(driver);
        this.TenantId = driver.TenantId != null ? driver.TenantId : "";
        this.DriverTypeId = driver.DriverTypeId != null ? driver.DriverTypeId : "";
        this.Firstname = driver.Firstname != null ? driver.Firstname : "";
        this.Surname = driver.Surname != null ? driver.Surname : "";
        this.Callsign = driver.Callsign != null ? driver.Callsign : "";
        this.Nationality = driver.Nationality != null ? driver.Nationality : "";
        this.DateOfBirth = driver.DateOfBirth != null ? driver.DateOfBirth : "";
        this.Address1 = driver.Address1 != null ? driver.Address1 : "";
        this.Address2 = driver.Address2 != null ? driver.Address2 : "";
        this.Area = driver.Area != null ? driver.Area : "";
        this.TownCity = driver.TownCity != null ? driver.TownCity : "";
        this.County = driver.County != null ? driver.County : "";
        this.Postcode = driver.Postcode != null ? driver.Postcode : "";
        this.Country = driver.Country != null ? driver.Country : "";
        this.Phone = driver.Phone != null ? driver.Phone : "";
        this.Mobile = driver.Mobile != null ? driver.Mobile : "";
        this.Fax = driver.Fax != null ? driver.Fax : "";
        this.Email = driver.Email != null ? driver.Email : "";
        this.SupplierNo = driver.SupplierNo != null ? driver.SupplierNo : "";
        this.NationalInsurance = driver.NationalInsurance != null ? driver.NationalInsurance : "";
        this.VATRegistered = driver.VATRegistered != null ? driver.VATRegistered : false;
        this.BankName = driver.BankName != null ? driver.BankName : "";
        this.BankSortCode = driver.BankSortCode != null ? driver.BankSortCode : "";
        this.BankAC = driver.BankAC != null ? driver.BankAC : "";
        this.StartDate = driver.StartDate != null ? driver.StartDate : "";
        this.EndDate = driver.EndDate != null ? driver.EndDate : "";
        this.Active = driver.Active != null ? driver.Active : false;
        this.SubContractor = driver.SubContractor != null ? driver.SubContractor : false;

        // Must come after the Firstname and Surname assignments, because alternateImageUrl reads
        // them through getFullDriverName. Run earlier, both would still be null, the name would
        // read "null null" and the initials would be "nn".
        this.ImageUrl = driver.ImageUrl != null ? driver.ImageUrl : alternateImageUrl();

        // For example, "John" and "Smith" give "JohnSmith", not "John Smith"; an empty name part
        // adds nothing.
        this.FullDriverName = this.Firstname + this.Surname;
    }

    /**
     * Returns the given driver's Id, or "" when the driver itself is null. A null Id on a non-null
     * driver comes back as null, unlike the fields the constructor defaults.
     */
    private String getDriverId(Driver d)
    {
        return d != null ? d.Id : "";
    }

    // Builds an image URL from the driver's initials
    private String alternateImageUrl(){
        // Takes the first character of the first two whitespace-separated words of the full name;
        // a missing word gives no initial. For example, "John Smith" gives initials "JS".
        String[] stringArray = getFullDriverName().trim().split("\\s+");
        // When both name parts are empty, the joined name is " ", trimming leaves "", and split
        // yields one empty element. This check then gives no first initial instead of letting
        // substring throw.
        String firstNameInitialChar = stringArray[0].isEmpty() ? "" : stringArray[0].substring(0, 1);
        // Later elements are never empty, because the name was trimmed and split on whitespace
        // runs, so substring(0, 1) is valid. A first name alone, such as "John" with an empty
        // surname, gives the single initial "J".
        String lastNameInitialChar = stringArray.length > 1 ? stringArray[1].substring(0, 1) : "";
        String initials = firstNameInitialChar + lastNameInitialChar;

        // The initials are appended as the text query value without URL encoding.
        return "https://api.dispatch.example/api/imagegen?text=" + initials;
    }

    //region Parcebale Implementation
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them. Adding, removing or
     * reordering a field here needs the same change there, or every later field is read out of
     * place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.TenantId);
        dest.writeString(this.DriverTypeId);
        dest.writeString(this.Firstname);
        dest.writeString(this.Surname);
        dest.writeString(this.Callsign);
        dest.writeString(this.Nationality);
        dest.writeString(this.DateOfBirth);
        dest.writeString(this.Address1);
        dest.writeString(this.Address2);
        dest.writeString(this.Area);
        dest.writeString(this.TownCity);
        dest.writeString(this.County);
        dest.writeString(this.Postcode);
        dest.writeString(this.Country);
        dest.writeString(this.Phone);
        dest.writeString(this.Mobile);
        dest.writeString(this.Fax);
        dest.writeString(this.Email);
        dest.writeString(this.SupplierNo);
        dest.writeString(this.NationalInsurance);
        // writeValue rather than writeByte, so a null Boolean is written as null and read back as
        // null instead of being forced to false.
        dest.writeValue(this.VATRegistered);
        dest.writeString(this.BankName);
        dest.writeString(this.BankSortCode);
        dest.writeString(this.BankAC);
        dest.writeString(this.StartDate);
        dest.writeString(this.EndDate);
        dest.writeValue(this.Active);
        dest.writeValue(this.SubContractor);
        dest.writeString(this.ImageUrl);
    }

    /**
     * Reads the fields back in writeToParcel's order and applies no defaults, so nulls stay null
     * and ImageUrl gets no initials fallback.
     */
    protected Driver(Parcel in) {
        this.Id = in.readString();
        this.TenantId = in.readString();
        this.DriverTypeId = in.readString();
        this.Firstname = in.readString();
        this.Surname = in.readString();
        this.Callsign = in.readString();
        this.Nationality = in.readString();
        this.DateOfBirth = in.readString();
        this.Address1 = in.readString();
        this.Address2 = in.readString();
        this.Area = in.readString();
        this.TownCity = in.readString();
        this.County = in.readString();
        this.Postcode = in.readString();
        this.Country = in.readString();
        this.Phone = in.readString();
        this.Mobile = in.readString();
        this.Fax = in.readString();
        this.Email = in.readString();
        this.SupplierNo = in.readString();
        this.NationalInsurance = in.readString();
        // readValue returns the boxed value or null; the cast matches the writeValue call used for
        // this field.
        this.VATRegistered = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.BankName = in.readString();
        this.BankSortCode = in.readString();
        this.BankAC = in.readString();
        this.StartDate = in.readString();
        this.EndDate = in.readString();
        this.Active = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.SubContractor = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.ImageUrl = in.readString();
    }

    /**
     * Android calls this to rebuild single drivers and arrays from a Parcel; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Driver> CREATOR = new Parcelable.Creator<Driver>() {
        @Override
        public Driver createFromParcel(Parcel source) {
            return new Driver(source);
        }

        @Override
        public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };

    //endregion

    public String getFullDriverName(){
        // Joins with one space and no null check, so a null part appears as the text "null". An
        // empty part leaves a leading or trailing space, which alternateImageUrl trims away.
        return this.Firstname + " " + this.Surname;
    }
}
