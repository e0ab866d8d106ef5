package com.dalrelia.android.customerApp.models.viewModels;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.models.CountryCode;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Country code list for data binding. Each entry in items is shown through the item_country_code
 * row.
 */
public class CountryViewModel {

    /**
     * Changes to this list are observed by the binding adapter and reflected in the view.
     */
    public final ObservableList<CountryCode> items = new ObservableArrayList<>();

    // 4 is the generated data binding id of the row layout's item variable
    public final ItemBinding<CountryCode> itemBinding = ItemBinding.of(4, R.layout.item_country_code);

}
