/*
 * Debounces typing in the search field and posts each search on the event bus with the reference
 * id and the trimmed text. The list is then replaced with whatever values come back. A
 * RetrofitBookingFlowHandler created in onResume performs the request and answers with done or
 * error events, and onResume also starts a search for the current text. onPause cancels any
 * pending search and unregisters both this screen and the handler.
 */
package com.dalrelia.android.customerApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.Constants;
import com.dalrelia.android.customerApp.common.CustomEditText;
import com.dalrelia.android.customerApp.common.HistoryRecyclerTouchListners;
import com.dalrelia.android.customerApp.common.recyclerview.ReferencesPredictionAdapter;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitBookingFlowHandler;
import com.dalrelia.android.customerApp.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Searchable list of the allowed values of one client reference (extras "position",
 * "ReferenceName", "Id"). A tapped value goes back with Constants.REF_RESULT_CODE and the extras
 * "position" and "referenceValue".
 */
public class ReferenceActivity extends AppCompatActivity implements HistoryRecyclerTouchListners.ClickListener {

    /**
     * Position given by the caller, returned unchanged in the result; -1 when the extra is
     * missing.
     */
    private int mPosition;
    private String mReferenceId;
    private CustomEditText mSearchET;
    /**
     * Backs the adapter and is refilled in place on each result, so a clicked index refers to the
     * values last received.
     */
    private final ArrayList<String> mValues = new ArrayList<>();
    private ReferencesPredictionAdapter mAdapter;
    private RetrofitBookingFlowHandler mRetrofitBookingFlowHandler;
    private KProgressHUD loadingAlert;
    // Searches once typing has paused for 700 ms, as the address search does.
    private final Handler mHandler = new Handler();
    /**
     * Reads the field when it runs, not when it was scheduled, so it always searches the latest
     * text.
     */
    private final Runnable mSearch = () -> search(mSearchET.getString().trim());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reference);
        mPosition = getIntent().getIntExtra("position", -1);
        mReferenceId = getIntent().getStringExtra("Id");
        setupToolbar(getIntent().getStringExtra("ReferenceName"));
        loadingAlert = UIUtils.showProgressWheel(this, false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.reference_values_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReferencesPredictionAdapter(mValues);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new HistoryRecyclerTouchListners(this, recyclerView, this));
        mSearchET = (CustomEditText) findViewById(R.id.reference_search);
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Removing the pending run before re-posting restarts the wait on each edit:
                // typing abc quickly sends one search for abc, not three.
                mHandler.removeCallbacks(mSearch);
                mHandler.postDelayed(mSearch, 700);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Asks the server for the reference's values matching the text; an empty text lists them all.
     */
    private void search(String searchTerm) {
        Map<String, String> params = new HashMap<>();
        params.put("Id", mReferenceId);
        // The text is sent as it stands after trimming, with no minimum length.
        params.put("SearchTerm", searchTerm);
        // No network call happens here; the handler registered in onResume turns this event into
        // the request.
        GreenBusProvider.post(new BookingFlowNetworkEvents.OnReferencePredictionsStart(params));
    }

    @Subscribe
    public void OnReferencePredictionsDone(BookingFlowNetworkEvents.OnReferencePredictionsDone done) {
        loadingAlert.dismiss();
        // A null response empties the list rather than leaving the previous values in place.
        mValues.clear();
        if (done.getResponse() != null)
            mValues.addAll(done.getResponse());
        mAdapter.addReferencePredictions(mValues);
    }

    @Subscribe
    public void OnReferencePredictionError(BookingFlowNetworkEvents.OnReferencePredictionError e) {
        loadingAlert.dismiss();
        String title = ApplicationClass.getMessagePasser().failureParser.getReferences.title;
        String content = e.getErrorMessage();
        // Null, empty and the handler's generic fallback message are all replaced by the catalogue
        // text.
        if (content == null || content.isEmpty() || content.equals(BookingFlowNetworkEvents.UNHANDLED_MSG))
            content = ApplicationClass.getMessagePasser().failureParser.getReferences.message;
        // Shown in warning style, and Close runs an empty callback, so the screen stays open with
        // its current list.
        UIUtils.showAwesomeDialog(this, title, content, "Close", () -> { }, UIUtils.LightSwitch.WARN);
    }

    @Override
    public void onClick(View view, int position) {
        // Positions outside the current values are ignored, so a tap that maps to no value returns
        // nothing.
        if (position < 0 || position >= mValues.size())
            return;
        Intent data = new Intent();
        data.putExtra("position", mPosition);
        data.putExtra("referenceValue", mValues.get(position));
        // Uses the custom result code rather than RESULT_OK, so the caller must compare against
        // Constants.REF_RESULT_CODE to read the extras.
        setResult(Constants.REF_RESULT_CODE, data);
        finish();
    }

    @Override
    public void onLongClick(View view, int position) {
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops a second onResume without an onPause from registering twice;
        // onPause sets the handler back to null so the next onResume registers again.
        if (mRetrofitBookingFlowHandler == null) {
            GreenBusProvider.register(this);
            mRetrofitBookingFlowHandler = new RetrofitBookingFlowHandler();
            mRetrofitBookingFlowHandler.registerToBus();
            // Each return to the screen reloads the values for the current search text.
            loadingAlert.show();
            search(mSearchET.getString().trim());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending debounced search so it cannot post after this screen and the handler
        // have unregistered.
        mHandler.removeCallbacks(mSearch);
        GreenBusProvider.unregister(this);
        if (mRetrofitBookingFlowHandler != null) {
            mRetrofitBookingFlowHandler.unregisterFromBus();
            mRetrofitBookingFlowHandler = null;
        }
    }
}
