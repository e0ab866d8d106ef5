/*
 * Declares the binding type for the login layout. It holds public fields for the logo, the login
 * and forgot-password buttons, the form container, a text view and a plain View, plus one bindable
 * LoginDetails variable named user. The static inflate and bind factories create instances for
 * R.layout.fragment_login through ViewDataBinding. They use DataBindingUtil's default component
 * unless a component is passed to the deprecated overloads. setUser is abstract, so the subclass
 * decides how the user reaches the views, and getUser returns whatever mUser last held.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CButton;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.models.LoginDetails;

public abstract class FragmentLoginBinding extends ViewDataBinding {
    @NonNull
    public final ImageView brandLogo;
    @NonNull
    public final CButton forgotPassword;
    @NonNull
    public final CButton login;
    @NonNull
    public final LinearLayout loginFormContainer;
    @NonNull
    public final CustomTextView loginText;
    @NonNull
    public final View rootDummy;
    @Bindable
    protected LoginDetails mUser;

    /**
     * The subclass supplies the six views it located; _localFieldCount sets how many observer
     * slots the base class reserves.
     */
    protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView brandLogo
        , CButton forgotPassword
        , CButton login
        , LinearLayout loginFormContainer
        , CustomTextView loginText
        , View rootDummy
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.brandLogo = brandLogo;
        this.forgotPassword = forgotPassword;
        this.login = login;
        this.loginFormContainer = loginFormContainer;
        this.loginText = loginText;
        this.rootDummy = rootDummy;
    }
    /**
     * Implementations decide whether setting the user marks views dirty and requests a rebind.
     */
    public abstract void setUser(@Nullable LoginDetails User);
    @Nullable
    public LoginDetails getUser() {
        return mUser;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the new view is not
        // added to it.
        return (FragmentLoginBinding)ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and does not attach, so the caller must place the root view
        // itself.
        return (FragmentLoginBinding)ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
    }
    public static FragmentLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from fragment_login; the layout id tells the base class
        // which binding to build.
        return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
    }
}
