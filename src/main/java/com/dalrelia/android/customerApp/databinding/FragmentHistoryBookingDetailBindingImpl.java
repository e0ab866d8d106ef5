/*
 * Concrete binding for the history booking detail layout that shows the list view model in a
 * single RecyclerView. setListItems and changes to the observed items list OR bits into
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits, re-registers the
 * list observer and resets the adapter. The booking details variable is only stored and sets no
 * dirty bit, so it reaches no view here. Construction ends with invalidateAll so the first pass
 * also installs a linear layout manager.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrelia.android.customerApp.R;

public class FragmentHistoryBookingDetailBindingImpl extends FragmentHistoryBookingDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 5 must match the bindings[] indices passed to the parent constructor below.
        sViewsWithIds.put(R.id.contact_booking_btn, 2);
        sViewsWithIds.put(R.id.contact_btn, 3);
        sViewsWithIds.put(R.id.cancel_booking_btn, 4);
        sViewsWithIds.put(R.id.cancel_btn, 5);
    }
    // views
    @NonNull
    private final com.dalrelia.android.customerApp.common.CustomScrollView mboundView0;
    @NonNull
    private final android.support.v7.widget.RecyclerView mboundView1;

    public FragmentHistoryBookingDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots (0 to 5) cover the scroll view, the RecyclerView and the four button views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentHistoryBookingDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot, 0, is reserved for the list's items, matching updateRegistration(0,
        // ...) and case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (com.dalrelia.android.customerApp.common.CButton) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (com.dalrelia.android.customerApp.common.CButton) bindings[3]
            );
        this.mboundView0 = (com.dalrelia.android.customerApp.common.CustomScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.v7.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both masks used in executeBindings (0xb and 0x8), so it alone
                // triggers every update.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 selects the list and id 5 the booking; any other id returns false and changes
        // nothing.
        if (2 == variableId) {
            setListItems((com.dalrelia.android.customerApp.models.viewModels.ListViewModel) variable);
        }
        else if (5 == variableId) {
            setBookingDetails((com.dalrelia.android.customerApp.models.Booking) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListItems(@Nullable com.dalrelia.android.customerApp.models.viewModels.ListViewModel ListItems) {
        this.mListItems = ListItems;
        synchronized(this) {
            // Bit 0x2 falls under mask 0xb, which re-reads the list and resets its adapter.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setBookingDetails(@Nullable com.dalrelia.android.customerApp.models.Booking BookingDetails) {
        // Only stores the booking; it sets no dirty bit, sends no notification and requests no
        // rebind.
        this.mBookingDetails = BookingDetails;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other localFieldId reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeListItemsItems((android.databinding.ObservableList<com.dalrelia.android.customerApp.models.ListModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListItemsItems(android.databinding.ObservableList<com.dalrelia.android.customerApp.models.ListModel> ListItemsItems, int fieldId) {
        // Only fieldId 0 marks the items list dirty with bit 0x1; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps changes that arrive during this pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalrelia.android.customerApp.models.viewModels.ListViewModel listItems = mListItems;
        me.tatarka.bindingcollectionadapter2.ItemBinding listItemsItemBinding = null;
        android.databinding.ObservableList<com.dalrelia.android.customerApp.models.ListModel> listItemsItems = null;

        // 0xb is 0x8 (all), 0x2 (list variable) and 0x1 (its items). A null view model leaves both
        // values null.
        if ((dirtyFlags & 0xbL) != 0) {

                if (listItems != null) {
                    // read listItems.itemBinding
                    listItemsItemBinding = listItems.itemBinding;
                    // read listItems.items
                    listItemsItems = listItems.items;
                }
                // Moves observer slot 0 to the current items list; null stops observing.
                updateRegistration(0, listItemsItems);
        }
        // The layout manager is set only after invalidateAll, not on data changes.
        if ((dirtyFlags & 0x8L) != 0) {

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.mboundView1, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear());
        }
        if ((dirtyFlags & 0xbL) != 0) {

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mboundView1, listItemsItemBinding, listItemsItems, null, null, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: listItems.items
        0x2L: listItems
        0x8L: all
    */
}
