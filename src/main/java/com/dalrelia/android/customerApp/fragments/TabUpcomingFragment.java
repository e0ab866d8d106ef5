/*
 * Lists the signed-in passenger's upcoming bookings in a paged, pull-to-refresh list and lets the
 * user cancel a booking or call a contact number. Requests go out as OnUpcomingBookingStart events
 * on the GreenBus, and results come back to the @Subscribe methods here. pageCount and canLazyLoad
 * are shared by the refresh listener, the load-more listener and those handlers. Each page is
 * either put in place of bookingArrayList (page 1) or added to its end, and the whole list is then
 * given to the adapter. A confirmed cancel posts its own event, and its success triggers a reload
 * from page 1.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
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
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents;
import com.dalrelia.android.customerApp.events.HistoryNetworkEvents;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitUpcomingBookingHandler;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class TabUpcomingFragment extends Fragment implements BookingRecyclerAdapter.HistoryCallbacks {
    View view;
    /**
     * Set in onCreateView and used as the context for every dialog shown from this fragment.
     */
    private static Context mContext;
    private UltimateRecyclerView mHistoryBookingsRecyclerview;
    private BookingRecyclerAdapter mHistoryBookingAdapter;
    private KProgressHUD loadingalert;
    private RetrofitUpcomingBookingHandler mRetrofitHandler;
    /**
     * One-based number of the page last requested. A result is read as the first page whenever
     * this equals 1.
     */
    private int pageCount = 1;
    /**
     * Gates the delayed load-more request. It is cleared once a page comes back empty or page 1
     * fails, and set again by a refresh or a successful cancel.
     */
    private boolean canLazyLoad = true;
    CustomTextView mInfoText;
    /**
     * The same list instance is passed to the adapter's constructor and to addBookings, so all
     * paging edits go through it.
     */
    private ArrayList<Booking> bookingArrayList = new ArrayList<>();

    public TabUpcomingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment TabUpcomingFragment.
     */
    public static TabUpcomingFragment newInstance() {
        TabUpcomingFragment fragment = new TabUpcomingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        // The handler made by registerGreenBus is put on the bus before the first start event is
        // posted below.
        GreenBusProvider.register(this);
        registerGreenBus();
        // The inflated view is kept in a field, so inflation, the first request and the list setup
        // run only on the first call.
        if (view == null) {
            loadingalert = UIUtils.showProgressWheel(getActivity(), false);
            view = inflater.inflate(R.layout.fragment_tab_upcoming, container, false);
            // initialize network call to start fetching upcoming booking data
            GreenBusProvider.post(new HistoryNetworkEvents.OnUpcomingBookingStart(buildQueryParams(ApplicationClass.loginSuccess.PassengerId,1)));
            // show loading alert
            showloadingAlert();
            // setup recyclerviews
            setupRecyclerview(view);
            mInfoText = (CustomTextView) view.findViewById(R.id.info_text);
        }
        return view;
    }

    /**
     * Null checks let repeated calls reuse the existing recycler view, listeners and adapter. Only
     * setAdapter runs every time.
     */
    private void setupRecyclerview(View t) {
        if (mHistoryBookingsRecyclerview == null) {
            mHistoryBookingsRecyclerview = (UltimateRecyclerView) t.findViewById(R.id.history_bookings_recyclerview);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mHistoryBookingsRecyclerview.setLayoutManager(mLinearLayoutManager);
            mHistoryBookingsRecyclerview.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Paging is reset at once, but the page-1 request is posted only after a
                    // one-second delay.
                    pageCount = 1;
                    canLazyLoad = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showloadingAlert();
                            GreenBusProvider.post(new HistoryNetworkEvents.OnUpcomingBookingStart(buildQueryParams(ApplicationClass.loginSuccess.PassengerId, 1)));
                            mHistoryBookingsRecyclerview.setRefreshing(false);
                        }
                    }, 1000);
                }
            });
        }
        if (mHistoryBookingAdapter == null) {
            mHistoryBookingAdapter = new BookingRecyclerAdapter(bookingArrayList, getActivity(), TabUpcomingFragment.this);
            mHistoryBookingsRecyclerview.enableLoadmore();
            mHistoryBookingsRecyclerview.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int i, int i1) {
                    // The page number is raised before the delayed check of canLazyLoad. If that
                    // page fails, OnUpcomingBookingError lowers it again.
                    pageCount++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (canLazyLoad) {
                                showloadingAlert();
                                GreenBusProvider.post(new HistoryNetworkEvents.OnUpcomingBookingStart(buildQueryParams(ApplicationClass.loginSuccess.PassengerId, pageCount)));
                                System.out.println("Loading More");
                            }
                        }
                    }, 1000);
                }
            });
        }
        mHistoryBookingsRecyclerview.setAdapter(mHistoryBookingAdapter);
    }

    @Subscribe
    public void onUpcomingBookingDone(HistoryNetworkEvents.onUpcomingBookingDone result){
        ArrayList<Booking> response = result.getResponse();
        // An empty first page shows the "no bookings" text. An empty later page only stops further
        // loading.
        if(response.isEmpty() && pageCount == 1){
            mInfoText.setText("No Upcoming Bookings Found");
            mInfoText.setGravity(Gravity.CENTER);
            canLazyLoad = false;
        }else if(response.isEmpty()){
            canLazyLoad = false;
        }
        if(pageCount > 1){
            addBookingResponse(response);
            if(!response.isEmpty() && !bookingArrayList.isEmpty()){
                hideInfoText();
            }
        }else{
            setBoookingResponse(response);
            // The info text is hidden only when the page brought at least one booking.
            if(!response.isEmpty() && !bookingArrayList.isEmpty()){
                hideInfoText();
            }
        }
        mHistoryBookingAdapter.addBookings(bookingArrayList);
        hideLoadingAlert();
    }

    private void hideInfoText(){
        if(mInfoText != null){
            mInfoText.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void OnUpcomingBookingError(HistoryNetworkEvents.OnUpcomingBookingError result){
        if(pageCount == 1){
            // show error dialog
            if(getActivity() != null) {
                UIUtils.showAwesomeDialog(getActivity(), "Info", "Error Fetching booking informations", "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.WARN);
            }
            canLazyLoad = false;
        }
        if (pageCount > 1) {
            pageCount--;
        }
        hideLoadingAlert();
    }

    @Subscribe
    public void OnUpcomingCancelBookingDone(BookingFlowNetworkEvents.OnUpcomingCancelBookingDone result){
        hideLoadingAlert();
        pageCount = 1;
        canLazyLoad = true;
        GreenBusProvider.post(new HistoryNetworkEvents.OnUpcomingBookingStart(buildQueryParams(ApplicationClass.loginSuccess.PassengerId,pageCount)));
        UIUtils.showAwesomeDialog(mContext, "Success", "Booking cancelled successfully", "Close", new Closure() {
            @Override
            public void exec() {
                if(mHistoryBookingAdapter.getItemCount() == 0){
                    // It must be made visible explicitly because hideInfoText sets it to GONE.
                    mInfoText.setVisibility(View.VISIBLE);
                    mInfoText.setGravity(Gravity.CENTER);
                    mInfoText.setText("No Upcoming Bookings Found");
                }
            }
        }, UIUtils.LightSwitch.SUCCESS);
    }

    @Subscribe
    public void OnUpcomingCancelBookingError(BookingFlowNetworkEvents.OnUpcomingCancelBookingError result){
        hideLoadingAlert();
        // -22 signals that the network is unavailable
        if(result.getCode() == -22){
            UIUtils.showAwesomeDialog(mContext, "Internet Unavailable", "Please check your internet", "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.FAIL);
        }else {
            // Any other code shows the error message carried by the event.
            UIUtils.showAwesomeDialog(mContext, "Error Occured", result.getErrorMessage(), "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.WARN);
        }
    }

    /**
     * The map holds only pageNumber as a decimal string. For example, page 3 gives {pageNumber=3}.
     */
    private Map<String, String> buildQueryParams(String condition,int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(pageNo));
        return params;
    }

    /**
     * This replaces the list contents in place rather than assigning a new list, so the instance
     * shared with the adapter stays the same.
     */
    private void setBoookingResponse(ArrayList<Booking> response){
        bookingArrayList.clear();
        bookingArrayList.addAll(response);
    }

    private void addBookingResponse(ArrayList<Booking> response){
        bookingArrayList.addAll(response);
    }

    /**
     * The built-in title and message are used unless a cancel confirmation text has been
     * configured. In that case both come from it. Confirming raises ApplicationClass.isCancel and
     * posts the cancel request, whose outcome arrives in OnUpcomingCancelBookingDone or
     * OnUpcomingCancelBookingError.
     */
    public void showCancelBookingalert(final String bookingId) {
        String title = "cancel";
        String message = "Are you sure you want to cancel this booking?";
        if(ApplicationClass.messagePasser.warningParser.cancelBookingConfirmation != null){
            message = ApplicationClass.messagePasser.warningParser.cancelBookingConfirmation.message;
            title = ApplicationClass.messagePasser.warningParser.cancelBookingConfirmation.title;
        }
        UIUtils.showActionableDialog(mContext, title, message, "Confirm", () -> {
            showloadingAlert();
            ApplicationClass.isCancel = true;
            GreenBusProvider.post(new BookingFlowNetworkEvents.OnUpcomingCancelBookingStart(bookingId));
        }, "Close", () -> {

        }, UIUtils.LightSwitch.WARN);

    }

    public void showContactBookingAlert(final String phone) {
        UIUtils.showActionableDialog(mContext, "Mobile No", "Mobile No :" + phone, "Call", new Closure() {
            @Override
            public void exec() {
                callControlCenter(phone);
            }
        }, "Close", new Closure() {
            @Override
            public void exec() {
            }
        }, UIUtils.LightSwitch.SUCCESS);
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
        super.onPause();
        hideLoadingAlert();
        // A result that arrives after this is treated as page 1, so it replaces the list instead
        // of being added to it.
        this.pageCount = 1;
    }

    private void unregisterGreenBus() {
        if (mRetrofitHandler != null) {
            mRetrofitHandler.unregisterFromBus();
            mRetrofitHandler = null;
        }
    }

    private void registerGreenBus() {
        if (mRetrofitHandler == null) {
            mRetrofitHandler = new RetrofitUpcomingBookingHandler();
            mRetrofitHandler.registerToBus();
        }
    }

    /**
     * loadingalert is created only on the first onCreateView, hence the null checks here and in
     * showloadingAlert.
     */
    public void hideLoadingAlert() {
        if (loadingalert != null) {
            loadingalert.dismiss();
        }
    }

    public void showloadingAlert() {
        if (loadingalert != null) {
            loadingalert.show();
        }
    }





    @Override
    public void onContactItemClicked(final String contact) {
        String phone = contact;
        if(ApplicationClass.mobileState.Company != null){
            if(ApplicationClass.mobileState.Company.Phone == null){
                phone = "020 7946 0018";
            }else {
                phone = ApplicationClass.mobileState.Company.Phone;
            }
        }else{
            phone = "";
        }
        showContactBookingAlert(phone);
    }

    @Override
    public void OnCancelClicked(String bookingId) {
        showCancelBookingalert(bookingId);
    }

    /**
     * Opens the dialer with the given number
     */
    private void callControlCenter(String mobile) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. An
        // empty phone gives just "tel:".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mobile));
        startActivity(intent);

    }

}
