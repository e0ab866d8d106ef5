/*
 * Declares the saved payment card endpoints for listing, adding, deleting and making a card the
 * default, each sending the caller's Authorization header. Delete and make-default identify the
 * card only through the params query map and read no response body.
 */
package com.dalrelia.android.customerApp.api;

import com.dalrelia.android.customerApp.models.AddCard;
import com.dalrelia.android.customerApp.models.PaymentCard;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 *This class describes API call interface for Payment card
 */
public interface CardApi {
    @GET("api/CustomerApp/savedcards")
    Call<ArrayList<PaymentCard>> getSavedCard(@Header("Authorization") String authorization, @Header("Content-Type") String authType);

    @DELETE("api/CustomerApp/deletecard")
    Call<Void> deleteCard(@Header("Authorization") String authorization, @QueryMap Map<String, String> params);

    /**
     * The PaymentCard is serialized as the request body, and the response is parsed as AddCard
     * rather than PaymentCard.
     */
    @POST("api/CustomerApp/addcard")
    Call<AddCard> addNewCard(@Header("Authorization") String authorization, @Header("Content-Type") String authType, @Body PaymentCard paymentCard);

    @PATCH("api/CustomerApp/makedefault")
    Call<Void> makedefault(@Header("Authorization") String authorization, @QueryMap Map<String, String> params);
}
