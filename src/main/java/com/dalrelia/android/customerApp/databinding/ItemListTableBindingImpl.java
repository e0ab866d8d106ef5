/*
 * Binds one Adjustments record to a table row of three text views: the name as it is, and the
 * amount and tax amount each prefixed with "£". setItem or setVariable stores the record, raises
 * flag 0x1 and asks for a rebind, while invalidateAll replaces the flags with 0x2. executeBindings
 * later takes and clears the flags under the object lock, reads mItem, and writes all three views
 * when either flag is set. mDirtyFlags is the state shared between callers and the rebind, and
 * every method that touches it does so inside synchronized(this).
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ItemListTableBindingImpl extends ItemListTableBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout tableRow;
    @NonNull
    private final com.dalrelia.android.customerApp.common.CustomTextView nameView;
    @NonNull
    private final com.dalrelia.android.customerApp.common.CustomTextView amountView;
    @NonNull
    private final com.dalrelia.android.customerApp.common.CustomTextView taxView;

    public ItemListTableBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 4 views, which the private constructor reads at indices
        // 0 to 3 in the order row, name, amount, tax.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemListTableBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means the row observes no observable fields, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.tableRow = (android.widget.LinearLayout) bindings[0];
        this.tableRow.setTag(null);
        this.nameView = (com.dalrelia.android.customerApp.common.CustomTextView) bindings[1];
        this.nameView.setTag(null);
        this.amountView = (com.dalrelia.android.customerApp.common.CustomTextView) bindings[2];
        this.amountView.setTag(null);
        this.taxView = (com.dalrelia.android.customerApp.common.CustomTextView) bindings[3];
        this.taxView.setTag(null);
        // After the views are cached, invalidateAll schedules the first bind, so the row is filled
        // even if setItem is never called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: a full rebind covers the item flag, and 0x2 alone
                // still passes the 0x3 mask in executeBindings.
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
            // A value of another type throws ClassCastException here; null is accepted and clears
            // the row's item.
            setItem((com.dalrelia.android.customerApp.models.Adjustments) variable);
        }
        else {
            // Returning false tells the caller that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.dalrelia.android.customerApp.models.Adjustments Item) {
        // mItem is written before the flag is raised under the lock, so a rebind that later takes
        // the lock and sees the flag also sees this item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property 4 are told of the new item before the rebind is requested.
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
        // Copying and clearing in one locked step means a setItem that lands during the bind
        // raises its flag again for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ItemTaxAmount = null;
        java.lang.String ItemName = null;
        java.lang.String dollarTaxAmount = null;
        java.lang.String dollarPriceAmount = null;
        java.lang.String ItemAmount = null;
        com.dalrelia.android.customerApp.models.Adjustments Item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the three reads are skipped, so the name view gets null while
                // each concatenation below yields "£null".
                if (Item != null) {
                    // read Item.Name
                    ItemName = Item.Name;
                    // read Item.TaxAmount
                    ItemTaxAmount = Item.TaxAmount;
                    // read Item.Amount
                    ItemAmount = Item.Amount;
                }


                // read ("£") + (Item.TaxAmount)
                dollarTaxAmount = ("£") + (ItemTaxAmount);
                // read ("£") + (Item.Amount)
                dollarPriceAmount = ("£") + (ItemAmount);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.nameView, ItemName);
            TextViewBindingAdapter.setText(this.amountView, dollarPriceAmount);
            TextViewBindingAdapter.setText(this.taxView, dollarTaxAmount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
