/*
 * Models a passenger profile with its client, scores, widgets and daily stats, and moves it
 * between components as a Parcelable. The parcel constructor and writeToParcel must walk the
 * fields in the same order, which for Mobile differs from declaration order. Nullable Boolean and
 * number fields travel as a marker byte followed by the value. A copy constructor builds an
 * instance with empty-string defaults, and two getters derive the shown name and the image
 * address.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrelia.android.customerApp.common.recyclerview.StringUtils;

import java.util.ArrayList;

public class Passenger implements Parcelable {
    public String TenantId;
    public String Firstname ;
    public  String Surname;
    public  String ClientId ;
    public  String Phone ;
    public  String Mobile ;
    public String SavedAddressCount ;
    public String SavedCardsCount ;
    public  String Email ;
    public Boolean Active;
    public Client Client;
    public String ImageUrl;
    public Float ScoreOverall;
    public Integer ScoreBooking;
    public Float ScoreRevenue;
    public String Id;
    public String FullName;
    public ArrayList<Widgets> Widgets_2 = null;
    public ArrayList<DailyStats> DailyStats_2;

    protected Passenger(Parcel in) {
        TenantId = in.readString();
        Firstname = in.readString();
        Surname = in.readString();
        ClientId = in.readString();
        Phone = in.readString();
        SavedAddressCount = in.readString();
        SavedCardsCount = in.readString();
        Mobile = in.readString();
        Email = in.readString();
        // Active uses three states: 0 means null, 1 means true and any other byte means false;
        // writeToParcel writes 2 for false.
        byte tmpActive = in.readByte();
        Active = tmpActive == 0 ? null : tmpActive == 1;
        Client = in.readParcelable(com.dalrelia.android.customerApp.models.Client.class.getClassLoader());
        ImageUrl = in.readString();
        // Each nullable score is preceded by a presence byte, 0 for null and 1 when a value
        // follows, so the value is read only when present.
        if (in.readByte() == 0) {
            ScoreOverall = null;
        } else {
            ScoreOverall = in.readFloat();
        }
        if (in.readByte() == 0) {
            ScoreBooking = null;
        } else {
            ScoreBooking = in.readInt();
        }
        if (in.readByte() == 0) {
            ScoreRevenue = null;
        } else {
            ScoreRevenue = in.readFloat();
        }
        Id = in.readString();
        FullName = in.readString();
        Widgets_2 = in.createTypedArrayList(Widgets.CREATOR);
        DailyStats_2 = in.createTypedArrayList(DailyStats.CREATOR);
    }

    /**
     * Copies field by field, replacing null name, mobile, image, full-name and card-count strings
     * with an empty string and a null address count with "0". Client and the two lists are shared
     * with the source by reference, not duplicated.
     */
    public Passenger (Passenger passenger){
        TenantId = passenger.TenantId;
        Surname  = passenger.Surname ==null?"":passenger.Surname;
        Firstname  =passenger.Firstname ==null?"":passenger.Firstname;
        ClientId = passenger.ClientId;
        Client = passenger.Client;
        Phone = passenger.Phone;
        Mobile = passenger.Mobile ==null?
                "":passenger.Mobile;
        Email = passenger.Email;
        Active = passenger.Active;
        ImageUrl= passenger.ImageUrl ==null?"":passenger.ImageUrl;
        ScoreOverall = passenger.ScoreOverall;
        ScoreBooking = passenger.ScoreBooking;
        ScoreRevenue = passenger.ScoreRevenue;
        FullName = passenger.FullName ==null?"":passenger.FullName;
        Id = passenger.Id;
        SavedAddressCount = passenger.SavedAddressCount ==null?"0":passenger.SavedAddressCount;
        SavedCardsCount = passenger.SavedCardsCount ==null?"":passenger.SavedCardsCount;
        Widgets_2 = passenger.Widgets_2;
        DailyStats_2 = passenger.DailyStats_2;
    }
    /**
     * Builds the name from Firstname and Surname with one space between them, ignoring the
     * FullName field; a null part prints as "null".
     */
    public String getFullName(){
        return  Firstname + " " + Surname;
    }
    /**
     * Appends "?" and the result of StringUtils.getRandomString(3) to ImageUrl, so the returned
     * string can differ between calls for the same image.
     */
    public String getImageUrl(){
        return  ImageUrl + "?" + StringUtils.getRandomString(3);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TenantId);
        dest.writeString(Firstname);
        dest.writeString(Surname);
        dest.writeString(ClientId);
        dest.writeString(Phone);
        dest.writeString(SavedAddressCount);
        dest.writeString(SavedCardsCount);
        dest.writeString(Mobile);
        dest.writeString(Email);
        dest.writeByte((byte) (Active == null ? 0 : Active ? 1 : 2));
        dest.writeParcelable(Client, flags);
        dest.writeString(ImageUrl);
        if (ScoreOverall == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(ScoreOverall);
        }
        if (ScoreBooking == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ScoreBooking);
        }
        if (ScoreRevenue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(ScoreRevenue);
        }
        dest.writeString(Id);
        dest.writeString(FullName);
        // Typed lists are written without class names and read back with each element type's
        // CREATOR.
        dest.writeTypedList(Widgets_2);
        dest.writeTypedList(DailyStats_2);
    }

    public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel in) {
            return new Passenger(in);
        }

        @Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };
}
