/*
 * Abstract binding for the activity_main_noslide layout. It gives typed, non-null access to the
 * layout's app bar, toolbar, title, content container, navigation view, drawer and main
 * LinearLayout, plus a bindable LoginSuccess user. The subclass locates the seven views and passes
 * them to the constructor, which stores each once; setUser is left to that subclass. Static
 * inflate and bind overloads without a component use DataBindingUtil.getDefaultComponent(). They
 * forward to deprecated versions that name R.layout.activity_main_noslide.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomNavigationView;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.models.LoginSuccess;

public abstract class ActivityMainNoslideBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final CustomNavigationView customNavigationView;

  /**
   * Root of the layout; the subclass takes it from slot 0.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout mainRealtiveLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView toolbarTitle;

  /**
   * Null until setUser is called; getUser returns it as is.
   */
  @Bindable
  protected LoginSuccess mUser;

  /**
   * The subclass passes the views by slot index in exactly this parameter order, so reordering
   * parameters means changing its casts too.
   */
  protected ActivityMainNoslideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, FrameLayout contentContainer, CustomNavigationView customNavigationView,
      DrawerLayout drawerLayout, LinearLayout mainRealtiveLayout, Toolbar toolbar,
      CustomTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.contentContainer = contentContainer;
    this.customNavigationView = customNavigationView;
    this.drawerLayout = drawerLayout;
    this.mainRealtiveLayout = mainRealtiveLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  public abstract void setUser(@Nullable LoginSuccess user);

  @Nullable
  public LoginSuccess getUser() {
    return mUser;
  }

  @NonNull
  public static ActivityMainNoslideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers need not use the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainNoslideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout parameters even when attachToRoot is false; when it is true,
    // the tree is also added to root.
    return ViewDataBinding.<ActivityMainNoslideBinding>inflateInternal(inflater, R.layout.activity_main_noslide, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainNoslideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainNoslideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent at all, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<ActivityMainNoslideBinding>inflateInternal(inflater, R.layout.activity_main_noslide, null, false, component);
  }

  public static ActivityMainNoslideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainNoslideBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from activity_main_noslide; the cast assumes that layout.
    return (ActivityMainNoslideBinding)bind(component, view, R.layout.activity_main_noslide);
  }
}
