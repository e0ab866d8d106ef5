/*
 * Wraps the views of the fragment_country_codes layout: a close ImageButton and a RecyclerView for
 * the country list. It also holds the CountryViewModel these views read from. Every static factory
 * goes through ViewDataBinding with this layout's id. The short overloads supply DataBindingUtil's
 * default component, and the deprecated overloads accept one explicitly. The views are resolved by
 * the subclass and passed to the constructor.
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
import android.widget.ImageButton;

import com.dalrelia.android.customerApp.models.viewModels.CountryViewModel;

public abstract class FragmentCountryCodesBinding extends ViewDataBinding {
    
    @NonNull
    public final ImageButton close;
    
    @NonNull
    public final RecyclerView countryCodeRecyclerview;

    /**
     * Only changed through setViewModel, whose subclass version marks the binding dirty;
     * getViewModel returns it directly and may be null.
     */
    @Bindable
    protected CountryViewModel mViewModel;

    /**
     * Both views must already be present in the inflated tree; the local field count tells the
     * base class how many observables the subclass may register.
     */
    protected FragmentCountryCodesBinding(Object _bindingComponent, View _root, int _localFieldCount,
         ImageButton close, RecyclerView countryCodeRecyclerview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.countryCodeRecyclerview = countryCodeRecyclerview;
    }
    /**
     * The subclass ties this setter to the rebind cycle, so callers should not assign mViewModel
     * directly if they want the list refreshed.
     */
    public abstract void setViewModel(@Nullable CountryViewModel viewModel);

    @Nullable
    public CountryViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentCountryCodesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCountryCodesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated view is added to root; otherwise root only
        // provides layout parameters.
        return (FragmentCountryCodesBinding)ViewDataBinding.<FragmentCountryCodesBinding>inflateInternal(inflater, com.dalrelia.android.customerApp.R.layout.fragment_country_codes, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentCountryCodesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCountryCodesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Produces a parentless root view that the caller must attach itself.
        return (FragmentCountryCodesBinding)ViewDataBinding.<FragmentCountryCodesBinding>inflateInternal(inflater, com.dalrelia.android.customerApp.R.layout.fragment_country_codes, null, false, bindingComponent);
    }
    public static FragmentCountryCodesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentCountryCodesBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Works only on a view inflated from fragment_country_codes; the cast relies on the base
        // bind producing this binding type for that layout id.
        return (FragmentCountryCodesBinding)bind(bindingComponent, view, com.dalrelia.android.customerApp.R.layout.fragment_country_codes);
    }
}
