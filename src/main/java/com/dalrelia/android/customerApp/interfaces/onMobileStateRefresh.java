/*
 * Callback that gives a MobileState on success, or a message, its details and an int code on
 * failure.
 */
package com.dalrelia.android.customerApp.interfaces;

import com.dalrelia.android.customerApp.models.MobileState;

public interface onMobileStateRefresh {
    void onSuccess(MobileState mobileState);
    void OnFailure(String message, String messageDetails, int code);
}
