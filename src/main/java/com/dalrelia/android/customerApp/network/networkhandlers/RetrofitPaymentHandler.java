/*
 * Turns payment-card bus events into authenticated CardApi calls and posts each outcome back as a
 * PaymentNetworkEvents event. Each @Subscribe method enqueues one request with a bearer token
 * taken from ApplicationClass.loginSuccess, so a login must have stored that token first. On
 * success a Done event carries the body. On an HTTP error the body's Message is tried first, then
 * the FailureParser text for that operation, then a fixed text. Transport failures with a message
 * post -1, and all others post a shared constant. No failure is tagged -22 here.
 */
package com.dalrelia.android.customerApp.network.networkhandlers;

import android.util.Log;

import com.google.gson.Gson;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.api.CardApi;
import com.dalrelia.android.customerApp.eventbus.GreenBusHandler;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.PaymentNetworkEvents;
import com.dalrelia.android.customerApp.models.AddCard;
import com.dalrelia.android.customerApp.models.GenericResponse;
import com.dalrelia.android.customerApp.models.PaymentCard;
import com.dalrelia.android.customerApp.models.messageparsing.FailureParser;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RetrofitPaymentHandler extends GreenBusHandler {
    /**
     * Retrofit card service set once in the constructor and used by every request.
     */
    private CardApi mCardApi;
    /**
     * Supplies the per-operation fallback texts; may be null, so each use is guarded.
     */
    private FailureParser failureParser;

    /**
     * Both fields are null on a new instance, so the guards always fill them from
     * ApplicationClass.
     */
    public RetrofitPaymentHandler() {
        if (mCardApi == null)
            mCardApi = ApplicationClass.getApi(CardApi.class);
        if (failureParser == null)
            failureParser = ApplicationClass.getMessagePasser().failureParser;
    }

    @Subscribe
    public void OnAddNewCardStart(final PaymentNetworkEvents.OnAddNewCardStart event) {
        // Adds a card. The bearer token comes from the stored login result, and the event's
        // request is sent as a JSON body.
        mCardApi.addNewCard("Bearer " + ApplicationClass.loginSuccess.access_token,
                "application/json", event.getRequest())
                .enqueue(new Callback<AddCard>() {

                    @Override
                    public void onResponse(Call<AddCard> call, Response<AddCard> response) {
                        if (response.isSuccessful()) {
                            PaymentNetworkEvents.OnAddNewCardDone mAddCardDone = new
                                    PaymentNetworkEvents.OnAddNewCardDone(response.body());
                            // The success event goes through GreenBusProvider.post directly; the
                            // other paths use the inherited post.
                            GreenBusProvider.post(mAddCardDone);
                        } else {
                            int errorCode = response.code();
                            Gson g = new Gson();
                            try {
                                // The error body is parsed into AddCard itself rather than
                                // GenericResponse, and its Message field supplies the text.
                                AddCard addCard = g.fromJson(response.errorBody().string(), AddCard.class);
                                if (addCard!= null) {
                                    PaymentNetworkEvents.OnAddNewCardError mAddCardError = new
                                            PaymentNetworkEvents.OnAddNewCardError(
                                            addCard.Message, errorCode);
                                    post(mAddCardError);
                                } else {
                                    // An empty body parses to null, so the fallback is
                                    // failureParser's addCards text if present, else a fixed text;
                                    // both keep the HTTP status.
                                    if (failureParser != null) {
                                        PaymentNetworkEvents.OnAddNewCardError mAddCardError = new
                                                PaymentNetworkEvents.OnAddNewCardError(
                                                failureParser.addCards.message, errorCode);
                                        post(mAddCardError);
                                    } else {
                                        PaymentNetworkEvents.OnAddNewCardError mAddCardError = new
                                                PaymentNetworkEvents.OnAddNewCardError(
                                                "Unable to add card. Please try again", errorCode);
                                        post(mAddCardError);
                                    }
                                }
                            } catch (Exception e) {
                                // A read or parse failure posts the shared ADD_CARD_ERROR and
                                // passes the exception to handleException.
                                post(PaymentNetworkEvents.ADD_CARD_ERROR);
                                ApplicationClass.handleException(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddCard> call, Throwable t) {
                        Timber.log(Log.ERROR, t);
                        // Any failure with a message is posted with -1; there is no separate
                        // network-unreachable code in this handler.
                        if (t != null && t.getMessage() != null) {
                            PaymentNetworkEvents.OnAddNewCardError mAddCardError = new
                                    PaymentNetworkEvents.OnAddNewCardError(
                                    t.getMessage(), -1);
                            post(mAddCardError);
                        } else {
                            post(PaymentNetworkEvents.ADD_CARD_ERROR);
                        }
                    }
                });

    }

    @Subscribe
    public void OnSavedCardStart(final PaymentNetworkEvents.OnSavedCardStart event) {
        // Loads the saved cards with the stored token. The successful body is an ArrayList of
        // PaymentCard passed on as-is.
        mCardApi.getSavedCard("Bearer " + ApplicationClass.loginSuccess.access_token, "application/json")
                .enqueue(new Callback<ArrayList<PaymentCard>>() {
                    @Override
                    public void onResponse(Call<ArrayList<PaymentCard>> call, Response<ArrayList<PaymentCard>> response) {
                        if (response.isSuccessful()) {
                            PaymentNetworkEvents.OnSavedCardDone mSavedCardDone = new
                                    PaymentNetworkEvents.OnSavedCardDone(response.body());
                            post(mSavedCardDone);
                        } else {
                            int errorCode = response.code();
                            Gson g = new Gson();
                            try {
                                // A non-null parse is posted with its Message and the status, even
                                // if Message is null.
                                GenericResponse genericResponse = g.fromJson(response.errorBody().string(), GenericResponse.class);
                                if (genericResponse!=null) {
                                    PaymentNetworkEvents.OnSavedCardError mSavedCardError = new
                                            PaymentNetworkEvents.OnSavedCardError(
                                            genericResponse.Message, errorCode);
                                    post(mSavedCardError);
                                } else {
                                    // With a null parse, failureParser's getCards text is used,
                                    // else a fixed text.
                                    if (failureParser != null) {
                                        PaymentNetworkEvents.OnSavedCardError mSavedCardError = new
                                                PaymentNetworkEvents.OnSavedCardError(
                                                failureParser.getCards.message, errorCode);
                                        post(mSavedCardError);
                                    } else {
                                        PaymentNetworkEvents.OnSavedCardError mSavedCardError = new
                                                PaymentNetworkEvents.OnSavedCardError(
                                                "Unable to fetch details. Please try again", errorCode);
                                        post(mSavedCardError);
                                    }
                                }
                            } catch (Exception e) {
                                // Read or parse failures post SAVED_CARD_ERROR and go to
                                // handleException.
                                post(PaymentNetworkEvents.SAVED_CARD_ERROR);
                                ApplicationClass.handleException(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<PaymentCard>> call, Throwable t) {
                        Timber.log(Log.ERROR, t);
                        // A messaged failure is posted with -1; a failure without a message posts
                        // SAVED_CARD_ERROR.
                        if (t != null && t.getMessage() != null) {
                            PaymentNetworkEvents.OnSavedCardError mSavedCard = new
                                    PaymentNetworkEvents.OnSavedCardError(
                                    t.getMessage(), -1);
                            post(mSavedCard);
                        } else {
                            post(PaymentNetworkEvents.SAVED_CARD_ERROR);
                        }
                    }
                });

    }

    @Subscribe
    public void OnDeleteCardStart(final PaymentNetworkEvents.OnDeleteCardStart event) {
        // Deletes the card identified by the event's request, authorised with the stored token.
        mCardApi.deleteCard("Bearer " + ApplicationClass.loginSuccess.access_token,
                event.getRequest())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            PaymentNetworkEvents.OnDeleteCardDone mDeleteCardDone = new
                                    PaymentNetworkEvents.OnDeleteCardDone(null);
                            post(mDeleteCardDone);
                        } else {
                            int errorCode = response.code();
                            Gson g = new Gson();
                            try {
                                // The error body is parsed as a GenericResponse; an empty body
                                // yields null and goes to the fallbacks below.
                                GenericResponse genericResponse = g.fromJson(response.errorBody().string(), GenericResponse.class);
                                if (genericResponse!=null) {
                                    PaymentNetworkEvents.OnDeleteCardError mDeleteCardError = new
                                            PaymentNetworkEvents.OnDeleteCardError(
                                            genericResponse.Message, errorCode);
                                    post(mDeleteCardError);
                                } else {
                                    // The fallback uses failureParser's deleteCards text when
                                    // present, otherwise a fixed text, with the HTTP status in
                                    // both cases.
                                    if (failureParser != null) {
                                        PaymentNetworkEvents.OnDeleteCardError mDeleteCardError = new
                                                PaymentNetworkEvents.OnDeleteCardError(
                                                failureParser.deleteCards.message, errorCode);
                                        post(mDeleteCardError);
                                    } else {
                                        PaymentNetworkEvents.OnDeleteCardError mDeleteCardError = new
                                                PaymentNetworkEvents.OnDeleteCardError(
                                                "Unable to remove. Please try again", errorCode);
                                        post(mDeleteCardError);
                                    }
                                }
                            } catch (Exception e) {
                                // A read or parse failure posts DELETE_CARD_ERROR and reports the
                                // exception.
                                post(PaymentNetworkEvents.DELETE_CARD_ERROR);
                                ApplicationClass.handleException(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Timber.log(Log.ERROR, t);
                        // A failure with a message is posted with -1; otherwise the shared
                        // DELETE_CARD_ERROR is posted.
                        if (t != null && t.getMessage() != null) {
                            PaymentNetworkEvents.OnDeleteCardError mDeleteCardError = new
                                    PaymentNetworkEvents.OnDeleteCardError(t.getMessage(), -1);
                            post(mDeleteCardError);
                        } else {
                            post(PaymentNetworkEvents.DELETE_CARD_ERROR);
                        }
                    }
                });
    }

    @Subscribe
    public void OnMakeCardDefaultStart(final PaymentNetworkEvents.OnMakeCardDefaultStart event) {
        // Marks the event's card as default, authorised with the stored token.
        mCardApi.makedefault("Bearer " + ApplicationClass.loginSuccess.access_token, event.getRequest())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // response.body() of a Void call is null, so the Done event carries
                            // null.
                            PaymentNetworkEvents.OnMakeCardDefaultDone mDefaultCardDone = new
                                    PaymentNetworkEvents.OnMakeCardDefaultDone(response.body());
                            post(mDefaultCardDone);
                        } else {
                            int errorCode = response.code();
                            Gson g = new Gson();
                            try {
                                // As in the other card calls, a parsed Message wins over the
                                // parser and fixed fallbacks.
                                GenericResponse genericResponse = g.fromJson(response.errorBody().string(), GenericResponse.class);
                                if (genericResponse!= null) {
                                    PaymentNetworkEvents.OnMakeCardDefaultError mDefaultCardError = new
                                            PaymentNetworkEvents.OnMakeCardDefaultError(
                                            genericResponse.Message, errorCode);
                                    post(mDefaultCardError);
                                } else {
                                    // For a null parse, failureParser's defaultCards text is used
                                    // when the parser exists; otherwise a fixed text is posted
                                    // with the status.
                                    if (failureParser != null) {
                                        PaymentNetworkEvents.OnMakeCardDefaultError mDefaultCardError = new
                                                PaymentNetworkEvents.OnMakeCardDefaultError(
                                                failureParser.defaultCards.message, errorCode);
                                        post(mDefaultCardError);
                                    } else {
                                        PaymentNetworkEvents.OnMakeCardDefaultError mDefaultCardError = new
                                                PaymentNetworkEvents.OnMakeCardDefaultError(
                                                "Unable to make the card default. Please try again", errorCode);
                                        post(mDefaultCardError);
                                    }
                                }
                            } catch (Exception e) {
                                // This catch posts MAKE_CARD_DEFAULT_ERROR only; the exception is
                                // not passed to handleException here.
                                post(PaymentNetworkEvents.MAKE_CARD_DEFAULT_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Timber.log(Log.ERROR, t);
                        // A failure with a message posts -1, and any other failure posts the
                        // shared MAKE_CARD_DEFAULT_ERROR constant.
                        if (t != null && t.getMessage() != null) {
                            PaymentNetworkEvents.OnMakeCardDefaultError mDefaultCardError = new
                                    PaymentNetworkEvents.OnMakeCardDefaultError(t.getMessage(), -1);
                            post(mDefaultCardError);
                        } else {
                            post(PaymentNetworkEvents.MAKE_CARD_DEFAULT_ERROR);
                        }
                    }
                });
    }
}
