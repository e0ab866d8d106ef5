/*
 * Shows one booking passed in as a Parcelable argument as a label/value list through data binding,
 * and offers buttons to phone the company or cancel the booking. onCreate unpacks the Booking,
 * onCreateView inflates the layout, sets the button states from BookingStatus and binds the list
 * built by getItems, and onActivityCreated puts the booking's LocalId into the host activity's
 * toolbar title. Cancelling asks for confirmation, sends a Retrofit request with BookingStatus -1,
 * and on success either finishes the host activity or restarts it with its own intent. While the
 * fragment is resumed it is subscribed to the event bus with a RetrofitBookingCancelHandler, so
 * cancel-done and cancel-error events reach the two @Subscribe handlers; onPause removes both
 * again.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.activity.OnGoingBookingActivity;
import com.dalrelia.android.customerApp.api.BookingApi;
import com.dalrelia.android.customerApp.common.CButton;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.databinding.FragmentHistoryBookingDetailBinding;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.BookingStop;
import com.dalrelia.android.customerApp.models.ListModel;
import com.dalrelia.android.customerApp.models.viewModels.ListViewModel;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitBookingCancelHandler;
import com.dalrelia.android.customerApp.utils.UIUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryBookingDetail extends Fragment implements View.OnClickListener {

    /**
     * Arguments as received in onCreate; null when the fragment was created without newInstance.
     */
    @Nullable
    private Bundle bundle;
    private Context mContext;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private ImageView mapImageView;
    /**
     * Outer clickable containers; these receive the click listener, are enabled or disabled, and
     * are hidden for finished bookings.
     */
    private LinearLayout mContactBtn, mCancelBtn;
    /**
     * Inner button views inside the containers; only the cancel one is touched, by setBtnStatus.
     */
    private CButton mContactCBtn, mCancelCBtn;
    private RelativeLayout  historyCommissionRow;
    /**
     * Binding for the detail layout; it receives both the Booking and the list model.
     */
    FragmentHistoryBookingDetailBinding bookingDetailBinding;
    /**
     * Booking read from the arguments; most methods dereference it without a null check, so
     * creating the fragment without newInstance makes onCreateView fall into its catch and return
     * null.
     */
    Booking dataDetails;
    private BookingApi bookingApi;
    /**
     * Created in registerGreenBus and released in unregisterGreenBus, so it exists only between
     * onResume and onPause.
     */
    private RetrofitBookingCancelHandler retrofitHistoryBookingHandler;
    /**
     * Progress HUD built once per fragment instance and reused by showloadingAlert and
     * hideLoadingAlert.
     */
    private KProgressHUD loadingalert;
    /**
     * Number shown and dialled by the contact flow; keeps its previous value, initially empty,
     * when the company record is missing.
     */
    String phone = "";

    /**
     * The "historyBookingData" key must match the one read in onCreate.
     */
    public static HistoryBookingDetail newInstance(Booking dataDetail) {
        try {
            HistoryBookingDetail fragment = new HistoryBookingDetail();
            Bundle bundle = new Bundle();
            bundle.putParcelable("historyBookingData", dataDetail);
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            // On any failure the caller gets null instead of a fragment.
            ApplicationClass.handleException(e);
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            bundle = getArguments();
            // With no arguments dataDetails stays null.
            if (getArguments() != null)
                dataDetails = bundle.getParcelable("historyBookingData");
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mContext = getActivity();
            // Subscribes to the bus as soon as the view is built; onResume subscribes again.
            GreenBusProvider.register(this);
            bookingDetailBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_history_booking_detail, container, false);
            bookingApi = ApplicationClass.getApi(BookingApi.class);

            final View view = bookingDetailBinding.getRoot();
            // The null check keeps a view recreation from building a second HUD.
            if (loadingalert == null)
                loadingalert = UIUtils.showProgressWheel(getActivity(), false);

            mContactBtn = view.findViewById(R.id.contact_booking_btn);
            mCancelBtn = view.findViewById(R.id.cancel_booking_btn);
            mCancelCBtn = view.findViewById(R.id.cancel_btn);
            mContactCBtn = view.findViewById(R.id.contact_btn);
            mContactBtn.setOnClickListener(this);
            mCancelBtn.setOnClickListener(this);

            // "InProgress" allows contacting but not cancelling; the status comparison ignores
            // case, and a null status throws and is caught below.
            if (dataDetails.BookingStatus.equalsIgnoreCase("InProgress")) {
                setBtnStatus(true, false);
            } else if (dataDetails.BookingStatus.equalsIgnoreCase("Completed") || dataDetails.BookingStatus.equalsIgnoreCase("Cancelled") || dataDetails.BookingStatus.equalsIgnoreCase("COA")) {
                setBtnStatus(false, false);
                hideBookingActionsBtns();
            } else {
                // Any other status, for example a booking not yet started, enables both contact
                // and cancel.
                setBtnStatus(true, true);
            }

            // The list model is filled before binding so the layout sees the full rows on its
            // first pass.
            ListViewModel listViewModel = new ListViewModel();
            listViewModel.items.addAll(getItems());
            bookingDetailBinding.setBookingDetails(dataDetails);
            bookingDetailBinding.setListItems(listViewModel);

            return view;

        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
            return null;
        }
    }

    /**
     * GONE also removes the space the buttons took in the layout.
     */
    private void hideBookingActionsBtns() {
        mContactBtn.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
    }

    /**
     * Styles and enables each button independently; a disabled button gets the grey gradient
     * background and 0.4 alpha, an enabled one the black border.
     */
    private void setBtnStatus(boolean contactBtnEnable, boolean cancelBtnEnbale) {
        if (contactBtnEnable)
            mContactBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.black_border));
        else {
            mContactBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dark_gray_gradient));
            mContactBtn.setAlpha(0.4f);
        }
        if (cancelBtnEnbale)
            mCancelBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.black_border));
        else {
            mCancelBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dark_gray_gradient));
            mCancelCBtn.setAlpha(0.4f);
        }
        // Enabling comes last so a disabled button stops reacting to clicks whatever its styling.
        mContactBtn.setEnabled(contactBtnEnable);
        mCancelBtn.setEnabled(cancelBtnEnbale);
    }

    /**
     * Rows come out in a fixed order: booked date and time, local id, one row per stop, vehicle
     * type, payment method, and for completed bookings carbon emissions.
     */
    private ArrayList<ListModel> getItems() {
        ArrayList<ListModel> listModelssl = new ArrayList<>();
        listModelssl.add(new ListModel("BookedDate Time", dataDetails.getBookedDate() + " " + dataDetails.getBookedTime()));
        listModelssl.add(new ListModel("Local Id", String.valueOf(dataDetails.LocalId)));
        // first stop is the pickup, last stop is the drop-off, anything between is a via
        for (BookingStop stop : dataDetails.bookingStops) {
            // With stop orders 1, 2, 3 out of three stops the rows read Pickup, Via, DropOff; a
            // single stop with order 1 is shown only as Pickup because the first test wins.
            if (stop.StopOrder == 1) {
                listModelssl.add(new ListModel("Pickup", stop.StopSummary));
            } else if (stop.StopOrder == dataDetails.bookingStops.size()) {
                listModelssl.add(new ListModel("DropOff", stop.StopSummary));
            } else {
                ListModel viaList = new ListModel("Via", stop.StopSummary);
                listModelssl.add(viaList);
            }
        }

        ListModel vehicleList = null;

        // A booking without a vehicle type still gets the row, with an empty value.
        if (dataDetails.VehicleType != null) {
            vehicleList = new ListModel("Vehicle Type", dataDetails.VehicleType.Name);
        } else {
            vehicleList = new ListModel("Vehicle Type", "");
        }

        ListModel paymentList = null;
        paymentList = new ListModel("Payment Method", dataDetails.PaymentMethod);
        listModelssl.add(vehicleList);
        listModelssl.add(paymentList);
        // Emissions appear only for completed bookings that carry a value; for example 120 is
        // shown as "120g CO₂".
        if (dataDetails.BookingStatus.equalsIgnoreCase("Completed")){
            if (dataDetails.CarbonEmissions != null){
                ListModel carbonEmission = null;
                carbonEmission = new ListModel("Carbon Emissions", dataDetails.CarbonEmissions + "g "+"CO\u2082");
                listModelssl.add(carbonEmission);
            }

        }
        return listModelssl;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            mContext = getActivity();
            final FragmentActivity c = getActivity();
            // LocalId becomes the toolbar title; the TextView is looked up in the host activity's
            // layout, not in this fragment's view.
            String localID = Integer.toString(dataDetails.LocalId);
            toolbar_title = (TextView) c.findViewById(R.id.toolbar_title);
            toolbar_title.setText(localID);

        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    /**
     * Clicks arrive only from the two containers registered in onCreateView; other ids are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.contact_booking_btn:
                    showContactBookingAlert();
                    break;
                case R.id.cancel_booking_btn:
                    // The booking's server Id, not LocalId, identifies the booking to cancel.
                    showCancelBookingalert(dataDetails.Id);
                    break;
            }
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes the fragment and creates the cancel handler each time the fragment becomes
        // visible.
        registerGreenBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume so events are not delivered while the fragment is paused.
        unregisterGreenBus();
    }

    @Subscribe
    public void OnCancelBookingDone(BookingFlowNetworkEvents.OnCancelBookingDone response) {
        hideLoadingAlert();
        String title = "Booking Cancelled";
        String msg = "The booking has been cancelled!";

        // Texts from the message passer, when one is loaded, replace the built-in English
        // defaults.
        if (ApplicationClass.getMessagePasser() != null) {
            msg = ApplicationClass.getMessagePasser().errorParser.bookingCancelled.message;
            title = ApplicationClass.getMessagePasser().errorParser.bookingCancelled.title;
        }
        UIUtils.showAwesomeDialog(getActivity(), title, msg, "Close", new Closure() {
            @Override
            public void exec() {

                // The dialog closes only when the user taps, by which time the fragment may be
                // detached and getActivity() null.
                if (getActivity() != null) {
                    // The host activity is identified by its simple class name.
                    if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnGoingDetailsActivity")) {
                        getActivity().finish();
                        // Sets the static OnGoingBookingActivity.shallResign flag after finishing
                        // this detail screen.
                        OnGoingBookingActivity.shallResign = true;
                    } else {
                        // Other hosts are finished and started again with their own intent, so
                        // they reload and show the new status.
                        Intent intent = getActivity().getIntent();
                        getActivity().finish();
                        getActivity().startActivity(intent);
                    }
                }

            }
        }, UIUtils.LightSwitch.SUCCESS);
    }

    @Subscribe
    public void OnCancelBookingError(BookingFlowNetworkEvents.OnCancelBookingError response) {
        hideLoadingAlert();
        // Code -22 gets the network-unavailable texts with a FAIL dialog; any other code shows the
        // server's error message as a warning.
        if (response.getCode() == -22) {
            String no_net_1 = "Internet Unavailable";
            String no_net_2 = "Please check you internet";


            if (ApplicationClass.getMessagePasser() != null) {
                no_net_1 = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message;
                no_net_2 = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title;
            }
            UIUtils.showAwesomeDialog(mContext, no_net_1, no_net_2, "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.FAIL);
        } else {
            UIUtils.showAwesomeDialog(getActivity(), "Error Occured", response.getErrorMessage(), "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.WARN);
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Takes the server booking id; nothing is sent until the user confirms, and Close just
     * dismisses the dialog.
     */
    public void showCancelBookingalert(final String bookingID) {
        try {
            UIUtils.showActionableDialog(getActivity(), "Cancel Booking", "Are you sure you want to cancel the booking", "Confirm", new Closure() {
                @Override
                public void exec() {
                    showloadingAlert();
                    JsonObject json = new JsonObject();
                    // The request body is a JSON object {"BookingStatus": -1}.
                    json.addProperty("BookingStatus", -1);
                    // The access token from the stored login is sent as a Bearer Authorization
                    // header; the call runs asynchronously through enqueue.
                    bookingApi.cancelBooking("Bearer " + ApplicationClass.loginSuccess.access_token, bookingID, json)
                            .enqueue(new Callback<Booking>() {
                                @Override
                                public void onResponse(Call<Booking> call, Response<Booking> response) {
                                    hideLoadingAlert();
                                    // A non-2xx reply shows the HTTP reason phrase and stops
                                    // before the success dialog.
                                    if (!response.isSuccessful()) {
                                        UIUtils.showAwesomeDialog(getActivity(), "Error Occured", response.message(), "Close", new Closure() {
                                            @Override
                                            public void exec() {

                                            }
                                        }, UIUtils.LightSwitch.WARN);
                                        return;
                                    }
                                    // Same texts and navigation as OnCancelBookingDone.
                                    String title = "Booking Cancelled";
                                    String msg = "The booking has been cancelled!";

                                    if (ApplicationClass.getMessagePasser() != null) {
                                        msg = ApplicationClass.getMessagePasser().errorParser.bookingCancelled.message;
                                        title = ApplicationClass.getMessagePasser().errorParser.bookingCancelled.title;
                                    }
                                    UIUtils.showAwesomeDialog(getActivity(), title, msg, "Close", new Closure() {
                                        @Override
                                        public void exec() {
                                            if (getActivity() != null) {
                                                if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnGoingDetailsActivity")) {
                                                    getActivity().finish();
                                                    OnGoingBookingActivity.shallResign = true;
                                                } else {
                                                    Intent intent = getActivity().getIntent();
                                                    getActivity().finish();
                                                    getActivity().startActivity(intent);
                                                }
                                            }
                                        }
                                    }, UIUtils.LightSwitch.SUCCESS);
                                }
                                @Override
                                public void onFailure(Call<Booking> call, Throwable t) {
                                    // A transport failure only hides the progress HUD; no message
                                    // is shown.
                                    hideLoadingAlert();
                                }
                            });
                }
            }, "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.WARN);
        } catch (Exception ex) {
            // Exceptions raised while building the dialog are only printed.
            ex.printStackTrace();
        }
    }

    /**
     * Uses the company phone from the app-wide mobile state, or a fixed fallback number when that
     * phone is null.
     */
    public void showContactBookingAlert() {
        if (ApplicationClass.mobileState.Company != null) {
            phone = ApplicationClass.mobileState.Company.Phone == null ? "020 7946 0000" : ApplicationClass.mobileState.Company.Phone;
        }

        UIUtils.showActionableDialog(mContext, "Mobile No", "Mobile No :" + phone, "Call", new Closure() {
            @Override
            public void exec() {
                callControlCenter(phone);
            }
        }, "Close", new Closure() {
            @Override
            public void exec() {
            }
        }, UIUtils.LightSwitch.SUCCESS);
    }

    /**
     * ACTION_DIAL opens the dialler with the number filled in and leaves placing the call to the
     * user.
     */
    private void callControlCenter(String Dailph) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + Dailph));
        startActivity(intent);
    }

    /**
     * Null checks let both methods be called safely before onCreateView has built the HUD.
     */
    public void hideLoadingAlert() {
        if (loadingalert != null) {
            loadingalert.dismiss();
        }
    }

    public void showloadingAlert() {
        if (loadingalert != null) {
            loadingalert.show();
        }
    }

    /**
     * The handler is released first and nulled so the next registerGreenBus creates a fresh one.
     */
    private void unregisterGreenBus() {
        if (retrofitHistoryBookingHandler != null) {
            retrofitHistoryBookingHandler.unregisterFromBus();
            retrofitHistoryBookingHandler = null;
        }
        GreenBusProvider.unregister(this);
    }

    private void registerGreenBus() {
        GreenBusProvider.register(this);
        // The null check keeps a repeated resume from creating a second handler.
        if (retrofitHistoryBookingHandler == null) {
            retrofitHistoryBookingHandler = new RetrofitBookingCancelHandler();
            retrofitHistoryBookingHandler.registerToBus();
        }
    }
}
