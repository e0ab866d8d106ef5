/*
 * Hosts a map in a child fragment above a list, plus an address field that turns typing into
 * prediction lookups. After each pause in typing it posts two request events on GreenBusProvider,
 * one with Google prediction parameters and one with local search parameters. The matching Done
 * events reach the two subscriber methods, which swap the list for the predictions list and add
 * results to one shared PredictionsAdapter. The fragment and a RetrofitBookingFlowHandler join the
 * bus in onCreate and leave it in onDestroy, so both stay registered while the fragment is paused
 * or stopped.
 */
package com.dalrelia.android.customerApp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.libs.LockableRecyclerView;
import com.dalrelia.android.customerApp.common.recyclerview.HeaderAdapter;
import com.dalrelia.android.customerApp.common.recyclerview.PredictionsAdapter;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents;
import com.dalrelia.android.customerApp.models.AddressPredictions;
import com.dalrelia.android.customerApp.models.GoogleAddressPredictions;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitBookingFlowHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class AddressFragment extends Fragment {

    private HeaderAdapter mHeaderAdapter;
    private LockableRecyclerView mListView;
    private View mTransparentView;
    private SupportMapFragment mMapFragment;
    private GoogleMap mMap;
    /**
     * Backing list for mPredicationsAdapter, shared by reference with the adapter.
     */
    private ArrayList<AddressPredictions> mAddressPredictions;
    private EditText mAddressContainer;
    private LockableRecyclerView mPredictionsRecyclerView;
    private PredictionsAdapter mPredicationsAdapter;
    private RetrofitBookingFlowHandler mRetrofitBookingFlowHandler;

    public static AddressFragment newInstance() {
        AddressFragment fragment = new AddressFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before the view exists because setUpPredictionsView hands this same list to the
        // PredictionsAdapter.
        mAddressPredictions = new ArrayList<>();
        super.onCreate(savedInstanceState);
        // Registration happens once here and is undone in onDestroy, not tied to onResume and
        // onPause.
        GreenBusProvider.register(this);
        registerGreenBus();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The map goes into R.id.mapContainer as a child fragment tagged "map"; commit is
        // asynchronous, so the map fragment is not attached yet when this method returns.
        mMapFragment = SupportMapFragment.newInstance();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.mapContainer, mMapFragment, "map");
        ft.commit();

        ArrayList<String> data = new ArrayList<>(100);
        for (int i = 0; i < 100; ++i) {
            data.add("Item " + i);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Item animations are off for the main list, while the predictions list keeps a
        // DefaultItemAnimator.
        mListView.setItemAnimator(null);
        mListView.setLayoutManager(linearLayoutManager);
        mListView.setAdapter(mHeaderAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_address, container, false);

        mListView = (LockableRecyclerView) v.findViewById(android.R.id.list);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mTransparentView = v.findViewById(R.id.transparentView);

        // collapseMap uses mListView and mTransparentView, so it must stay after both lookups;
        // while mHeaderAdapter is null it skips showSpace.
        collapseMap();
        setUpPredictionsView(v);
        return v;
    }

    private void setUpPredictionsView(View v) {
        mAddressContainer = (EditText) v.findViewById(R.id.address_container);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mAddressContainer.addTextChangedListener(new TextWatcher() {

            // Debounce state shared by every callback of this watcher: timer holds the pending
            // lookup, DELAY is the quiet time before it runs, and isTyping marks a burst of edits
            // that has not yet gone quiet.
            private Timer timer = new Timer();
            private final long DELAY = 700; // milliseconds
            boolean isTyping = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if(!isTyping)
                {
                    Log.d(EventBus.TAG,"started typing");
                    isTyping = true;
                }

                // A cancelled Timer cannot schedule again, so each edit drops the old timer with
                // its pending task and starts a new one. Example: edits at 0 ms and 300 ms leave
                // only the second task, which runs at 1000 ms.
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                isTyping = false;
                                // Reads the field's text when the task runs, not the Editable from
                                // when it was scheduled, so the lookup uses the latest input.
                                String query = mAddressContainer.getText().toString();
                                // An empty field posts no events.
                                if (!query.isEmpty()) {
                                    //call web service
                                    GreenBusProvider.post(new BookingFlowNetworkEvents.OnGooglePredictionStart(googlePredictionParams(query)));
                                    GreenBusProvider.post(new BookingFlowNetworkEvents.OnLocalSearchPredictionsStart(localSearchPredictionsParams(query)));
                                }
                            }
                        }, DELAY
                );
            }
        });
        mPredictionsRecyclerView = (LockableRecyclerView) v.findViewById(R.id.predictions_recyclerview);
        mPredicationsAdapter = new PredictionsAdapter(mAddressPredictions, getActivity());
        mPredictionsRecyclerView.setLayoutManager(manager);
        mPredictionsRecyclerView.setAdapter(mPredicationsAdapter);
        mPredictionsRecyclerView.setItemAnimator(new DefaultItemAnimator());


    }

    /**
     * Builds the Google request parameters: the query as "input" and "sensor" fixed to "true".
     */
    private Map<String, String> googlePredictionParams(String query) {
        Map<String, String> params = new HashMap<>();
        params.put("input", query);
        params.put("sensor", "true");
        return params;
    }

    /**
     * The query goes in "SearchTerm"; "Id" is always the same fixed literal.
     */
    private Map<String, String> localSearchPredictionsParams(String query) {
        Map<String, String> params = new HashMap<>();
        params.put("Id", "{}");
        params.put("SearchTerm", query);
        return params;
    }

    @org.greenrobot.eventbus.Subscribe
    public void OnGooglePredictionDone (BookingFlowNetworkEvents.OnGooglePredictionDone event) {
        // Only a result that arrives while predictions are hidden swaps the views; later results
        // find them VISIBLE and skip this, and nothing in this class switches back.
        if (mPredictionsRecyclerView.getVisibility() == View.GONE) {
            mPredictionsRecyclerView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        GoogleAddressPredictions googlePredictions = event.getResponse();

        // Google results go through addPredictions and local ones through addLocalPredictions, so
        // both sources end up in one adapter and one list.
        mPredicationsAdapter.addPredictions(googlePredictions.predictions);
    }

    @org.greenrobot.eventbus.Subscribe
    public void OnLocalSearchPredictionsDone (BookingFlowNetworkEvents.OnLocalSearchPredictionsDone event) {
        if (mPredictionsRecyclerView.getVisibility() == View.GONE) {
            mPredictionsRecyclerView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

        // The response is cast to a raw ArrayList with no check of its elements.
        ArrayList localPredications = (ArrayList) event.getResponse();

        mPredicationsAdapter.addLocalPredictions(localPredications);
    }

    /**
     * Collapsed state: the overlay is GONE and the list scrolls. expandMap reverses it, making the
     * overlay INVISIBLE so it keeps its layout space, zooming any map to level 14 over 1000 ms and
     * locking list scrolling.
     */
    private void collapseMap(){

        if (mHeaderAdapter != null) {
            mHeaderAdapter.showSpace();
        }
        mTransparentView.setVisibility(View.GONE);
        mListView.setScrollingEnabled(true);
    }

    private void expandMap(){
        if (mHeaderAdapter != null) {
            mHeaderAdapter.hideSpace();
        }
        mTransparentView.setVisibility(View.INVISIBLE);
        if(mMap != null) {
            mMap.animateCamera(CameraUpdateFactory.zoomTo(14), 1000, null);
        }
        mListView.setScrollingEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void registerGreenBus() {
        // The null check keeps a repeated call from creating and registering a second handler;
        // unregisterGreenBus sets the field back to null so the pair can run again.
        if (mRetrofitBookingFlowHandler == null) {
            mRetrofitBookingFlowHandler = new RetrofitBookingFlowHandler();
            mRetrofitBookingFlowHandler.registerToBus();
        }
    }

    private void unregisterGreenBus() {
        if (mRetrofitBookingFlowHandler != null) {
            mRetrofitBookingFlowHandler.unregisterFromBus();
            mRetrofitBookingFlowHandler = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment leaves the bus before the handler does, as the reverse of the order in
        // onCreate.
        GreenBusProvider.unregister(this);
        unregisterGreenBus();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
