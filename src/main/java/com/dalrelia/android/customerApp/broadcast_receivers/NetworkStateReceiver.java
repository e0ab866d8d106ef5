/*
 * Passes connectivity broadcasts on to one registered callback. A non-empty status string from
 * NetworkUtil shows the top snackbar, and an empty one hides it. Broadcasts have no visible effect
 * until a callback is set through registerReceiver.
 */
package com.dalrelia.android.customerApp.broadcast_receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.utils.NetworkUtil;

public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Null until registerReceiver is called, and while it is null onReceive changes nothing on
     * screen.
     */
    private ShowTopSnackbarInterface callbackForNotification;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Any failure, including a null status string, is sent to the logs so the receiver does
        // not crash.
        try {
            String status = NetworkUtil.getConnectivityStatusString(ctx);
            if (callbackForNotification != null && !status.isEmpty()) {
                callbackForNotification.showSnackBar(status);
            } else if (callbackForNotification != null) {
                callbackForNotification.hideSnackBar();
            }

        } catch (Exception e) {
            ApplicationClass.sendLogs(e);

        }

    }

    public void registerReceiver(ShowTopSnackbarInterface callback) {
        this.callbackForNotification = callback;
    }

    public interface ShowTopSnackbarInterface {
        void showSnackBar(String status);

        void hideSnackBar();
    }
}
