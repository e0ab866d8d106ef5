/*
 * Declares the binding type for the fragment_vehicle_type_dialog layout: a close button, a
 * RecyclerView and a VehicleTypeViewModel variable. Static inflate and bind methods build an
 * instance from a LayoutInflater or an existing view, using the default binding component when
 * none is given. Setting the view model is left to a subclass, while getViewModel returns the
 * stored field.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.models.viewModels.VehicleTypeViewModel;

public abstract class FragmentVehicleTypeDialogBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton close;
    @NonNull
    public final RecyclerView vehicleTypeRecyclerview;
    /**
     * Marked Bindable; it is null until a subclass's setViewModel stores a value.
     */
    @Bindable
    protected VehicleTypeViewModel mViewModel;

    /**
     * Takes views the subclass has already found and cast, so the order of close and
     * vehicleTypeRecyclerview must match the caller's.
     */
    protected FragmentVehicleTypeDialogBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageButton close, RecyclerView vehicleTypeRecyclerview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.vehicleTypeRecyclerview = vehicleTypeRecyclerview;
    }

    /**
     * Implementations must store the view model and request a rebind for it to take effect.
     */
    public abstract void setViewModel(@Nullable VehicleTypeViewModel ViewModel);
    @Nullable
    public VehicleTypeViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentVehicleTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentVehicleTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds as long as fragment_vehicle_type_dialog is a binding layout mapped to
        // this type.
        return (FragmentVehicleTypeDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_vehicle_type_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentVehicleTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentVehicleTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller adds the returned root
        // view.
        return (FragmentVehicleTypeDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_vehicle_type_dialog, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from fragment_vehicle_type_dialog rather than inflating a new
     * one.
     */
    public static FragmentVehicleTypeDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentVehicleTypeDialogBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        return (FragmentVehicleTypeDialogBinding)bind(bindingComponent, view, R.layout.fragment_vehicle_type_dialog);
    }
}
