package com.dalrelia.android.customerApp.models.viewModels;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.dalrelia.android.customerApp.R;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Bound list of plain strings. Each entry in items is rendered through the item_string row layout.
 */
public class ReferenceCodeViewModel {

    /**
     * Observable, so the list view follows edits to these strings automatically.
     */
    public final ObservableList<String> items = new ObservableArrayList<>();

    // 4 is the generated data binding id of the row layout's item variable
    public final ItemBinding<String> itemBinding = ItemBinding.of(4, R.layout.item_string);
}
