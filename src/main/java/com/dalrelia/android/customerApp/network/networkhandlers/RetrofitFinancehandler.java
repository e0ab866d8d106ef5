/*
 * Fetches the finance details of a booking when a finance-start event arrives, and answers on the
 * bus with the result or an error. The call is queued through Retrofit and handled in the
 * callback. HTTP errors use the server's JSON Message, then the shared quote-failure text, then a
 * fixed string. Transport failures use -1 when they carry a message, otherwise the FINANCE_ERROR
 * constant.
 */
package com.dalrelia.android.customerApp.network.networkhandlers;

import com.google.gson.Gson;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.api.BookingApi;
import com.dalrelia.android.customerApp.eventbus.GreenBusHandler;
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents;
import com.dalrelia.android.customerApp.models.BookingFinance;
import com.dalrelia.android.customerApp.models.GenericResponse;
import com.dalrelia.android.customerApp.models.messageparsing.FailureParser;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RetrofitFinancehandler extends GreenBusHandler {

    public BookingApi mBookingApi;

    private FailureParser failureParser;

    public RetrofitFinancehandler() {
        mBookingApi = ApplicationClass.getApi(BookingApi.class);

        // If the passer has no parser, the field stays null and the fixed text below is used.
        if(ApplicationClass.getMessagePasser().failureParser != null){
            failureParser = ApplicationClass.getMessagePasser().failureParser;
        }
    }

    //Subscribers

    @Subscribe
    public void OnGetBookingFinanceStart(BookingFlowNetworkEvents.OnGetBookingFinanceStart event){

        // The bearer token is taken from the login state as the call is built.
        Call<BookingFinance> financeCall = mBookingApi.getBookingFinance("Bearer " + ApplicationClass.loginSuccess.access_token , event.getRequest());
        financeCall.enqueue(new Callback<BookingFinance>() {
            @Override
            public void onResponse(Call<BookingFinance> call, Response<BookingFinance> response) {
                if(response.isSuccessful()){
                    BookingFinance finance = response.body();
                    post(new BookingFlowNetworkEvents.onGetBookingFinanceDone(finance));
                }else{
                    int errorStatus = response.code();
                    try {

                        Gson gson = new Gson();
                        // An empty body gives null here. Malformed JSON throws into the catch,
                        // which posts FINANCE_ERROR. Example: a 404 with {"Message":"No quote"}
                        // posts "No quote" with 404.
                        GenericResponse message = gson.fromJson(response.errorBody().string(), GenericResponse.class);

                        if (message != null) {

                            post(new BookingFlowNetworkEvents.OnGetBookingFinanceError(message.Message, errorStatus));

                        } else {

                            if (failureParser != null) {

                                // This uses the shared getQuotes message, so wording changes there
                                // also change what finance errors show.
                                post(new BookingFlowNetworkEvents.OnGetBookingFinanceError(failureParser.getQuotes.message, errorStatus));

                            } else {

                                post(new BookingFlowNetworkEvents.OnGetBookingFinanceError("Unable to fetch quotes. Please try again", errorStatus));
                            }

                        }

                    } catch (Exception e) {
                        post(BookingFlowNetworkEvents.FINANCE_ERROR);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<BookingFinance> call, Throwable t) {
                Timber.e(t);
                // Unknown-host and connect errors are not separated here. They get -1 like any
                // other failure with a message.
                if(t != null && t.getMessage() != null){
                    post(new BookingFlowNetworkEvents.OnGetBookingFinanceError(t.getMessage() , -1));

                }else{
                    post(BookingFlowNetworkEvents.FINANCE_ERROR);
                }
            }
        });
    }
}
