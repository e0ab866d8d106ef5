/*
 * Callback that receives the card GetDefaultCard picks, or null when none.
 */
package com.dalrelia.android.customerApp.network;

import com.dalrelia.android.customerApp.models.PaymentCard;

public interface GetDefaultCardListener {
    void getDefaultCardListener(PaymentCard paymentCard);
}
