/*
 * Fetches a message table from the error-message API and delivers it to an ErrorAsyncListner,
 * parsed into a MessagePasser. doInBackground only enqueues the Retrofit call, and the listener
 * hears the outcome from the callback. A successful reply with a body yields a parsed
 * MessagePasser and any other reply yields null. A transport failure yields null followed by
 * setFailed.
 */
package com.dalrelia.android.customerApp.asynctasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalrelia.android.customerApp.api.CommonUtilsApi;
import com.dalrelia.android.customerApp.models.messageparsing.MessagePasser;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dalrelia.android.customerApp.ApplicationClass.getErrorMessageApi;
import static com.dalrelia.android.customerApp.ApplicationClass.handleException;

@SuppressLint("StaticFieldLeak")
public class ErrorMessageAsyncTask extends AsyncTask<Void, Void, Void> {

    private ErrorAsyncListner errorAsyncListner;

    public ErrorMessageAsyncTask(ErrorAsyncListner errorAsyncListner) {
        this.errorAsyncListner = errorAsyncListner;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            final CommonUtilsApi commonUtilsApi = getErrorMessageApi(CommonUtilsApi.class);
            Call<JsonObject> call = commonUtilsApi.getMessagePasserCall();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        JsonObject jsonObject = response.body();
                        JSONObject jo = null;
                        try {
                            // The Gson JsonObject is written out as text and read back as an
                            // org.json JSONObject. That object's text is then mapped by Gson onto
                            // MessagePasser, so the model is built from the JSON the server sent.
                            jo = new JSONObject(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handleException(e);
                        }
                        Gson gson = new Gson();
                        MessagePasser messagePasser = gson.fromJson(jo.toString(), MessagePasser.class);
                        errorAsyncListner.message(messagePasser);
                    } else {
                        // A non-2xx or empty response passes null but, unlike onFailure, does not call
                        // setFailed.
                        errorAsyncListner.message(null);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // message(null) comes before setFailed, so a listener that acts on null in
                    // message runs that logic before it learns the call failed.
                    errorAsyncListner.message(null);
                    errorAsyncListner.setFailed();
                }
            });
        } catch (Exception e) {
            // Errors while building or enqueueing are passed to handleException, and the listener
            // gets no call at all.
            handleException(e);
        }
        return null;
    }

    public interface ErrorAsyncListner {
        void message(MessagePasser messagePasser);

        void setFailed();
    }
}
