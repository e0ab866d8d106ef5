/*
 * Holds a payment card's number, expiry, security code, billing details and flags, parcels them in
 * a fixed order and prints a masked summary. Instances come from the field constructor, the empty
 * constructor or CREATOR.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentCard implements Parcelable {
    public String CardNumber;
    public String ExpirationMonth;
    public String ExpirationYear;
    public String Cvc;
    public String BillingName;
    public String BillingAddress;
    public String BillingPostcode;
    public boolean DefaultCard;
    public String Id;
    public String Type;

    public PaymentCard(String cardNumber, String expirationMonth, String expirationYear, String cvc, String billingName, String billingAddress, String billingPostcode, boolean defaultCard,String type) {
        CardNumber = cardNumber;
        ExpirationMonth = expirationMonth;

        // Keeps only the last two characters of the year: a four-character value becomes its final
        // two, while a value of two characters or fewer is kept whole because the start index is
        // clamped at 0.
        ExpirationYear = expirationYear.substring(Math.max(expirationYear.length() - 2, 0));
        Cvc = cvc;
        BillingName = billingName;
        BillingAddress = billingAddress;
        BillingPostcode = billingPostcode;
        DefaultCard = defaultCard;
        Type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CardNumber);
        dest.writeString(ExpirationMonth);
        dest.writeString(ExpirationYear);
        dest.writeString(Cvc);
        dest.writeString(BillingName);
        dest.writeString(BillingAddress);
        dest.writeString(BillingPostcode);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (DefaultCard ? 1 : 0));
        dest.writeString(Id);
        dest.writeString(Type);
    }



    public PaymentCard(){

    }

    /**
     * Reads fields in the order writeToParcel writes them; Id is parcelled even though the field
     * constructor never sets it.
     */
    protected PaymentCard(Parcel in) {
        CardNumber = in.readString();
        ExpirationMonth = in.readString();
        ExpirationYear = in.readString();
        Cvc = in.readString();
        BillingName = in.readString();
        BillingAddress = in.readString();
        BillingPostcode = in.readString();
        DefaultCard = in.readByte() != 0;
        Id = in.readString();
        Type = in.readString();
    }

    public static final Creator<PaymentCard> CREATOR = new Creator<PaymentCard>() {
        @Override
        public PaymentCard createFromParcel(Parcel in) {
            return new PaymentCard(in);
        }

        @Override
        public PaymentCard[] newArray(int size) {
            return new PaymentCard[size];
        }
    };

    /**
     * Shows only the last four characters of the card number after "****" (a three-character
     * number shows all three), always prints the code as ***, and leaves out Id and Type.
     */
    @Override
    public String toString() {
        return "PaymentCard{" +
                "CardNumber='" + (CardNumber == null ? null : "****" + CardNumber.substring(Math.max(CardNumber.length() - 4, 0))) + '\'' +
                ", ExpirationMonth='" + ExpirationMonth + '\'' +
                ", ExpirationYear='" + ExpirationYear + '\'' +
                ", Cvc='***'" +
                ", BillingName='" + BillingName + '\'' +
                ", BillingAddress='" + BillingAddress + '\'' +
                ", BillingPostcode='" + BillingPostcode + '\'' +
                ", DefaultCard=" + DefaultCard +
                '}';
    }
}
