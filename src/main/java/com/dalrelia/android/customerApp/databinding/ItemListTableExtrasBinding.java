/*
 * Declares the item variable and the creation entry points for the item_list_table_extras row
 * layout, whose subclass fills the row from an Extras record. The inflate and bind overloads
 * without a component argument fetch DataBindingUtil's default component and pass it to the
 * deprecated overloads, which hand the layout id to ViewDataBinding. setItem is left abstract; the
 * subclass stores the record in mItem, which getItem returns.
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
import com.dalrelia.android.customerApp.models.Extras;

public abstract class ItemListTableExtrasBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected Extras mItem;

  // methods
  public abstract void setItem(@Nullable Extras Item);

  /**
   * Gets the Item.
   */
  @Nullable
  public Extras getItem() {
    // Null until setItem is first called; afterwards the last value given, which may itself be
    // null.
    return mItem;
  }

  // default methods
  @NonNull
  public static ItemListTableExtrasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemListTableExtrasBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false returns a detached row, and no parent layout params
    // are applied to its root view.
    return (ItemListTableExtrasBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_list_table_extras, null, false, bindingComponent);
  }
  @NonNull
  public static ItemListTableExtrasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemListTableExtrasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true the inflated row is also added to root.
    return (ItemListTableExtrasBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_list_table_extras, root, attachToRoot, bindingComponent);
  }
  public static ItemListTableExtrasBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ItemListTableExtrasBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Wraps a view already inflated from this layout rather than inflating a new one; the cast
    // assumes that layout.
    return (ItemListTableExtrasBinding)bind(bindingComponent, view, R.layout.item_list_table_extras);
  }
  // constructor
  protected ItemListTableExtrasBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // The local field count is how many observable fields the subclass tracks; the shown subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
  }
}
