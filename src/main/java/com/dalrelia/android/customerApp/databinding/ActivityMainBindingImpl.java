/*
 * Concrete binding for activity_main that maps the layout's views into three slots and keeps one
 * dirty-flag word for rebinding. mapBindings fills slot 0 with the root DrawerLayout, slot 1 with
 * a FrameLayout and slot 2 with the view registered in sViewsWithIds. The private constructor
 * hands these to the parent. The user variable is stored, but executeBindings writes nothing to
 * any view, so setting it changes no display.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomNavigationView;
import com.dalrelia.android.customerApp.models.LoginSuccess;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 2 is located by this id; slots 0 and 1 are not listed here, and the constructor
        // resets their tags once the views are found.
        sViewsWithIds.put(R.id.customNavigationView, 2);
    }
    // views
    @NonNull
    private final FrameLayout mboundView1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dalrelia.android.customerApp.common.CustomNavigationView) bindings[2]
            , (android.support.v4.widget.DrawerLayout) bindings[0]
            );
        this.drawerLayout.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, so earlier bits are replaced; 0x2 is the only bit this class
                // ever sets.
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
        // 7 is the id of the "user" variable
        if (7 == variableId) {
            setUser((com.dalrelia.android.customerApp.models.LoginSuccess) variable);
        }
        else {
            variableSet = false;
        }
            // False tells the caller that the variable id does not belong to this layout.
            return variableSet;
    }

    @Override
    public void setUser(@Nullable LoginSuccess User) {
        // Sets no dirty bit and requests no rebind, since no view reads the user.
        this.mUser = User;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever requires a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a concurrent invalidateAll is either
            // picked up here or left for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
