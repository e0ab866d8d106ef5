/*
 * Plain holder that groups a payment type label, its action text and a raw ArrayList of entries,
 * all set once through the constructor.
 */
package com.dalrelia.android.customerApp.models;

import java.util.ArrayList;

public class PaymentsTypes {
    public String paymentType ;
    public String paymentTypeActionText ;
    public ArrayList paymentTypeArrayList ;

    public PaymentsTypes(String paymentType,ArrayList paymentTypeArrayList,String paymentTypeActionText) {
        this.paymentType = paymentType;
        this.paymentTypeArrayList = paymentTypeArrayList;
        this.paymentTypeActionText = paymentTypeActionText;
    }

}
