/*
 * Describes a zone record that Realm persists under the primary key Id. Gson fills it from JSON,
 * and it can be passed between Android components as a Parcel. Every setting, numeric-looking ones
 * such as MaximumDistance, LeadTime and TimeMultiplier included, is held as a string. The parcel
 * constructor and writeToParcel handle the same ten strings in the same order.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AppZones extends RealmObject implements Parcelable
{
    /**
     * Realm needs a public no-argument constructor to create instances of RealmObject subclasses.
     */
    public AppZones(){

    }

    @PrimaryKey
    public String Id;

    @SerializedName("TenantId")
    @Expose
    public String TenantId;

    @SerializedName("Name")
    @Expose
    public String Name;

    @SerializedName("EncodedPath")
    @Expose
    public String EncodedPath;

    @SerializedName("MaximumDistance")
    @Expose
    public String MaximumDistance;

    @SerializedName("DriverETACap")
    @Expose
    public String DriverETACap;

    @SerializedName("LeadTime")
    @Expose
    public String LeadTime;

    @SerializedName("TimeMultiplier")
    @Expose
    public String TimeMultiplier;

    @SerializedName("DriverETAUnavailable")
    @Expose
    public String DriverETAUnavailable;

    @SerializedName("VisibleDriverSetting")
    @Expose
    public String VisibleDriverSetting;


    /**
     * Reads Id first and VisibleDriverSetting last, matching writeToParcel. Adding or reordering a
     * field on only one side corrupts every later value.
     */
    protected AppZones(Parcel in) {
        Id = in.readString();
        TenantId = in.readString();
        Name = in.readString();
        EncodedPath = in.readString();
        MaximumDistance = in.readString();
        DriverETACap = in.readString();
        LeadTime = in.readString();
        TimeMultiplier = in.readString();
        DriverETAUnavailable = in.readString();
        VisibleDriverSetting = in.readString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(TenantId);
        dest.writeString(Name);
        dest.writeString(EncodedPath);
        dest.writeString(MaximumDistance);
        dest.writeString(DriverETACap);
        dest.writeString(LeadTime);
        dest.writeString(TimeMultiplier);
        dest.writeString(DriverETAUnavailable);
        dest.writeString(VisibleDriverSetting);
    }

    /**
     * These accessors use Realm's realmGet$ and realmSet$ naming and read or write the public
     * fields directly.
     */
    public String realmGet$Id() {
        return Id;
    }

    public String realmGet$EncodedPath() {
        return EncodedPath;
    }

    public void realmSet$EncodedPath(String EncodedPath) {
        this.EncodedPath = EncodedPath;
    }

    public String realmGet$MaximumDistance() {
        return MaximumDistance;
    }

    public static final Creator<AppZones> CREATOR = new Creator<AppZones>() {
        @Override
        public AppZones createFromParcel(Parcel in) {
            return new AppZones(in);
        }

        @Override
        public AppZones[] newArray(int size) {
            return new AppZones[size];
        }
    };
}
