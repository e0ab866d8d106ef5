/*
 * Typed binding for the adjustments table row layout: it holds the bound Adjustments item and
 * offers static inflate and bind overloads. The overloads without a component supply
 * DataBindingUtil's default and forward. The rest hand item_list_table to the framework's inflate
 * or bind and cast the result to this type. A concrete subclass supplies setItem.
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
import com.dalrelia.android.customerApp.models.Adjustments;

public abstract class ItemListTableBinding extends ViewDataBinding {
  /**
   * Assigned only through a subclass's setItem; getItem returns null before that.
   */
  @Bindable
  protected Adjustments mItem;

  protected ItemListTableBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable Adjustments item);

  @Nullable
  public Adjustments getItem() {
    return mItem;
  }

  @NonNull
  public static ItemListTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component, so the result equals the four-argument overload
    // called with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemListTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Following LayoutInflater's rule, true adds the row to root; false only borrows root's layout
    // parameters.
    return ViewDataBinding.<ItemListTableBinding>inflateInternal(inflater, R.layout.item_list_table, root, attachToRoot, component);
  }

  @NonNull
  public static ItemListTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemListTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the row is returned unattached.
    return ViewDataBinding.<ItemListTableBinding>inflateInternal(inflater, R.layout.item_list_table, null, false, component);
  }

  public static ItemListTableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemListTableBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast holds only for views inflated from item_list_table.
    return (ItemListTableBinding)bind(component, view, R.layout.item_list_table);
  }
}
