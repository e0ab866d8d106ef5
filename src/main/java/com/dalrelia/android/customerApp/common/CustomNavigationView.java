/*
 * Frame layout that inflates a pair of navigation views, a main one and a bottom one, and treats
 * them as one menu. Both get the same item-selected listener, so a tap in either reaches one
 * handler. On construction it finds the menu list inside each navigation view and turns off its
 * over-scroll effect. The two fields must be filled from the inflated layout before
 * removeOverScroll runs, because the lookups read them.
 */
package com.dalrelia.android.customerApp.common;

import android.content.Context;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrelia.android.customerApp.R;

import java.util.ArrayList;

public class CustomNavigationView extends FrameLayout {
    /**
     * Initial capacity for mMenuItems.
     */
    private static final int MENU_ITEMS = 5;
    private final ArrayList<View> mMenuItems = new ArrayList<>(MENU_ITEMS);
    private NavigationView mNavigationView,mBotomNavigationView;

    /**
     * The other constructors all lead here, so the inflation and the over-scroll setup happen once
     * per instance.
     */
    public CustomNavigationView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.custom_navigation_view, this);
        mNavigationView = (NavigationView) findViewById(R.id.navigationView);
        mBotomNavigationView = (NavigationView) findViewById(R.id.bottom_navigationView);

        removeOverScroll();
    }

    public CustomNavigationView(final Context context) {
        this(context, null);
    }

    public CustomNavigationView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setNavigationItemSelectedListener(final NavigationView.OnNavigationItemSelectedListener listener) {
        mNavigationView.setNavigationItemSelectedListener(listener);
        mBotomNavigationView.setNavigationItemSelectedListener(listener);

    }

    private void removeOverScroll() {
        // Either lookup returns null when its navigation view holds no NavigationMenuView child,
        // which is why both are checked.
        NavigationMenuView v = findNavigationMenuView();
        NavigationMenuView b = findBottomNavigationMenuView();
        if (v != null) {
            v.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        if (b != null) {
            b.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Scans direct children only and returns the first NavigationMenuView found, or null.
     */
    private NavigationMenuView findNavigationMenuView() {
        for (int i = 0; i < mNavigationView.getChildCount(); i++) {
            if (mNavigationView.getChildAt(i) instanceof NavigationMenuView) {
                return (NavigationMenuView) mNavigationView.getChildAt(i);
            }
        }

        return null;
    }
    /**
     * Same scan as findNavigationMenuView, run over the bottom navigation view.
     */
    private NavigationMenuView findBottomNavigationMenuView() {
        for (int i = 0; i < mBotomNavigationView.getChildCount(); i++) {
            if (mBotomNavigationView.getChildAt(i) instanceof NavigationMenuView) {
                return (NavigationMenuView) mBotomNavigationView.getChildAt(i);
            }
        }

        return null;
    }
}
