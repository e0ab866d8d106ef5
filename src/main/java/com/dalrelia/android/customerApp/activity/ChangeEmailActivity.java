/*
 * Checks that the typed text is a valid email, then sends it with the logged-in passenger's id and
 * bearer token. On success it saves the address as the stored username before the success dialog.
 * Failures go through ChangePasswordActivity.errorMessage and showError, so both profile screens
 * report errors the same way.
 */
package com.dalrelia.android.customerApp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.api.ChangeProfileApi;
import com.dalrelia.android.customerApp.common.CustomEditText;
import com.dalrelia.android.customerApp.models.ChangeUpdateEmail;
import com.dalrelia.android.customerApp.models.messageparsing.MessageDialogParserBody;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.dalrelia.android.customerApp.utils.ValidationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the passenger's notification email (extra "email" pre-fills it) with a PATCH on
 * api/passengers and closes after the success dialog.
 */
public class ChangeEmailActivity extends AppCompatActivity {

    private CustomEditText mEmailET;
    private KProgressHUD loadingAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        setupToolbar();
        loadingAlert = UIUtils.showProgressWheel(this, false);
        mEmailET = (CustomEditText) findViewById(R.id.change_email);
        // A missing extra gives null, which leaves the field empty.
        mEmailET.setText(getIntent().getStringExtra("email"));
        findViewById(R.id.change_email_btn).setOnClickListener(v -> submit());
    }

    private void submit() {
        String email = mEmailET.getString().trim();
        // A failed check marks the field and sends nothing.
        if (!ValidationUtils.isValidEmail(email)) {
            mEmailET.setError(getString(R.string.enter_valid_email));
            return;
        }
        // Precondition: loginSuccess is set, as it supplies both the passenger id and the token
        // used below.
        String passengerId = ApplicationClass.loginSuccess.PassengerId;
        ChangeUpdateEmail updateEmail = new ChangeUpdateEmail();
        updateEmail.setID(passengerId);
        updateEmail.setEmail(email);
        loadingAlert.show();
        ApplicationClass.getApi(ChangeProfileApi.class)
                .updateCheckMail("Bearer " + ApplicationClass.loginSuccess.access_token, passengerId, updateEmail)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Dismissed before the branch so both outcomes clear the wheel.
                        loadingAlert.dismiss();
                        if (response.isSuccessful()) {
                            // the email is the login name: the next start logs in with it
                            SharedPrefUtils.getInstance(ChangeEmailActivity.this).setValue("username", email);
                            MessageDialogParserBody body = ApplicationClass.getMessagePasser().successParser.updateNotificationEmail;
                            UIUtils.showAwesomeDialog(ChangeEmailActivity.this, body.title, body.message,
                                    "Close", () -> finish(), UIUtils.LightSwitch.SUCCESS);
                        } else {
                            // A null message from errorMessage makes showError fall back to the
                            // network-unavailable text.
                            ChangePasswordActivity.showError(ChangeEmailActivity.this,
                                    ChangePasswordActivity.errorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        loadingAlert.dismiss();
                        // A transport failure shows the throwable's message, or the
                        // network-unavailable text when that message is null or empty.
                        ChangePasswordActivity.showError(ChangeEmailActivity.this, t.getMessage());
                    }
                });
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.act_notification_email);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
