/*
 * Fills an address row from a PassengerAddresses item: the first text view shows the item's Name
 * and the second shows its stop summary. setItem stores the item, raises flag 0x1 and requests a
 * rebind; executeBindings copies and clears the flags, reads both values and writes them through
 * the text-view binding adapter. Flags 0x4 and 0x8 exist only inside one pass, where they record
 * whether the first stop-summary read was null.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.models.PassengerAddresses;

public class ItemAddressListRowBindingImpl extends ItemAddressListRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null: the three bound views are reached by their position in the bindings
        // array, with no included layouts or id-only views.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final CustomTextView mboundView1;
    @NonNull
    private final CustomTextView mboundView2;

    public ItemAddressListRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the LinearLayout root, and 1 and 2 are the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemAddressListRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero listener slots: the item's fields are read directly, so a later change inside the
        // item does not refresh the row until setItem or invalidateAll runs again.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CustomTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (CustomTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set, and it falls inside the 0x3 mask, so the first pass writes both
                // texts even before any item is set.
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
        // Only variable id 4 maps to the item; any other id returns false.
        if (4 == variableId) {
            setItem((PassengerAddresses) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable PassengerAddresses Item) {
        this.mItem = Item;
        synchronized(this) {
            // Flag 0x1 sends the next pass through every step, because each step tests the 0x3
            // mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing under the lock keeps any bit set during this pass for the next
            // rebind.
            mDirtyFlags = 0;
        }
        String itemStopSummary = null;
        String itemName = null;
        PassengerAddresses item = mItem;
        boolean itemStopSummaryEmpty = false;
        String itemStopSummaryEmptyMboundView1StopSummary = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null item, name and summary stay null, so both text views receive null
                // text.
                if (item != null) {
                    // read item.Name
                    itemName = item.Name;
                    // read item.stopSummary
                    itemStopSummary = item.getStopSummary();
                }


                // read (item.stopSummary) == null
                itemStopSummaryEmpty = (itemStopSummary) == (null);
            // This ORs 0x8 into the local copy when the first read was null and 0x4 otherwise;
            // these bits never reach mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemStopSummaryEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // getStopSummary is called a second time only in the null case; when the first read is
        // non-null this block is skipped.
        if ((dirtyFlags & 0x8L) != 0) {

                if (item != null) {
                    // read item.stopSummary
                    itemStopSummaryEmptyMboundView1StopSummary = item.getStopSummary();
                }
        }

        // When the first read was non-null, itemStopSummaryEmpty is false and that value is kept;
        // otherwise the second read's result is used, and it may itself be null.
        if ((dirtyFlags & 0x3L) != 0) {

                // read the stop summary again if the first read gave null
                itemStopSummary = itemStopSummaryEmpty ? itemStopSummaryEmptyMboundView1StopSummary : itemStopSummary;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both texts are written together whenever flag 0x1 or 0x2 was pending.
            TextViewBindingAdapter.setText(this.mboundView1, itemName);
            TextViewBindingAdapter.setText(this.mboundView2, itemStopSummary);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.stopSummary != null
        flag 3 (0x8L): item.stopSummary == null
    flag mapping end*/
}
