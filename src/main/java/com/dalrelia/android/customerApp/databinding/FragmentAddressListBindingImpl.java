/*
 * Connects the address list layout's views to this binding and tracks pending work in a dirty-flag
 * word. The constructor maps the view tree into three slots, clears their tags, registers the root
 * and calls invalidateAll to schedule a first pass. No observable fields are watched and no
 * expressions are bound. As a result, executeBindings only takes and clears the flags, and
 * setListItems stores the model without scheduling anything.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.models.viewModels.AddressListViewModel;

public class FragmentAddressListBindingImpl extends FragmentAddressListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The numbers are slot indexes in the array from mapBindings and must match the casts in
        // the private constructor: 1 is the recycler, 2 the empty view.
        sViewsWithIds.put(R.id.addressrecyclerview, 1);
        sViewsWithIds.put(R.id.empty_view, 2);
    }
    /**
     * Starting with every bit set makes hasPendingBindings report true before the first pass.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAddressListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 3 covers the root LinearLayout at 0 plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentAddressListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (com.dalrelia.android.customerApp.common.CustomTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates the root with this binding so a later bind on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with 0x2 rather than OR-ing, then requests a rebind;
                // executeBindings simply clears it.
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
        // Only id 2 is accepted; any other id returns false so the caller knows the variable does
        // not belong here.
        if (2 == variableId) {
            setListItems((AddressListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListItems(@Nullable AddressListViewModel ListItems) {
        // No flag is set and no rebind requested, so replacing the model does not change what is
        // displayed.
        this.mListItems = ListItems;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset inside the lock, so changes made during binding mark
            // a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
