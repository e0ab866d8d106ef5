/*
 * Binds three view models to the finance details layout: a plain list, a table of adjustments and
 * a table of extras, each shown in its own RecyclerView through the bindingcollectionadapter
 * helpers. Setters and list-change callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose section bits
 * are set. Each table section hides its heading and label when its list is null or empty. Linear
 * layout managers are installed only when the all-bit 0x40 is set, which invalidateAll does at the
 * end of construction.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrelia.android.customerApp.R;

public class FragmentFinanceDetailsBindingImpl extends FragmentFinanceDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to binding slots 8 to 11 so mapBindings can place views that carry an id
        // but no binding expression; these slot numbers must match the bindings[] indices read in
        // the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contact_booking_btn, 8);
        sViewsWithIds.put(R.id.contact_btn, 9);
        sViewsWithIds.put(R.id.cancel_booking_btn, 10);
        sViewsWithIds.put(R.id.cancel_btn, 11);
    }
    // views
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.support.v7.widget.RecyclerView mboundView1;
    @NonNull
    private final com.dalrelia.android.customerApp.common.CustomTextView mboundView2;
    @NonNull
    private final android.support.v7.widget.RecyclerView mboundView4;
    @NonNull
    private final com.dalrelia.android.customerApp.common.CustomTextView mboundView5;
    @NonNull
    private final android.support.v7.widget.RecyclerView mboundView7;

    public FragmentFinanceDetailsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array of 12 slots (0 to 11); the
        // size must cover the highest index read below, which is 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentFinanceDetailsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 3 reserves observer slots 0, 1 and 2, the ids later passed to
        // updateRegistration and switched on in onFieldChange. The RelativeLayouts from slots 3
        // and 6 and the four button views from slots 8 to 11 go to the parent, which keeps them as
        // public fields.
        super(bindingComponent, root, 3
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (com.dalrelia.android.customerApp.common.CButton) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (com.dalrelia.android.customerApp.common.CButton) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            );
        // Clearing each tag removes the marker mapBindings used to find that view, leaving the
        // view's tag empty once binding is set up.
        this.adjustmentsHeading.setTag(null);
        this.extrasHeading.setTag(null);
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.v7.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.dalrelia.android.customerApp.common.CustomTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.support.v7.widget.RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.dalrelia.android.customerApp.common.CustomTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.support.v7.widget.RecyclerView) bindings[7];
        this.mboundView7.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings installs the layout managers and
        // reads all three view models before any setter runs; with all of them still null, both
        // table sections start hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 alone is enough because every section mask in
                // executeBindings (0x49, 0x52, 0x64) includes it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the 0x40 from construction, so this stays true until
            // an executeBindings pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by variable id: 3 is extras, 1 is adjustments, 2 is the list. Any other id,
        // for example 5, returns false and changes nothing. A value of the wrong type fails at the
        // cast with ClassCastException.
        boolean variableSet = true;
        if (3 == variableId) {
            setTableExtrasItems((com.dalrelia.android.customerApp.models.viewModels.TableExtrasViewModel) variable);
        }
        else if (1 == variableId) {
            setTableAdjustmentItems((com.dalrelia.android.customerApp.models.viewModels.TableViewModel) variable);
        }
        else if (2 == variableId) {
            setListItems((com.dalrelia.android.customerApp.models.viewModels.ListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTableExtrasItems(@Nullable com.dalrelia.android.customerApp.models.viewModels.TableExtrasViewModel TableExtrasItems) {
        this.mTableExtrasItems = TableExtrasItems;
        synchronized(this) {
            // Bit 0x8 selects the extras section (mask 0x49) on the next pass; the new items list
            // is read and its observer re-registered there, not here.
            mDirtyFlags |= 0x8L;
        }
        // Notifies property listeners on this binding under id 3, the same id setVariable uses for
        // extras.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setTableAdjustmentItems(@Nullable com.dalrelia.android.customerApp.models.viewModels.TableViewModel TableAdjustmentItems) {
        this.mTableAdjustmentItems = TableAdjustmentItems;
        synchronized(this) {
            // Bit 0x10 falls under mask 0x52, so only the adjustments section is recomputed for
            // this change.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setListItems(@Nullable com.dalrelia.android.customerApp.models.viewModels.ListViewModel ListItems) {
        this.mListItems = ListItems;
        synchronized(this) {
            // Bit 0x20 falls under mask 0x64, which only re-reads the list and resets its adapter.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for extras items, 1 for
        // adjustments items, 2 for list items. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTableExtrasItemsItems((android.databinding.ObservableList<com.dalrelia.android.customerApp.models.Extras>) object, fieldId);
            case 1 :
                return onChangeTableAdjustmentItemsItems((android.databinding.ObservableList<com.dalrelia.android.customerApp.models.Adjustments>) object, fieldId);
            case 2 :
                return onChangeListItemsItems((android.databinding.ObservableList<com.dalrelia.android.customerApp.models.ListModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTableExtrasItemsItems(android.databinding.ObservableList<com.dalrelia.android.customerApp.models.Extras> TableExtrasItemsItems, int fieldId) {
        // Only fieldId 0 marks the list dirty (bit 0x1); any other id returns false, so this
        // callback asks for no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTableAdjustmentItemsItems(android.databinding.ObservableList<com.dalrelia.android.customerApp.models.Adjustments> TableAdjustmentItemsItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListItemsItems(android.databinding.ObservableList<com.dalrelia.android.customerApp.models.ListModel> ListItemsItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives while the
            // views are being updated sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalrelia.android.customerApp.models.viewModels.TableExtrasViewModel tableExtrasItems = mTableExtrasItems;
        com.dalrelia.android.customerApp.models.viewModels.TableViewModel tableAdjustmentItems = mTableAdjustmentItems;
        com.dalrelia.android.customerApp.models.viewModels.ListViewModel listItems = mListItems;
        int tableAdjustmentItemsItemsSize0 = 0;
        android.databinding.ObservableList<com.dalrelia.android.customerApp.models.Adjustments> tableAdjustmentItemsItems = null;
        int tableExtrasItemsItemsSize0 = 0;
        me.tatarka.bindingcollectionadapter2.ItemBinding listItemsItemBinding = null;
        boolean tableAdjustmentItemsItemsEmptyMTableAd0 = false;
        int tableAdjustmentItemsItemsEmptyMTableAd0ToP0 = 0;
        me.tatarka.bindingcollectionadapter2.ItemBinding tableExtrasItemsItemBinding = null;
        boolean tableExtrasItemsItemsEmptyMTableEx0 = false;
        int tableExtrasItemsItemsEmptyMTableEx0ToP0 = 0;
        android.databinding.ObservableList<com.dalrelia.android.customerApp.models.Extras> tableExtrasItemsItems = null;
        android.databinding.ObservableList<com.dalrelia.android.customerApp.models.ListModel> listItemsItems = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding tableAdjustmentItemsItemBinding = null;

        // 0x49 combines the extras variable (0x8), its items list (0x1) and the all-bit (0x40).
        if ((dirtyFlags & 0x49L) != 0) {

                // With a null view model the list and the item binding both stay null.
                if (tableExtrasItems != null) {
                    // read tableExtrasItems.items
                    tableExtrasItemsItems = tableExtrasItems.items;
                    // read tableExtrasItems.itemBinding
                    tableExtrasItemsItemBinding = tableExtrasItems.itemBinding;
                }
                // Points observer slot 0 at the current list, so later changes to it reach
                // onFieldChange with localFieldId 0; passing null stops observing.
                updateRegistration(0, tableExtrasItemsItems);


                // A null list leaves the size at 0. Example: no view model gives size 0, empty is
                // true and the section is set to GONE; a list of 3 items gives VISIBLE.
                if (tableExtrasItemsItems != null) {
                    // read tableExtrasItems.items.size()
                    tableExtrasItemsItemsSize0 = tableExtrasItemsItems.size();
                }


                // read tableExtrasItems.items.size() == 0
                tableExtrasItemsItemsEmptyMTableEx0 = (tableExtrasItemsItemsSize0) == (0);
            if((dirtyFlags & 0x49L) != 0) {
                if(tableExtrasItemsItemsEmptyMTableEx0) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read tableExtrasItems.items.size() == 0 ? View.GONE : View.VISIBLE
                tableExtrasItemsItemsEmptyMTableEx0ToP0 = ((tableExtrasItemsItemsEmptyMTableEx0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // 0x52 combines the adjustments variable (0x10), its items list (0x2) and the all-bit
        // (0x40).
        if ((dirtyFlags & 0x52L) != 0) {

                if (tableAdjustmentItems != null) {
                    // read tableAdjustmentItems.itemBinding
                    tableAdjustmentItemsItemBinding = tableAdjustmentItems.itemBinding;
                    // read tableAdjustmentItems.items
                    tableAdjustmentItemsItems = tableAdjustmentItems.items;
                }
                // Points observer slot 1 at the current adjustments list, or stops observing when
                // it is null.
                updateRegistration(1, tableAdjustmentItemsItems);


                if (tableAdjustmentItemsItems != null) {
                    // read tableAdjustmentItems.items.size()
                    tableAdjustmentItemsItemsSize0 = tableAdjustmentItemsItems.size();
                }


                // read tableAdjustmentItems.items.size() == 0
                tableAdjustmentItemsItemsEmptyMTableAd0 = (tableAdjustmentItemsItemsSize0) == (0);
            if((dirtyFlags & 0x52L) != 0) {
                if(tableAdjustmentItemsItemsEmptyMTableAd0) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read tableAdjustmentItems.items.size() == 0 ? View.GONE : View.VISIBLE
                tableAdjustmentItemsItemsEmptyMTableAd0ToP0 = ((tableAdjustmentItemsItemsEmptyMTableAd0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // 0x64 combines the list variable (0x20), its items list (0x4) and the all-bit (0x40);
        // this section feeds only an adapter and sets no visibility.
        if ((dirtyFlags & 0x64L) != 0) {

                if (listItems != null) {
                    // read listItems.itemBinding
                    listItemsItemBinding = listItems.itemBinding;
                    // read listItems.items
                    listItemsItems = listItems.items;
                }
                // Points observer slot 2 at the current list items.
                updateRegistration(2, listItemsItems);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            // The heading and mboundView2 share one visibility value, so both hide together when
            // the adjustments are empty.
            this.adjustmentsHeading.setVisibility(tableAdjustmentItemsItemsEmptyMTableAd0ToP0);
            this.mboundView2.setVisibility(tableAdjustmentItemsItemsEmptyMTableAd0ToP0);
            // Hands the adapter the current item binding and list; both are null when no
            // adjustments view model is set.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mboundView4, tableAdjustmentItemsItemBinding, tableAdjustmentItemsItems, null, null, null);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            // The extras heading and mboundView5 hide together when the extras list is null or
            // empty.
            this.extrasHeading.setVisibility(tableExtrasItemsItemsEmptyMTableEx0ToP0);
            this.mboundView5.setVisibility(tableExtrasItemsItemsEmptyMTableEx0ToP0);
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mboundView7, tableExtrasItemsItemBinding, tableExtrasItemsItems, null, null, null);
        }
        // Only the all-bit installs layout managers, so they are set on passes after invalidateAll
        // and not on ordinary data changes.
        if ((dirtyFlags & 0x40L) != 0) {

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.mboundView1, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear());
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.mboundView4, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear());
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.mboundView7, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // Sets the adapter of the top RecyclerView from the list view model. Its visibility is
            // never changed here.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mboundView1, listItemsItemBinding, listItemsItems, null, null, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: tableExtrasItems.items
        0x2L: tableAdjustmentItems.items
        0x4L: listItems.items
        0x8L: tableExtrasItems
        0x10L: tableAdjustmentItems
        0x20L: listItems
        0x40L: all
        0x80L / 0x100L: tableExtrasItems.items not empty / empty
        0x200L / 0x400L: tableAdjustmentItems.items not empty / empty
    */
}
