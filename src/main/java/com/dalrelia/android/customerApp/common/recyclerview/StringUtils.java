/*
 * Static string helpers for display text: a bold span, a two-letter initials badge, a card-brand
 * key and a random string of a given length.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.util.UUID;

public  class StringUtils {

    /**
     * Wraps the text and bolds the characters from start up to end, exclusive; flags 0 are passed,
     * and out-of-range indices throw.
     */
    public static SpannableString setSpanableString(String addressText, int start, int end){
        SpannableString spanableString = new SpannableString(addressText);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spanableString.setSpan(boldSpan, start, end, 0);
        return spanableString;
    }

    /**
     * Splits on runs of whitespace: "jane doe" gives "JD" from the first letters of the first two
     * words, and a single word "alex" gives "AL". A single one-character word, or text with
     * leading whitespace (which makes the first token empty), throws
     * StringIndexOutOfBoundsException.
     */
    public static String getGravatarString(String value){
        String[] strings = value.split("\\s+");
        String  gravatar = null;
        if(strings.length > 1){
            String firstPart = strings[0].substring(0,1);
            String secondPart = strings[1].substring(0,1);
            gravatar = firstPart + secondPart;
        }
        else{
            gravatar = strings[0].substring(0,2);

        }
        return gravatar.toUpperCase();
    }

    /**
     * Compares case-insensitively, so "Visa" gives "visa"; "UNKNOWN" and any name not listed give
     * "".
     */
    public static String getCardType(String cardType){
        String card = "";
        if(cardType.equalsIgnoreCase("VISA")) {
            card = "visa";
        } else if(cardType.equalsIgnoreCase("MASTERCARD")){
            card = "mastercard";
        } else if(cardType.equalsIgnoreCase("DISCOVER")){
            card = "discover";
        } else if(cardType.equalsIgnoreCase("AMEX")){
            card = "amex";
        } else if(cardType.equalsIgnoreCase("DINERS_CLUB")){
            card = "diners";
        } else if(cardType.equalsIgnoreCase("JCB")){
            card = "jcb";
        } else if(cardType.equalsIgnoreCase("MAESTRO")){
            card = "maestro";
        } else if(cardType.equalsIgnoreCase("UNIONPAY")){
            card = "unionpay";
        } else if(cardType.equalsIgnoreCase("UNKNOWN")){
            card = "";
        }

        return card;
    }

    /**
     * Each UUID string is 36 characters, including hyphens, so for length 50 two UUIDs are joined
     * (72 characters) and cut to 50. A length of 0 gives "", and a negative length throws.
     */
    public static String getRandomString(int length){
        String uuid = UUID.randomUUID().toString();
        while(uuid.length() < length){
            uuid += UUID.randomUUID().toString();
        }
        return uuid.substring(0, length);
    }

}
