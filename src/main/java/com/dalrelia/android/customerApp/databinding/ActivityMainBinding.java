/*
 * Abstract binding for the activity_main layout. It holds the inflated DrawerLayout and
 * CustomNavigationView as final fields, plus a bindable LoginSuccess user that subclasses set
 * through setUser. Each static inflate or bind overload without a component argument fetches
 * DataBindingUtil.getDefaultComponent() and delegates to its deprecated counterpart. That
 * counterpart passes R.layout.activity_main to ViewDataBinding so the matching concrete binding is
 * built.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomNavigationView;
import com.dalrelia.android.customerApp.models.LoginSuccess;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final CustomNavigationView customNavigationView;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Read by getUser and written only by the subclass's setUser; may be null.
   */
  @Bindable
  protected LoginSuccess mUser;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the views arrive
   * already located by the subclass.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomNavigationView customNavigationView, DrawerLayout drawerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customNavigationView = customNavigationView;
    this.drawerLayout = drawerLayout;
  }

  public abstract void setUser(@Nullable LoginSuccess user);

  @Nullable
  public LoginSuccess getUser() {
    return mUser;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; a non-null root also supplies
    // layout parameters even when it is false.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no container's layout parameters are
    // applied.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast assumes the view came from activity_main.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
