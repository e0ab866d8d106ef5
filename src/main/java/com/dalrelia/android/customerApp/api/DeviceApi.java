/*
 * Registers the device with the service and clears it again. LoginApi declares both endpoints with
 * the same paths and signatures.
 */
package com.dalrelia.android.customerApp.api;

import com.dalrelia.android.customerApp.models.Device;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * This class describes API call interface for registering device
 */
public interface DeviceApi {
    @POST("/api/CustomerApp/device/adddevice")
    Call<Device> registerDevice(@Header("Authorization") String authorization, @Body Device device);

    /**
     * Only the Authorization header is sent, so nothing in the request names a particular device.
     */
    @DELETE("/api/CustomerApp/device/cleardevice")
    Call<Void> unregisterDevice(@Header("Authorization") String authorization);
}
