/*
 * Backs a tabbed pager with two parallel lists, fragments and titles, which addFragment and clear
 * always change together, so one page index reads matching entries from both. Each change calls
 * notifyDataSetChanged. getItemPosition then reports fragments no longer in the list as
 * POSITION_NONE, so the pager discards them instead of keeping stale pages.
 */
package com.dalrelia.android.customerApp.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of titled fragment pages; clear() drops the old pages before the pager is rebuilt.
 */
public class BookingPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public BookingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    public void clear() {
        fragments.clear();
        titles.clear();
        notifyDataSetChanged();
    }

    /**
     * Example: after clear() and two addFragment calls, indexOf returns -1 for an old fragment, so
     * it is dropped, while a re-added fragment is reported at its new index.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
