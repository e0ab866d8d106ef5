/*
 * Two-string response body, a message and an error message, passed between Android components as a
 * Parcelable. writeToParcel and the public Parcel constructor handle the two strings in the same
 * order.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericResponse implements Parcelable {
    public String Message;
    public String error_message;

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Message);
        dest.writeString(this.error_message);
    }

    /**
     * Public, unlike the Parcel constructors of the other models here, so it can be called
     * directly. It must read Message and then error_message to mirror writeToParcel.
     */
    public GenericResponse(Parcel in){
        this.Message = in.readString();
        this.error_message = in.readString();
    }

    public static final Parcelable.Creator<GenericResponse> CREATOR = new Parcelable.Creator<GenericResponse>(){
        @Override
        public GenericResponse createFromParcel(Parcel source) {
            return new GenericResponse(source);
        }

        @Override
        public GenericResponse[] newArray(int size) {
            return new GenericResponse[size];
        }
    };
}
