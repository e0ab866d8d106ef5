/*
 * Shows the passenger's past bookings as a read-only paged list with pull-to-refresh and
 * load-more, using the same event-bus paging pattern as the current-bookings tab but with history
 * events. Page requests go out as OnHistoryBookingStart events with a pageNumber map, and
 * ONHistoryBookingDone or OnHistoryBookingError update bookingArrayList, pageCount and
 * canLazyLoad. Unlike the current tab, subscription happens in onCreateView, the adapter gets no
 * item callbacks, and the info text is hidden once any bookings are shown.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.common.recyclerview.BookingRecyclerAdapter;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.HistoryNetworkEvents;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitHistoryBookingHandler;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class TabHistoryFragment extends Fragment {

    private KProgressHUD loadingalert;
    private RetrofitHistoryBookingHandler mRetrofitHandler;
    private UltimateRecyclerView mHistoryBookingsRecyclerview;
    private BookingRecyclerAdapter mHistoryBookingAdapter;
    /**
     * Page number of the latest request. It is raised by load-more, lowered after a failed later
     * page, and reset to 1 by refresh and onPause.
     */
    private int pageCount = 1;
    /**
     * Cleared by an empty page or a first-page error. Only pull-to-refresh sets it back to true.
     */
    private boolean canLazyLoad = true;
    private ArrayList<Booking> bookingArrayList = new ArrayList<>();
    View view;
    /**
     * Static, so it holds the activity from the latest onCreateView. The connectivity dialog uses
     * it.
     */
    private static Context mContext;
    CustomTextView mInfoText;

    // newInstance constructor for creating fragment with arguments
    public static TabHistoryFragment newInstance() {
        TabHistoryFragment fragmentFirst = new TabHistoryFragment();
        Bundle args = new Bundle();
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // These run on every onCreateView call, not only the first. The handler is still created
        // only when none exists, and onDestroy undoes both.
        GreenBusProvider.register(this);
        registerGreenBus();
        if (view == null) {
            loadingalert = UIUtils.showProgressWheel(getActivity(), false);
            view = inflater.inflate(R.layout.fragment_tab_history, container, false);
            GreenBusProvider.post(new HistoryNetworkEvents.OnHistoryBookingStart(buildQueryParams(ApplicationClass.loginSuccess.PassengerId, 1)));
            showloadingAlert();

             // The list is set up before mInfoText is looked up, so mInfoText is still null during
             // setup.
             setupRecyclerview(view);
            mInfoText = (CustomTextView) view.findViewById(R.id.info_text);
        }

        return view;
    }

    private void setupRecyclerview(View view) {
        if (mHistoryBookingsRecyclerview == null) {
            mHistoryBookingsRecyclerview = (UltimateRecyclerView) view.findViewById(R.id.history_bookings_recyclerview);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            mHistoryBookingsRecyclerview.setLayoutManager(manager);
            mHistoryBookingsRecyclerview
                    .setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            pageCount = 1;
                            canLazyLoad = true;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showloadingAlert();
                                    GreenBusProvider.post(new HistoryNetworkEvents.OnHistoryBookingStart(buildQueryParams(ApplicationClass.loginSuccess.PassengerId, 1)));
                                    mHistoryBookingsRecyclerview.setRefreshing(false);
                                }
                            }, 1000);
                        }
                    });
        }
        if (mHistoryBookingAdapter == null) {
            // No callbacks are passed, so the history rows have no contact or cancel actions wired
            // to this fragment.
            mHistoryBookingAdapter = new BookingRecyclerAdapter(bookingArrayList, getActivity(),  null);
            mHistoryBookingsRecyclerview.enableLoadmore();
            mHistoryBookingsRecyclerview.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                    // pageCount rises at once. After 1000 ms the request is posted only if
                    // canLazyLoad still holds, using pageCount as read at that moment.
                    pageCount = pageCount + 1;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (canLazyLoad){
                                showloadingAlert();
                                GreenBusProvider.post(new HistoryNetworkEvents.OnHistoryBookingStart(buildQueryParams(ApplicationClass.loginSuccess.PassengerId, pageCount)));
                                System.out.println("Loading More");
                            }
                        }
                    }, 1000);

                }
            });
        }
        mHistoryBookingsRecyclerview.setAdapter(mHistoryBookingAdapter);
    }


    private void registerGreenBus() {
        if (mRetrofitHandler == null) {
            mRetrofitHandler = new RetrofitHistoryBookingHandler();
            mRetrofitHandler.registerToBus();
        }
    }

    @Subscribe
    public void OnHistoryBookingDone(HistoryNetworkEvents.ONHistoryBookingDone event) {
        ArrayList<Booking> response = event.getResponse();
        if (response.isEmpty() && pageCount == 1) {
            mInfoText.setText("No Historic Booking Found");
            canLazyLoad = false;
        }else if(response.isEmpty()){
            canLazyLoad = false;
        }

        if (pageCount > 1) {
            addBookingResponse(response);
            if (!response.isEmpty() && !bookingArrayList.isEmpty()) {
                hideInfoText();
            }
        } else {
            setBoookingResponse(response);
            if (!response.isEmpty() && !bookingArrayList.isEmpty()) {
                hideInfoText();
            }
        }
        mHistoryBookingAdapter.addBookings(bookingArrayList);
        hideLoadingAlert();
    }

    /**
     * mInfoText is only set in the first onCreateView, so the null check keeps early results from
     * touching it.
     */
    private void hideInfoText(){
        if (mInfoText != null) {
            mInfoText.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void OnHistoryBookingError(HistoryNetworkEvents.OnHistoryBookingError event) {
        if (pageCount == 1) {
            mInfoText.setText("Something went wrong.");
            canLazyLoad = false;
        }
        else  if (event.getCode() == -22) {
            UIUtils.showAwesomeDialog(mContext, "Internet Unavailable", "Please check your internet", "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.FAIL);
        }
        if (pageCount > 1) {
            pageCount = pageCount - 1;
        }
        hideLoadingAlert();
    }


    /**
     * Only pageNumber goes into the map, so page 1 gives {pageNumber=1}.
     */
    private Map<String, String> buildQueryParams(String PassengerId, int pageNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        return map;
    }

    private void setBoookingResponse(ArrayList<Booking> bookingResponseWrapper) {
        bookingArrayList.clear();
        bookingArrayList.addAll(bookingResponseWrapper);

    }

    private void addBookingResponse(ArrayList<Booking> bookingResponseWrapper) {
        bookingArrayList.addAll(bookingResponseWrapper);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterGreenBus();
        GreenBusProvider.unregister(this);
    }

    @Override
    public void onPause() {
        // The list is kept, but pageCount returns to 1, so the next result replaces the list
        // instead of appending to it.
        super.onPause();
        hideLoadingAlert();
        pageCount = 1;
    }


    private void unregisterGreenBus() {
        // Clearing the field lets the next onCreateView create and register a fresh handler.
        if (mRetrofitHandler != null) {
            mRetrofitHandler.unregisterFromBus();
            mRetrofitHandler = null;
        }
    }

    public void hideLoadingAlert() {
        // loadingalert exists only after the first onCreateView, so earlier calls do nothing.
        if (loadingalert != null) {
            loadingalert.dismiss();
        }

    }

    public void showloadingAlert() {
        if (loadingalert != null) {
            loadingalert.show();
        }
    }

}
