/*
 * Declares the endpoints used before and around sign-in: token login, per-tenant app
 * configuration, mobile state, base URL lookup, password reset, registration and device
 * registration. validateUser posts the username, password and grant_type fields as a form-encoded
 * body to /token and parses a LoginSuccess, while the other calls send JSON bodies or query
 * parameters. Only getMobileState and the two device calls carry an Authorization header.
 */
package com.dalrelia.android.customerApp.api;

import com.dalrelia.android.customerApp.models.AppZones;
import com.dalrelia.android.customerApp.models.Device;
import com.dalrelia.android.customerApp.models.GenericResponse;
import com.dalrelia.android.customerApp.models.LoginSuccess;
import com.dalrelia.android.customerApp.models.MobileState;
import com.dalrelia.android.customerApp.models.Registration;
import com.dalrelia.android.customerApp.models.Urls;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * This class describes API call interface of app login
 */
public interface LoginApi {
    //Validate User//
    @FormUrlEncoded
    @POST("/token")
    Call<LoginSuccess> validateUser(@Field("username") String userName, @Field("password") String passWord,
                                    @Field("grant_type") String grant_type);

    /**
     * The tenant is sent under the query key TenantId, and the response is a list of AppZones.
     */
    @GET("/api/CustomerApp/appconfig")
    Call<ArrayList<AppZones>> getAppZones(@Header("Content-Type") String contentType, @Query("TenantId") String tenatId);

    @GET("api/mobilestate")
    Call<MobileState> getMobileState(@Header("Authorization") String authorization);

    /**
     * Fetches a Urls model from a fixed path with no headers and no parameters.
     */
    @GET("uc?export=download&id=1WurNXEJ0WLzEKtth-QzHdxwywBkHWSPw")
    Call<Urls> getBaseUrl();

    /**
     * The reset details are sent only as query parameters, and the POST carries no body.
     */
    @POST("api/CustomerApp/ForgotPassword")
    Call<Void> restPassword(@QueryMap Map<String, String> params);

    //CustomerApp Registration//
    @POST("api/CustomerApp/Registration")
    Call<GenericResponse> doRegistration(@Header("Content-Type") String contentType, @Body Registration registration);

    /**
     * Same path and signature as DeviceApi.registerDevice.
     */
    @POST("/api/CustomerApp/device/adddevice")
    Call<Device> registerDevice(@Header("Authorization") String authorization, @Body Device device);

    @DELETE("/api/CustomerApp/device/cleardevice")
    Call<Void> unregisterDevice(@Header("Authorization") String authorization);

}
