package com.dalrelia.android.customerApp.models.viewModels;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.models.VehicleType;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Bound list of vehicle types. Each entry in items is displayed with the item_new_vehicle_type row
 * layout.
 */
public class VehicleTypeViewModel {

    /**
     * Observable, so replacing or editing vehicle types refreshes the bound list.
     */
    public final ObservableList<VehicleType> items = new ObservableArrayList<>();

    // 4 is the generated data binding id of the row layout's item variable
    public final ItemBinding<VehicleType> itemBinding = ItemBinding.of(4, R.layout.item_new_vehicle_type);
}
