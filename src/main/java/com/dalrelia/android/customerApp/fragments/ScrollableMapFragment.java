/*
 * Wraps a Google map fragment so that a parent fragment is told when the map view is created, and
 * a listener hears every finger-down and finger-up on the map. A transparent full-size frame laid
 * over the map reports these touches and still passes them on, so the map keeps panning and
 * zooming. setListener has to be called before the user can touch the map, because the wrapper
 * calls the listener directly.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class ScrollableMapFragment extends SupportMapFragment {

    private OnTouchListener mListener;

    public static ScrollableMapFragment newInstance() {
        return new ScrollableMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, parent, savedInstanceState);

        Fragment fragment;
        //check hosted fragment instance
        fragment=getParentFragment();
        //Notify parent that the map fragment is ready
        if(fragment!=null && fragment instanceof onMapFragmentReadyListener) ((onMapFragmentReadyListener) fragment).onMapFragmentReady();
        // Added last, so it sits above the map and sees every touch first.
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) layout).addView(frameLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return layout;
    }
    public class TouchableWrapper extends FrameLayout
    {
        public TouchableWrapper(Context context)
        {
            super(context);
        }
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            switch (ev.getAction())
            {

                // Down and up trigger the same callback, so one tap reports twice; move events are
                // ignored.
                case MotionEvent.ACTION_DOWN:
                    mListener.onTouch();
                    break;


                case MotionEvent.ACTION_UP:
                    mListener.onTouch();
                    break;
            }
            // Always hands the event on to normal dispatch, so the touch still reaches the map
            // beneath and the callback only observes it.
            return super.dispatchTouchEvent(ev);
        }
    }

    public void setListener(OnTouchListener listener)
    {
        mListener = listener;
    }

    public interface onMapFragmentReadyListener{
        void onMapFragmentReady();
    }
    /**
     * Implemented by the host to learn that the user started or ended a touch on the map.
     */
    public interface OnTouchListener
    {
        public abstract void onTouch();
    }
}
