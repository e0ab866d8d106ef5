/*
 * Holds a heading and content pair of strings that can be passed through a Parcel.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ListModel implements Parcelable
{
    public String heading;
    public String content;

    /**
     * Reads heading before content, the order writeToParcel writes them; swapping either side
     * alone exchanges the two strings without any error.
     */
    protected ListModel(Parcel in) {
        heading = in.readString();
        content = in.readString();
    }

    /**
     * Neither argument is checked, so a null heading or content is stored and parcelled as null.
     */
    public ListModel(String heading, String content) {
        this.heading = heading;
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(heading);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ListModel> CREATOR = new Creator<ListModel>() {
        @Override
        public ListModel createFromParcel(Parcel in) {
            return new ListModel(in);
        }

        @Override
        public ListModel[] newArray(int size) {
            return new ListModel[size];
        }
    };
}
