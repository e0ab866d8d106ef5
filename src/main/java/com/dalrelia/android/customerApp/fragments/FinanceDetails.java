/*
 * Shows one booking's finance breakdown and lets the user cancel the booking or dial a contact
 * number. When the view is created it posts a finance start event on the GreenBus, and
 * onGetBookingFinanceDone copies the response into three view models that are bound to the layout.
 * The fragment registers with the bus in onCreate (when arguments exist) and in onResume, and
 * unregisters in onPause, so bus events reach it only while it is registered. Cancelling does not
 * use the bus: a Retrofit call goes straight through BookingApi, and its callback shows the result
 * dialog and then closes the activity or pops the back stack. Contacting opens the dialer.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.activity.OnGoingBookingActivity;
import com.dalrelia.android.customerApp.api.BookingApi;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.databinding.FragmentFinanceDetailsBinding;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.BookingFinance;
import com.dalrelia.android.customerApp.models.ListModel;
import com.dalrelia.android.customerApp.models.viewModels.ListViewModel;
import com.dalrelia.android.customerApp.models.viewModels.TableExtrasViewModel;
import com.dalrelia.android.customerApp.models.viewModels.TableViewModel;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitBookingCancelHandler;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitFinancehandler;
import com.dalrelia.android.customerApp.utils.UIUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for clicks on the cancel and contact buttons itself, so onClick tells them apart by view
 * id.
 */
public class FinanceDetails extends Fragment implements View.OnClickListener {

    /**
     * Argument keys that newInstance writes and onCreate reads back.
     */
    private final static String BOOKING_ID = "bookingId";
    private final static String BOOKING = "booking";


    /**
     * Booking id that is sent with the finance start event and used as the path argument of the
     * cancel request.
     */
    private String mBookingId;
    /**
     * Set in both onCreateView and onActivityCreated, and used for the progress HUD and most
     * dialogs.
     */
    private Context mContext;

    /**
     * Created in onCreateView, so it stays null until the view exists; the show and hide helpers
     * check for that.
     */
    private KProgressHUD loadingalert;
    private BookingApi bookingApi;
    /**
     * Being non-null marks the handler as registered, and registerGreenBus and unregisterGreenBus
     * use this as their flag.
     */
    private RetrofitFinancehandler retrofitBookingFinanceHandler;
    /**
     * Created together with the finance handler in registerGreenBus.
     */
    private RetrofitBookingCancelHandler retrofitBookingCancelHandler;

    /**
     * These three view models back the layout's list and two tables, and their items lists are
     * refilled on each finance done event.
     */
    ListViewModel listViewModel;
    TableViewModel tableAdjustmentsViewModel;
    TableExtrasViewModel tableExtrasViewModel;
    FragmentFinanceDetailsBinding mFinanceDetailsBinding;
    private LinearLayout cancel_booking_btn;
    private LinearLayout contact_booking_btn;

    /**
     * Number shown in the contact dialog and passed to the dialer.
     */
    private String phone;
    /**
     * Booking parcel from the arguments; only its BookingStatus is read, to decide whether the
     * action buttons show.
     */
    private Booking dataDetails;

    /**
     * Factory that packs the id and the booking into arguments, so they are restored with the
     * fragment.
     */
    public static FinanceDetails newInstance(String bookingId, Booking booking) {
        FinanceDetails fragment = new FinanceDetails();
        Bundle args = new Bundle();
        args.putString(BOOKING_ID, bookingId);
        args.putParcelable(BOOKING, booking);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the id and booking stay null and only onResume registers with the
        // bus.
        if (getArguments() != null) {
            mBookingId = getArguments().getString(BOOKING_ID);
            dataDetails = getArguments().getParcelable(BOOKING);
            registerGreenBus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        loadingalert = new KProgressHUD(mContext);
        mFinanceDetailsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_finance_details, container, false);
        // The finance result comes back as an onGetBookingFinanceDone event, handled below.
        GreenBusProvider.post(new BookingFlowNetworkEvents.OnGetBookingFinanceStart(mBookingId));
        bookingApi = ApplicationClass.getApi(BookingApi.class);
        listViewModel = new ListViewModel();
        tableExtrasViewModel = new TableExtrasViewModel();
        tableAdjustmentsViewModel = new TableViewModel();
        // Binding the view models lets the layout show whatever their item lists hold.
        mFinanceDetailsBinding.setListItems(listViewModel);
        mFinanceDetailsBinding.setTableAdjustmentItems(tableAdjustmentsViewModel);
        mFinanceDetailsBinding.setTableExtrasItems(tableExtrasViewModel);
        return mFinanceDetailsBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancel_booking_btn = view.findViewById(R.id.cancel_booking_btn);
        contact_booking_btn = view.findViewById(R.id.contact_booking_btn);
        contact_booking_btn.setOnClickListener(this);
        cancel_booking_btn.setOnClickListener(this);
        // The buttons are hidden only when the status is Completed, Cancelled or COA, with case
        // ignored. For example "completed" hides them, while "InProgress" or any other status
        // keeps them visible.
        if (!dataDetails.BookingStatus.equalsIgnoreCase("InProgress")) {
            if (dataDetails.BookingStatus.equalsIgnoreCase("Completed") || dataDetails.BookingStatus.equalsIgnoreCase("Cancelled") || dataDetails.BookingStatus.equalsIgnoreCase("COA")) {
                hideBookingActionsBtns();
            }
        }
    }

    /**
     * GONE also removes the buttons from the layout, so they take up no space.
     */
    private void hideBookingActionsBtns() {
        cancel_booking_btn.setVisibility(View.GONE);
        contact_booking_btn.setVisibility(View.GONE);
    }

    /**
     * Each list is cleared before it is filled, so a repeated event replaces the rows instead of
     * adding to them.
     */
    @Subscribe
    public void onGetBookingFinanceDone(BookingFlowNetworkEvents.onGetBookingFinanceDone event) {
        listViewModel.items.clear();
        listViewModel.items.addAll(getItems(event.getResponse()));

        tableAdjustmentsViewModel.items.clear();
        // Adjustments and Extras fill the two tables directly, while the summary rows come from
        // getItems.
        tableAdjustmentsViewModel.items.addAll(event.getResponse().Adjustments);

        tableExtrasViewModel.items.clear();
        tableExtrasViewModel.items.addAll(event.getResponse().Extras);

        // Sets the list model again after its items change so the binding sees the refilled list.
        mFinanceDetailsBinding.setListItems(listViewModel);


    }

    /**
     * Builds the summary rows in this order: Total, Journey Cost and Waiting, then a zero Charges
     * row and a zero Extras row, each added only when that list is empty. For example, a total of
     * 12.50 with tax 2.08 gives "£12.50  (inc  £2.08 VAT)", and an empty tax gives just "£12.50".
     * Any exception is logged and the rows built so far are returned. So if getTotalTax throws,
     * the list comes back empty.
     */
    private ArrayList<ListModel> getItems(BookingFinance data) {

        ArrayList<ListModel> items = new ArrayList<>();

        try {


            //? Total Row
            if (data.getTotalTax().isEmpty())
                items.add(new ListModel("Total", "£" + data.getTotalCost()));
            else
                items.add(new ListModel("Total", "£" + data.getTotalCost() + "  (inc  £" + data.getTotalTax() + " VAT)"));

            //? Journey Cost Row
            items.add(new ListModel("Journey Cost", "£" + data.ActualCost));

            //? Waiting Cost
            if (!data.getWaitingCost().isEmpty())
                items.add(new ListModel("Waiting", "£" + data.WaitingCost + "   (" + data.getWaitingTime() + " mins)"));
            else
                items.add(new ListModel("Waiting", "£" + data.WaitingCost));

            // This inner try keeps the Total, Journey and Waiting rows even if reading Adjustments
            // or Extras throws.
            try {
                //? Charges
                if (data.Adjustments.isEmpty())
                    items.add(new ListModel("Charges", "£0.00"));

                //? Extras
                if (data.Extras.isEmpty())
                    items.add(new ListModel("Extras", "£0.00"));
            } catch (Exception e) {
                ApplicationClass.sendLogs(e);
            }

        } catch (Exception e) {
            ApplicationClass.sendLogs(e);
        }

        return items;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refreshes the context once the activity exists.
        mContext = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on resume to match the unregister in onPause.
        registerGreenBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, the fragment and the finance handler are off the bus, so results posted
        // then are not received here.
        unregisterGreenBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Checks for null because the HUD exists only after onCreateView.
     */
    public void hideLoadingAlert() {
        if (loadingalert != null)
            loadingalert.dismiss();
    }

    public void showloadingAlert() {
        if (loadingalert != null)
            loadingalert.show();
    }

    /**
     * Warning dialog for a failed cancel. Its close action does nothing beyond dismissing.
     */
    private void showCancelFailedAlert() {
        UIUtils.showAwesomeDialog(getActivity(), "Error Occured", "The booking could not be cancelled", "Close", new Closure() {
            @Override
            public void exec() {

            }
        }, UIUtils.LightSwitch.WARN);
    }

    /**
     * Nulls the finance handler after unregistering it, so the next registerGreenBus builds fresh
     * handlers.
     */
    private void unregisterGreenBus() {

        if (retrofitBookingFinanceHandler != null) {
            retrofitBookingFinanceHandler.unregisterFromBus();
            retrofitBookingFinanceHandler = null;
        }
        GreenBusProvider.unregister(this);
    }

    /**
     * Registers this fragment first. New handlers are created only when none exist, which keeps
     * repeated calls from stacking them.
     */
    private void registerGreenBus() {
        GreenBusProvider.register(this);
        if (retrofitBookingFinanceHandler == null) {
            retrofitBookingFinanceHandler = new RetrofitFinancehandler();
            retrofitBookingCancelHandler = new RetrofitBookingCancelHandler();
            retrofitBookingFinanceHandler.registerToBus();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_booking_btn:
                showCancelBookingalert(mBookingId);
                break;
            case R.id.contact_booking_btn:
                showContactBookingAlert();
                break;
        }
    }


    /**
     * Asks for confirmation first. Only Confirm sends the cancel request, whose JSON body sets
     * BookingStatus to -1 and which carries the stored login token as a Bearer header.
     */
    public void showCancelBookingalert(String bookingId) {
        UIUtils.showActionableDialog(getActivity(), "Cancel Booking", "Are you sure you want to cancel the booking", "Confirm",
                new Closure() {
                    @Override
                    public void exec() {

                        // The HUD stays up until onResponse or onFailure dismisses it.
                        showloadingAlert();
                        JsonObject canceObject = new JsonObject();
                        canceObject.addProperty("BookingStatus", -1);

                        bookingApi.
                                cancelBooking("Bearer " + ApplicationClass.loginSuccess.access_token, bookingId, canceObject).
                                enqueue(new Callback<Booking>() {
                                    @Override
                                    public void onResponse(Call<Booking> call, Response<Booking> response) {
                                        hideLoadingAlert();
                                        // A response outside the 2xx range ends in the failure
                                        // dialog and shows no success text.
                                        if (!response.isSuccessful()) {
                                            showCancelFailedAlert();
                                            return;
                                        }
                                        String title, message;
                                        // Uses server-supplied wording when a message passer is
                                        // available, otherwise fixed default text.
                                        if (ApplicationClass.getMessagePasser() != null) {
                                            message = ApplicationClass.getMessagePasser().errorParser.bookingCancelled.message;
                                            title = ApplicationClass.getMessagePasser().errorParser.bookingCancelled.title;

                                        } else {
                                            title = "Booking Cancelled";
                                            message = "The booking has been cancelled!";
                                        }

                                        UIUtils.showAwesomeDialog(getActivity(), title, message, "Close", new Closure() {
                                            @Override
                                            public void exec() {
                                                // The activity can be gone by the time the dialog
                                                // closes, so a null check guards the navigation.
                                                if (getActivity() != null) {
                                                    // Matches the host activity by simple class name
                                                    // with case ignored. That host is finished and
                                                    // OnGoingBookingActivity.shallResign is set; any
                                                    // other host just pops its back stack.
                                                    if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnGoingDetailsActivity")) {
                                                        getActivity().finish();
                                                        OnGoingBookingActivity.shallResign = true;
                                                    } else
                                                        getActivity().getSupportFragmentManager().popBackStack();

                                                }
                                            }
                                        }, UIUtils.LightSwitch.SUCCESS);
                                    }

                                    @Override
                                    public void onFailure(Call<Booking> call, Throwable t) {
                                        // A transport failure such as no connection shows the same
                                        // dialog as an unsuccessful response.
                                        hideLoadingAlert();
                                        showCancelFailedAlert();
                                    }
                                });

                    }
                }, "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.WARN);
    }


    /**
     * Looks up the company phone, shows it, and opens the dialer only if the user taps Call.
     */
    public void showContactBookingAlert() {

        // When Company is null, phone keeps whatever value it held before.
        if (ApplicationClass.mobileState.Company != null) {
            // A fixed number is used when the company has no Phone set.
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
     * ACTION_DIAL only opens the dialer with the number filled in. The user still places the call.
     */
    private void callControlCenter(String phoneNumber) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(callIntent);
    }

    /**
     * Shows the same success dialog and navigation as the direct cancel callback, but uses
     * mContext for the dialog.
     */
    @Subscribe
    public void OnCancelBookingDone(BookingFlowNetworkEvents.OnCancelBookingDone event) {
        hideLoadingAlert();
        String title, message;
        if (ApplicationClass.getMessagePasser() != null) {
            message = ApplicationClass.getMessagePasser().errorParser.bookingCancelled.message;
            title = ApplicationClass.getMessagePasser().errorParser.bookingCancelled.title;

        } else {
            title = "Booking Cancelled";
            message = "The booking has been cancelled!";
        }

        UIUtils.showAwesomeDialog(mContext, title, message, "Close", new Closure() {
            @Override
            public void exec() {
                if (getActivity() != null) {
                    if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnGoingDetailsActivity")) {
                        getActivity().finish();
                        OnGoingBookingActivity.shallResign = true;
                    } else
                        getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        }, UIUtils.LightSwitch.SUCCESS);

    }


    /**
     * Finance load errors cause no action.
     */
    @Subscribe
    public void OnGetBookingFinanceError(BookingFlowNetworkEvents.OnGetBookingFinanceError event) {

    }

    /**
     * Code -22 is the no-internet case, as the inline comment marks it, and shows network text
     * from the message passer or a default. Any other code shows the event's own error message.
     */
    @Subscribe
    public void OnCancelBookingError(BookingFlowNetworkEvents.OnCancelBookingError event) {
        hideLoadingAlert();
        String title, message;
        if (event.getCode() == -22) {//no internet
            if (ApplicationClass.getMessagePasser() != null) {
                title = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message;
                message = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title;
            } else {
                title = "Internet Unavailable";
                message = "Please check you internet";
            }

            UIUtils.showAwesomeDialog(mContext, title, message, "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.FAIL);


        } else {
            UIUtils.showAwesomeDialog(getActivity(), "Error Occured", event.getErrorMessage(), "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.WARN);
        }
    }
}
