/*
 * Shows one saved payment card and lets the user delete it or make it the default. The card
 * arrives as a Parcelable argument through newInstance, is read in onCreate and is rendered in
 * onCreateView. Each action first asks for confirmation, then shows a progress HUD and posts a
 * start event carrying the card id on the GreenBus. The matching Done or Error subscriber hides
 * the HUD and shows a result dialog, and on success closing that dialog returns to the previous
 * screen. Bus subscription, for this fragment and for a RetrofitPaymentHandler it owns, lasts only
 * from onResume to onPause.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.PaymentNetworkEvents;
import com.dalrelia.android.customerApp.models.PaymentCard;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitPaymentHandler;
import com.dalrelia.android.customerApp.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class PaymentCardDetail extends Fragment implements View.OnClickListener {

    /**
     * Bundle key shared by newInstance and onCreate; both must use the same key or the card is not
     * found.
     */
    private static final String SAVED_CARD = "savedCard";

    Context mContext;

    /**
     * Card being shown, read from the arguments; every view method dereferences it, so it must be
     * non-null by onCreateView.
     */
    private PaymentCard mCreditCard;
    private View mView;
    /**
     * Owned by this fragment: it is created and put on the bus in onResume, then taken off and
     * cleared in onPause, so each resume gets a new instance.
     */
    private RetrofitPaymentHandler mRetrofitHandler;
    /**
     * Progress HUD built once in onActivityCreated and shown or dismissed around each network
     * request.
     */
    private KProgressHUD loadingalert;

    private LinearLayout mDeleteCardBtn;
    private LinearLayout mMakeDefaultCardBtn;

    private CustomTextView mNameET;
    private CustomTextView mCardNoET;
    private CustomTextView mCardTypeET;
    private CustomTextView mCardExpiryET;
    private CustomTextView mCardAddressET;


    /**
     * Use this factory rather than the constructor: the card travels in the arguments Bundle,
     * which the framework keeps if it recreates the fragment, and onCreate reads it back from
     * there.
     */
    public static PaymentCardDetail newInstance(PaymentCard card) {
        PaymentCardDetail newCardDetail = new PaymentCardDetail();

        Bundle args = new Bundle();
        args.putParcelable(SAVED_CARD, card);
        newCardDetail.setArguments(args);
        return newCardDetail;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mCreditCard stays null, so the fragment has to be created through
        // newInstance with a non-null card.
        if (getArguments() != null) {
            mCreditCard = getArguments().getParcelable(SAVED_CARD);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_payment_card_detail, container, false);

        // setupViews must run first because it assigns the text view fields that setupCardData
        // writes to.
        setupViews(mView);
        setupCardData();

        return mView;
    }

    /**
     * Copies the card fields into the text views; a null or empty Type is shown as "Unknown".
     */
    private void setupCardData() {

        mNameET.setText(mCreditCard.BillingName);
        // Swaps each 'X' of the masked number for the character with code 8226, so "XXXX XXXX XXXX
        // 4242" keeps its last four digits and shows the rest as that symbol.
        mCardNoET.setText(mCreditCard.CardNumber.replaceAll("X", Character.toString((char)8226)));

        if(mCreditCard.Type == null || mCreditCard.Type.isEmpty()) {
            mCardTypeET.setText("Unknown");
        } else {
            mCardTypeET.setText(mCreditCard.Type);
        }

        // Month and year are joined as given, so month 7 and year 30 become "7/30"; no padding is
        // added.
        mCardExpiryET.setText(mCreditCard.ExpirationMonth + "/" + mCreditCard.ExpirationYear);
        mCardAddressET.setText(mCreditCard.BillingAddress);
    }

    private void setupViews(View view) {

        mDeleteCardBtn = (LinearLayout)view.findViewById(R.id.delete_card_btn);
        mMakeDefaultCardBtn = (LinearLayout) view.findViewById(R.id.makecard_default_btn);

        // A card that is already the default gets a dimmed button with no click listener, so
        // tapping it does nothing; the delete button is always active.
        if(mCreditCard.DefaultCard == true) {
            mMakeDefaultCardBtn.setAlpha(.4f);
        } else {
            mMakeDefaultCardBtn.setAlpha(1);
            mMakeDefaultCardBtn.setOnClickListener(this);
        }

        mDeleteCardBtn.setAlpha(1);
        mDeleteCardBtn.setOnClickListener(this);


        mNameET = (CustomTextView) view.findViewById(R.id.payment_card_name);
        mCardNoET = (CustomTextView) view.findViewById(R.id.payment_card_no);
        mCardTypeET = (CustomTextView) view.findViewById(R.id.payment_card_type);
        mCardExpiryET = (CustomTextView) view.findViewById(R.id.payment_card_expiry);
        mCardAddressET = (CustomTextView) view.findViewById(R.id.payment_card_address);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is kept as the context for dialogs and the HUD. Because it is set here,
        // clicks and bus events rely on onActivityCreated having run.
        mContext = getActivity();

        // Writes the title into the host activity's toolbar, so the host layout must contain
        // toolbar_title.
        TextView tv = (TextView) getActivity().findViewById(R.id.toolbar_title);
        tv.setText("Card Details");

        // The guard keeps a single HUD if onActivityCreated runs again on the same instance.
        if (loadingalert == null) {
            loadingalert = UIUtils.showProgressWheel(mContext, false);
        }

    }

    /**
     * Both buttons only open a confirmation dialog. The request is posted from its Confirm
     * closure, and Cancel does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_card_btn:
                UIUtils.showActionableDialog(mContext, "Are you sure ?",
                        "Your Card will be permenantly deleted. You can always add again.","Confirm", new Closure() {
                            @Override
                            public void exec() {
                                showloadingAlert();
                                // The only request parameter is the card id; the result comes back
                                // through OnDeleteCardDone or OnDeleteCardError.
                                GreenBusProvider.post(new PaymentNetworkEvents.OnDeleteCardStart(buildQueryParams(mCreditCard.Id)));
                            }
                        }, "Cancel", new Closure() {
                            @Override
                            public void exec() {

                            }
                        }, UIUtils.LightSwitch.WARN);
                break;

            case R.id.makecard_default_btn:
                UIUtils.showActionableDialog(mContext, "Are you sure ?",
                        "This card will be automatically choosen by default for your future bookings.You can always change card when ever you want.","Confirm", new Closure() {
                            @Override
                            public void exec() {
                                showloadingAlert();
                                // Same flow as delete, answered by OnMakeCardDefaultDone or
                                // OnMakeCardDefaultError.
                                GreenBusProvider.post(new PaymentNetworkEvents.OnMakeCardDefaultStart(buildQueryParams(mCreditCard.Id)));
                            }
                        }, "Cancel", new Closure() {
                            @Override
                            public void exec() {

                            }
                        }, UIUtils.LightSwitch.WARN);
                break;
        }
    }





    @Subscribe
    public void OnMakeCardDefaultDone(PaymentNetworkEvents.OnMakeCardDefaultDone done) {
        hideLoadingAlert();

        UIUtils.showAwesomeDialog(
                mContext,
                "Success",
                "Your Card is Default Now ",
                "Close",
                new Closure() {
                    @Override
                    public void exec() {
                        goBack();
                    }
                },
                UIUtils.LightSwitch.SUCCESS);
    }

    @Subscribe
    public void OnMakeCardDefaultError(PaymentNetworkEvents.OnMakeCardDefaultError e) {
        hideLoadingAlert();

        String errorTitle = "Failed";
        String message = "Unable to make the card default. Please try again";
        // When the message passer is present, its failure text replaces both the fixed title and
        // the fixed message.
        if(ApplicationClass.getMessagePasser() != null) {
            message = ApplicationClass.getMessagePasser().failureParser.defaultCards.message;
            errorTitle = ApplicationClass.getMessagePasser().failureParser.defaultCards.title;
        }


        UIUtils.showAwesomeDialog(
                mContext,
                errorTitle,
                message,
                "Close",
                new Closure() {
                    @Override
                    public void exec() {
                        //on dialog dismiss
                    }
                },
                UIUtils.LightSwitch.WARN);
    }


    @Subscribe
    public void OnDeleteCardDone(PaymentNetworkEvents.OnDeleteCardDone done) {
        hideLoadingAlert();

        UIUtils.showAwesomeDialog(
                mContext,
                "Success",
                " Your Card is now Deleted.",
                "Close",
                new Closure() {
                    @Override
                    public void exec() {
                        goBack();
                    }
                },
                UIUtils.LightSwitch.SUCCESS);
    }

    /**
     * Unlike the default-card error, the message is taken from the event itself, and the user
     * stays on this screen.
     */
    @Subscribe
    public void OnDeleteCardError(PaymentNetworkEvents.OnDeleteCardError e) {
        hideLoadingAlert();


        UIUtils.showAwesomeDialog(
                mContext,
                "Error",
                e.getErrorMessage(),
                "Close",
                new Closure() {
                    @Override
                    public void exec() {
                        //on dialog dismiss
                    }
                },
                UIUtils.LightSwitch.WARN);
    }



    /**
     * Builds the single-entry map {cardId=id} that is sent with both requests.
     */
    private Map<String, String> buildQueryParams(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cardId", id);
        return params;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Registering in onResume and unregistering in onPause makes this fragment a subscriber
        // only while it is resumed.
        GreenBusProvider.register(this);
        registerGreenBus();


    }

    @Override
    public void onPause() {
        super.onPause();


        GreenBusProvider.unregister(this);
        unregisterGreenBus();

    }


    /**
     * Creates and registers a handler only when none exists, so repeated onResume calls without
     * onPause do not register twice.
     */
    private void registerGreenBus() {
        if (mRetrofitHandler == null) {
            mRetrofitHandler = new RetrofitPaymentHandler();
            mRetrofitHandler.registerToBus();
        }
    }


    /**
     * Clearing the field lets the next registerGreenBus create a fresh handler.
     */
    private void unregisterGreenBus() {
        if (mRetrofitHandler != null) {
            mRetrofitHandler.unregisterFromBus();
            mRetrofitHandler = null;
        }
    }


    /**
     * The null checks make show and hide no-ops if the HUD was never built.
     */
    private void hideLoadingAlert() {
        if (loadingalert != null) {
            loadingalert.dismiss();
        }
    }

    private void showloadingAlert() {
        if (loadingalert != null) {
            loadingalert.show();
        }
    }


    /**
     * Leaves the detail screen through the activity's normal back handling.
     */
    private void goBack() {
        getActivity().onBackPressed();
    }





}
