package com.dalrelia.android.customerApp.models.viewModels;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.models.Adjustments;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Backs a bound table of Adjustments. Each element in items becomes one item_list_table row.
 */
public class TableViewModel {

    /**
     * Mutations here are observed by the adapter and redraw the table.
     */
    public final ObservableList<Adjustments> items = new ObservableArrayList<>();

    // 4 is the generated data binding id of the row layout's item variable
    public final ItemBinding<Adjustments> itemBinding = ItemBinding.of(4, R.layout.item_list_table);

}
