package com.dalrelia.android.customerApp.models.viewModels;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.models.PassengerAddresses;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Backs a bound address list. Changes to items notify the adapter, which inflates one row layout
 * per entry.
 */
public class AddressListViewModel {

    /**
     * Observable, so adding or removing entries updates the bound list without a manual refresh.
     */
    public final ObservableList<PassengerAddresses> items = new ObservableArrayList<>();

    // 4 is the generated data binding id of the row layout's item variable
    public final ItemBinding<PassengerAddresses> itemBinding = ItemBinding.of(4, R.layout.item_address_list_row);


}
