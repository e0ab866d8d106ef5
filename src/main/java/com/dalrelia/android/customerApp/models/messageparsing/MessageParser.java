/*
 * Wraps a single string read from the JSON key message and parcels it as one string.
 */
package com.dalrelia.android.customerApp.models.messageparsing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageParser implements Serializable, Parcelable {

    @SerializedName("message")
    public String message;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    /**
     * This Parcel constructor is the only one declared, and it reads back the one string that
     * writeToParcel wrote.
     */
    protected MessageParser(Parcel in) {
        message = in.readString();
    }

    public static final Parcelable.Creator<MessageParser> CREATOR = new Parcelable.Creator<MessageParser>() {
        @Override
        public MessageParser createFromParcel(Parcel source) {
            return new MessageParser(source);
        }

        @Override
        public MessageParser[] newArray(int size) {
            return new MessageParser[size];
        }
    };
}
