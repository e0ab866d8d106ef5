/*
 * Concrete binding for activity_main_noslide that finds its seven views through mapBindings and
 * passes them to the parent by slot. Slot 0 is the root DrawerLayout and slots 1 to 6 are the
 * views registered by id in sViewsWithIds, so every field is filled before the constructor ends.
 * Pending work is tracked in one dirty-flag word, but executeBindings only clears that word. The
 * user variable is stored and never written to any view.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomNavigationView;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.models.LoginSuccess;

public class ActivityMainNoslideBindingImpl extends ActivityMainNoslideBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot index the constructor casts from; changing an index here needs
        // the matching cast changed too, or a ClassCastException follows.
        sViewsWithIds.put(R.id.main_realtive_layout, 1);
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.toolbar_title, 4);
        sViewsWithIds.put(R.id.contentContainer, 5);
        sViewsWithIds.put(R.id.customNavigationView, 6);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMainNoslideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityMainNoslideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.design.widget.AppBarLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            , (com.dalrelia.android.customerApp.common.CustomNavigationView) bindings[6]
            , (android.support.v4.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.support.v7.widget.Toolbar) bindings[3]
            , (com.dalrelia.android.customerApp.common.CustomTextView) bindings[4]
            );
        // Only the root's tag is reset here; the six other views were located by id.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value keeps hasPendingBindings true until executeBindings runs.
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
            // Unknown ids are reported back as not set rather than thrown.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable LoginSuccess User) {
        // Only stores the value; with no dirty bit set and no requestRebind call, no pass is
        // scheduled.
        this.mUser = User;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the same lock keeps an invalidateAll from another thread
            // from being lost between the two steps.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
