/*
 * Reduces the active network's state to a message string for display.
 */
package com.dalrelia.android.customerApp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check for the top snackbar.
 */
public class NetworkUtil {

    /** "" while a network is connected, otherwise the text to show the user. */
    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as no active network; both give the
        // offline text.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? "" : "No internet connection";
    }
}
