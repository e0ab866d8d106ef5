/*
 * Hosts a tabbed ViewPager of booking lists: a "Now" tab only when the app-wide mobile state has a
 * current booking, then "Upcoming" and "History". The adapter is built once when the view is
 * created, guarded by refershViewPager, and rebuilt on resume when the app-wide
 * refreshHistoryBookingFragment flag has been set elsewhere. The fragment also records whether it
 * is in the foreground in ApplicationClass.isBookingFragmentActive and restyles the tab labels
 * after each build.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.BookingPagerAdapter;

/**
 * Use the {@link HistoryBookingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HistoryBookingsFragment extends Fragment {

    public ViewPager mViewPager;
    public TabLayout mTabLayout;
    Context mContext;
    View mView;
    BookingPagerAdapter viewPagerAdapter;
    /**
     * True means the next setupViewPager call builds a new adapter; the build sets it back to
     * false.
     */
    public boolean refershViewPager = true;

    public HistoryBookingsFragment() {
        // Required empty public constructor
    }


    /*
        Use this factory method to create a new instance of this fragment.
     * @return A new instance of fragment HistoryBookingsFragment.
    */
    public static HistoryBookingsFragment newInstance() {
        HistoryBookingsFragment fragment = new HistoryBookingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the app-wide refresh flag because a fresh instance builds its tabs anyway in
        // onViewCreated.
        ApplicationClass.refreshHistoryBookingFragment = false;
        Bundle bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the fragment's view is recreated.
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_history_bookings, container, false);
        mViewPager = (ViewPager) mView.findViewById(R.id.pager);
        // Stops the parent hierarchy from saving and restoring the pager's state, so a restored
        // adapter position does not override the tabs built here.
        mViewPager.setSaveFromParentEnabled(false);
        mTabLayout = (TabLayout) mView.findViewById(R.id.tab_layout);


        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells other code this screen is in the foreground; onPause clears it.
        ApplicationClass.isBookingFragmentActive = true;
        // Rebuilds the tabs only when other code asked for it, then clears the request.
        if (ApplicationClass.refreshHistoryBookingFragment) {
            refershViewPager = true;
            reinstantiateViewPager();
            ApplicationClass.refreshHistoryBookingFragment = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ApplicationClass.isBookingFragmentActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        flushReferences();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is set before setupWithViewPager so the tabs take their titles from it.
        setupViewPager(mViewPager);
        mTabLayout.setupWithViewPager(mViewPager);
        changeTabsFont();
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

    private void flushReferences() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final FragmentActivity c = getActivity();

        TextView toolbar = (TextView) c.findViewById(R.id.toolbar_title);
        toolbar.setText("Bookings");
        mContext = getActivity();
    }

    private void setupViewPager(ViewPager viewPager) {
        if (refershViewPager) {

            // The old adapter is cleared before a new one replaces it.
            if (viewPagerAdapter != null)
                viewPagerAdapter.clear();

            viewPagerAdapter = new BookingPagerAdapter(getChildFragmentManager());
            

            // Without a current booking there is no "Now" tab, so "Upcoming" moves to position 0.
            if (ApplicationClass.mobileState.CurrentBooking!=null) {
              viewPagerAdapter.addFragment(TabCurrentFragment.newInstance(), "Now");
            }

            viewPagerAdapter.addFragment(TabUpcomingFragment.newInstance(), "Upcoming");
            viewPagerAdapter.addFragment(TabHistoryFragment.newInstance(), "History");

            viewPager.setAdapter(viewPagerAdapter);
            refershViewPager = false;

        }
    }

    private void changeTabsFont() {
        // Expects the TabLayout's first child to be the strip holding one view per tab.
        ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                // Every AppCompatTextView inside each tab gets typeface 4 from the application and
                // loses the all-caps style.
                if (tabViewChild instanceof AppCompatTextView) {
                    ((AppCompatTextView) tabViewChild).setTypeface(ApplicationClass.getInstance().getTypeFace(4));
                    ((AppCompatTextView) tabViewChild).setAllCaps(false);
                }
            }
        }
    }

    /**
     * Builds the tabs only when refershViewPager is true, then restyles them.
     */
    public void reinstantiateViewPager() {
        setupViewPager(mViewPager);
        changeTabsFont();
    }

}
