/*
 * Pairs a message string with a PaymentCard so that both can travel between Android components as
 * a Parcel. Fields are written and read in the same order, message first and then the card, and
 * the two methods must stay in step.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AddCard implements Parcelable {

    public String Message;
    public PaymentCard Card;

    protected AddCard(Parcel in) {
        Message = in.readString();
        // readParcelable uses PaymentCard's class loader to rebuild the nested card that
        // writeParcelable wrote.
        Card = in.readParcelable(PaymentCard.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Message);
        dest.writeParcelable(Card, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AddCard> CREATOR = new Creator<AddCard>() {
        @Override
        public AddCard createFromParcel(Parcel in) {
            return new AddCard(in);
        }

        @Override
        public AddCard[] newArray(int size) {
            return new AddCard[size];
        }
    };
}
