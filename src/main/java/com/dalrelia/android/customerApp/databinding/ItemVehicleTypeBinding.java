/*
 * Declares the item variable, the three label views and the creation entry points for the
 * item_vehicle_type layout, whose subclass fills the labels from a VehicleType. The constructor
 * takes the label views already found by the subclass and keeps them in public final fields for
 * direct access. The inflate and bind overloads without a component use DataBindingUtil's default
 * component, and the deprecated ones pass the layout id to ViewDataBinding. getItem returns
 * whatever the subclass stored through setItem.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.models.VehicleType;

public abstract class ItemVehicleTypeBinding extends ViewDataBinding {
  // widgets
  @NonNull
  public final com.dalrelia.android.customerApp.common.CustomTextView baxLabel;
  @NonNull
  public final com.dalrelia.android.customerApp.common.CustomTextView paxLabel;
  @NonNull
  public final com.dalrelia.android.customerApp.common.CustomTextView vehicleNameLabel;
  // variables
  @Bindable
  protected VehicleType mItem;

  // methods
  public abstract void setItem(@Nullable VehicleType Item);

  /**
   * Gets the Item.
   */
  @Nullable
  public VehicleType getItem() {
    return mItem;
  }

  // default methods
  @NonNull
  public static ItemVehicleTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemVehicleTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false the view comes back detached.
    return (ItemVehicleTypeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_vehicle_type, null, false, bindingComponent);
  }
  @NonNull
  public static ItemVehicleTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemVehicleTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root supplies the layout params for the inflated view, and it is also the parent when
    // attachToRoot is true.
    return (ItemVehicleTypeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_vehicle_type, root, attachToRoot, bindingComponent);
  }
  public static ItemVehicleTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ItemVehicleTypeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds to a view already inflated from item_vehicle_type, casting the result to this type.
    return (ItemVehicleTypeBinding)bind(bindingComponent, view, R.layout.item_vehicle_type);
  }
  // constructor
  protected ItemVehicleTypeBinding(Object _bindingComponent, View _root, int _localFieldCount, com.dalrelia.android.customerApp.common.CustomTextView baxLabel, com.dalrelia.android.customerApp.common.CustomTextView paxLabel, com.dalrelia.android.customerApp.common.CustomTextView vehicleNameLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    // The subclass supplies these views from its mapped array before it clears their tags.
    this.baxLabel = baxLabel;
    this.paxLabel = paxLabel;
    this.vehicleNameLabel = vehicleNameLabel;
  }
}
