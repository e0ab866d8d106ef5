/*
 * Hosts the driver rating dialog as a fragment. The fragment is built from the bookingId and
 * driverObject intent extras, and the activity finishes when the fragment reports that rating was
 * completed or cancelled. Below API 26 the screen is locked to sensor portrait before anything
 * else is set up.
 */
package com.dalrelia.android.customerApp.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.fragments.RatingDialogFragment;
import com.dalrelia.android.customerApp.models.Driver;
import com.dalrelia.android.customerApp.utils.UIUtils;

public class RatingDialogActivity extends AppCompatActivity implements RatingDialogFragment.RateDialogListner {
    private FragmentManager fragmentManager;
    private RatingDialogFragment ratingDialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkForCompatability();

        fragmentManager = getSupportFragmentManager();
        try{
            Bundle extras = getIntent().getExtras();
            UIUtils.LightSwitch ls = UIUtils.LightSwitch.WARN;
            // With no extras, no dialog is created and the activity stays open.
            if(extras != null) {
                String title,content;
                if(extras.getString("titleText")!=null && extras.getString("titleText")!="")
                    title = extras.getString("titleText");
                if(extras.getString("contentText")!=null && extras.getString("contentText")!="")
                    content= extras.getString("contentText");
                // driverObject has to be a Driver parcelable; a failed cast is caught below and
                // reported.
                ratingDialogFragment = RatingDialogFragment.newInstance(extras.getString("bookingId"), (Driver) extras.getParcelable("driverObject"));
                showRatingDialogFragment();
            }
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    private void showRatingDialogFragment(){
        // Stops the same fragment instance from being shown twice.
        if (ratingDialogFragment.isAdded())return;
        ratingDialogFragment.show(fragmentManager,"ratingDialog");
    }

    private void checkForCompatability(){
        try {
            // On API 26 and above the orientation is left unset and only a log line is written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("AlertDialogActicity", "API 26");
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Completion and cancellation both close the activity, so the caller gets no result that tells
     * them apart.
     */
    @Override
    public void OnRateCompleteListner() {
        finish();
    }

    @Override
    public void OnRateCancelledListner() {
        finish();
    }
}
