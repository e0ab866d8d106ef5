/*
 * Binds one VehicleType to a row of three labels: the name, the maximum passenger count and the
 * maximum baggage count, each count followed by " Max". setItem or setVariable stores the item,
 * raises flag 0x1 and requests a rebind; invalidateAll sets the flags to 0x2. executeBindings
 * takes and clears the flags under the object lock, reads mItem, and writes all three labels when
 * either bit of 0x3 is set. The labels live in the superclass fields; this class keeps only the
 * root layout.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ItemVehicleTypeBindingImpl extends ItemVehicleTypeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ItemVehicleTypeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array of 4 holds the root at index 0, the name label at 1, the bax label at 2 and
        // the pax label at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemVehicleTypeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the labels in bax, pax, name order, so the indices passed are 2, 3,
        // 1, not ascending.
        super(bindingComponent, root, 0
            , (com.dalrelia.android.customerApp.common.CustomTextView) bindings[2]
            , (com.dalrelia.android.customerApp.common.CustomTextView) bindings[3]
            , (com.dalrelia.android.customerApp.common.CustomTextView) bindings[1]
            );
        this.baxLabel.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.paxLabel.setTag(null);
        this.vehicleNameLabel.setTag(null);
        setRootTag(root);
        // Queues the first bind so the labels are set even without a setItem call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 replaces any pending bits and still matches the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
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
        // 4 is the id of the "item" variable
        if (4 == variableId) {
            // A value that is not a VehicleType throws ClassCastException; null resets the labels
            // to their null-item values.
            setItem((com.dalrelia.android.customerApp.models.VehicleType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.dalrelia.android.customerApp.models.VehicleType Item) {
        // Stored before the locked flag update, so the bind that sees the flag reads this item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property 4 hear of the change before the rebind request.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags to zero under the lock keeps a concurrent setItem's flag for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The counts start at 0, so a null item shows "0 Max " and "0 Max" while the name label
        // gets null.
        int ItemMaxBax = 0;
        int ItemMaxPax = 0;
        java.lang.String StringValueOfItemMaxPaxSpaceMax = null;
        java.lang.String ItemName = null;
        java.lang.String StringValueOfItemMaxBaxSpaceMax = null;
        com.dalrelia.android.customerApp.models.VehicleType Item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                if (Item != null) {
                    // read Item.MaxPax
                    ItemMaxPax = Item.MaxPax;
                    // read Item.Name
                    ItemName = Item.Name;
                    // read Item.MaxBax
                    ItemMaxBax = Item.MaxBax;
                }


                // read ((Item.MaxPax)) + (" Max ")
                StringValueOfItemMaxPaxSpaceMax = ((ItemMaxPax)) + (" Max ");
                // read ((Item.MaxBax)) + (" Max")
                StringValueOfItemMaxBaxSpaceMax = ((ItemMaxBax)) + (" Max");
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.baxLabel, StringValueOfItemMaxBaxSpaceMax);
            TextViewBindingAdapter.setText(this.paxLabel, StringValueOfItemMaxPaxSpaceMax);
            TextViewBindingAdapter.setText(this.vehicleNameLabel, ItemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
