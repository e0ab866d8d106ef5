/*
 * Carries a password change request for Gson, which writes each field under the JSON key named in
 * its SerializedName annotation and reads private fields as well as the public UserName. The
 * constructor sets all four values at once, and the setters replace them one at a time. Nothing
 * here checks that the new password and its repeat match, so any such comparison happens outside
 * this class.
 */
package com.dalrelia.android.customerApp.models;

import com.google.gson.annotations.SerializedName;

public class ChangePassword {

    @SerializedName("UserName")
    public String UserName;

    @SerializedName("CurrentPassword")
    private String CurrentPassword;

    @SerializedName("NewPassword")
    private String NewPassword;

    @SerializedName("NewPasswordRepeat")
    private String NewPasswordRepeat;

    public ChangePassword(String UserName, String CurrentPassword, String newPassword, String NewPasswordRepeat) {
        this.UserName = UserName;
        this.CurrentPassword = CurrentPassword;
        this.NewPassword = newPassword;
        this.NewPasswordRepeat = NewPasswordRepeat;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getCurrentPassword() {
        return CurrentPassword;
    }

    public void setCurrentPassword(String CurrentPassword) {
        this.CurrentPassword = CurrentPassword;
    }


    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String NewPassword) {
        this.NewPassword = NewPassword;
    }

    public String getNewPasswordRepeat() {
        return NewPasswordRepeat;
    }

    public void setNewPasswordRepeat(String NewPasswordRepeat) {
        this.NewPasswordRepeat = NewPasswordRepeat;
    }

    @Override
    public String toString() {
        // Builds a debug string from all four fields in declaration order, showing a null field as
        // the text null inside the quotes.
        return "ChangePassword{" +
                "UserName='" + UserName + '\'' +
                ", CurrentPassword='" + CurrentPassword + '\'' +
                ", NewPassword='" + NewPassword + '\'' +
                ", NewPasswordRepeat='" + NewPasswordRepeat + '\'' +
                '}';
    }
}
