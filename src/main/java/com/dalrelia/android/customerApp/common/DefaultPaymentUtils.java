/*
 * Picks the payment method to preselect from the methods on offer. A method saved in shared
 * preferences wins when it is on offer and the device runs Android 7.0 or later. Otherwise a fixed
 * table decides, based on which of Card, Cash and OnAccount are present and whether the account is
 * bookable by default, and sometimes it looks at the saved card.
 */
package com.dalrelia.android.customerApp.common;

import android.content.Context;
import android.os.Build;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.models.PaymentCard;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;

import java.util.List;

public class DefaultPaymentUtils {
    private static final String CARD = "Card";
    private static final String CASH = "Cash";
    private static final String ONACCOUNT = "OnAccount";
    private Context context;
    private String ifCard;
    private String paymentMode;


    public DefaultPaymentUtils(Context context) {
        this.context = context;
        // Read once, at construction, so a later change to the preference needs a new instance. It
        // is an empty string when nothing is saved.
        paymentMode = SharedPrefUtils.getInstance(context).getStringValue(Constants.PAYMENTMETHOD, "");
    }

    public String getDefaultPaymentType(List<String> paymemtMethods, PaymentCard paymentCardDetail) {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

            // Streams need API 24, so older devices skip the saved choice. Each offered method is
            // trimmed before comparing, while the checks below use exact contains.
            if (paymentMode != null && paymemtMethods.stream().anyMatch(s -> s.trim().equals(paymentMode))) {
                return paymentMode;
            }

        }
        boolean isAccountBookable = ApplicationClass.isAccountBookableDefault();

            // For example, with Card and Cash on offer only and the account bookable, a saved card
            // with a null Id makes the second branch return Cash. If the account is not bookable,
            // that branch returns Card.
            if (paymemtMethods.contains(ONACCOUNT) && paymemtMethods.contains(CARD) && paymemtMethods.contains(CASH)) {
                if(isAccountBookable)
                    return getPaymentMode(paymentCardDetail);
                else
                    return ONACCOUNT;
            } else if (paymemtMethods.contains(CARD) && paymemtMethods.contains(CASH) && !paymemtMethods.contains(ONACCOUNT)) {
                if(isAccountBookable)
                    return getPaymentMode(paymentCardDetail);
                else
                return CARD;
            } else if (paymemtMethods.contains(CARD) && paymemtMethods.contains(ONACCOUNT) && !paymemtMethods.contains(CASH)) {
                if(isAccountBookable)
                    return CARD;
                else
                    return ONACCOUNT;
            } else if (paymemtMethods.contains(ONACCOUNT) && paymemtMethods.contains(CASH) && !paymemtMethods.contains(CARD)) {
                if(isAccountBookable)
                    return CASH;
                else
                    return ONACCOUNT;
            } else if (paymemtMethods.contains(CASH) && !paymemtMethods.contains(CARD) && !paymemtMethods.contains(ONACCOUNT)) {
                return CASH;
            } else if (paymemtMethods.contains(CARD) && !paymemtMethods.contains(CASH) && !paymemtMethods.contains(ONACCOUNT)) {
                return CARD;
            } else if (paymemtMethods.contains(ONACCOUNT) && !paymemtMethods.contains(CASH) && !paymemtMethods.contains(CARD)) {
                return ONACCOUNT;
            } else {
                // Reached by an empty list, or by one holding none of the three names, and falls
                // back to Card.
                return CARD;
            }

    }

    private String getPaymentMode(PaymentCard paymentCardDetail) {
        try {
            // A null card makes this line throw, and the catch swallows the error so Card is
            // returned. Only a card that is present with a null Id gives Cash.
            if (paymentCardDetail.Id == null) {
                return CASH;
            }
        } catch (Exception e) {
        }
        return CARD;
    }
}
