/*
 * Hosts the support page in a full-screen activity. It inflates the shared fragment-host layout,
 * hides that layout's toolbar and adds a SupportFragment built from Constants.SUPPORT_URL to
 * fragment_container.
 */
package com.dalrelia.android.customerApp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.Constants;
import com.dalrelia.android.customerApp.fragments.SupportFragment;

/**
 * Shows the support page through SupportFragment, which brings its own toolbar and back button,
 * so the host toolbar stays hidden and only provides the toolbar_title the fragment clears.
 */
public class SupportWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        // After a configuration change the fragment manager restores the existing SupportFragment
        // by itself. Adding one only when there is no saved state keeps a single copy in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SupportFragment.newInstance(Constants.SUPPORT_URL, true, true))
                    .commit();
        }
    }
}
