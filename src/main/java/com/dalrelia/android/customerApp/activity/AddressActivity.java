/*
 * Lets the user pick an address by typing a search term and choosing from a list of predictions.
 * The choice is either returned to the calling screen or, in add-address mode, forwarded to
 * EditAddressActivity. Saved locations, read from shared preferences or requested over the event
 * bus, fill the list before any search. Each text change restarts a 700 ms timer; when it fires,
 * the saved list is filtered locally and Google, local-search and postcode requests are posted on
 * the bus. Results come back through the @Subscribe handlers, which feed the adapter, so the
 * activity must be registered on the bus, which onResume does and onPause undoes.
 */
package com.dalrelia.android.customerApp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.common.recyclerview.ClearableEditText;
import com.dalrelia.android.customerApp.common.recyclerview.PredictionsAdapter;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents;
import com.dalrelia.android.customerApp.models.AddressPredictions;
import com.dalrelia.android.customerApp.models.ClientAddress;
import com.dalrelia.android.customerApp.models.PostCodeSearch;
import com.dalrelia.android.customerApp.models.SavedLocation;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitBookingFlowHandler;
import com.dalrelia.android.customerApp.utils.NotificationUtils;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;
import com.dalrelia.android.customerApp.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressActivity extends AppCompatActivity {

    private RecyclerView mAddressPredictionrecyclerview;
    private TextView toolbar_title, mAddress_type, mAddress_summary;
    private ClearableEditText mSearchEditTextView;
    private CustomTextView mAddressInfoLabel;
    private PredictionsAdapter mPredicationsAdapter;
    /**
     * mAddressPredictions holds the saved locations and is the same list object the adapter was
     * built with. mfilteredPredictions is a reusable buffer that filterPredictions clears and
     * refills on every search.
     */
    private ArrayList<AddressPredictions> mAddressPredictions, mfilteredPredictions;
    private TextView mResultsInfoTextview;
    private Toolbar mToolbar;
    /**
     * Non-null only between onResume and onPause, so its null state also serves as the flag for
     * whether this activity is registered on the bus.
     */
    private RetrofitBookingFlowHandler mRetrofitBookingFlowHandler;
    private String mAddressName;
    /**
     * Set from the "addAddress" extra. When true, saved locations are left out of the list and
     * item clicks open EditAddressActivity instead of returning a result.
     */
    private Boolean addAddress = false;
    /**
     * Latest timer created by the text watcher, kept so onDestroy can cancel a search that is
     * still pending.
     */
    private Timer mSearchTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAddressPredictions = new ArrayList<>();
        mfilteredPredictions = new ArrayList<>();
        // Without extras, addAddress stays false and mAddressName stays null.
        if(getIntent().getExtras() != null) {
            // getBoolean yields false when the key is absent.
            addAddress = getIntent().getExtras().getBoolean("addAddress");
            mAddressName = getIntent().getExtras().getString("addressName");
        }
        setContentView(R.layout.activity_address);
        setupToolbar();
        setUpPredictionsView();
    }

    private void setUpPredictionsView() {
        mAddressInfoLabel = (CustomTextView) findViewById(R.id.address_results_primary_info);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mAddressPredictionrecyclerview = (RecyclerView) findViewById(R.id.address_predictions_recyclerview);
        setTouchEventListner();
        // The adapter receives mAddressPredictions itself, and processSavedLocationData later
        // refills that same list in place before handing it over again.
        mPredicationsAdapter = new PredictionsAdapter(mAddressPredictions, this);
        mAddressPredictionrecyclerview.setLayoutManager(llm);
        mAddressPredictionrecyclerview.setAdapter(mPredicationsAdapter);
        mAddressPredictionrecyclerview.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mAddressPredictionrecyclerview.addItemDecoration(dividerItemDecoration);
        mSearchEditTextView = (ClearableEditText) findViewById(R.id.search_edit_text);
        // Clearing the field puts the full saved-locations list back in the adapter, undoing any
        // filter.
        mSearchEditTextView.getClearBtn().setOnClickListener(v -> {
            if (mAddressPredictions != null && mPredicationsAdapter != null) {
                mPredicationsAdapter.addFilteredPredictions(mAddressPredictions);
            }
        });

        // Searches only once typing has paused for DELAY
        mSearchEditTextView.getEditText().addTextChangedListener(new TextWatcher() {
            private Timer timer = new Timer();
            private final long DELAY = 700; // milliseconds
            boolean isTyping = false;

            @Override
            public void afterTextChanged(final Editable s) {
                // Logs only on the first change of a burst of typing; the flag is reset when the
                // delayed task runs.
                if(!isTyping) {
                    Log.d(EventBus.TAG,"started typing");
                }
                isTyping = true;
                // A cancelled java.util.Timer cannot schedule again, so each keystroke drops the
                // pending search and builds a fresh timer. Only the last change within 700 ms
                // leads to a search.
                timer.cancel();
                timer = new Timer();
                mSearchTimer = timer;
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // This runs on the Timer's background thread, which is why
                                // filterPredictions hands adapter updates to runOnUiThread. The
                                // task reads the field's current text rather than the Editable
                                // captured earlier.
                                isTyping = false;
                                String searchTerm = mSearchEditTextView.getText().toString();
                                // An empty field sends no requests and leaves the list as it is.
                                if(!searchTerm.isEmpty()) {
                                    filterPredictions(searchTerm);
                                    GreenBusProvider.post(new BookingFlowNetworkEvents.OnGooglePredictionStart(googlePredictionParams(searchTerm)));
                                    // Both branches post the same three requests; only the order
                                    // of the local-search and postcode requests differs.
                                    if(!addAddress) {
                                        GreenBusProvider.post(new BookingFlowNetworkEvents.OnLocalSearchPredictionsStart(localSearchPredictionsParams(searchTerm)));
                                        GreenBusProvider.post(new BookingFlowNetworkEvents.OnPostCodeSearchStart(postCodeParams(searchTerm)));
                                    }else {
                                        GreenBusProvider.post(new BookingFlowNetworkEvents.OnPostCodeSearchStart(postCodeParams(searchTerm)));
                                        GreenBusProvider.post(new BookingFlowNetworkEvents.OnLocalSearchPredictionsStart(localSearchPredictionsParams(searchTerm)));
                                    }
                                }
                            }
                        },
                        DELAY
                );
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
     * Any touch on the list hides the soft keyboard. Returning false lets the RecyclerView still
     * handle scrolling and item taps.
     */
    private void setTouchEventListner() {

        try {
            mAddressPredictionrecyclerview.setOnTouchListener((View v, MotionEvent event) -> {
                ViewUtils.hideKeyboard(AddressActivity.this);
                return false;
            });
        } catch (Exception ex) {
            ApplicationClass.sendLogs(ex);
        }

    }

    /**
     * Replaces the default title with the fixed "Enter Address" text in the layout's own title
     * view and shows a back arrow that leads to onSupportNavigateUp.
     */
    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(Color.WHITE);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setText("Enter Address");
        }
    }

    /**
     * Shows the list if it is hidden, passes the Google predictions to the adapter and reveals the
     * info label.
     */
    @Subscribe
    public void OnGooglePredictionDone(BookingFlowNetworkEvents.OnGooglePredictionDone googlePredictionDone) {
        if (mAddressPredictionrecyclerview.getVisibility() == View.GONE)
            mAddressPredictionrecyclerview.setVisibility(View.VISIBLE);
        mPredicationsAdapter.addPredictions(googlePredictionDone.getResponse().predictions);
        showInfoLabel();
    }

    @Subscribe
    public void OnLocalSearchPredictionsDone(BookingFlowNetworkEvents.OnLocalSearchPredictionsDone localSearchPredictionsDone) {
        if (mAddressPredictionrecyclerview.getVisibility() == View.GONE)
            mAddressPredictionrecyclerview.setVisibility(View.VISIBLE);
        // Raw cast of the response to a list of predictions before it is handed to the adapter.
        ArrayList<AddressPredictions> localPredictions = (ArrayList) localSearchPredictionsDone.getResponse();
        mPredicationsAdapter.addLocalPredictions(localPredictions);
    }

    @Subscribe
    public void OnGetSavedLocationsDone(BookingFlowNetworkEvents.OnGetSavedLocationsDone onGetSavedLocationsDone) {
        processSavedLocationData(onGetSavedLocationsDone.getResponse());
    }

    /**
     * Uses the server-provided failure title and message when the application instance exists,
     * otherwise fixed fallback text; both toasts get the same 3500 duration argument.
     */
    @Subscribe
    public void OnGetSavedLocationError(BookingFlowNetworkEvents.OnGetSavedLocationError onGetSavedLocationError) {
        if (ApplicationClass.getInstance() != null)
            NotificationUtils.showToast(getApplicationContext(), this, ApplicationClass.getMessagePasser().failureParser.locationPlacesId.title,
                    ApplicationClass.getMessagePasser().failureParser.locationPlacesId.message, 3500);
        else
            NotificationUtils.showToast(getApplicationContext(), this, "Failed", "Unable to get Details,Please try again", 3500);

    }

    /**
     * Postcode failures leave the list unchanged.
     */
    @Subscribe
    public void OnPostCodeSearchError(BookingFlowNetworkEvents.OnPostCodeSearchError onPostCodeSearchError) {

    }

    @Subscribe
    public void OnPostCodeSearchDone(BookingFlowNetworkEvents.OnPostCodeSearchDone postCodeSearchDone) {
        // getResponse1 carries the searched query, which becomes the postcode stamped on every
        // result row.
        String query = postCodeSearchDone.getResponse1();
        if (mAddressPredictionrecyclerview.getVisibility() == View.GONE)
            mAddressPredictionrecyclerview.setVisibility(View.VISIBLE);
        ArrayList<AddressPredictions> post_predictions = processPostSearchData(postCodeSearchDone.getResponse(), query);
        mPredicationsAdapter.addPostPredictions(post_predictions);
    }

    /**
     * Each row of Addresses becomes one prediction. Element 0 is the primary text; the non-empty
     * remaining elements are joined with ", " and followed by the upper-cased query. Every row
     * shares the postcode's single latitude and longitude. Example: row {"12 High St", "",
     * "Leeds"} with query "ls1 4ap" skips the empty element, giving secondary "Leeds, LS1 4AP" and
     * description "12 High St, Leeds, LS1 4AP".
     */
    private ArrayList<AddressPredictions> processPostSearchData(PostCodeSearch postCodeSearch, String query) {
        ArrayList<AddressPredictions> postCodes = new ArrayList<>();
        Double lat = postCodeSearch.Latitude;
        Double lon = postCodeSearch.Longitude;
        String postal_code = query != null ? query.toUpperCase() : "";
        String[][] addresses = postCodeSearch.Addresses;
        String primary_text = "";
        String secondary_text = "";
        try {
            for (int i = 0; i < addresses.length; i++) {
                primary_text = "";
                secondary_text = "";
                String[] itemAddress = addresses[i];
                primary_text = itemAddress[0];
                for (int o = 1; o < itemAddress.length; o++) {
                    if(!itemAddress[o].isEmpty() && o < itemAddress.length)
                        secondary_text = secondary_text + itemAddress[o] + ", ";
                }
                secondary_text = secondary_text + postal_code;
                String description = primary_text + ", "+ secondary_text;
                postCodes.add(new AddressPredictions(primary_text, secondary_text, lat, lon, description, postal_code));
            }
        } catch (Exception e) {
            ApplicationClass.sendLogs(e);
        }
        return postCodes;
    }

    /**
     * Rebuilds the shared list in place: passenger addresses first, then an "Office" and a
     * "Billing" entry for each client address whose summary is non-empty, then historic locations.
     * In add-address mode the list stays empty and the adapter receives that empty list.
     */
    private void processSavedLocationData(SavedLocation savedLocations) {
        mAddressPredictions.clear();
        if(!addAddress) {
            mAddressPredictions.addAll(savedLocations.PassengerAddress);
            for (ClientAddress clientAddress : savedLocations.ClientAddress) {
                if (!clientAddress.AddressStopSummary.isEmpty()) {
                    // Office and billing entries both take the client address's single latitude
                    // and longitude.
                    AddressPredictions predictions = new AddressPredictions(clientAddress.Latitude,
                            clientAddress.Longitude, clientAddress.AddressStopSummary, "Office");
                    mAddressPredictions.add(predictions);
                }
                if (!clientAddress.BillingAddressStopSummary.isEmpty()) {
                    AddressPredictions predictions = new AddressPredictions(clientAddress.Latitude,
                            clientAddress.Longitude, clientAddress.BillingAddressStopSummary, "Billing");
                    mAddressPredictions.add(predictions);
                }
            }
            mAddressPredictions.addAll(savedLocations.HistoricLocations);
            showInfoLabel();
        }
        mPredicationsAdapter.addPredictions(mAddressPredictions);
    }

    private void showInfoLabel() {
        if (mAddressInfoLabel != null)
            mAddressInfoLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        AddressActivity.this.finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerGreenBus();
        // Registration comes first so that the response to the saved-locations request reaches
        // OnGetSavedLocationsDone. When the "has_known_loc" flag is false the locations are
        // requested over the bus; otherwise the cached "known_locations" JSON is parsed into
        // SavedLocation. This runs on every resume, so the list is reset each time.
        if (!SharedPrefUtils.getInstance(this).getBoolanValue("has_known_loc", false))
            GreenBusProvider.post(new BookingFlowNetworkEvents.OnGetSavedLocationsStart(null));
        else if (SharedPrefUtils.getInstance(this).getBoolanValue("has_known_loc", false)) {
            processSavedLocationData(new Gson().fromJson(SharedPrefUtils.getInstance(AddressActivity.this)
                    .getStringValue("known_locations", null), SavedLocation.class));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterGreenBus();
    }

    /**
     * The null check keeps a second onResume without an intervening onPause from registering
     * twice.
     */
    private void registerGreenBus() {
        if (null == mRetrofitBookingFlowHandler) {
            GreenBusProvider.register(this);
            mRetrofitBookingFlowHandler = new RetrofitBookingFlowHandler();
            mRetrofitBookingFlowHandler.registerToBus();
        }
    }

    private void unregisterGreenBus() {
        GreenBusProvider.unregister(this);
        if (mRetrofitBookingFlowHandler != null) {
            mRetrofitBookingFlowHandler.unregisterFromBus();
            mRetrofitBookingFlowHandler = null;
        }
    }

    /**
     * Query parameters for the Google prediction request; results are restricted to the UK.
     */
    private Map<String, String> googlePredictionParams(String query) {
        Map<String, String> params = new HashMap<>();
        params.put("input", query);
        params.put("sensor", "true");
        params.put("components", "country:UK");
        return params;
    }

    private Map<String, String> localSearchPredictionsParams(String query) {
        Map<String, String> params = new HashMap<>();
        // "Id" is always sent as the literal text "{}".
        params.put("Id", "{}");
        params.put("SearchTerm", query);
        return params;
    }

    private Map<String, String> postCodeParams(String query) {
        Map<String, String> params = new HashMap<>();
        params.put("postcode", query);
        return params;
    }

    /**
     * In add-address mode, an entry with a placeId passes its place id, description and types on.
     * Any other entry passes name, secondary text and coordinates. The activity then finishes, so
     * going back from the editor skips it. Otherwise one of three result shapes is returned to the
     * caller.
     */
    public void onAddressItemClicked(AddressPredictions prediction) {
        if(addAddress)
        {
            Intent intent = new Intent(AddressActivity.this, EditAddressActivity.class);
            if (prediction.placeId != null) {
                intent.putExtra("addressName", mAddressName);
                intent.putExtra("name", prediction.description);
                intent.putExtra("place_id", prediction.placeId);
                intent.putStringArrayListExtra("locationTypes",prediction.types);
                startActivity(intent);
            } else {
                intent.putExtra("addressName", mAddressName);
                intent.putExtra("predictionName", prediction.PredictionName);
                intent.putExtra("stopPredictions", prediction.PredictionSecondary);
                intent.putExtra("lat", prediction.Latitude);
                intent.putExtra("lng", prediction.Longitude);
                startActivity(intent);
            }
            finish();
        }else
        {
            Intent returntoActivity = new Intent();
            // An entry with neither a description nor a StopSummary, such as a postcode row, is
            // returned with its coordinates. Longitude goes under the key "Log".
            if (prediction.description == null && prediction.StopSummary == null) {

                returntoActivity.putExtra("hasLatLong", true);
                returntoActivity.putExtra("Lat", prediction.Latitude);
                returntoActivity.putExtra("Log", prediction.Longitude);
                returntoActivity.putExtra("name", prediction.PredictionName);
                returntoActivity.putExtra("postal_code", prediction.Postcode);
                returntoActivity.putStringArrayListExtra("locationTypes",prediction.types);

            } else if (prediction.StopSummary == null) {
                returntoActivity.putExtra("hasLatLong", false);
                returntoActivity.putExtra("place_id", prediction.placeId);
                returntoActivity.putExtra("name", prediction.description);
                returntoActivity.putStringArrayListExtra("locationTypes",prediction.types);

            } else {
                returntoActivity.putExtra("hasLatLong", true);
                returntoActivity.putExtra("Lat", prediction.Latitude);
                returntoActivity.putExtra("Log", prediction.Longitude);
                returntoActivity.putExtra("name", prediction.StopSummary);
                returntoActivity.putExtra("postal_code", prediction.Postcode);
                returntoActivity.putStringArrayListExtra("locationTypes",prediction.types);

            }
            // The result code is 200 rather than RESULT_OK, so the caller has to check for 200.
            setResult(200, returntoActivity);
            AddressActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending delayed search so it does not run after the activity is gone.
        if (mSearchTimer != null)
            mSearchTimer.cancel();
        super.onDestroy();
        mfilteredPredictions = null;
        mAddressPredictions = null;
    }

    /**
     * Case-insensitive match against the saved list. The three branches together keep an entry
     * when either PredictionName or getStopSummary() contains the text. An entry without a name is
     * matched on its summary alone. Example: typing "HIGH" becomes "high" and keeps an entry named
     * "12 High St". The result, or the no-results state when nothing matched, is handed to the
     * adapter on the UI thread.
     */
    public void filterPredictions(String txt) {
        if (txt != null)
            txt = txt.toLowerCase();
        // The buffer is cleared on every run, so the adapter is handed the same list object
        // refilled rather than a new copy.
        mfilteredPredictions.clear();
        if (mAddressPredictions != null) {
            for (AddressPredictions predictions : mAddressPredictions) {
                if (predictions.PredictionName != null) {
                    if (predictions.PredictionName.toLowerCase().contains(txt) && predictions.getStopSummary().toLowerCase().contains(txt))
                        mfilteredPredictions.add(predictions);
                    else if (!predictions.PredictionName.toLowerCase().contains(txt) && predictions.getStopSummary().toLowerCase().contains(txt))
                        mfilteredPredictions.add(predictions);
                    else if (predictions.PredictionName.toLowerCase().contains(txt))
                        mfilteredPredictions.add(predictions);
                    else
                        continue;
                } else if (predictions.getStopSummary().toLowerCase().contains(txt))
                    mfilteredPredictions.add(predictions);
                else
                    continue;
            }
        }
        if (!mfilteredPredictions.isEmpty())
            runOnUiThread(() -> mPredicationsAdapter.addFilteredPredictions(mfilteredPredictions));
        else {
            runOnUiThread(() -> mPredicationsAdapter.noFilteredPredictions());
        }
    }
}
