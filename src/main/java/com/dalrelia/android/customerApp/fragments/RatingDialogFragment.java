/*
 * A non-cancelable dialog in which the user gives a star rating to the driver of a booking.
 * newInstance packs the booking id and driver into arguments. The view, window style and rating
 * bar are set up in onCreateView, and the driver's name and photo in onActivityCreated once a
 * context is stored. Submit shows a HUD and posts a rate request on the GreenBus; either the Done
 * or the Error reply hides the HUD, tells the host activity the rating is complete and dismisses
 * the dialog. The host must implement RateDialogListner, which onAttach enforces.
 */
package com.dalrelia.android.customerApp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CButton;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.common.recyclerview.StringUtils;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.RatingNetworkEvents;
import com.dalrelia.android.customerApp.models.Driver;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitRatingHandler;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class RatingDialogFragment extends DialogFragment {


    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String BOOKING_ID = "bookingId";
    private static final String DRIVER_OBJECT = "driverObject";

    private View view;
    Context mContext;
    KProgressHUD loadingalert;

    CircleImageView mProfileImage;
    private RatingBar mRatingBar;
    Picasso picasso;

    /**
     * Created and registered on resume, then unregistered and cleared on pause, alongside the
     * fragment's own bus subscription.
     */
    private RetrofitRatingHandler mRetrofitRatingHandler;
    /**
     * The host activity, cast in onAttach; it is told when the dialog is cancelled or when a
     * rating request returns.
     */
    private RateDialogListner mListner;

    private CustomTextView mDriverName;
    private CButton mSubmitRatingBtn;
    private CButton mCancleRatingBtn;


    private String mBookingId;
    private Driver mDriver;

    public static RatingDialogFragment newInstance(String bookingId, Driver driver) {
        RatingDialogFragment ratingDialogFragment = new RatingDialogFragment();

        Bundle args = new Bundle();
        args.putString(BOOKING_ID, bookingId);
        args.putParcelable(DRIVER_OBJECT, driver);
        ratingDialogFragment.setArguments(args);
        return ratingDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBookingId = getArguments().getString(BOOKING_ID);
            mDriver = getArguments().getParcelable(DRIVER_OBJECT);
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rating_dialog_fragment, container, false);

        // The window is styled here because requestFeature must be called before the dialog's
        // content is set, which happens after onCreateView returns.
        Window window = getDialog().getWindow();

        if (window != null) {
            // A back press cannot dismiss the dialog. Together with the outside-touch setting in
            // onStart, this leaves the two buttons as the only way to close it.
            setCancelable(false);
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            window.getAttributes().windowAnimations = R.style.RatingDialogAnimation;
        }
        setupRatingBar();
        setupSubmitBtn();


        return view;
    }

    /**
     * Runs from onActivityCreated, after the view exists and mContext is set, because Picasso
     * needs the context.
     */
    private void setupDriverImage() {
        picasso = Picasso.with(mContext);

        mDriverName = (CustomTextView)view.findViewById(R.id.driver_name);
        mDriverName.setText(mDriver.getFullDriverName());

        mProfileImage = (CircleImageView) view.findViewById(R.id.profilePic);

        // A null or empty ImageUrl falls back to a generated-image URL built from the driver's
        // full name; otherwise the path is appended to the image host.
        String imgUrl;
        if(mDriver.ImageUrl != null) {
            imgUrl = mDriver.ImageUrl.isEmpty() ?
                    "https://api.fleet-vendor.example/api/imagegen?text="+ StringUtils.getGravatarString(mDriver.getFullDriverName()) :
                    "https://images.example/"+ mDriver.ImageUrl;
        } else {
            imgUrl = "https://api.fleet-vendor.example/api/imagegen?text=" + StringUtils.getGravatarString(mDriver.getFullDriverName());
        }


        // The placeholder shows while the image loads and also stays in place if loading fails.
        picasso.load(imgUrl)
                .placeholder(R.drawable.profile_placeholder)
                .error(R.drawable.profile_placeholder)
                .into(mProfileImage);
    }


    private void setupSubmitBtn() {
        mSubmitRatingBtn = (CButton) view.findViewById(R.id.submit_rating_btn);
        mCancleRatingBtn = (CButton) view.findViewById(R.id.cancel_rating_btn);

        mCancleRatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Dismisses first, then reports the cancel to the host activity.
                mListner.OnRateCancelledListner();
            }
        });

        mSubmitRatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showloadingAlert();

                // The float rating is truncated, so 3.5 would be sent as "3"; the change listener
                // keeps it at 1 or more.
                int count =  (int)mRatingBar.getRating();

                // The request carries the booking id and this rating. The HUD stays up until a
                // Done or Error event arrives.
                GreenBusProvider.post(new RatingNetworkEvents.OnRateDriverStart(buildQueryParams(String.valueOf(count))));

            }
        });
    }


    private void setupRatingBar() {
        mRatingBar = (RatingBar)view.findViewById(R.id.rating_bar);
        // Assumes the bar's progress drawable is a LayerDrawable with at least three layers. Layer
        // 2 is tinted with the primary brand color, layer 0 light gray and layer 1 white.
        LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.BrandPrimary), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(ContextCompat.getColor(getContext(), R.color.BrandGrayLight), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(ContextCompat.getColor(getContext(), R.color.BrandWhite), PorterDuff.Mode.SRC_ATOP);

        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Any drop below one star, including clearing it to 0, is pushed back to 1.0, so
                // the lowest rating that can be submitted is 1.
                if (v < 1.0f) {
                    ratingBar.setRating(1.0f);
                }
            }
        });
    }


    /**
     * Both outcomes take the same path: hide the HUD, report completion to the host and close.
     */
    @Subscribe
    public void OnRateDriverDone(RatingNetworkEvents.OnRateDriverDone done) {
        hideLoadingAlert();
        mListner.OnRateCompleteListner();

        dismiss();
    }

    @Subscribe
    public void OnRateDriverError(RatingNetworkEvents.OnRateDriverError e) {
        hideLoadingAlert();
        mListner.OnRateCompleteListner();

        dismiss();
    }



    @Override
    public void onStart() {
        super.onStart();
        // Each time the dialog starts, it is set to full screen width and content height, and
        // outside taps are ignored.
        Dialog dialog = getDialog();
        if (dialog != null){
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();

        // Built once per instance; shown on submit and dismissed by either reply.
        if (loadingalert == null) {
            loadingalert = UIUtils.showProgressWheel(mContext, false);
        }

        setupDriverImage();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement RateDialogListner; otherwise attaching throws a
            // ClassCastException whose message includes the activity's description.
            mListner = (RateDialogListner) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
        }
    }



    /**
     * Produces {bookingId=<id>, rating=<count>}, for example rating "4" for four stars.
     */
    private Map<String, String> buildQueryParams(String rating) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bookingId", mBookingId);
        params.put("rating", String.valueOf(rating));
        return params;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The handler is registered before this fragment, and both are removed on pause, so a
        // reply is handled only while the dialog is resumed.
        registerGreenBus();
        GreenBusProvider.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterGreenBus();
        GreenBusProvider.unregister(this);
    }

    /**
     * Skips creation when a handler already exists, so no second registration happens.
     */
    private void registerGreenBus() {
        if (mRetrofitRatingHandler == null) {
            mRetrofitRatingHandler = new RetrofitRatingHandler();
            mRetrofitRatingHandler.registerToBus();
        }
    }


    private void unregisterGreenBus() {
        if (mRetrofitRatingHandler != null) {
            mRetrofitRatingHandler.unregisterFromBus();
            mRetrofitRatingHandler = null;
        }
    }


    /**
     * These are no-ops if the HUD has not been built yet.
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
     * Callbacks the host activity must implement: completion once a rating request returns with
     * either outcome, and cancellation after the Cancel button.
     */
    public interface RateDialogListner {
        public void OnRateCompleteListner();
        public void OnRateCancelledListner();
    }
}
