/*
 * Declares two account updates: a PUT of a ChangePassword body to api/account and a PATCH of a
 * ChangeUpdateEmail body to api/passengers, neither of which reads a response body.
 */
package com.dalrelia.android.customerApp.api;

import com.dalrelia.android.customerApp.models.ChangePassword;
import com.dalrelia.android.customerApp.models.ChangeUpdateEmail;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * This class describes API call interface for change email and password
 */

public interface ChangeProfileApi {
    @PUT("api/account")
    Call<Void> updatePassword(@Header("Authorization") String authorization, @Body ChangePassword changePassword);

    /**
     * The passenger id is sent under the query key Id, with the capital letter as written.
     */
    @PATCH("api/passengers")
    Call<Void> updateCheckMail(@Header("Authorization") String authorization, @Query("Id") String id, @Body ChangeUpdateEmail updateEmail);
}
