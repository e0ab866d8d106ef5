/*
 * Shows the payment methods the user can choose from and returns the choice to the caller.
 * onCreate sets up the toolbar, shows a progress wheel and starts a RefreshMobileState task with
 * this activity as its callback. On each resume, the activity and a RetrofitPaymentHandler
 * register on the event bus and OnSavedCardStart is posted. The saved-card result builds a
 * sectioned list from those cards, filtered by the payment types in ApplicationClass.mobileState.
 * Tapping an entry puts the method and card id into the result intent and finishes.
 */
package com.dalrelia.android.customerApp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.asynctasks.RefreshMobileState;
import com.dalrelia.android.customerApp.common.Constants;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.common.recyclerview.PaymentSelectionAdapter;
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

public class PaymentTypeSelectionActivity extends AppCompatActivity implements PaymentSelectionAdapter.PaymentMethodCallback, onMobileStateRefresh {
    private PaymentTypeSelectionActivity paymentTypeSelectionActivity;
    UltimateRecyclerView paymenttypeRecyclerview;
    private Toolbar mToolbar;
    private TextView toolbar_title;
    RetrofitPaymentHandler mRetrofitHandler;
    private KProgressHUD loadingAlert;
    /**
     * Holds the running RefreshMobileState task, which reports back through OnFailure and
     * onSuccess.
     */
    private AsyncTask refreshMobileState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_type_selection);


        setupToolbar();
        // Built once here; showloadingAlert and hideLoadingAlert only show and dismiss this
        // instance.
        loadingAlert = UIUtils.showProgressWheel(this, false);
        showloadingAlert();
        refreshMobileState = new RefreshMobileState(this).execute(null,null,null);
    }

    @Subscribe
    public void OnSavedCardDone(PaymentNetworkEvents.OnSavedCardDone done){
        hideLoadingAlert();
        // The response is passed on as a raw ArrayList, and its elements are treated as
        // PaymentCard.
        setupRecyclerview(this, (ArrayList) done.getResponse());
    }
    @Subscribe
    public void OnSavedCardError(PaymentNetworkEvents.OnSavedCardError e){
        hideLoadingAlert();
        String title = "";
        String content = "";
        // Title and message come from the message passer's getCards failure entry when there is
        // one, with fixed text otherwise.
        if (ApplicationClass.getMessagePasser()!=null){
            title = ApplicationClass.getMessagePasser().failureParser.getCards.title;
            content = ApplicationClass.getMessagePasser().failureParser.getCards.message;
        }else {
            title = "Failed";
            content = "Unable to fetch Details.Please try again";
        }
        Closure closure = new Closure() {
            @Override
            public void exec() {

            }
        };
        UIUtils.showAwesomeDialog(this, title, content, "Close", closure, UIUtils.LightSwitch.WARN);
    }

    /**
     * Looks up the view and attaches a new adapter on every call, and onResume posts a new request
     * each time, so the list is rebuilt whenever the screen returns.
     */
    private void setupRecyclerview(Context context, ArrayList<PaymentCard> paymentCardlist){
        paymenttypeRecyclerview = (UltimateRecyclerView)findViewById(R.id.payment_types_recyclerview);

        //setup the LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        paymenttypeRecyclerview.setLayoutManager(linearLayoutManager);

        //setup the adapter
        PaymentSelectionAdapter paymentsSelectionAdapter = new PaymentSelectionAdapter(createPaymentsData(paymentCardlist), this);
        // An empty section still shows its header: with zero saved cards, the Saved Cards header
        // and its Add Credit/Debit Card footer still appear.
        paymentsSelectionAdapter.shouldShowHeadersForEmptySections(true);
        paymentsSelectionAdapter.shouldShowFooters(true);

        //Set the adapter
        paymenttypeRecyclerview.setAdapter(paymentsSelectionAdapter);
    }

    /**
     * Each section is added only when mobileState's payment list contains its key, in the fixed
     * order Saved Cards, Other Payment Modes, Linked Account. Example: a list holding OnAccount
     * and Card gives Saved Cards then Linked Account, with no Cash section.
     */
    private ArrayList<PaymentsTypes> createPaymentsData(ArrayList<PaymentCard> list) {
        ArrayList<PaymentsTypes> paymenttypeslist = new ArrayList<>();
        // The third argument is the section footer text; only the saved-card section has one.
        PaymentsTypes savedCard  = new PaymentsTypes("Saved Cards", list, "Add Credit/Debit Card");
        PaymentsTypes linkedAccount= new PaymentsTypes("Linked Account", getLinkedAccount(), "");
        PaymentsTypes otherPayments = new PaymentsTypes("Other Payment Modes", getPaymentMode(), "");

        if(ApplicationClass.mobileState.getPaymentList().contains("Card"))
            paymenttypeslist.add(savedCard);
        if(ApplicationClass.mobileState.getPaymentList().contains("Cash"))
            paymenttypeslist.add(otherPayments);
        if(ApplicationClass.mobileState.getPaymentList().contains("OnAccount"))
            paymenttypeslist.add(linkedAccount);
        return paymenttypeslist;


    }
    /**
     * The Other Payment Modes section always has exactly one entry, Cash.
     */
    private ArrayList getPaymentMode(){
        ArrayList<String> modelist = new ArrayList<>();
        modelist.add("Cash");
        return modelist;
    }
    /**
     * Gives one entry: the linked client's name, or a placeholder line when Passenger.Client is
     * null. Passenger itself must be non-null.
     */
    private ArrayList getLinkedAccount(){
        ArrayList<String> linkedAccount = new ArrayList<>();
        if (ApplicationClass.mobileState.Passenger.Client!=null)
            linkedAccount.add(ApplicationClass.mobileState.Passenger.Client.Name);
        else
            linkedAccount.add("No Client Linked.");
        return linkedAccount;
    }


    //Setup primary activity tool bar.
    private void setupToolbar(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(Color.WHITE);
        if (mToolbar != null){
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            toolbar_title = (TextView)findViewById(R.id.toolbar_title);
            toolbar_title.setText("Payment Method");
        }
    }


    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller gets Android's default RESULT_CANCELED and no
        // payment extras.
        finish();
    }

    /**
     * Neither RefreshMobileState callback changes the screen.
     */
    @Override
    public void OnFailure(String message, String title, int code) {

    }

    @Override
    public void onSuccess(MobileState blankState) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar Up arrow takes the same path as the back key and returns true to mark the
        // event handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration comes before the post so that the handler and this activity are both
        // listening when OnSavedCardStart goes out.
        registerGreenBus();
        GreenBusProvider.post(new PaymentNetworkEvents.OnSavedCardStart(null));
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterGreenBus();
    }

    private void registerGreenBus(){
        if (mRetrofitHandler ==null){
            GreenBusProvider.register(this);
            mRetrofitHandler = new RetrofitPaymentHandler();
            mRetrofitHandler.registerToBus();
        }
    }
    private void unregisterGreenBus(){
        GreenBusProvider.unregister(this);
        if (mRetrofitHandler !=null){
            mRetrofitHandler.unregisterFromBus();
            mRetrofitHandler =null;
        }

    }

    private void hideLoadingAlert(){
        if (loadingAlert!=null)
            loadingAlert.dismiss();
    }

    private void showloadingAlert(){
        if (loadingAlert!=null)
            loadingAlert.show();
    }

    @Override
    public void paymentMethodSelected(String method, String cardselected) {
        Intent intent = new Intent();
        intent.putExtra("PaymentMethod",method);
        // The method is compared ignoring case, so a linked-account choice always sends an empty
        // card id; every other method passes cardselected as given.
        if (method.equalsIgnoreCase("ONACCOUNT")) {
            intent.putExtra("PaymentCardId", "");
        }
        else
        intent.putExtra("PaymentCardId",cardselected);
        // A custom result code is used instead of RESULT_OK, so the caller has to check for
        // Constants.PAYMENT_RESULT_CODE.
        setResult(Constants.PAYMENT_RESULT_CODE,intent);
        finish();

    }
}
