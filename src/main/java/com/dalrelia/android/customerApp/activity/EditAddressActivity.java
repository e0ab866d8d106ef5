/*
 * Sets up the toolbar and, on first creation only, builds an EditAddressFragment from the
 * launching intent's extras and adds it to the container.
 */
package com.dalrelia.android.customerApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.fragments.EditAddressFragment;

/**
 * Hosts EditAddressFragment with the extras AddressActivity passes: "addressName" plus either
 * "name"/"place_id" or "predictionName"/"stopPredictions"/"lat"/"lng". The fragment closes the
 * screen through onBackPressed.
 */
public class EditAddressActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        // After a configuration change the fragment manager restores the existing fragment, so
        // adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            // Absent string extras come through as null and absent coordinates as 0, so the
            // fragment receives nulls and zeros for whichever branch the caller did not use.
            Intent intent = getIntent();
            // The place branch carries no coordinates; the fragment then geocodes the place id.
            EditAddressFragment fragment = EditAddressFragment.newInstance(intent.getStringExtra("addressName"),
                    intent.getStringExtra("place_id"), intent.getStringExtra("name"),
                    intent.getStringExtra("predictionName"), intent.getStringExtra("stopPredictions"),
                    intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
