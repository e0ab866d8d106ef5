/*
 * Carries a vehicle category with a name, tenant id, description, two int limits MaxPax and
 * MaxBax, an image address, and the AppBookable and IsDefault flags. It parcels them field by
 * field and resolves the image address to a full one.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleType implements Parcelable {
    public String Name;

    public String TenantId;

    public String Description;

    public int MaxPax;

    public int MaxBax;

    public String ImageUrl;

    public boolean AppBookable;

    public String Id;

    public boolean IsDefault;

    /**
     * Reads in the exact order writeToParcel writes: three strings, two ints, a byte for
     * AppBookable, a string, then a byte for IsDefault. Any byte other than 0 reads as true.
     */
    protected VehicleType(Parcel in) {
        Name = in.readString();
        TenantId = in.readString();
        Description = in.readString();
        MaxPax = in.readInt();
        MaxBax = in.readInt();
        ImageUrl = in.readString();
        AppBookable = in.readByte() != 0;
        Id = in.readString();
        IsDefault = in.readByte() != 0;
    }

    public static final Creator<VehicleType> CREATOR = new Creator<VehicleType>() {
        @Override
        public VehicleType createFromParcel(Parcel in) {
            return new VehicleType(in);
        }

        @Override
        public VehicleType[] newArray(int size) {
            return new VehicleType[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(TenantId);
        dest.writeString(Description);
        dest.writeInt(MaxPax);
        dest.writeInt(MaxBax);
        dest.writeString(ImageUrl);
        // Each flag is stored as byte 1 for true or 0 for false, matching the != 0 check in the
        // constructor.
        dest.writeByte((byte) (AppBookable ? 1 : 0));
        dest.writeString(Id);
        dest.writeByte((byte) (IsDefault ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns an empty string when ImageUrl is null. A value containing http is returned as is,
     * and any other value is appended to a fixed base address, so "cars/saloon.png" becomes that
     * base followed by "cars/saloon.png".
     */
    public String getImageUrl() {
        if (ImageUrl != null) {
            return ImageUrl != null && ImageUrl.contains("http") ? ImageUrl : "https://blobstorage.example/" + (ImageUrl != null ? ImageUrl : "");
        }
        return "";
    }
}
