/*
 * Payment screen listing the payment modes that the current mobile state permits: saved cards, a
 * linked client account and cash. onCreateView starts a background RefreshMobileState and shows a
 * progress HUD. onResume puts this fragment and a RetrofitPaymentHandler on the GreenBus and posts
 * OnSavedCardStart, and the saved-card result comes back as OnSavedCardDone or OnSavedCardError,
 * both of which hide the HUD. A successful response is turned into sections by createPaymentsData
 * and bound to the recycler view, or a no-payment message is shown when no section applies.
 * onPause takes both subscribers off the bus, so events posted while paused are not handled here.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.activity.BaseCardFormActivity;
import com.dalrelia.android.customerApp.asynctasks.RefreshMobileState;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.common.recyclerview.PaymentsAdapter;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.PaymentNetworkEvents;
import com.dalrelia.android.customerApp.interfaces.onMobileStateRefresh;
import com.dalrelia.android.customerApp.models.MobileState;
import com.dalrelia.android.customerApp.models.PaymentCard;
import com.dalrelia.android.customerApp.models.PaymentsTypes;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitPaymentHandler;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class CardPaymentFragment extends Fragment
        implements onMobileStateRefresh {
    private static final int REQUEST_SCAN = 100;
    /**
     * Static so that openNewCardScreen can start the card form without an instance; it holds the
     * activity from the most recent onCreateView, so that method needs a view to have been created
     * at least once.
     */
    static Context mContext;
    private View mView;
    PaymentsAdapter mPaymentAdapter;

    private KProgressHUD loadingAlert;
    private ArrayList<PaymentsTypes> paymentsTypesArrayList;
    Button addnewCard;
    UltimateRecyclerView paymenttypeRecyclerview;
    private AsyncTask refreshMobileState;
    private TextView noBooking;

    public CardPaymentFragment() {
        // Required empty public constructor

    }

    public static CardPaymentFragment newInstance() {
        CardPaymentFragment fragment = new CardPaymentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts empty, so the field is non-null before any server response arrives.
        paymentsTypesArrayList = new ArrayList<>();
        super.onCreate(savedInstanceState);
        getArguments();
    }

    private ArrayList getPaymentMode() {

        ArrayList<String> cashList = new ArrayList<>();
        cashList.add("Cash");
        return cashList;
    }

    /**
     * Always returns one entry: the linked client's name when the passenger has a Client,
     * otherwise a placeholder text, so this section never shows empty.
     */
    private ArrayList getLinkedAccount() {

        ArrayList<String> linkedAccount = new ArrayList<>();

        if (ApplicationClass.mobileState.Passenger.Client != null) {
            linkedAccount.add(ApplicationClass.mobileState.Passenger.Client.Name);
        } else
            linkedAccount.add("No Client Linked.");
        return linkedAccount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Starts a background refresh of the mobile state each time the view is created; the task
        // is given the activity, not this fragment.
        refreshMobileState = new RefreshMobileState(getActivity()).execute(null,null,null);

        mView = inflater.inflate(R.layout.fragment_card_payment, container, false);

        noBooking = (TextView) mView.findViewById(R.id.no_payment_allowed);
        mContext = getActivity();
        // The HUD stays up until a saved-card event arrives; the show and hide helpers both check
        // for null because onDestroy clears it.
        loadingAlert = UIUtils.showProgressWheel(getActivity(),false);
        showloadingAlert();

        return mView;
    }

    /**
     * The layout manager and adapter are rebuilt on every successful response, so a later
     * OnSavedCardDone replaces the list rather than adding to it.
     */
    private void setupRecyclerview(View view, ArrayList<PaymentCard> customerSavedCards) {

        paymenttypeRecyclerview = (UltimateRecyclerView) view.findViewById(R.id.payment_types_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        paymenttypeRecyclerview.setLayoutManager(mLayoutManager);

        paymentsTypesArrayList = createPaymentsData(customerSavedCards);

        PaymentsAdapter mPaymentAdapter = new PaymentsAdapter(paymentsTypesArrayList, getActivity());
        // The list is empty when the mobile state's payment list contains none of Card, OnAccount
        // or Cash.
        if (paymentsTypesArrayList.size() <= 0){
            paymenttypeRecyclerview.setVisibility(View.GONE);
            noBooking.setVisibility(View.VISIBLE);
        }
        else {
            paymenttypeRecyclerview.setVisibility(View.VISIBLE);
            noBooking.setVisibility(View.GONE);
            mPaymentAdapter.shouldShowHeadersForEmptySections(true);
            mPaymentAdapter.shouldShowFooters(true);
            paymenttypeRecyclerview.setAdapter(mPaymentAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingAlert = null;
    }

    @Subscribe
    public void OnSavedCardDone(PaymentNetworkEvents.OnSavedCardDone done){
        hideLoadingAlert();
        setupRecyclerview(mView,done.getResponse());
    }

    @Subscribe
    public void OnSavedCardError(PaymentNetworkEvents.OnSavedCardError e){
        hideLoadingAlert();
        UIUtils.LightSwitch switcher = UIUtils.LightSwitch.WARN;
        String title = "";
        String msg = "";
        switch (e.getCode()) {
            case 401:
            case 400:
                if(!ApplicationClass.loginSuccess.hasClaims()){
                    if (ApplicationClass.getMessagePasser() != null) {
                        title = ApplicationClass.getMessagePasser().errorParser.nullEncodedRoute.title;
                        msg = ApplicationClass.getMessagePasser().errorParser.nullEncodedRoute.message;
                    } else {
                        title = "Missing Client Info";
                        msg = "We are unable to fetch payment information at the moment due to missing client information. Please contact support.";
                    }
                }
                else {
                    msg = e.getErrorMessage();
                    title = "Error";
                    switcher = UIUtils.LightSwitch.WARN;
                }
                break;

          case -22:
                if (ApplicationClass.getMessagePasser() != null) {
                    title = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title;
                    msg = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message;
                } else {
                    title = "Connection Error";
                    msg = "Please check your internet and try again.";
                }
                break;

            default:
                msg = e.getErrorMessage();
                title = "Error";
                break;
        }

        // The Close action runs an empty closure, so tapping it only dismisses the dialog.
        UIUtils.showAwesomeDialog(getActivity(),title,msg, "Close", new Closure() {
            @Override
            public void exec() {

            }
        },switcher);

    }

    /**
     * Both onMobileStateRefresh callbacks are empty, so nothing on this screen reacts to a refresh
     * result.
     */
    @Override
    public void onSuccess(MobileState state) {

    }

    @Override
    public void OnFailure(String errorMessage, String errorDescription, int code) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host activity's layout contains a TextView with id toolbar_title; otherwise
        // findViewById returns null and setText throws.
        TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Payment");
    }
    public static void openNewCardScreen() {
        mContext.startActivity(new Intent(mContext, BaseCardFormActivity.class));
    }


    @Override
    public void onResume() {
        super.onResume();
        // The fragment and the handler are registered before the start event is posted, so both
        // subscribers are on the bus when the request begins.
        GreenBusProvider.register(this);
        registerGreenBus();
        GreenBusProvider.post(new PaymentNetworkEvents.OnSavedCardStart(null));
    }

    @Override
    public void onPause() {
        super.onPause();
        GreenBusProvider.unregister(this);
        unregisterGreenBus();
    }

    /**
     * The null guard keeps at most one handler registered; unregisterGreenBus clears the field, so
     * the next resume creates a new one.
     */
    private void registerGreenBus() {
        if (mRetrofitHandler != null) return;

        mRetrofitHandler = new RetrofitPaymentHandler();
        mRetrofitHandler.registerToBus();
    }
    private void unregisterGreenBus() {
        if (mRetrofitHandler == null) return;

        mRetrofitHandler.unregisterFromBus();
        mRetrofitHandler = null;
    }

    RetrofitPaymentHandler mRetrofitHandler;



    /**
     * Sections are added in the fixed order Card, OnAccount, Cash, each only when the payment list
     * contains that exact string; e.g. a list holding "Cash" and "Card" gives saved cards first,
     * then other payment modes.
     */
    private ArrayList<PaymentsTypes> createPaymentsData(ArrayList<PaymentCard> customerSavedCards) {
        ArrayList<PaymentsTypes> paymentsTypes =  new ArrayList<PaymentsTypes>();

        PaymentsTypes savedCards = new PaymentsTypes("Saved Cards",customerSavedCards, "Add Credit/Debit Card");
        PaymentsTypes linkedAccount = new PaymentsTypes("Linked Account",getLinkedAccount(),"");
        PaymentsTypes others = new PaymentsTypes("Other Payment Modes", getPaymentMode(),"");

        if (ApplicationClass.mobileState.getPaymentList().contains("Card")) {
            paymentsTypes.add(savedCards);
        }
        if (ApplicationClass.mobileState.getPaymentList().contains("OnAccount")) {
            paymentsTypes.add(linkedAccount);
        }

        if (ApplicationClass.mobileState.getPaymentList().contains("Cash")) {
            paymentsTypes.add(others);
        }
        return paymentsTypes;
    }

    private void hideLoadingAlert() {
        if(loadingAlert != null){
            loadingAlert.dismiss();
        }
    }

    private void showloadingAlert() {
        if(loadingAlert != null){
            loadingAlert.show();
        }
    }
}
