/*
 * Fills a two-line list row from a ListModel item: the first text view gets the heading and the
 * second the content. setItem stores the item, raises flag 0x1 and requests a rebind.
 * executeBindings copies and clears the flags, reads both fields and writes them in one step
 * whenever flag 0x1 or 0x2 was pending.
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
import com.dalrelia.android.customerApp.models.ListModel;

public class ItemListRowBindingImpl extends ItemListRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final CustomTextView mboundView1;
    @NonNull
    private final CustomTextView mboundView2;

    public ItemListRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the LinearLayout root, 1 the heading text and 2 the content text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemListRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero listener slots, changes inside the item after binding are not picked up until
        // setItem or invalidateAll runs.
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
                // 0x2 lies inside the 0x3 mask, so the first pass writes both texts even before
                // any item is set.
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
            setItem((ListModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ListModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Flag 0x1 makes the next pass reread both fields.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a bit raised during this pass triggers a
            // later rebind.
            mDirtyFlags = 0;
        }
        String itemContent = null;
        ListModel item = mItem;
        String itemHeading = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves heading and content null, so both text views get null text.
                if (item != null) {
                    // read item.content
                    itemContent = item.content;
                    // read item.heading
                    itemHeading = item.heading;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Note the order: the heading goes to view 1 and the content to view 2, the reverse of
            // the order in which they are read.
            TextViewBindingAdapter.setText(this.mboundView1, itemHeading);
            TextViewBindingAdapter.setText(this.mboundView2, itemContent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
