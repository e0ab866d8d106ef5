/*
 * Wraps the views of the fragment_address_list layout and holds an AddressListViewModel for it.
 * The static inflate and bind methods all pass the layout id to ViewDataBinding. The two-argument
 * forms fill in DataBindingUtil's default component. The deprecated forms take the component as an
 * argument. A subclass locates the views and passes them to the constructor, which keeps them in
 * the two public final fields.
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

import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.models.viewModels.AddressListViewModel;

public abstract class FragmentAddressListBinding extends ViewDataBinding {
    
    @NonNull
    public final RecyclerView addressrecyclerview;
    
    @NonNull
    public final CustomTextView emptyView;

    /**
     * Written only by the subclass's setListItems; getListItems returns it as stored, so it is
     * null until a model is set.
     */
    @Bindable
    protected AddressListViewModel mListItems;

    /**
     * The views arrive already resolved from the inflated layout; the local field count says how
     * many observables the subclass watches.
     */
    protected FragmentAddressListBinding(Object _bindingComponent, View _root, int _localFieldCount,
         RecyclerView addressrecyclerview, CustomTextView emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressrecyclerview = addressrecyclerview;
        this.emptyView = emptyView;
    }
    /**
     * Abstract so the subclass decides whether a new model also schedules a rebind.
     */
    public abstract void setListItems(@Nullable AddressListViewModel listItems);

    @Nullable
    public AddressListViewModel getListItems() {
        return mListItems;
    }

    @NonNull
    public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The root and attachToRoot arguments behave as in LayoutInflater: with attachToRoot
        // false, root only supplies layout params and the caller adds the view itself.
        return (FragmentAddressListBinding)ViewDataBinding.<FragmentAddressListBinding>inflateInternal(inflater, com.dalrelia.android.customerApp.R.layout.fragment_address_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null root and false attach flag, the returned binding's root view has no parent
        // yet.
        return (FragmentAddressListBinding)ViewDataBinding.<FragmentAddressListBinding>inflateInternal(inflater, com.dalrelia.android.customerApp.R.layout.fragment_address_list, null, false, bindingComponent);
    }
    public static FragmentAddressListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentAddressListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must already come from fragment_address_list; the cast assumes the base bind
        // returns this binding type for that layout id.
        return (FragmentAddressListBinding)bind(bindingComponent, view, com.dalrelia.android.customerApp.R.layout.fragment_address_list);
    }
}
