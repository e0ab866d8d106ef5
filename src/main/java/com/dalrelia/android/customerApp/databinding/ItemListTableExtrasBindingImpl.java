/*
 * Binds one Extras record to a table row of three text views: the expense text as it is, and the
 * amount and tax amount each with a "£" prefix. setItem or setVariable records the item, raises
 * flag 0x1 and requests a rebind; invalidateAll resets the flags to 0x2. The deferred
 * executeBindings swaps the flags to zero under the object lock, then reads mItem and refreshes
 * all three views if any of the two low bits was set. Every method that touches mDirtyFlags does
 * so inside synchronized(this).
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ItemListTableExtrasBindingImpl extends ItemListTableExtrasBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout tableRow;
    @NonNull
    private final com.dalrelia.android.customerApp.common.CustomTextView expenseView;
    @NonNull
    private final com.dalrelia.android.customerApp.common.CustomTextView amountView;
    @NonNull
    private final com.dalrelia.android.customerApp.common.CustomTextView taxView;

    public ItemListTableExtrasBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 sizes the mapped array; bindings[0] is the row and bindings[1] to [3] are the
        // expense, amount and tax views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemListTableExtrasBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 observable fields leaves nothing for onFieldChange to react to, so it returns
        // false.
        super(bindingComponent, root, 0
            );
        this.tableRow = (android.widget.LinearLayout) bindings[0];
        this.tableRow.setTag(null);
        this.expenseView = (com.dalrelia.android.customerApp.common.CustomTextView) bindings[1];
        this.expenseView.setTag(null);
        this.amountView = (com.dalrelia.android.customerApp.common.CustomTextView) bindings[2];
        this.amountView.setTag(null);
        this.taxView = (com.dalrelia.android.customerApp.common.CustomTextView) bindings[3];
        this.taxView.setTag(null);
        setRootTag(root);
        // The first rebind is queued here, so the row shows content before any item arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting rather than OR-ing drops a pending 0x1; this is harmless because 0x2
                // alone passes the 0x3 test.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True from construction until a bind clears the flags, and again after each
                // setItem or invalidateAll.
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
            // A non-Extras value throws ClassCastException; null clears the item.
            setItem((com.dalrelia.android.customerApp.models.Extras) variable);
        }
        else {
            // False signals that the id names no variable of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.dalrelia.android.customerApp.models.Extras Item) {
        // The item is stored before the locked flag update, so the bind that takes the flag under
        // the same lock reads this item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Fires the change for property id 4 before scheduling the view update.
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
        // Taking the flags and zeroing them together lets any setItem during the bind raise a
        // fresh flag for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ItemTaxAmount = null;
        java.lang.String ItemExpense = null;
        java.lang.String dollarTaxAmount = null;
        java.lang.String dollarPriceAmount = null;
        java.lang.String ItemAmount = null;
        com.dalrelia.android.customerApp.models.Extras Item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // For a null item the expense stays null and clears its view, while the two amount
                // texts become "£null".
                if (Item != null) {
                    // read Item.Expense
                    ItemExpense = Item.Expense;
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
        // The same 0x3 mask as above: a setItem (0x1) or invalidateAll (0x2) rewrites all three
        // views together.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.expenseView, ItemExpense);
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
