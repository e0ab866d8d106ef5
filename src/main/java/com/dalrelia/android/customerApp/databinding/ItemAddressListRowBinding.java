/*
 * Typed binding for the address list row layout: it holds the bound PassengerAddresses item and
 * offers static inflate and bind entry points. Each overload either fills in the default binding
 * component and forwards, or hands the layout resource to the framework's inflate or bind and
 * casts the result to this type. The concrete subclass supplies setItem.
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
import com.dalrelia.android.customerApp.models.PassengerAddresses;

public abstract class ItemAddressListRowBinding extends ViewDataBinding {
  /**
   * Only setItem in the subclass writes this field; getItem returns it as it is, which is null
   * until an item is set.
   */
  @Bindable
  protected PassengerAddresses mItem;

  protected ItemAddressListRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable PassengerAddresses item);

  @Nullable
  public PassengerAddresses getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAddressListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component from DataBindingUtil, so the result matches a call to
    // the four-argument overload with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemAddressListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Following LayoutInflater's rule, true adds the row to root, while false only uses root for
    // layout parameters.
    return ViewDataBinding.<ItemAddressListRowBinding>inflateInternal(inflater, R.layout.item_address_list_row, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAddressListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemAddressListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the row is inflated without being attached anywhere.
    return ViewDataBinding.<ItemAddressListRowBinding>inflateInternal(inflater, R.layout.item_address_list_row, null, false, component);
  }

  public static ItemAddressListRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemAddressListRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast holds only if the view was inflated from
    // item_address_list_row.
    return (ItemAddressListRowBinding)bind(component, view, R.layout.item_address_list_row);
  }
}
