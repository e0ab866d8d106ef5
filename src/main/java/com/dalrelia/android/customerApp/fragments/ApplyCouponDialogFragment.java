/*
 * Shows a dialog for checking a coupon code against a booking, or for removing a code that is
 * already applied, and reports the outcome through ApplyCouponDialogListener. newInstance packs
 * the booking, a zone index and the current code into arguments, and onCreate unpacks them.
 * onCreateView chooses the mode by comparing that code with the R.string.coupon text. onClick then
 * either sends the code for a new quote, removes it after a confirm dialog, or closes. The
 * listener is called without a null check, so setApplyCouponDialogListener must be called before
 * any button can be used.
 */
package com.dalrelia.android.customerApp.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.api.BookingFlowApi;
import com.dalrelia.android.customerApp.common.CustomEditText;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.BookingQuote;
import com.dalrelia.android.customerApp.models.VehicleType;
import com.dalrelia.android.customerApp.utils.NotificationUtils;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;
import com.dalrelia.android.customerApp.utils.UIUtils;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyCouponDialogFragment extends DialogFragment implements View.OnClickListener{

    private ApplyCouponDialogListener applyCouponDialogListener;
    private static String BOOKING = "booking";
    private Booking booking;
    private CustomTextView headerText;
    private CustomTextView subHeaderText;
    private ImageView close;
    private Button verify;
    private BookingFlowApi bookingFlowApi;
    private static String CURRENTZONE = "currentzone";
    private static String APPLYCODE = "applyCode";
    /**
     * Holds either the placeholder text equal to R.string.coupon, meaning no coupon is applied, or
     * the code that is already applied.
     */
    private String applyCode;
    /**
     * Index into ApplicationClass.mAppZonesList; the zone id at this position is sent with the
     * quote request.
     */
    private int currentZone;
    private CustomEditText applyCoupon;
    private Button removeCoupon;
    public static final String TAG = "ApplyCouponDialogFragment";


    public static ApplyCouponDialogFragment newInstance(Booking booking, int position, String applyCode) {
        Bundle args = new Bundle();
        ApplyCouponDialogFragment fragment = new ApplyCouponDialogFragment();
        args.putParcelable(BOOKING, booking);
        args.putInt(CURRENTZONE, position);
        args.putString(APPLYCODE, applyCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookingFlowApi = ApplicationClass.getApi(BookingFlowApi.class);
        Bundle args = getArguments();
        if (args != null) {
            booking = args.getParcelable(BOOKING);
            currentZone = args.getInt(CURRENTZONE);
            applyCode = args.getString(APPLYCODE);
        }
    }

    public void setApplyCouponDialogListener(ApplyCouponDialogListener applyCouponDialogListener) {
        this.applyCouponDialogListener = applyCouponDialogListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_coupon, container, false);
        verify = (Button) view.findViewById(R.id.btn_verify);
        applyCoupon = (CustomEditText) view.findViewById(R.id.et_coupon_code);
        headerText = (CustomTextView) view.findViewById(R.id.headertext);
        subHeaderText = (CustomTextView) view.findViewById(R.id.subStringText);
        close = (ImageView) view.findViewById(R.id.close);
        removeCoupon = (Button) view.findViewById(R.id.btn_remove);
        // applyCode must be non-null here, because equalsIgnoreCase is called on it. Any value
        // other than the placeholder switches the dialog to remove mode, with a read-only field
        // and only the Remove button.
        if (!applyCode.equalsIgnoreCase(getActivity().getResources().getString(R.string.coupon))) {
            applyCoupon.setText(applyCode);
            applyCoupon.setEnabled(false);
            verify.setVisibility(View.GONE);
            headerText.setText("Remove Coupon");
            subHeaderText.setText("You can remove the coupon code for this booking");
            removeCoupon.setVisibility(View.VISIBLE);
        } else {
            verify.setVisibility(View.VISIBLE);
            removeCoupon.setVisibility(View.GONE);
        }
        verify.setOnClickListener(this);
        close.setOnClickListener(this);
        removeCoupon.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only empty input is rejected. Any other text, including spaces alone, is sent
            // exactly as typed.
            case R.id.btn_verify: String coupon = applyCoupon.getText().toString();
                if (coupon.length() >= 1) {
                    callCouponApi(coupon);
                } else {
                    showFailureErrorMessage("Enter Valid Coupon Code");

                }
                break;
            // Dismisses the dialog first, then tells the listener, so the host is notified after
            // the dialog has closed.
            case R.id.close: dismiss();
                applyCouponDialogListener.close();
                break;
            case R.id.btn_remove:
                removeCouponCode();
                break;

        }

    }

    /**
     * Requests a fresh quote with the coupon set on the booking. The code is written into the
     * booking before the call and cleared again only when the quote reports an error; an HTTP
     * failure, or a reply that comes after the dialog has closed, leaves it set.
     */
    public void callCouponApi(final String coupon) {
        try {
            booking.Coupon = coupon;
            // The access token from the stored login is sent as a Bearer authorization header.
            String authMobile = "Bearer " + ApplicationClass.loginSuccess.access_token;
            // The booking object, which now holds the coupon, is the request body. The zone id
            // comes from the entry at currentZone.
            Call<BookingQuote> call = bookingFlowApi.getBookingQuotesCoupon(authMobile, ApplicationClass.mAppZonesList.get(currentZone).realmGet$Id(), "application/json", booking);
            call.enqueue(new Callback<BookingQuote>() {
                @Override
                public void onResponse(Call<BookingQuote> call, Response<BookingQuote> response) {
                    // A reply that comes after the dialog has closed has no screen to report to.
                    if (getActivity() == null) return;
                    if (response.code() == 200 && response.body() != null) {
                        BookingQuote bookingQuote = response.body();
                        // Only the first quote in the reply is checked. An empty Quotes list would
                        // throw inside this callback.
                        if (bookingQuote.Quotes.get(0).Error) {
                            showFailureErrorMessage(bookingQuote.Quotes.get(0).ErrorMessage);
                            booking.Coupon = null;
                        } else {
                            booking.Coupon = coupon;
                            // Uses the server-supplied success text when it is present, otherwise
                            // a fixed default.
                            String message = ApplicationClass.messagePasser.informationPasser.CouponApplied;
                            if(message == null){
                                message = "Your coupon is applied!";
                            }
                            NotificationUtils.showToast(getActivity().getApplicationContext(), getActivity(), "Coupon Applied", message, 3500);
                            // Passes FinalCost plus TotalCharges to the listener as a formatted
                            // string, together with the code and applied=true.
                            String finalCost = getFinalCostForCoupon(bookingQuote.Quotes.get(0).FinalCost, bookingQuote.Quotes.get(0).TotalCharges);
                            applyCouponDialogListener.applyCouponListener(coupon, true, finalCost);
                            // Stores the flag "1" under COUPONCODE and a vehicle type id under
                            // VICHCLEID. When the booking has no vehicle type, the id of the first
                            // type from getAllVehicleTypes is used.
                            SharedPrefUtils.getInstance(getActivity()).setValue("COUPONCODE", "1");
                            if(booking.VehicleType == null){
                                SharedPrefUtils.getInstance(getActivity()).setValue("VICHCLEID", ApplicationClass.mobileState.getAllVehicleTypes().get(0).Id);
                            } else {
                                SharedPrefUtils.getInstance(getActivity()).setValue("VICHCLEID", booking.VehicleType.Id);

                            }
                            dismiss();
                        }
                    } else {
                        showFailureErrorMessage("Invalid Coupon Code. Please try again.");
                    }
                }

                @Override
                public void onFailure(Call<BookingQuote> call, Throwable t) {
                    if (getActivity() == null) return;
                    showFailureErrorMessage("Invalid Coupon Code. Please try again.");
                }
            });
        } catch (Exception e) {
            // An exception thrown while building or queuing the request shows the same message as
            // a rejected code, and is also passed to handleException.
            showFailureErrorMessage("Invalid Coupon Code. Please try again.");
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Shows a failure-styled dialog with a single Close button whose action does nothing.
     */
    public void showFailureErrorMessage(String message) {
        UIUtils.showAwesomeDialog(getActivity(), "Error", message, "Close", new Closure() {
            @Override
            public void exec() {

            }
        }, UIUtils.LightSwitch.FAIL);
    }

    /**
     * Adds the two amounts and formats the sum to two decimals with half-up rounding; for example,
     * 12.5 and 3.0 give "15.50". The result is "0.00" when either input is null or the sum is
     * negative. Rounding is applied to the exact binary value of the double.
     */
    public String getFinalCostForCoupon(Double finalCost, Double corporateCharges) {
        String cost = "0.00";
        if (finalCost != null && corporateCharges != null) {
            Double amount = finalCost + corporateCharges;
            if (amount >= 0)
                cost = String.valueOf(new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        return cost;
    }

    /**
     * Asks for confirmation with title and message taken from the server-supplied warning texts.
     * Remove reports "Apply Code" with applied=false and a null cost, then dismisses. Cancel
     * leaves the coupon dialog open.
     */
    public void removeCouponCode() {
        String message = ApplicationClass.messagePasser.warningParser.removeCouponCode.message;
        String title = ApplicationClass.messagePasser.warningParser.removeCouponCode.title;
        UIUtils.showActionableDialog(getActivity(), title,message,
                "Remove",
                () -> {
                    applyCouponDialogListener.applyCouponListener("Apply Code", false, null);
                    dismiss();
                },
                "Cancel",
                () -> {

                },
                UIUtils.LightSwitch.WARN);
    }
    /**
     * applyCouponListener receives the code, true and the formatted cost on success, or "Apply
     * Code", false and null on removal. close is called only from the close icon.
     */
    public interface ApplyCouponDialogListener {

        void applyCouponListener(String coupon, boolean applied, String finalCost);
        void close();

    }

}
