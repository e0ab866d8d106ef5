/*
 * Lists a passenger's saved addresses, passed in through the arguments, in a swipeable
 * RecyclerView, and deletes one after the user confirms. onDelete remembers the row position and,
 * once confirmed, posts a delete request event on GreenBusProvider. The success subscriber removes
 * that position from the list and the adapter and refreshes the empty view, while the error
 * subscriber shows a warning dialog. The fragment and a RetrofitProfileHandler are on the bus only
 * between onResume and onPause.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.common.recyclerview.SwipableRecyclerAdapter;
import com.dalrelia.android.customerApp.databinding.FragmentAddressListBinding;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.ProfileNetworkEvents;
import com.dalrelia.android.customerApp.models.PassengerAddresses;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitProfileHandler;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.marshalchen.ultimaterecyclerview.animators.FadeInLeftAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressListFragment extends Fragment implements SwipableRecyclerAdapter.ItemClickListner {

    /**
     * Bundle key that newInstance and onCreate share for the address list.
     */
    private static final String PASSENGER_ADDRESSES = "passengerAddresses";
    private ArrayList<PassengerAddresses> mPassengerAddresses;
    private RecyclerView mAddressRecyclerView;
    private Context mContext;
    private CustomTextView mEmptyView;
    private RetrofitProfileHandler mRetrofitHandler;
    private SwipableRecyclerAdapter mASwipedapter;
    private View mView;
    /**
     * Position of the row waiting to be deleted. Only one is held, so a second onDelete before the
     * first finishes replaces it, and the success handler then removes the newer position.
     */
    private int toRemove;
    private FragmentAddressListBinding fragmentAddressListFragmentBinding;
    /**
     * Progress indicator for delete requests; every use checks for null, so nothing is shown or
     * hidden while it is unset.
     */
    KProgressHUD loadingalert;


    public static AddressListFragment newInstance(ArrayList<PassengerAddresses> passengerAddresses) {
        AddressListFragment addressListFragment = new AddressListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PASSENGER_ADDRESSES, passengerAddresses);
        addressListFragment.setArguments(bundle);
        return addressListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getParcelableArrayList returns null when the key is absent, but updateViews and the
            // adapter need a list, so this fragment should be created through newInstance.
            mPassengerAddresses = getArguments().getParcelableArrayList(PASSENGER_ADDRESSES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentAddressListFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_address_list, container, false);
        mView = fragmentAddressListFragmentBinding.getRoot();
        mAddressRecyclerView = (RecyclerView) mView.findViewById(R.id.addressrecyclerview);
        mEmptyView = (CustomTextView) mView.findViewById(R.id.empty_view);
        mAddressRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Vertical dividers drawn with the app's divider drawable between rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        mAddressRecyclerView.addItemDecoration(itemDecoration);
        mAddressRecyclerView.setItemAnimator(new FadeInLeftAnimator());
        mASwipedapter = new SwipableRecyclerAdapter(mPassengerAddresses,mContext,this);
        // Mode.Single keeps at most one row swiped open at a time.
        mASwipedapter.setMode(Attributes.Mode.Single);
        mAddressRecyclerView.setAdapter(mASwipedapter);
        updateViews();
        return mView;
    }

    private void updateViews() {
        // An empty list hides the RecyclerView and shows the empty view; otherwise the reverse.
        if (mPassengerAddresses.isEmpty()) {
            mAddressRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mAddressRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void OnProfileAddressesDeleteDone(ProfileNetworkEvents.OnProfileAddressesDeleteDone event){
        hideLoadingAlert();
        UIUtils.showAwesomeDialog(getActivity(), "Success", "Address has been deleted.", "Close", () -> {}, UIUtils.LightSwitch.SUCCESS);
        // The list and the adapter both drop index toRemove, then updateViews shows the empty view
        // once the last address is gone. Example: deleting position 0 from a one-address list
        // leaves it empty and hides the RecyclerView.
        mPassengerAddresses.remove(toRemove);
        mASwipedapter.removeItem(toRemove);
        updateViews();

    }

    @org.greenrobot.eventbus.Subscribe
    public void OnProfileAddressesDeleteError(ProfileNetworkEvents.OnProfileAddressesDeleteError event){
        hideLoadingAlert();
        String title="Failed";
        String message="Error delete Address.Please try again";
        // The fallback texts stay unless ApplicationClass holds a message passer, whose
        // deleteAddress texts then replace them.
        if ( ApplicationClass.getMessagePasser() != null ) {
            title =  ApplicationClass.getMessagePasser().failureParser.deleteAddress.message;
            message =  ApplicationClass.getMessagePasser().failureParser.deleteAddress.title;
        }
        UIUtils.showAwesomeDialog(getActivity(), title, message, "Close", () -> {}, UIUtils.LightSwitch.WARN);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The activity is taken as the context here, once it is attached and created.
        mContext = getActivity();

        TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Saved Addresses");
    }

    private void goBack() {
        getActivity().onBackPressed();
    }

    private void registerGreenBus() {
        if (mRetrofitHandler == null) {
            mRetrofitHandler = new RetrofitProfileHandler();
            mRetrofitHandler.registerToBus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and unregistered on pause, so this fragment's subscribers and the
        // handler are on the bus only while it is in the foreground.
        GreenBusProvider.register(this);
        registerGreenBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        GreenBusProvider.unregister(this);
        unregisterGreenBus();
    }

    private void unregisterGreenBus() {
        if (mRetrofitHandler != null) {
            mRetrofitHandler.unregisterFromBus();
            mRetrofitHandler = null;
        }
    }

    @Override
    public void onDelete(String addressId, int pos) {
        // The loading alert is shown and the position stored before the dialog opens; the request
        // event is posted only from the OK action, with the id sent as AddressId.
        showloadingAlert();
        toRemove=pos;
        UIUtils.showActionableDialog(getActivity(), "Delete", "Are you sure you want to delete the address?", "OK",
                () -> GreenBusProvider.post(new ProfileNetworkEvents.OnProfileAddressesDeleteStart(buildQueryParams(addressId))),
                "Back", () -> {}, UIUtils.LightSwitch.WARN);
    }

    private void hideLoadingAlert(){
        if(loadingalert!=null)
            loadingalert.dismiss();
    }
    private void showloadingAlert(){
        if(loadingalert!=null)
            loadingalert.show();
    }

    /**
     * Builds the single-entry query map that the delete request event carries.
     */
    private Map<String, String> buildQueryParams(String addressId){
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("AddressId",addressId);
        return queryParams;
    }

}
