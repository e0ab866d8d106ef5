/*
 * Shows one booking's flight details and lets the user phone the company or cancel the booking.
 * newInstance stores the flight and booking in the arguments, onCreate reads them back,
 * onViewCreated binds the views and hides both buttons for finished bookings, and
 * onActivityCreated fills the text fields. Cancelling first asks for confirmation, then sends the
 * cancel request through bookingApi with the stored login token while a progress HUD is shown. A
 * success dialog then closes the host screen, and a failure shows an error dialog. The HUD, the
 * flight and the booking are shared between these lifecycle steps and the network callbacks.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.activity.OnGoingBookingActivity;
import com.dalrelia.android.customerApp.api.BookingApi;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.FlightDetails;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitBookingCancelHandler;
import com.dalrelia.android.customerApp.utils.DateUtils;
import com.dalrelia.android.customerApp.utils.UIUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlightInfoHistoryDetails extends Fragment implements View.OnClickListener {

    private static final String FLIGHT = "flight";
    private static final String BOOKING = "booking";
    private static final String TAG = "FlightInfoHistoryDetails";

    public TextView flightNo;
    public TextView flightDeparture;
    public TextView flightArrivalTime;
    public TextView flightScheduleTime;
    private Button callBtn;
    private Button cancelBtn;
    /**
     * Read from the arguments in onCreate. It is used by onActivityCreated to fill the flight
     * fields.
     */
    private FlightDetails flightDetails;
    /**
     * Also read in onCreate. Its BookingStatus decides whether the action buttons show, and its Id
     * is the booking that gets cancelled.
     */
    private Booking dataDetails;
    public View view;
    private String phone;
    private Context context;
    /**
     * Created in onCreate only when arguments exist, so the show and hide helpers check it for
     * null.
     */
    private KProgressHUD loadingalert;
    private BookingApi bookingApi;
    private RetrofitBookingCancelHandler retrofitBookingCancelHandler;

    public FlightInfoHistoryDetails() {
    }

    /**
     * Both objects go into the arguments Bundle instead of fields, so the framework can restore
     * them with the fragment when it is recreated.
     */
    public static FlightInfoHistoryDetails newInstance(FlightDetails flightDetails, Booking o) {
        Bundle args = new Bundle();
        args.putParcelable(FLIGHT, flightDetails);
        args.putParcelable(BOOKING, o);
        FlightInfoHistoryDetails f = new FlightInfoHistoryDetails();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the context, the HUD and both models stay null.
        if (getArguments() != null) {
            context = getActivity();
            loadingalert = new KProgressHUD(context);
            flightDetails = getArguments().getParcelable(FLIGHT);
            dataDetails = getArguments().getParcelable(BOOKING);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_flightinfo, container, false);
        // The API is obtained here rather than in onCreate, so a cancel request can only be sent
        // once the view has been created.
        bookingApi = ApplicationClass.getApi(BookingApi.class);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flightNo = (TextView) view.findViewById(R.id.flightNo);
        flightDeparture = (TextView) view.findViewById(R.id.flightDeparture);
        flightArrivalTime = (TextView) view.findViewById(R.id.arrivalTime);
        flightScheduleTime = (TextView) view.findViewById(R.id.scheduleArrivalTime);
        callBtn = (Button) view.findViewById(R.id.contact_btn);
        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        callBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // Only the statuses Completed, Cancelled and COA, compared ignoring case, hide both
        // buttons. InProgress and any other status leave them visible.
        if (!dataDetails.BookingStatus.equalsIgnoreCase("InProgress")) {
            if (dataDetails.BookingStatus.equalsIgnoreCase("Completed")
                    || dataDetails.BookingStatus.equalsIgnoreCase("Cancelled")
                    || dataDetails.BookingStatus.equalsIgnoreCase("COA")) {
                hideBookingActionsBtns();
            }
        }
    }

    private void hideBookingActionsBtns() {
        callBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so the TextView fields are already bound when they are
        // filled here.
        flightScheduleTime.setText(DateUtils.getFlightArrivalTime(flightDetails.getScheduledArrivalTime()));
        flightNo.setText(flightDetails.getFlighNumber().toUpperCase());
        // Shows the origin code in brackets before the origin name, for example "(LHR)Heathrow";
        // getOrginCode() supplies the brackets (mended: they were added a second time here).
        flightDeparture.setText(flightDetails.getOrginCode() + flightDetails.getOrigin());
        flightArrivalTime.setText(DateUtils.getFlightArrivalTime(flightDetails.getArrivalTime()));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.contact_btn:
                showContactBookingAlert();
                break;
            case R.id.cancel_btn:
                // The booking's Id is captured now and passed into the confirmation dialog's
                // closure.
                showCancelBookingalert(dataDetails.Id);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void unregisterGreenBus() {
        if (this.retrofitBookingCancelHandler != null) {
            retrofitBookingCancelHandler.unregisterFromBus();
            retrofitBookingCancelHandler = null;
        }
        GreenBusProvider.unregister(this);
    }

    private void registerGreenBus() {
        GreenBusProvider.register(this);
        if (this.retrofitBookingCancelHandler == null) {
            this.retrofitBookingCancelHandler = new RetrofitBookingCancelHandler();
            this.retrofitBookingCancelHandler.registerToBus();
        }
    }

    public void showCancelBookingalert(final String bookingId) {
        // The request is sent only from the Confirm closure. The Close closure does nothing, so
        // dismissing the dialog leaves the booking untouched.
        UIUtils.showActionableDialog(getActivity(), "Cancel Booking", "Are you sure you want to cancel the booking", "Confirm", new Closure() {
            @Override
            public void exec() {
                showloadingAlert();
                JsonObject parameters = new JsonObject();
                // -1 marks the booking as cancelled
                parameters.addProperty("BookingStatus", Integer.valueOf(-1));
                // The token is read from ApplicationClass.loginSuccess when the request is sent
                // and is prefixed with "Bearer " for the authorization header.
                bookingApi.cancelBooking("Bearer " + ApplicationClass.loginSuccess.access_token, bookingId, parameters).enqueue(new Callback<Booking>() {
                    @Override
                    public void onResponse(Call<Booking> call, Response<Booking> response) {
                        String title = "Booking Cancelled";
                        String message = "The booking has been cancelled!";
                        // The HUD is hidden on every outcome. A non-success response or onFailure
                        // shows an error dialog instead of the cancelled message.
                        if (response.isSuccessful()) {
                            hideLoadingAlert();
                            // Server-supplied title and message replace the built-in texts only
                            // when a message passer is loaded.
                            if (ApplicationClass.getMessagePasser() != null) {
                                message = ApplicationClass.getMessagePasser().errorParser.bookingCancelled.message;
                                title = ApplicationClass.getMessagePasser().errorParser.bookingCancelled.title;
                            }
                            UIUtils.showAwesomeDialog(getActivity(), title, message, "Close", new Closure() {
                                @Override
                                public void exec() {
                                    // The dialog may close after the fragment has been detached,
                                    // so getActivity() is checked first.
                                    if (getActivity() != null) {
                                        // The host is matched by its simple class name. When it is
                                        // OnGoingDetailsActivity, the whole activity finishes and
                                        // OnGoingBookingActivity.shallResign is set; any other
                                        // host just pops this fragment off its back stack.
                                        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnGoingDetailsActivity")) {
                                            getActivity().finish();
                                            OnGoingBookingActivity.shallResign = true;
                                        } else {
                                            getActivity().getSupportFragmentManager().popBackStack();
                                        }

                                    }
                                }
                            }, UIUtils.LightSwitch.SUCCESS);
                        } else {
                            showCancelFailedAlert();
                        }
                    }

                    @Override
                    public void onFailure(Call<Booking> call, Throwable t) {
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

    public void showContactBookingAlert() {
        // If Company is null, phone keeps its earlier value, which is null before any call.
        if (ApplicationClass.mobileState.Company != null) {
            // A missing company phone falls back to a fixed number.
            phone = ApplicationClass.mobileState.Company.Phone == null ? "020 7946 0000" : ApplicationClass.mobileState.Company.Phone;
        }
        // The Call button passes the same phone value that the dialog text shows.
        UIUtils.showActionableDialog(getActivity(), "Mobile No", "Mobile No :" + phone, "Call",
                () -> callControlCenter(phone), "Close", () -> {
                }, UIUtils.LightSwitch.SUCCESS);
    }

    /**
     * Used both by non-success responses and by onFailure, so the HUD is dismissed before the
     * warning dialog appears.
     */
    private void showCancelFailedAlert() {
        hideLoadingAlert();
        UIUtils.showAwesomeDialog(getActivity(), "Cancel Failed", "The booking could not be cancelled. Please try again.", "Close", () -> {
        }, UIUtils.LightSwitch.WARN);
    }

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

    private void callControlCenter(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent phn = new Intent(Intent.ACTION_DIAL);
        String number = "tel:" + phone;
        phn.setData(Uri.parse(number));
        startActivity(phn);
    }

}
