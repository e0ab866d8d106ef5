/*
 * Declares the binding type for the history booking detail layout: public fields for the contact
 * and cancel buttons and their containers, two bindable variables and static factories. inflate
 * creates R.layout.fragment_history_booking_detail and returns it typed as this class, while bind
 * attaches to a view already inflated from that layout. The setters are abstract, so the concrete
 * subclass decides how each variable reaches the views. The getters return whatever the fields
 * last held.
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

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CButton;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.viewModels.ListViewModel;

public abstract class FragmentHistoryBookingDetailBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout cancelBookingBtn;
    @NonNull
    public final CButton cancelBtn;
    @NonNull
    public final LinearLayout contactBookingBtn;
    @NonNull
    public final CButton contactBtn;
    @Bindable
    protected Booking mBookingDetails;
    @Bindable
    protected ListViewModel mListItems;

    /**
     * Receives views already found by the subclass; _localFieldCount tells the base class how many
     * observer slots to reserve.
     */
    protected FragmentHistoryBookingDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout cancelBookingBtn
        , CButton cancelBtn
        , LinearLayout contactBookingBtn
        , CButton contactBtn
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBookingBtn = cancelBookingBtn;
        this.cancelBtn = cancelBtn;
        this.contactBookingBtn = contactBookingBtn;
        this.contactBtn = contactBtn;
    }
    public abstract void setBookingDetails(@Nullable Booking BookingDetails);
    @Nullable
    public Booking getBookingDetails() {
        return mBookingDetails;
    }

    public abstract void setListItems(@Nullable ListViewModel ListItems);
    @Nullable
    public ListViewModel getListItems() {
        return mListItems;
    }

    @NonNull
    public static FragmentHistoryBookingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which may be null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentHistoryBookingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the inflated view is
        // not added to it.
        return (FragmentHistoryBookingDetailBinding)ViewDataBinding.<FragmentHistoryBookingDetailBinding>inflateInternal(inflater, R.layout.fragment_history_booking_detail, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentHistoryBookingDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentHistoryBookingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // somewhere.
        return (FragmentHistoryBookingDetailBinding)ViewDataBinding.<FragmentHistoryBookingDetailBinding>inflateInternal(inflater, R.layout.fragment_history_booking_detail, null, false, component);
    }
    public static FragmentHistoryBookingDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentHistoryBookingDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing view, passing the layout id so the base class can build the matching
        // binding.
        return (FragmentHistoryBookingDetailBinding)bind(component, view, R.layout.fragment_history_booking_detail);
    }
}
