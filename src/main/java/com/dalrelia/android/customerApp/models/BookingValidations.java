/*
 * Holds one client-specific booking field rule (a client reference id, a value and a nullable
 * mandatory flag) as a Realm object that can also pass through Android parcels. The public getters
 * and setters, the three-argument constructor and the parcel code never touch the fields directly;
 * they all go through the realmGet$/realmSet$ methods, which read and write the public fields. The
 * parcel constructor and writeToParcel must keep the same order: reference id, value, then one
 * flag byte.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.com_dalrelia_android_customerApp_models_BookingValidationsRealmProxyInterface;

/**
 * Model class to hold Client specific mandatory fields of a booking
 */

public class BookingValidations extends RealmObject implements Parcelable,
        com_dalrelia_android_customerApp_models_BookingValidationsRealmProxyInterface {

    /**
     * Rebuilds instances through the protected parcel constructor, so the read order there is the
     * format every parcel must follow.
     */
    public static final Parcelable.Creator<BookingValidations> CREATOR = new Parcelable.Creator<BookingValidations>() {
        @Override
        public BookingValidations createFromParcel(Parcel source) {
            return new BookingValidations(source);
        }

        @Override
        public BookingValidations[] newArray(int size) {
            return new BookingValidations[size];
        }
    };
    public String ClientReferenceId;

    public String Value;

    public Boolean Mandatory;

    public BookingValidations(String ClientReferenceId, String Value, Boolean Mandatory) {
        super();
        realmSet$ClientReferenceId(ClientReferenceId);
        realmSet$Value(Value);
        realmSet$Mandatory(Mandatory);
    }

    /**
     * Leaves all three fields null, Mandatory included, until a setter fills them.
     */
    public BookingValidations() {
        super();
    }

    public String getClientReferenceId() {
        return realmGet$ClientReferenceId();
    }

    public void setClientReferenceId(String ClientReferenceId) {
        realmSet$ClientReferenceId(ClientReferenceId);
    }

    public String getValue() {
        return realmGet$Value();
    }

    public void setValue(String Value) {
        realmSet$Value(Value);
    }

    public Boolean getMandatory() {
        return realmGet$Mandatory();
    }

    public void setMandatory(Boolean Mandatory) {
        realmSet$Mandatory(Mandatory);
    }

    protected BookingValidations(Parcel in) {
        realmSet$ClientReferenceId(in.readString());
        realmSet$Value(in.readString());
        // The flag byte has three states so that a null Mandatory survives the parcel: 0 means
        // null, 1 means true, and any other value means false, which writeToParcel sends as 2.
        byte mandatoryVal = in.readByte();
        realmSet$Mandatory(mandatoryVal == 0 ? null : Boolean.valueOf(mandatoryVal == 1));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$ClientReferenceId());
        dest.writeString(realmGet$Value());
        // Encodes Mandatory as 0 for null, 1 for true and 2 for false, the scheme the parcel
        // constructor decodes.
        dest.writeByte((byte) (realmGet$Mandatory() == null ? 0 : realmGet$Mandatory() ? 1 : 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String realmGet$ClientReferenceId() {
        return ClientReferenceId;
    }

    @Override
    public Boolean realmGet$Mandatory() {
        return Mandatory;
    }

    @Override
    public String realmGet$Value() {
        return Value;
    }

    @Override
    public void realmSet$ClientReferenceId(String ClientReferenceId) {
        this.ClientReferenceId = ClientReferenceId;
    }

    @Override
    public void realmSet$Mandatory(Boolean Mandatory) {
        this.Mandatory = Mandatory;
    }

    @Override
    public void realmSet$Value(String Value) {
        this.Value = Value;
    }
}
