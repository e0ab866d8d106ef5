/*
 * Wraps the views of the fragment_finance_details layout: two section headings, two button
 * containers and the CButton inside each. It also holds three models for the screen: a
 * ListViewModel, a TableViewModel for adjustments and a TableExtrasViewModel for extras. Each
 * model has an abstract setter, which a subclass implements and can tie to rebinding, and a getter
 * that returns the stored field. The static inflate and bind methods create or attach the binding
 * through ViewDataBinding using this layout's id. The short overloads supply DataBindingUtil's
 * default component.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalrelia.android.customerApp.common.CButton;
import com.dalrelia.android.customerApp.models.viewModels.ListViewModel;
import com.dalrelia.android.customerApp.models.viewModels.TableExtrasViewModel;
import com.dalrelia.android.customerApp.models.viewModels.TableViewModel;

public abstract class FragmentFinanceDetailsBinding extends ViewDataBinding {
    
    /**
     * Heading views for the two table sections are exposed so the fragment can show or hide them
     * directly.
     */
    @NonNull
    public final RelativeLayout adjustmentsHeading;
    
    /**
     * Each booking action has both a LinearLayout container and a CButton, so callers can act on
     * the whole row or just the button.
     */
    @NonNull
    public final LinearLayout cancelBookingBtn;
    
    @NonNull
    public final CButton cancelBtn;
    
    @NonNull
    public final LinearLayout contactBookingBtn;
    
    @NonNull
    public final CButton contactBtn;
    
    @NonNull
    public final RelativeLayout extrasHeading;

    /**
     * The three model fields stay null until their setters run, and each getter returns null until
     * then.
     */
    @Bindable
    protected ListViewModel mListItems;
    @Bindable
    protected TableViewModel mTableAdjustmentItems;
    @Bindable
    protected TableExtrasViewModel mTableExtrasItems;

    /**
     * The six views arrive in this exact order from the subclass, matching the parameter list;
     * swapping two of the same type would not be caught by the compiler.
     */
    protected FragmentFinanceDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
         RelativeLayout adjustmentsHeading,  LinearLayout cancelBookingBtn,  CButton cancelBtn,  LinearLayout contactBookingBtn,  CButton contactBtn,  RelativeLayout extrasHeading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adjustmentsHeading = adjustmentsHeading;
        this.cancelBookingBtn = cancelBookingBtn;
        this.cancelBtn = cancelBtn;
        this.contactBookingBtn = contactBookingBtn;
        this.contactBtn = contactBtn;
        this.extrasHeading = extrasHeading;
    }
    /**
     * Abstract so the subclass can mark the binding dirty and schedule a rebind when the model
     * changes.
     */
    public abstract void setListItems(@Nullable ListViewModel listItems);

    @Nullable
    public ListViewModel getListItems() {
        return mListItems;
    }

    /**
     * Feeds the adjustments section, whose heading is adjustmentsHeading.
     */
    public abstract void setTableAdjustmentItems(@Nullable TableViewModel tableAdjustmentItems);

    @Nullable
    public TableViewModel getTableAdjustmentItems() {
        return mTableAdjustmentItems;
    }

    /**
     * Feeds the extras section, whose heading is extrasHeading.
     */
    public abstract void setTableExtrasItems(@Nullable TableExtrasViewModel tableExtrasItems);

    @Nullable
    public TableExtrasViewModel getTableExtrasItems() {
        return mTableExtrasItems;
    }

    @NonNull
    public static FragmentFinanceDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentFinanceDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The root and attachToRoot arguments follow LayoutInflater semantics; a false flag leaves
        // attaching to the caller.
        return (FragmentFinanceDetailsBinding)ViewDataBinding.<FragmentFinanceDetailsBinding>inflateInternal(inflater, com.dalrelia.android.customerApp.R.layout.fragment_finance_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentFinanceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentFinanceDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the returned root view has no layout params from a
        // container.
        return (FragmentFinanceDetailsBinding)ViewDataBinding.<FragmentFinanceDetailsBinding>inflateInternal(inflater, com.dalrelia.android.customerApp.R.layout.fragment_finance_details, null, false, bindingComponent);
    }
    public static FragmentFinanceDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentFinanceDetailsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must have been inflated from fragment_finance_details; the cast depends on the
        // base bind returning this binding type for that layout id.
        return (FragmentFinanceDetailsBinding)bind(bindingComponent, view, com.dalrelia.android.customerApp.R.layout.fragment_finance_details);
    }
}
