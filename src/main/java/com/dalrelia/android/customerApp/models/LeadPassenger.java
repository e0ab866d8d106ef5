/*
 * Wraps a single client id and carries it through a Parcel as one string.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LeadPassenger implements Parcelable
{
    public String ClientId;

    public LeadPassenger(String clientId) {
        ClientId = clientId;
    }

    /**
     * Reads the one string that writeToParcel wrote; a null id comes back as null.
     */
    protected LeadPassenger(Parcel in) {
        ClientId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ClientId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel and Intent extras rebuild instances through the protected constructor.
     */
    public static final Parcelable.Creator<LeadPassenger> CREATOR = new Parcelable.Creator<LeadPassenger>() {
        @Override
        public LeadPassenger createFromParcel(Parcel source) {
            return new LeadPassenger(source);
        }

        @Override
        public LeadPassenger[] newArray(int size) {
            return new LeadPassenger[size];
        }
    };
}
