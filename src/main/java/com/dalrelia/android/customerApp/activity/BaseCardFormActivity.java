/*
 * Collects card number, expiry, CVV, holder name, billing address and postcode, and refuses to
 * continue while any of them is blank. A valid card is posted as an event on the bus. The
 * RetrofitPaymentHandler created in onResume makes the request and answers with a done or error
 * event, received by the two Subscribe methods. The handler and this screen's subscription exist
 * only between onResume and onPause, so a result posted while the screen is paused does not reach
 * it.
 */
package com.dalrelia.android.customerApp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomEditText;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.PaymentNetworkEvents;
import com.dalrelia.android.customerApp.models.PaymentCard;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitPaymentHandler;
import com.dalrelia.android.customerApp.utils.UIUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Add-card form. The card goes to RetrofitPaymentHandler through OnAddNewCardStart; the screen
 * closes after the success dialog, and the card lists refresh in their own onResume.
 */
public class BaseCardFormActivity extends AppCompatActivity {

    private CustomEditText mNumberET, mMonthET, mYearET, mCvvET, mNameET, mAddressET, mPostcodeET;
    private RetrofitPaymentHandler mRetrofitHandler;
    /**
     * Built once in onCreate; saveCard shows it and each result handler dismisses it.
     */
    private KProgressHUD loadingAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_card_form);
        setupToolbar();
        loadingAlert = UIUtils.showProgressWheel(this, false);
        mNumberET = (CustomEditText) findViewById(R.id.card_number);
        mMonthET = (CustomEditText) findViewById(R.id.card_expiry_month);
        mYearET = (CustomEditText) findViewById(R.id.card_expiry_year);
        mCvvET = (CustomEditText) findViewById(R.id.card_cvv);
        mNameET = (CustomEditText) findViewById(R.id.card_name);
        mAddressET = (CustomEditText) findViewById(R.id.card_billing_address);
        mPostcodeET = (CustomEditText) findViewById(R.id.card_postcode);
        findViewById(R.id.card_save_btn).setOnClickListener(v -> saveCard());
    }

    private void saveCard() {
        boolean valid = true;
        // Every empty field is marked, not just the first one.
        for (CustomEditText field : new CustomEditText[]{mNumberET, mMonthET, mYearET, mCvvET, mNameET, mAddressET, mPostcodeET}) {
            // Blank means empty after trimming, so a field holding only spaces is marked too.
            if (field.getString().trim().isEmpty()) {
                field.setError(getString(R.string.empty_field));
                valid = false;
            }
        }
        if (!valid)
            return;
        // Type is left to the server, which derives the brand from the card number.
        String number = mNumberET.getString().replaceAll("\\s", "");
        PaymentCard card = new PaymentCard(number, mMonthET.getString().trim(), mYearET.getString().trim(),
                mCvvET.getString().trim(), mNameET.getString().trim(), mAddressET.getString().trim(),
                mPostcodeET.getString().trim(), false, null);
        loadingAlert.show();
        // No network call happens here; the handler registered in onResume turns this event into
        // the request.
        GreenBusProvider.post(new PaymentNetworkEvents.OnAddNewCardStart(card));
    }

    @Subscribe
    public void OnAddNewCardDone(PaymentNetworkEvents.OnAddNewCardDone done) {
        loadingAlert.dismiss();
        // The server's Message when the response carries one, otherwise a fixed confirmation text.
        String message = done.getResponse() != null && done.getResponse().Message != null
                ? done.getResponse().Message : "Your card has been added.";
        // The screen finishes from the dialog's Close callback, not as soon as the result arrives.
        UIUtils.showAwesomeDialog(this, "Success", message, "Close", () -> finish(), UIUtils.LightSwitch.SUCCESS);
    }

    @Subscribe
    public void OnAddNewCardError(PaymentNetworkEvents.OnAddNewCardError e) {
        loadingAlert.dismiss();
        // The title always comes from the catalogue, which withDefaults fills, so this chain has a
        // value even before the catalogue download answers.
        String title = ApplicationClass.getMessagePasser().failureParser.addCards.title;
        String content = e.getErrorMessage();
        // The handler's fallback text carries no server detail, so the catalogue text is used.
        if (content == null || content.isEmpty() || content.equals(PaymentNetworkEvents.UNHANDLED_MSG))
            content = ApplicationClass.getMessagePasser().failureParser.addCards.message;
        // Close runs an empty callback, so the form stays open with its values for another try.
        UIUtils.showAwesomeDialog(this, title, content, "Close", () -> { }, UIUtils.LightSwitch.FAIL);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.act_add_card);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops a second onResume without an onPause from registering twice;
        // onPause sets the handler back to null so the next onResume registers again.
        if (mRetrofitHandler == null) {
            GreenBusProvider.register(this);
            mRetrofitHandler = new RetrofitPaymentHandler();
            mRetrofitHandler.registerToBus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered on every pause, paired with the registration in onResume.
        GreenBusProvider.unregister(this);
        if (mRetrofitHandler != null) {
            mRetrofitHandler.unregisterFromBus();
            mRetrofitHandler = null;
        }
    }
}
