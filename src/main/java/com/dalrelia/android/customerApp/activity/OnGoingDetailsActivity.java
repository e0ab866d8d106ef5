/*
 * Hosts a BookingDetailsFragment built from the booking held in ApplicationClass.mobileState, and
 * closes at once when there is none. open starts the screen from any context and turns a failed
 * start into a log entry.
 */
package com.dalrelia.android.customerApp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.fragments.BookingDetailsFragment;

/**
 * Details, finance and flight tabs of the live booking (mobileState.CurrentBooking). The hosted
 * fragments recognise this screen by its class name and finish it after a cancel.
 */
public class OnGoingDetailsActivity extends AppCompatActivity {

    public static void open(Context context) {
        try {
            // A failure to start is caught and logged, so callers of open never see the exception.
            context.startActivity(new Intent(context, OnGoingDetailsActivity.class));
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        // The booking check runs only on first creation; after recreation the restored fragment is
        // kept even if the booking has ended meanwhile.
        if (savedInstanceState == null) {
            Fragment fragment = ApplicationClass.mobileState == null || ApplicationClass.mobileState.CurrentBooking == null
                    ? null : BookingDetailsFragment.newInstance(ApplicationClass.mobileState.CurrentBooking);
            // No live booking any more: nothing to show.
            if (fragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
