/*
 * Picks the data binding class for each of fifteen layouts. It works from an Android layout
 * resource id and the root view's tag. A resource id is first turned into a local code from 1 to
 * 15 through INTERNAL_LAYOUT_ID_LOOKUP. The switch in getDataBinder then checks that the view's
 * tag equals the expected "layout/<name>_0" string before building the binding. getLayoutId goes
 * the other way, from tag string back to resource id, and convertBrIdToString turns a numeric
 * binding variable id into its name. All lookup tables are filled once in static initializers and
 * are only read afterwards.
 */
package com.dalrelia.android.customerApp;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrelia.android.customerApp.databinding.ActivityMainBindingImpl;
import com.dalrelia.android.customerApp.databinding.ActivityMainNoslideBindingImpl;
import com.dalrelia.android.customerApp.databinding.FragmentAddressListBindingImpl;
import com.dalrelia.android.customerApp.databinding.FragmentCountryCodesBindingImpl;
import com.dalrelia.android.customerApp.databinding.FragmentFinanceDetailsBindingImpl;
import com.dalrelia.android.customerApp.databinding.FragmentHistoryBookingDetailBindingImpl;
import com.dalrelia.android.customerApp.databinding.FragmentLoginBindingImpl;
import com.dalrelia.android.customerApp.databinding.FragmentSignupBindingImpl;
import com.dalrelia.android.customerApp.databinding.FragmentVehicleTypeDialogBindingImpl;
import com.dalrelia.android.customerApp.databinding.ItemAddressListRowBindingImpl;
import com.dalrelia.android.customerApp.databinding.ItemCountryCodeBindingImpl;
import com.dalrelia.android.customerApp.databinding.ItemListRowBindingImpl;
import com.dalrelia.android.customerApp.databinding.ItemListTableBindingImpl;
import com.dalrelia.android.customerApp.databinding.ItemListTableExtrasBindingImpl;
import com.dalrelia.android.customerApp.databinding.ItemVehicleTypeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYMAINNOSLIDE = 2;

  private static final int LAYOUT_FRAGMENTADDRESSLIST = 3;

  private static final int LAYOUT_FRAGMENTCOUNTRYCODES = 4;

  private static final int LAYOUT_FRAGMENTFINANCEDETAILS = 5;

  private static final int LAYOUT_FRAGMENTHISTORYBOOKINGDETAIL = 6;

  private static final int LAYOUT_FRAGMENTLOGIN = 7;

  private static final int LAYOUT_FRAGMENTSIGNUP = 8;

  private static final int LAYOUT_FRAGMENTVEHICLETYPEDIALOG = 9;

  private static final int LAYOUT_ITEMADDRESSLISTROW = 10;

  private static final int LAYOUT_ITEMCOUNTRYCODE = 11;

  private static final int LAYOUT_ITEMLISTROW = 12;

  private static final int LAYOUT_ITEMLISTTABLE = 13;

  private static final int LAYOUT_ITEMLISTTABLEEXTRAS = 14;

  private static final int LAYOUT_ITEMVEHICLETYPE = 15;

  /**
   * Keys are R.layout resource ids and values are the local codes above; the capacity of 15
   * matches the number of entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Adding a layout takes four matching edits: a new constant, an entry in this block, a case in
    // the switch of getDataBinder, and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.activity_main_noslide, LAYOUT_ACTIVITYMAINNOSLIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.fragment_address_list, LAYOUT_FRAGMENTADDRESSLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.fragment_country_codes, LAYOUT_FRAGMENTCOUNTRYCODES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.fragment_finance_details, LAYOUT_FRAGMENTFINANCEDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.fragment_history_booking_detail, LAYOUT_FRAGMENTHISTORYBOOKINGDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.fragment_signup, LAYOUT_FRAGMENTSIGNUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.fragment_vehicle_type_dialog, LAYOUT_FRAGMENTVEHICLETYPEDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.item_address_list_row, LAYOUT_ITEMADDRESSLISTROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.item_country_code, LAYOUT_ITEMCOUNTRYCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.item_list_row, LAYOUT_ITEMLISTROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.item_list_table, LAYOUT_ITEMLISTTABLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.item_list_table_extras, LAYOUT_ITEMLISTTABLEEXTRAS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalrelia.android.customerApp.R.layout.item_vehicle_type, LAYOUT_ITEMVEHICLETYPE);
  }

  /**
   * Returns a binding for a single root view, or null when layoutId is not in the lookup. For
   * example, R.layout.fragment_login maps to 7, so the view's tag must equal
   * "layout/fragment_login_0" to get a FragmentLoginBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For any known layout the root view must carry a tag; a null tag throws here, before the
      // switch is reached.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // An exact string match; any other tag, including the tag of a different layout, throws
          // IllegalArgumentException instead of returning null.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINNOSLIDE: {
          if ("layout/activity_main_noslide_0".equals(tag)) {
            return new ActivityMainNoslideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_noslide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDRESSLIST: {
          if ("layout/fragment_address_list_0".equals(tag)) {
            return new FragmentAddressListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_address_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOUNTRYCODES: {
          if ("layout/fragment_country_codes_0".equals(tag)) {
            return new FragmentCountryCodesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_country_codes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFINANCEDETAILS: {
          if ("layout/fragment_finance_details_0".equals(tag)) {
            return new FragmentFinanceDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_finance_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORYBOOKINGDETAIL: {
          if ("layout/fragment_history_booking_detail_0".equals(tag)) {
            return new FragmentHistoryBookingDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history_booking_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUP: {
          if ("layout/fragment_signup_0".equals(tag)) {
            return new FragmentSignupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVEHICLETYPEDIALOG: {
          if ("layout/fragment_vehicle_type_dialog_0".equals(tag)) {
            return new FragmentVehicleTypeDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vehicle_type_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDRESSLISTROW: {
          if ("layout/item_address_list_row_0".equals(tag)) {
            return new ItemAddressListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_address_list_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOUNTRYCODE: {
          if ("layout/item_country_code_0".equals(tag)) {
            return new ItemCountryCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_country_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTROW: {
          if ("layout/item_list_row_0".equals(tag)) {
            return new ItemListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTTABLE: {
          if ("layout/item_list_table_0".equals(tag)) {
            return new ItemListTableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_table is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTTABLEEXTRAS: {
          if ("layout/item_list_table_extras_0".equals(tag)) {
            return new ItemListTableExtrasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_table_extras is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVEHICLETYPE: {
          if ("layout/item_vehicle_type_0".equals(tag)) {
            return new ItemVehicleTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vehicle_type is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup, since every one of the fifteen cases
    // either returns or throws.
    return null;
  }

  /**
   * Multi-root variant: returns null for a null or empty array, and reads only the tag of
   * views[0]. A null tag on a known layout still throws. The switch has no cases, so a tagged
   * first view of a known layout also ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: maps a tag string to its R.layout id, with 0 for a
   * null or unknown tag. For example, "layout/item_country_code_0" gives
   * R.layout.item_country_code.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get gives null for an unknown tag; unboxing that directly would throw
    // NullPointerException, so the null check maps it to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding id, for example 6 gives "viewModel". Any id outside 0
   * to 8 gives null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists exactly one dependency, the mapper from the library's baseAdapters package, so the
   * framework can consult its mappings alongside these.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from binding variable id to variable name, built once when the class is first used. Id 0
   * is "_all". "BookingDetails" (5) and "bookingDetails" (8) are separate entries, since the names
   * differ only by case. The capacity of 10 is one more than the nine entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "tableAdjustmentItems");
      sKeys.put(2, "listItems");
      sKeys.put(3, "tableExtrasItems");
      sKeys.put(4, "item");
      sKeys.put(5, "BookingDetails");
      sKeys.put(6, "viewModel");
      sKeys.put(7, "user");
      sKeys.put(8, "bookingDetails");
    }
  }

  /**
   * Table from tag string to layout resource id. Because it sits in a nested class, Java
   * initializes the map the first time getLayoutId reads it. Each key must match, character for
   * character, the tag string that getDataBinder checks for the same layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/activity_main_0", com.dalrelia.android.customerApp.R.layout.activity_main);
      sKeys.put("layout/activity_main_noslide_0", com.dalrelia.android.customerApp.R.layout.activity_main_noslide);
      sKeys.put("layout/fragment_address_list_0", com.dalrelia.android.customerApp.R.layout.fragment_address_list);
      sKeys.put("layout/fragment_country_codes_0", com.dalrelia.android.customerApp.R.layout.fragment_country_codes);
      sKeys.put("layout/fragment_finance_details_0", com.dalrelia.android.customerApp.R.layout.fragment_finance_details);
      sKeys.put("layout/fragment_history_booking_detail_0", com.dalrelia.android.customerApp.R.layout.fragment_history_booking_detail);
      sKeys.put("layout/fragment_login_0", com.dalrelia.android.customerApp.R.layout.fragment_login);
      sKeys.put("layout/fragment_signup_0", com.dalrelia.android.customerApp.R.layout.fragment_signup);
      sKeys.put("layout/fragment_vehicle_type_dialog_0", com.dalrelia.android.customerApp.R.layout.fragment_vehicle_type_dialog);
      sKeys.put("layout/item_address_list_row_0", com.dalrelia.android.customerApp.R.layout.item_address_list_row);
      sKeys.put("layout/item_country_code_0", com.dalrelia.android.customerApp.R.layout.item_country_code);
      sKeys.put("layout/item_list_row_0", com.dalrelia.android.customerApp.R.layout.item_list_row);
      sKeys.put("layout/item_list_table_0", com.dalrelia.android.customerApp.R.layout.item_list_table);
      sKeys.put("layout/item_list_table_extras_0", com.dalrelia.android.customerApp.R.layout.item_list_table_extras);
      sKeys.put("layout/item_vehicle_type_0", com.dalrelia.android.customerApp.R.layout.item_vehicle_type);
    }
  }
}
