/*
 * Pairs an ID with an email address for Gson, which reads and writes both private fields under the
 * keys ID and Email.
 */
package com.dalrelia.android.customerApp.models;

import com.google.gson.annotations.SerializedName;

public class ChangeUpdateEmail {

    @SerializedName("ID")
    private String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    @SerializedName("Email")
    private String Email;

}
