package com.dalrelia.android.customerApp.models.viewModels;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.models.ListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Generic bound list of ListModel rows. Mutating items redraws the bound view through the binding
 * adapter.
 */
public class ListViewModel {

    /**
     * Observable list, so edits here reach the UI without calling notify methods.
     */
    public final ObservableList<ListModel> items = new ObservableArrayList<>();

    // 4 is the generated data binding id of the row layout's item variable
    public final ItemBinding<ListModel> itemBinding = ItemBinding.of(4, R.layout.item_list_row);

}
