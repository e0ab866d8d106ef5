/*
 * Pairs a title with a value for a profile display item and parcels both strings in a fixed order.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileWidget implements Parcelable {
    public String WidgetTitle;
    public String WidgetValue;

    protected ProfileWidget(Parcel in) {
        WidgetTitle = in.readString();
        WidgetValue = in.readString();
    }

    public static final Creator<ProfileWidget> CREATOR = new Creator<ProfileWidget>() {
        @Override
        public ProfileWidget createFromParcel(Parcel in) {
            return new ProfileWidget(in);
        }

        @Override
        public ProfileWidget[] newArray(int size) {
            return new ProfileWidget[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(WidgetTitle);
        dest.writeString(WidgetValue);
    }

    /**
     * A null value is stored as a single space; the parcel constructor applies no such default, so
     * it keeps whatever string or null was written.
     */
    public ProfileWidget(String widgetTitle, String widgetValue) {
        WidgetTitle = widgetTitle;
        WidgetValue = widgetValue == null?" ":widgetValue;
    }
}
