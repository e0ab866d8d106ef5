/*
 * Fetches the signed-in user's saved payment cards and reports one card to a
 * GetDefaultCardListener. doInBackground only enqueues the Retrofit call, with the stored access
 * token as a Bearer header, so the result arrives later in the callback. retrivesDefaultCard then
 * picks which card to report. Each response or failure ends in exactly one listener call, with
 * null standing for no card.
 */
package com.dalrelia.android.customerApp.network;

import android.os.AsyncTask;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.api.CardApi;
import com.dalrelia.android.customerApp.models.PaymentCard;
import com.dalrelia.android.customerApp.network.constants.ApiConstants;

import java.util.ArrayList;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetDefaultCard extends AsyncTask<Void, Void, Void> {
    /**
     * Card picked from the last successful response; it is written only inside the callback.
     */
    private PaymentCard paymentCard;
    private GetDefaultCardListener getDefaultCard;
    public GetDefaultCard(GetDefaultCardListener getDefaultCard){
        this.getDefaultCard = getDefaultCard;
    }
    @Override
    protected Void doInBackground(Void... voids) {
        CardApi cardApi = ApplicationClass.getApi(CardApi.class);
        // ApplicationClass.loginSuccess must already be set, because its access_token is read here
        // before the call is built.
        cardApi.getSavedCard("Bearer " + ApplicationClass.loginSuccess.access_token, ApiConstants.applicationJson).enqueue(new Callback<ArrayList<PaymentCard>>() {
            @Override
            public void onResponse(Call<ArrayList<PaymentCard>> call, Response<ArrayList<PaymentCard>> response) {
                // Any status other than 200 is reported as null, so a caller waiting on it
                // still gets an answer.
                if (response.code() == 200) {
                    if (response.body() != null && response.body().size()>=1) {
                        paymentCard = retrivesDefaultCard(response.body());
                        getDefaultCard.getDefaultCardListener(paymentCard);
                    }else {
                        getDefaultCard.getDefaultCardListener(null);
                    }
                } else {
                    getDefaultCard.getDefaultCardListener(null);
                }
            }


            @Override
            public void onFailure(Call<ArrayList<PaymentCard>> call, Throwable t) {
                getDefaultCard.getDefaultCardListener(null);
            }
        });
        // Returns at once: the request continues on Retrofit's side, and the listener is called
        // from its callback rather than from this background thread.
        return null;
    }

    /**
     * Returns the first card with DefaultCard set, else the first card in the list, else null for
     * a null or empty list. Example: flags [false, true, true] give the second card, and [false,
     * false] give the first.
     */
    public PaymentCard retrivesDefaultCard(ArrayList<PaymentCard> paymentCards){
        ArrayList<PaymentCard> defaultCardList = new ArrayList<>();
        if (paymentCards != null && paymentCards.size()>=1){
            defaultCardList = paymentCards.stream().filter(card -> card.DefaultCard)
                    .collect(Collectors.toCollection(ArrayList::new));
            if (defaultCardList != null){
                if (defaultCardList.size()>=1){

                    return defaultCardList.get(0);
                }else {
                    return paymentCards.get(0);
                }
            }
        }
       return null;
    }
}
