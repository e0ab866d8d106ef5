/*
 * Map fragment that wraps its map view in a TouchableWrapper and tells an implementing parent
 * fragment once that view has been created. The wrapper is what goes into the layout, while
 * getView returns the inner map view.
 */
package com.dalrelia.android.customerApp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.dalrelia.android.customerApp.common.TouchableWrapper;

public class CustomChildMapFragment extends SupportMapFragment {

    public View mOriginalContentView;
    public TouchableWrapper mTouchView;

    public static CustomChildMapFragment newInstance() {
        CustomChildMapFragment myMapFragment = new CustomChildMapFragment();
        return myMapFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Keeps the view created by SupportMapFragment so getView can return it instead of the
        // wrapper.
        mOriginalContentView = super.onCreateView(inflater, parent, savedInstanceState);
        Fragment fragment = getParentFragment();
        mTouchView = new TouchableWrapper(getActivity());
        mTouchView.addView(mOriginalContentView);

        // The parent is notified inside onCreateView, before the wrapper is returned and attached
        // to the layout.
        if (fragment != null && fragment instanceof onMapFragmentReadyListener) {
            onMapFragmentReadyListener listener = (onMapFragmentReadyListener) fragment;
            listener.onMapFragmentReady();
        }
        return mTouchView;
    }

    /**
     * Returning the inner view means callers of getView get the map view, not the TouchableWrapper
     * around it.
     */
    @Nullable
    @Override
    public View getView() {
        return mOriginalContentView;
    }

    public interface onMapFragmentReadyListener{
        void onMapFragmentReady();
    }
}
