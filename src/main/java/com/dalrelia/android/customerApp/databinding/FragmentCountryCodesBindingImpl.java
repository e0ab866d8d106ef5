/*
 * Keeps the country code RecyclerView in step with a CountryViewModel's items list and item
 * binding. It uses three dirty bits: 0x1 means the observed list changed, 0x2 means a new view
 * model was set, and 0x4 means full invalidation. The items list is watched as observable slot 0,
 * so list changes arrive through onFieldChange. executeBindings takes the flags under lock and, if
 * any bit is set, re-reads the model, re-registers the list and resets the adapter. It sets the
 * linear layout manager only on full invalidation.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.models.CountryCode;
import com.dalrelia.android.customerApp.models.viewModels.CountryViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class FragmentCountryCodesBindingImpl extends FragmentCountryCodesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the close button needs an id entry; the recycler still lands in slot 1 from
        // mapBindings, and its tag is cleared in the constructor.
        sViewsWithIds.put(R.id.close, 2);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCountryCodesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentCountryCodesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot used for the items list.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[1]
            );
        this.countryCodeRecyclerview.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets 0x4 so the first pass installs the layout manager as well as the adapter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Id 6 is the only variable accepted; it is also the property id announced by
        // setViewModel.
        if (6 == variableId) {
            setViewModel((CountryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CountryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 records a new model. The notify call informs property listeners on this
            // binding, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the items list registered in executeBindings, so any callback here
                // concerns that list.
                return onChangeViewModelItems((android.databinding.ObservableList<com.dalrelia.android.customerApp.models.CountryCode>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItems(android.databinding.ObservableList<com.dalrelia.android.customerApp.models.CountryCode> ViewModelItems, int fieldId) {
        // Only field id 0 marks the list dirty (bit 0x1) and returns true so a rebind follows;
        // other ids are ignored.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableList<CountryCode> viewModelItems = null;
        ItemBinding viewModelItemBinding = null;
        CountryViewModel viewModel = mViewModel;

        // 0x7 tests all three bits. For example, after setViewModel the flags are 0x2, so the
        // items are re-read and the adapter reset, but the layout manager is left as it was.
        if ((dirtyFlags & 0x7L) != 0) {



                // With a null view model both locals stay null, so the adapter is given no list
                // and no item binding.
                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                    // read viewModel.itemBinding
                    viewModelItemBinding = viewModel.itemBinding;
                }
            // Registering the new list, or null, in slot 0 replaces any listener on the previous
            // list, so changes to an old list stop triggering rebinds.
            updateRegistration(0, viewModelItems);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Reached only on full invalidation, such as the first pass after construction or an
            // explicit invalidateAll.
            BindingRecyclerViewAdapters.setLayoutManager(this.countryCodeRecyclerview, LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The three trailing nulls mean no custom adapter, item id source or view holder
            // factory is supplied.
            BindingRecyclerViewAdapters.setAdapter(this.countryCodeRecyclerview, viewModelItemBinding, viewModelItems, (BindingRecyclerViewAdapter) null, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
    }
}
