package com.dalrelia.android.customerApp.models.viewModels;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.models.Extras;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Backs a bound table of Extras. Each element in items becomes one item_list_table_extras row.
 */
public class TableExtrasViewModel {

    /**
     * Observable, so adding or removing extras updates the table directly.
     */
    public final ObservableList<Extras> items = new ObservableArrayList<>();

    // 4 is the generated data binding id of the row layout's item variable
    public final ItemBinding<Extras> itemBinding = ItemBinding.of(4, R.layout.item_list_table_extras);

}
