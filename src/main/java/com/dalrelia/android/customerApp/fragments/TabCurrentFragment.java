/*
 * Shows the passenger's current bookings as a paged list with pull-to-refresh, load-more and
 * per-booking cancel and contact actions, all driven through the event bus. Page requests are
 * posted as OnCurrentBookingStart events carrying a pageNumber map, and results come back to the
 * @Subscribe handlers, which either replace or extend bookingArrayList before passing it to the
 * adapter. pageCount and canLazyLoad are shared by the refresh, load-more and result handlers and
 * decide which page is asked for and whether more are fetched. Cancelling goes from the adapter
 * callback to a confirmation dialog, then to an OnCurrentCancelBookingStart event, whose done or
 * error event is handled below.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.content.Intent;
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
import com.dalrelia.android.customerApp.common.recyclerview.interfaces.CurrentBookingRecyclerAdapter;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.BookingFlowNetworkEvents;
import com.dalrelia.android.customerApp.events.HistoryNetworkEvents;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitCurrentBookingHandler;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class TabCurrentFragment extends Fragment implements CurrentBookingRecyclerAdapter.HistoryCallbacks{

    private KProgressHUD loadingalert;
    private RetrofitCurrentBookingHandler mRetrofitHandler;
    private UltimateRecyclerView mHistoryBookingsRecyclerview;
    private CurrentBookingRecyclerAdapter mHistoryBookingAdapter;
    /**
     * Page number of the latest request. It starts at 1, load-more raises it, a failed later page
     * lowers it again, and refresh, onPause and a successful cancel reset it to 1.
     */
    private int pageCount = 1;
    /**
     * Gates the delayed load-more post. It is cleared by an empty page or a first-page error, and
     * only pull-to-refresh sets it back to true.
     */
    private boolean canLazyLoad = true;
    /**
     * Single list owned by this fragment. It is given to the adapter at construction and again on
     * every result, replaced for page 1 and appended to for later pages.
     */
    private ArrayList<Booking> bookingArrayList = new ArrayList<>();
    View view;
    /**
     * Static, so it holds whichever activity last created this view. All dialogs in this class use
     * it.
     */
    private static Context mContext;
    CustomTextView mInfoText;
    // newInstance constructor for creating fragment with arguments
    public static TabCurrentFragment newInstance() {
        TabCurrentFragment fragmentFirst = new TabCurrentFragment();
        Bundle args = new Bundle();
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing in onCreate pairs with unsubscribing in onDestroy, so the handlers below get
        // results for the whole fragment lifetime, not only while the view exists.
        GreenBusProvider.register(this);
        registerGreenBus();
        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // The view is cached, so on later calls the same view comes back and the first-page
        // request and list setup run only once per fragment instance.
        if (view == null) {
            loadingalert = UIUtils.showProgressWheel(getActivity(), false);
            view = inflater.inflate(R.layout.fragment_tab_current, container, false);
            GreenBusProvider.post(new HistoryNetworkEvents.OnCurrentBookingStart(buildQueryParams(ApplicationClass.loginSuccess.PassengerId, 1)));
            showloadingAlert();
            mInfoText = (CustomTextView) view.findViewById(R.id.info_text);
            setupRecyclerview(view);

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
                            // Refresh restarts paging and re-enables load-more before the 1000 ms
                            // delay, so a load-more that fires during the delay still sees
                            // canLazyLoad true.
                            pageCount = 1;
                            canLazyLoad = true;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showloadingAlert();
                                    GreenBusProvider.post(new HistoryNetworkEvents.OnCurrentBookingStart(buildQueryParams(ApplicationClass.loginSuccess.PassengerId, 1)));
                                    mHistoryBookingsRecyclerview.setRefreshing(false);
                                }
                            }, 1000);
                        }
                    });
        }
        if (mHistoryBookingAdapter == null) {
            mHistoryBookingAdapter = new CurrentBookingRecyclerAdapter(bookingArrayList, getActivity(), this);
            mHistoryBookingsRecyclerview.enableLoadmore();
            mHistoryBookingsRecyclerview.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                    // pageCount goes up right away, even when canLazyLoad is false. Only the post
                    // is gated. For example, after page 1 loads, reaching the end sets pageCount
                    // to 2 and, after 1000 ms, posts pageNumber=2.
                    pageCount = pageCount + 1;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (canLazyLoad){
                                showloadingAlert();
                                // pageCount is read when the runnable runs, not when it was
                                // scheduled, so two quick load-more calls both post the later
                                // value.
                                GreenBusProvider.post(new HistoryNetworkEvents.OnCurrentBookingStart(buildQueryParams(ApplicationClass.loginSuccess.PassengerId, pageCount)));
                                System.out.println("Loading More");
                            }
                        }
                    }, 1000);

                }
            });
        }
        // Runs on every setup call. The adapter is created only once, so the same instance is
        // reattached.
        mHistoryBookingsRecyclerview.setAdapter(mHistoryBookingAdapter);
    }


    private void registerGreenBus() {
        // Creates and registers the network handler only once. unregisterGreenBus sets it back to
        // null so it can be created again.
        if (mRetrofitHandler == null) {
            mRetrofitHandler = new RetrofitCurrentBookingHandler();
            mRetrofitHandler.registerToBus();
        }
    }

    @Subscribe
    public void onCurrentBookingDone(HistoryNetworkEvents.onCurrentBookingDone event) {
        ArrayList<Booking> response = event.getResponse();
        if (response.isEmpty() && pageCount == 1) {
            mInfoText.setText("No Current Booking Found");
            canLazyLoad = false;
        }else if(response.isEmpty()){
            canLazyLoad = false;
        }

        if (pageCount > 1) {
            addBookingResponse(response);
        } else {
            setBoookingResponse(response);
        }
        // The whole accumulated list is handed over each time, not just the new page.
        mHistoryBookingAdapter.addBookings(bookingArrayList);
        hideLoadingAlert();
    }

    @Subscribe
    public void OnCurrentBookingError(HistoryNetworkEvents.OnCurrentBookingError event) {
        int code = event.getCode();
        if (pageCount == 1) {
            mInfoText.setText("Something went wrong.");
            canLazyLoad = false;
        }
        else if(code == -22) {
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
     * Only pageNumber is put into the map and PassengerId is not added, so page 2 gives
     * {pageNumber=2}.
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
        // Unregisters the network handler first and then this subscriber, undoing the two
        // registrations made in onCreate.
        super.onDestroy();
        unregisterGreenBus();
        GreenBusProvider.unregister(this);
    }

    @Override
    public void onPause() {
        // Keeps the list and canLazyLoad but resets pageCount, so the next result to arrive is
        // treated as page 1 and replaces the list.
        super.onPause();
        hideLoadingAlert();
        pageCount = 1;
    }


    private void unregisterGreenBus() {
        // Clearing the field lets registerGreenBus create a new handler if it is called again.
        if (mRetrofitHandler != null) {
            mRetrofitHandler.unregisterFromBus();
            mRetrofitHandler = null;
        }
    }

    public void hideLoadingAlert() {
        // loadingalert is only created in the first onCreateView, so hiding or showing before that
        // does nothing.
        if (loadingalert != null) {
            loadingalert.dismiss();
        }

    }

    public void showloadingAlert() {
        if (loadingalert != null) {
            loadingalert.show();
        }
    }

    @Subscribe
    public void OnCurrentCancelBookingDone(BookingFlowNetworkEvents.OnCurrentCancelBookingDone event) {
      hideLoadingAlert();
      pageCount = 1;
      GreenBusProvider.post(new HistoryNetworkEvents.OnCurrentBookingStart(buildQueryParams(ApplicationClass.loginSuccess.PassengerId, pageCount)));
        UIUtils.showAwesomeDialog(mContext, "Success", "Booking Cancelled Successfully", "Close", new Closure() {
            @Override
            public void exec() {
                Intent intent = getActivity().getIntent();
                getActivity().finish();
                getActivity().startActivity(intent);
            }
        }, UIUtils.LightSwitch.SUCCESS);
    }

    @Subscribe
    public void OnCurrentCancelBookingError(BookingFlowNetworkEvents.OnCurrentCancelBookingError event) {
        hideLoadingAlert();
        int code = event.getCode();
        if (code == -22) {
            UIUtils.showAwesomeDialog(mContext, "Internet Unavailable", "Please check your internet", "Close", new Closure() {
                @Override
                public void exec() {
                }
            }, UIUtils.LightSwitch.FAIL);
        } else {
            UIUtils.showAwesomeDialog(mContext, "Error Occured", event.getErrorMessage(), "Close", new Closure() {
                @Override
                public void exec() {
                }
            }, UIUtils.LightSwitch.WARN);
        }
    }

    /**
     * For the booking held in mobileState.CurrentBooking, cancelling is offered only when its
     * status is OnRoute or Arrived, ignoring case, and any other status gets "Not Allowed". Any
     * other booking id always gets the confirmation dialog. Confirming shows the loader, sets
     * isCancel and posts the cancel event, and the result is handled by the two cancel subscribers
     * above.
     */
    public void showCancelBookingalert(final String bookingId) {

        if (ApplicationClass.mobileState.CurrentBooking.Id.equalsIgnoreCase(bookingId)) {

            // For example, a status of "arrived" passes because of equalsIgnoreCase, while
            // "Completed" falls into the Not Allowed branch.
            if (!ApplicationClass.mobileState.CurrentBooking.BookingStatus.equalsIgnoreCase("OnRoute") && !ApplicationClass.mobileState.CurrentBooking.BookingStatus.equalsIgnoreCase("Arrived")) {
                UIUtils.showAwesomeDialog(mContext, "Not Allowed", "This operation is not allowed", "Confirm", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.WARN);
            } else {
                UIUtils.showActionableDialog(mContext, "Cancel Booking", "Are you sure you want to cancel the booking", "Confirm", new Closure() {
                    @Override
                    public void exec() {
                        showloadingAlert();
                        ApplicationClass.isCancel = true;
                        GreenBusProvider.post(new BookingFlowNetworkEvents.OnCurrentCancelBookingStart(bookingId));
                    }
                }, "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.WARN);
            }
        } else {
            UIUtils.showActionableDialog(mContext, "Cancel Booking", "Are you sure you want to cancel the booking", "Confirm", new Closure() {
                @Override
                public void exec() {
                    ApplicationClass.isCancel = true;
                    showloadingAlert();
                    GreenBusProvider.post(new BookingFlowNetworkEvents.OnCurrentCancelBookingStart(bookingId));
                }
            }, "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.WARN);
        }
    }

    public void showContactBookingAlert() {
        // The text is fixed and the same for every booking.
        UIUtils.showAwesomeDialog(mContext, "Mobile No", "Mobile No : +4400000000", "Close", new Closure() {
            @Override
            public void exec() {

            }
        }, UIUtils.LightSwitch.SUCCESS);
    }

    @Override
    public void onContactItemClicked(String BookingId) {
        showContactBookingAlert();
    }


    @Override
    public void OnCancelClicked(String bookingId) {
        showCancelBookingalert(bookingId);
    }
}
