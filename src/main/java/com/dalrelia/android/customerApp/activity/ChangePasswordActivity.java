/*
 * Checks the three fields in a fixed order and marks only the first problem it finds. Once all
 * checks pass, it sends the logged-in user name with the current, new and repeated passwords. On
 * success it replaces the stored password before the success dialog. errorMessage and showError
 * are package-level helpers that ChangeEmailActivity also calls for its own failures.
 */
package com.dalrelia.android.customerApp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.api.ChangeProfileApi;
import com.dalrelia.android.customerApp.common.CustomEditText;
import com.dalrelia.android.customerApp.models.ChangePassword;
import com.dalrelia.android.customerApp.models.GenericResponse;
import com.dalrelia.android.customerApp.models.messageparsing.MessageDialogParserBody;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;
import com.dalrelia.android.customerApp.utils.UIUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Current, new and repeated password form; sends the change with a PUT on api/account and closes
 * after the success dialog.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    // Same rule as the sign-up form.
    private static final String PASSWORD_PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,20})";
    private CustomEditText mCurrentET, mNewET, mRepeatET;
    private KProgressHUD loadingAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setupToolbar();
        loadingAlert = UIUtils.showProgressWheel(this, false);
        mCurrentET = (CustomEditText) findViewById(R.id.current_password);
        mNewET = (CustomEditText) findViewById(R.id.new_password);
        mRepeatET = (CustomEditText) findViewById(R.id.repeat_password);
        findViewById(R.id.change_password_btn).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Passwords are not trimmed, so leading or trailing spaces count as characters.
        String current = mCurrentET.getString();
        String newPassword = mNewET.getString();
        String repeat = mRepeatET.getString();
        // The checks stop at the first failure, so one tap marks at most one field.
        if (current.isEmpty()) {
            mCurrentET.setError(getString(R.string.empty_field));
        } else if (!newPassword.matches(PASSWORD_PATTERN)) {
            mNewET.setError(getString(R.string.password_error));
        } else if (!newPassword.equals(repeat)) {
            mRepeatET.setError(getString(R.string.act_password_mismatch));
        } else {
            // At this point repeat equals newPassword; both are sent along with the unchecked
            // current password.
            updatePassword(new ChangePassword(ApplicationClass.loginSuccess.UserName, current, newPassword, repeat));
        }
    }

    private void updatePassword(ChangePassword changePassword) {
        showLoadingAlert();
        ApplicationClass.getApi(ChangeProfileApi.class)
                .updatePassword("Bearer " + ApplicationClass.loginSuccess.access_token, changePassword)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        hideLoadingAlert();
                        // Only a successful response touches the stored password; every failure
                        // leaves it unchanged.
                        if (response.isSuccessful()) {
                            // the next start logs in with the stored password
                            SharedPrefUtils.getInstance(ChangePasswordActivity.this).setValue("password", changePassword.getNewPassword());
                            MessageDialogParserBody body = ApplicationClass.getMessagePasser().successParser.updatePassword;
                            UIUtils.showAwesomeDialog(ChangePasswordActivity.this, body.title, body.message,
                                    "Close", () -> finish(), UIUtils.LightSwitch.SUCCESS);
                        } else {
                            // A body without a usable Message yields null, which showError turns
                            // into the network-unavailable dialog.
                            showError(ChangePasswordActivity.this, errorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        hideLoadingAlert();
                        showError(ChangePasswordActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * The server's Message from the error body, or null when the body has none (shared with
     * ChangeEmailActivity).
     */
    static String errorMessage(Response<?> response) {
        try {
            // Reads the error body as text and parses it as GenericResponse. A missing body, an
            // unreadable stream or malformed JSON lands in the catch, is logged and gives null. An
            // empty body makes Gson return null, which also gives null.
            GenericResponse genericResponse = new Gson().fromJson(response.errorBody().string(), GenericResponse.class);
            return genericResponse != null ? genericResponse.Message : null;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            return null;
        }
    }

    /**
     * Error dialog with the given text; an empty text shows the network-unavailable message.
     */
    static void showError(AppCompatActivity activity, String message) {
        // Error is the title when a real message is given; a null or empty message swaps both
        // title and text for the catalogue's network-unavailable pair.
        String title = "Error";
        if (message == null || message.isEmpty()) {
            title = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title;
            message = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message;
        }
        // Close runs an empty callback, so the calling screen stays open after the dialog.
        UIUtils.showAwesomeDialog(activity, title, message, "Close", () -> { }, UIUtils.LightSwitch.FAIL);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.change_password);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void showLoadingAlert() {
        loadingAlert.show();
    }

    private void hideLoadingAlert() {
        loadingAlert.dismiss();
    }
}
