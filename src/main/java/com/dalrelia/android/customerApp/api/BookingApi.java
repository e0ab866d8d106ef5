/*
 * Declares the booking endpoints for listing bookings, cancelling one and looking up its finance
 * details. Each method returns an unexecuted Retrofit Call that the caller must enqueue or
 * execute, and each call carries a caller-supplied Authorization value.
 */
package com.dalrelia.android.customerApp.api;

import com.google.gson.JsonObject;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.BookingFinance;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * This class describes API call interface for Booking api
 */
public interface  BookingApi {

    /**
     * Each entry of params becomes one query parameter, and the three list calls that follow use
     * the same pattern.
     */
    @GET("api/CustomerApp/currentBookings")
    Call<ArrayList<Booking>> getCurrentBookings(@Header("Authorization") String authorization, @QueryMap Map<String, String> params);

    @GET("api/CustomerApp/upcomingBookings")
    Call<ArrayList<Booking>> getUpcomingBookings(@Header("Authorization") String authorization, @QueryMap Map<String, String> params);

    @GET("api/CustomerApp/historyBookings")
    Call<ArrayList<Booking>> getHistoryBookings(@Header("Authorization") String authorization, @QueryMap Map<String, String> params);

    @GET("api/CustomerApp/history")
    Call<ArrayList<Booking>> getBookings(@Header("Authorization") String authorization, @QueryMap Map<String, String> params);

    /**
     * The leading slash resolves this path from the host root, not from the base URL's path, and
     * the booking id is sent as a query parameter alongside the JSON body.
     */
    @PATCH("/api/CustomerApp/book")
    Call<Booking> cancelBooking(@Header("Authorization") String authorization, @Query("id") String bookingId, @Body JsonObject body);

    @GET("api/CustomerApp/GetBookingFinanceDetails")
    Call<BookingFinance> getBookingFinance(@Header("Authorization") String authorization, @Query("bookingId") String bookingId);
}
