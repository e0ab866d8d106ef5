/*
 * Describes one reference entry with its name, type, value, user value and several tri-state
 * flags, and can be copied through a constructor or passed as a Parcelable. When parcelled, a null
 * string is written as an empty string, and each Boolean is written as one byte where 0 means
 * null, 1 true and 2 false.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Reference implements Parcelable {
    public String Id;
    public String ReferenceName;
    public String ReferenceType;
    public Boolean Mandatory;
    public String Value;
    public Boolean ShowList;
    public String ReferenceUserValue;
    public Boolean AllowAddToList;
    public Boolean Active;

    /**
     * Copies another reference, which must not be null. A null Id becomes an empty string, while a
     * null ReferenceName, ReferenceType or Value becomes a single space. The flags and
     * ReferenceUserValue are copied as they are, nulls included.
     */
    public Reference(Reference reference) {
        this.Id = reference.Id != null ? reference.Id : "";
        this.ReferenceName = reference.ReferenceName != null ? reference.ReferenceName : " ";
        this.ReferenceType = reference.ReferenceType != null ? reference.ReferenceType : " ";
        this.Mandatory = reference.Mandatory;
        this.Value = reference.Value != null ? reference.Value : " ";
        this.ShowList = reference.ShowList;
        this.AllowAddToList = reference.AllowAddToList;

        this.Active = reference.Active;
        this.ReferenceUserValue = reference.ReferenceUserValue;

    }

    /**
     * Reads in the order writeToParcel writes: four strings, the Mandatory byte, Value, then the
     * ShowList, AllowAddToList and Active bytes. Moving any write without moving its read shifts
     * every later field.
     */
    protected Reference(Parcel in) {
        String id = in.readString();
        this.Id = id == null ? "" : id;
        String referenceName = in.readString();
        this.ReferenceName = referenceName == null ? "" : referenceName;
        String referenceType = in.readString();
        this.ReferenceType = referenceType == null ? "" : referenceType;
        String referenceUserValue = in.readString();
        this.ReferenceUserValue = referenceUserValue == null ? "" : referenceUserValue;
        byte parsedByte = in.readByte();
        // Byte 0 gives null and 1 gives true; any other byte, including the 2 written for false,
        // gives false.
        this.Mandatory = parsedByte == 0 ? null : (parsedByte == 1);
        String value = in.readString();
        this.Value = value == null ? "" : value;

        // An unknown byte value falls through to the default branch and reads as false, the same
        // as 2.
        switch (in.readByte()) {
            case 0:
                ShowList = null;
                break;
            case 1:
                ShowList = true;
                break;
            case 2:
            default:
                ShowList = false;
                break;

        }

        switch (in.readByte()) {
            case 0:
                AllowAddToList = null;
                break;
            case 1:
                AllowAddToList = true;
                break;
            case 2:
            default:
                AllowAddToList = false;
                break;

        }

        switch (in.readByte()) {
            case 0:
                Active = null;
                break;
            case 1:
                Active = true;
                break;
            case 2:
            default:
                Active = false;
                break;

        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id == null ? "" : Id);
        dest.writeString(ReferenceName == null ? "" : ReferenceName);
        dest.writeString(ReferenceType == null ? "" : ReferenceType);
        dest.writeString(ReferenceUserValue == null ? "" : ReferenceUserValue);
        // The nested ternary maps null to 0, true to 1 and false to 2, matching the switches in
        // the Parcel constructor.
        dest.writeByte((byte) (Mandatory == null ? 0 : Mandatory ? 1 : 2));
        dest.writeString(Value == null ? "" : Value);
        dest.writeByte((byte) (ShowList == null ? 0 : ShowList ? 1 : 2));
        dest.writeByte((byte) (AllowAddToList == null ? 0 : AllowAddToList ? 1 : 2));
        dest.writeByte((byte) (Active == null ? 0 : Active ? 1 : 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Reference> CREATOR = new Creator<Reference>() {
        @Override
        public Reference createFromParcel(Parcel in) {
            return new Reference(in);
        }

        @Override
        public Reference[] newArray(int size) {
            return new Reference[size];
        }
    };
}
