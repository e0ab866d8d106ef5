/*
 * Binds a vehicle-type view model to a dialog layout made of a FrameLayout root, a close
 * ImageButton and a RecyclerView. Setting the view model or a change in its observable items list
 * raises bits in mDirtyFlags and requests a rebind. executeBindings later copies and clears those
 * bits, reads the view model's item binding and item list, and hands both to the RecyclerView
 * adapter helper. The linear layout manager is applied only after a full invalidation.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.models.VehicleType;
import com.dalrelia.android.customerApp.models.viewModels.VehicleTypeViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class FragmentVehicleTypeDialogBindingImpl extends FragmentVehicleTypeDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The close button has an id but no binding expression, so mapBindings finds it by
        // resource id and stores it at index 2, which the constructor casts to ImageButton.
        sViewsWithIds.put(R.id.close, 2);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentVehicleTypeDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: 0 is the root frame, 1 the recycler list and 2 the
        // close button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentVehicleTypeDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable-listener slot, used only for the items list at slot 0.
        super(bindingComponent, root, 1
            , (ImageButton) bindings[2]
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vehicleTypeRecyclerview.setTag(null);
        setRootTag(root);
        // This overwrites the all-ones field initializer with 0x4 alone, and 0x4 falls inside the
        // 0x7 mask, so the first pass sets both the layout manager and the adapter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so pending bits are dropped; 0x4 alone still
                // triggers every step in executeBindings.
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
        // Only variable id 6 maps to the view model; any other id returns false and leaves the
        // binding unchanged.
        if (6 == variableId) {
            setViewModel((VehicleTypeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VehicleTypeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x2 triggers the adapter step but not the layout-manager step, so swapping view
            // models after the first pass rebinds the items on the existing layout manager.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field: the items list that executeBindings
                // registers. Any other slot returns false.
                return onChangeViewModelItems((ObservableList<VehicleType>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItems(ObservableList<VehicleType> ViewModelItems, int fieldId) {
        // Only fieldId 0 marks the items flag and returns true; other field ids are ignored.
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
            // The flags are copied and zeroed under the lock, so a change flagged while this pass
            // runs sets fresh bits and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VehicleTypeViewModel viewModel = mViewModel;
        ItemBinding viewModelItemBinding = null;
        ObservableList viewModelItems = null;

        if ((dirtyFlags & 0x7L) != 0) {

                // With a null view model both values stay null and are still passed to the
                // registration and to the adapter helper.
                if (viewModel != null) {
                    // read viewModel.itemBinding
                    viewModelItemBinding = viewModel.itemBinding;
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                }
                // Registering on every pass moves the listener to the current list, so after a
                // view-model swap only the new list's changes set flag 0x1.
                updateRegistration(0, viewModelItems);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Guarded by 0x4 alone, so this runs after construction or invalidateAll but not after
            // item or view-model changes.
            BindingRecyclerViewAdapters.setLayoutManager(this.vehicleTypeRecyclerview, LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Any of the three flags reaches this step; for example an items change sets 0x1, and
            // 0x1 & 0x7 is nonzero, so the adapter gets the current list and item binding again.
            // The three trailing nulls leave the adapter, item-id and view-holder options unset.
            BindingRecyclerViewAdapters.setAdapter(this.vehicleTypeRecyclerview, viewModelItemBinding, viewModelItems, (BindingRecyclerViewAdapter) null, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.items
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
