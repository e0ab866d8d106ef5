/*
 * Callback for NearByLocation: a status with an optional place name, or a failure.
 */
package com.dalrelia.android.customerApp.network;

public interface NearByLocationListener {
    void setSuccess(String status, String locationName);

    void failure();
}
