/*
 * Responds to a token refresh from the Google Play services instance-ID API by starting
 * RegistrationIntentService. A failure to start it is reported through
 * ApplicationClass.handleException.
 */
package com.dalrelia.android.customerApp.services;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.dalrelia.android.customerApp.ApplicationClass;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";


    @Override
    public void onTokenRefresh() {
        try {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

}
