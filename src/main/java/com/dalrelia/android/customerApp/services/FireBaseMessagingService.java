/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is stored in
 * ApplicationClass.FCMTOKEN. Each incoming data message is copied into a Bundle and handed to
 * PushReceiverIntentService for processing.
 */
package com.dalrelia.android.customerApp.services;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalrelia.android.customerApp.ApplicationClass;

public class FireBaseMessagingService extends FirebaseMessagingService {

    /**
     * The tag is taken from the library base class, not from this subclass.
     */
    private static final String TAG = FirebaseMessagingService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        ApplicationClass.FCMTOKEN = token;
        Log.e(TAG, "onNewToken");
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        try {
            Log.i(TAG, "onMessageReceived FCM " + message);
            try {
                Bundle bundle = new Bundle();
                // Only these six data keys are forwarded, and BODY is passed on under the TEXT
                // extra; a key missing from the message is stored as null.
                bundle.putString("TITLE", message.getData().get("TITLE"));
                bundle.putString("TEXT", message.getData().get("BODY"));
                bundle.putString("TYPE", message.getData().get("TYPE"));
                bundle.putString("OFFER_ID", message.getData().get("OFFER_ID"));
                bundle.putString("BOOKING_ID", message.getData().get("BOOKING_ID"));
                bundle.putString("STATUS", message.getData().get("STATUS"));

                Intent in = new Intent(this, PushReceiverIntentService.class);
                in.putExtras(bundle);
                // From Android O, a service started while the app is in the background must be
                // started with startForegroundService; older versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(in);
                } else {
                    startService(in);
                }
            } catch (Exception e) {
                // Errors while building or starting the intent are printed here and never reach
                // the outer handler.
                e.printStackTrace();
            }

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }
}
