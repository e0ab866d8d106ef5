/*
 * Requests route directions from the Hopper API with a caller-supplied query map and hands the
 * parsed HopperDirections to an OnDirectionsFetched listener. doInBackground only enqueues the
 * call, so the result arrives later through the callback and not through onPostExecute. A
 * successful reply goes to onDirectionsSuccess, while a non-2xx status and a transport failure
 * both end in onDirectionsFailed.
 */
package com.dalrelia.android.customerApp.asynctasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.dalrelia.android.customerApp.api.BookingFlowApi;
import com.dalrelia.android.customerApp.models.HopperDirections;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dalrelia.android.customerApp.ApplicationClass.getHopperApi;
import static com.dalrelia.android.customerApp.ApplicationClass.sendLogs;

@SuppressLint("StaticFieldLeak")
public class DirectionsAsyncTasks extends AsyncTask<Void, Void, Void> {

    private OnDirectionsFetched listener;

    private Map<String, String> queryParams;

    /**
     * Neither argument is checked, and the callbacks call the listener without a null check, so it
     * must be non-null.
     */
    public DirectionsAsyncTasks(OnDirectionsFetched listener, Map<String, String> queryParams) {
        this.listener = listener;
        this.queryParams = queryParams;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            getHopperApi(BookingFlowApi.class).getHopperDirections(queryParams).enqueue(new Callback<HopperDirections>() {
                @Override
                public void onResponse(Call<HopperDirections> call, Response<HopperDirections> response) {
                    if (response.isSuccessful()) {
                        // The body can be null here, for example on a 204 reply, so
                        // onDirectionsSuccess has to accept null.
                        listener.onDirectionsSuccess(response.body());
                    } else {
                        int responseCode = response.code();
                        ResponseBody responseBody = response.errorBody();
                        listener.onDirectionsFailed();
                    }
                }

                @Override
                public void onFailure(Call<HopperDirections> call, Throwable t) {
                    listener.onDirectionsFailed();
                }
            });
        } catch (Exception ex) {
            // An error while building or enqueueing the call is only logged, and the listener is
            // not told.
            sendLogs(ex);
        }
        return null;
    }

    public interface OnDirectionsFetched {
        void onDirectionsSuccess(HopperDirections directions);

        void onDirectionsFailed();
    }
}
