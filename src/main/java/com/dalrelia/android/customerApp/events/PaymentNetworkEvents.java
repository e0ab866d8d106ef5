/*
 * Declares the event types for payment-card network calls: adding a card, making a card the
 * default, deleting a card and loading saved cards. Each operation has a Start class for its
 * input, an Error class for a message and response code, and a Done class for its result, each
 * only passing its argument to the OnStart, OnFailed or OnDone base. Four static constants hold
 * shared Error instances with the message "UNHANDLED_MSG" and code -1.
 */
package com.dalrelia.android.customerApp.events;

import com.dalrelia.android.customerApp.models.AddCard;
import com.dalrelia.android.customerApp.models.PaymentCard;

import java.util.ArrayList;
import java.util.Map;

public class PaymentNetworkEvents extends BaseNetworkEvent {

    /**
     * Shared static final instances, so every use refers to the same event object.
     */
    public static final OnAddNewCardError ADD_CARD_ERROR = new OnAddNewCardError("UNHANDLED_MSG", -1);
    public static final OnMakeCardDefaultError MAKE_CARD_DEFAULT_ERROR = new OnMakeCardDefaultError("UNHANDLED_MSG", -1);
    public static final OnDeleteCardError DELETE_CARD_ERROR = new OnDeleteCardError("UNHANDLED_MSG", -1);
    public static final OnSavedCardError SAVED_CARD_ERROR = new OnSavedCardError("UNHANDLED_MSG", -1);
    public PaymentNetworkEvents() {

    }
    /**
     * Adding starts from a PaymentCard and, in OnAddNewCardDone, finishes with an AddCard model
     * instead.
     */
    public static class OnAddNewCardStart extends OnStart<PaymentCard> {
        public OnAddNewCardStart(PaymentCard obj) {
            super(obj);
        }
    }
    public static class OnAddNewCardError extends OnFailed {
        public OnAddNewCardError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    public static class OnAddNewCardDone extends OnDone<AddCard> {
        public OnAddNewCardDone(AddCard obj) {
            super(obj);
        }
    }

    /**
     * The request is a String-to-String map; this type does not fix its keys.
     */
    public static class OnMakeCardDefaultStart extends OnStart<Map<String, String>> {
        public OnMakeCardDefaultStart(Map<String, String> obj) {
            super(obj);
        }
    }
    public static class OnMakeCardDefaultError extends OnFailed {
        public OnMakeCardDefaultError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    /**
     * Void allows only null, so completion of this call carries no data.
     */
    public static class OnMakeCardDefaultDone extends OnDone<Void> {
        public OnMakeCardDefaultDone(Void obj) {
            super(obj);
        }
    }

    public static class OnDeleteCardStart extends OnStart<Map<String, String>> {
        public OnDeleteCardStart(Map<String, String> obj) {
            super(obj);
        }
    }

    public static class OnDeleteCardError extends OnFailed {
        public OnDeleteCardError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    /**
     * Deleting returns a plain String rather than a card model.
     */
    public static class OnDeleteCardDone extends OnDone<String> {
        public OnDeleteCardDone(String obj) {
            super(obj);
        }
    }

    /**
     * Loading saved cards needs no input, so this event is built with null.
     */
    public static class OnSavedCardStart extends OnStart<Void> {
        public OnSavedCardStart(Void obj) {
            super(obj);
        }
    }

    public static class OnSavedCardError extends OnFailed {
        public OnSavedCardError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    /**
     * The result is the whole list of saved cards as an ArrayList of PaymentCard.
     */
    public static class OnSavedCardDone extends OnDone<ArrayList<PaymentCard>> {
        public OnSavedCardDone(ArrayList<PaymentCard> obj) {
            super(obj);
        }
    } 
}
