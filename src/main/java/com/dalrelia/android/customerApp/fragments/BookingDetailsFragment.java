/*
 * Displays one booking's details: a square map image above a tabbed pager with Details and Finance
 * pages, plus a FlightInfo page when flight data exists. onCreate reads the booking from the
 * arguments, and onCreateView inflates the layout and loads the map. onViewCreated then builds the
 * pager, links the tabs and restyles the tab labels. This order matters, because the tab label
 * views exist only after setupWithViewPager has run.
 */
package com.dalrelia.android.customerApp.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.BookingDetailsPagerAdapter;
import com.dalrelia.android.customerApp.common.WrapHeightViewPager;
import com.dalrelia.android.customerApp.models.Booking;
import com.squareup.picasso.Picasso;

public class BookingDetailsFragment extends Fragment {
    private static final String BOOKING_DETAILS = "historyBookingData";
    public TabLayout mTabLayout;
    private Booking mBookingDetails;
    private WrapHeightViewPager mViewPager;
    private ImageView mapImageView;
    BookingDetailsPagerAdapter mBookingDetailsPagerAdapter;
    ScrollView mScrollView;
    View view;

    /**
     * Returns null instead of a fragment if building the arguments throws.
     */
    public static BookingDetailsFragment newInstance(Booking bookingDetails){
        try {
            BookingDetailsFragment fragment = new BookingDetailsFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable(BOOKING_DETAILS, bookingDetails);
            fragment.setArguments(arguments);
            return fragment;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            mBookingDetails = getArguments().getParcelable(BOOKING_DETAILS);
      }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_booking_details,
                container, false);
        mViewPager = (WrapHeightViewPager) view.findViewById(R.id.pager_details);
        mapImageView = (ImageView) view.findViewById(R.id.mapBookingDetail);
        // Makes the map image a square whose side is the display width.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mapImageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        // getImageUrl must be non-null. An empty URL loads the placeholder drawable instead of a
        // remote image.
        if (!mBookingDetails.getImageUrl().isEmpty())
            Picasso.with(getActivity()).load(mBookingDetails.getImageUrl()).fit().placeholder(R.drawable.placeholder_map).into(mapImageView);
        else
            Picasso.with(getActivity()).load(R.drawable.placeholder_map).fit().placeholder(R.drawable.placeholder_map).into(mapImageView);
        return view;
    }

    private void setupViewPager(ViewPager viewPager) {

        // When the view is created again, the old adapter is cleared before a new one is built on
        // the child fragment manager.
        if (mBookingDetailsPagerAdapter != null) {
            mBookingDetailsPagerAdapter.clear();
        }

        mBookingDetailsPagerAdapter = new BookingDetailsPagerAdapter(getChildFragmentManager());

        mBookingDetailsPagerAdapter.addFragment(HistoryBookingDetail.newInstance(mBookingDetails), "Details");
        mBookingDetailsPagerAdapter.addFragment(FinanceDetails.newInstance(mBookingDetails.Id,mBookingDetails), "Finance");
        // The FlightInfo tab is added only when flightDetails is set, so the pager has either two
        // or three pages.
        if(mBookingDetails.flightDetails !=null)
            mBookingDetailsPagerAdapter.addFragment(FlightInfoHistoryDetails.newInstance(mBookingDetails.flightDetails,mBookingDetails), "FlightInfo");

        viewPager.setAdapter(mBookingDetailsPagerAdapter);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViewPager(mViewPager);
        mTabLayout.setupWithViewPager(mViewPager);
       changeTabsFont();

        // All three tab callbacks are empty, so selecting a tab does nothing beyond the pager's
        // own behaviour.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }


    /**
     * Walks the TabLayout's first child, which holds one view per tab, and then each tab's
     * children. Every AppCompatTextView found gets typeface 4 from ApplicationClass and has
     * all-caps turned off.
     */
    private void changeTabsFont() {
        ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof AppCompatTextView) {
                    ((TextView) tabViewChild).setTypeface(ApplicationClass.getInstance().getTypeFace(4));
                    ((TextView) tabViewChild).setAllCaps(false);
                }
            }
        }

    }

}
