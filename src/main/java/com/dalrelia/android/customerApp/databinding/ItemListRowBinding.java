/*
 * Typed binding for the plain list row layout: it holds the bound ListModel item and exposes
 * static inflate and bind overloads. The overloads without a component add DataBindingUtil's
 * default and forward. The others pass item_list_row to the framework's inflate or bind and cast
 * the result. setItem is left to the concrete subclass.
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
import com.dalrelia.android.customerApp.models.ListModel;

public abstract class ItemListRowBinding extends ViewDataBinding {
  /**
   * Set only through the subclass's setItem; getItem returns null until then.
   */
  @Bindable
  protected ListModel mItem;

  protected ItemListRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable ListModel item);

  @Nullable
  public ListModel getItem() {
    return mItem;
  }

  @NonNull
  public static ItemListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component, so the result matches a call to the
    // four-argument overload with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, true attaches the row to root, while false uses root only for layout
    // parameters.
    return ViewDataBinding.<ItemListRowBinding>inflateInternal(inflater, R.layout.item_list_row, root, attachToRoot, component);
  }

  @NonNull
  public static ItemListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false return a row that is not attached to any view.
    return ViewDataBinding.<ItemListRowBinding>inflateInternal(inflater, R.layout.item_list_row, null, false, component);
  }

  public static ItemListRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemListRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the given view was inflated from item_list_row.
    return (ItemListRowBinding)bind(component, view, R.layout.item_list_row);
  }
}
