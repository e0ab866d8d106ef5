/*
 * Declares the signup screen's binding type: it holds a final reference to each named view of the
 * fragment_signup layout and the Registration user that feeds the form. Static inflate and bind
 * methods produce an instance from a LayoutInflater or an existing view, resolving to the default
 * binding component when none is given. Setting the user is left to the subclass, while getUser
 * returns the stored field.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CButton;
import com.dalrelia.android.customerApp.common.CustomEditText;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.models.Registration;

public abstract class FragmentSignupBinding extends ViewDataBinding {
    @NonNull
    public final ImageView brandLogo;
    @NonNull
    public final EditText countryCode;
    @NonNull
    public final CustomEditText firstname;
    @NonNull
    public final CustomTextView firstnameErrorText;
    @NonNull
    public final CustomEditText lastname;
    @NonNull
    public final CustomTextView lastnameErrorText;
    @NonNull
    public final LinearLayout loginFormContainer;
    @NonNull
    public final EditText mobileNo;
    @NonNull
    public final CustomTextView mobileNoErrorText;
    @NonNull
    public final CustomEditText password;
    @NonNull
    public final CustomTextView passwordErrorText;
    @NonNull
    public final View rootDummy;
    @NonNull
    public final CButton signup;
    @NonNull
    public final RelativeLayout signupPageRootview;
    @NonNull
    public final CustomEditText userEmail;
    @NonNull
    public final CustomTextView usernameErrorText;
    /**
     * Marked Bindable so the binding can report changes to it; the subclass sets it in setUser and
     * reads it in its rebinds and inverse listeners.
     */
    @Bindable
    protected Registration mUser;

    /**
     * Receives views the subclass has already found and cast, in a fixed order; passing them in
     * the wrong order would put a view under the wrong field.
     */
    protected FragmentSignupBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView brandLogo, EditText countryCode, CustomEditText firstname,
        CustomTextView firstnameErrorText, CustomEditText lastname,
        CustomTextView lastnameErrorText, LinearLayout loginFormContainer, EditText mobileNo,
        CustomTextView mobileNoErrorText, CustomEditText password,
        CustomTextView passwordErrorText, View rootDummy, CButton signup,
        RelativeLayout signupPageRootview, CustomEditText userEmail,
        CustomTextView usernameErrorText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.brandLogo = brandLogo;
        this.countryCode = countryCode;
        this.firstname = firstname;
        this.firstnameErrorText = firstnameErrorText;
        this.lastname = lastname;
        this.lastnameErrorText = lastnameErrorText;
        this.loginFormContainer = loginFormContainer;
        this.mobileNo = mobileNo;
        this.mobileNoErrorText = mobileNoErrorText;
        this.password = password;
        this.passwordErrorText = passwordErrorText;
        this.rootDummy = rootDummy;
        this.signup = signup;
        this.signupPageRootview = signupPageRootview;
        this.userEmail = userEmail;
        this.usernameErrorText = usernameErrorText;
    }

    /**
     * Implementations must store the user, mark it dirty and request a rebind so the form shows
     * the new values.
     */
    public abstract void setUser(@Nullable Registration User);
    @Nullable
    public Registration getUser() {
        return mUser;
    }

    /**
     * Inflates fragment_signup with the default component; with attachToRoot false the root is
     * used only for layout parameters.
     */
    @NonNull
    public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the result of inflateInternal, which holds as long as fragment_signup is a binding
     * layout mapped to this type.
     */
    @NonNull
    @Deprecated
    public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentSignupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_signup, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * itself.
     */
    @NonNull
    public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        return (FragmentSignupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_signup, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from fragment_signup instead of inflating a new one.
     */
    public static FragmentSignupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSignupBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        return (FragmentSignupBinding)bind(bindingComponent, view, R.layout.fragment_signup);
    }
}
