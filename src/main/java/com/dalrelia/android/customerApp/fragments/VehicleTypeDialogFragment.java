/*
 * Shows a dialog that lists vehicle types and reports the one tapped. newInstance stores the list
 * in the argument bundle, and onCreate copies it into a VehicleTypeViewModel that the data-bound
 * layout displays. Tapping a row passes the type at that position to the target fragment as a
 * VehicleTypeDialogListner and then closes the dialog. The close button only dismisses it. onStart
 * makes the dialog full width and stops a touch outside it from cancelling it.
 */
package com.dalrelia.android.customerApp.fragments;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.chootdev.recycleclick.RecycleClick;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.recyclerview.helper.ItemOffsetDecoration;
import com.dalrelia.android.customerApp.databinding.FragmentVehicleTypeDialogBinding;
import com.dalrelia.android.customerApp.models.VehicleType;
import com.dalrelia.android.customerApp.models.viewModels.VehicleTypeViewModel;

import java.util.ArrayList;

/**
 * A dialog listing vehicle types to choose from.
 */
public class VehicleTypeDialogFragment extends DialogFragment {
    private static final String VEHICLE_TYPES_LIST= "vehicletype_list";
    private ArrayList<VehicleType> vehicleTypeList;
    private RecyclerView mVehicleTypeRecyclerView;
    private VehicleTypeViewModel mVehicleTypeViewModel;
    private ImageButton mClose;



    public static VehicleTypeDialogFragment newInstance(ArrayList<VehicleType> vehicleTypes) {
        VehicleTypeDialogFragment fragment = new VehicleTypeDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(VEHICLE_TYPES_LIST,vehicleTypes);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // The list is read only when arguments exist. newInstance always sets them, so
            // instances made through it have a list.
            vehicleTypeList = getArguments().getParcelableArrayList(VEHICLE_TYPES_LIST);
        }
        // initialize view model
        mVehicleTypeViewModel = new VehicleTypeViewModel();
        // add vehicle types
        mVehicleTypeViewModel.items.addAll(vehicleTypeList);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The target fragment must implement VehicleTypeDialogListner or this cast throws
        // ClassCastException. With no target set the listener is null, and a tap only dismisses.
        final VehicleTypeDialogListner listener = (VehicleTypeDialogListner) getTargetFragment();
        Window window = getDialog().getWindow();
        if (window != null) {
            // disables the title bar
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        }

        FragmentVehicleTypeDialogBinding mVehicleTypeBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_vehicle_type_dialog, container, false);
        mVehicleTypeBinding.setViewModel(mVehicleTypeViewModel);
        View view = mVehicleTypeBinding.getRoot();
        mVehicleTypeRecyclerView = (RecyclerView) view.findViewById(R.id.vehicle_type_recyclerview);
        mVehicleTypeRecyclerView.addItemDecoration(new ItemOffsetDecoration(getActivity(), R.dimen.item_offset));

        RecycleClick.addTo(mVehicleTypeRecyclerView).setOnItemClickListener(new RecycleClick.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerview, int position, View view) {
                if(listener != null) {
                    // The position indexes vehicleTypeList, which holds the same types in the same
                    // order as the view model items filled in onCreate.
                    listener.onVehicleTypeSelected(vehicleTypeList.get(position));
                }
                dismiss();
            }
        });

        mClose = (ImageButton) view.findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Inflate the layout for this fragment
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            dialog.setCanceledOnTouchOutside(false);
            // This runs in onStart, after the dialog window exists, to give it full screen width
            // and a height that fits its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // interface for callbacks
    public interface VehicleTypeDialogListner{
        /**
         * Called with the tapped vehicle type, just before the dialog dismisses itself.
         */
        void onVehicleTypeSelected(VehicleType vehicleType);
    }
}
