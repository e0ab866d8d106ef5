/*
 * Sectioned adapter for saved locations, built on the project's SectionedRecyclerViewAdapter. View
 * types -2 and -1 inflate item_address, and every other type inflates list_item_generic_main. Both
 * count methods return 0, and the header, footer and item bind methods leave the holders as
 * inflated. The SavedLocation passed in is only stored.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.common.libs.expandable_library.SectionedRecyclerViewAdapter;
import com.dalrelia.android.customerApp.common.libs.expandable_library.SectionedViewHolder;
import com.dalrelia.android.customerApp.models.SavedLocation;

/**
 * Specifies the adapter for views.
 */

public class SavedLocationsAdapter extends SectionedRecyclerViewAdapter<SavedLocationsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Kept from the constructor; nothing in this class reads it.
     */
    private SavedLocation savedLocation = null;

    public SavedLocationsAdapter(SavedLocation savedLocation, Context context) {
        this.savedLocation = savedLocation;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layout;
        // Both negative view types share the address layout; any non-negative type gets the
        // generic list layout.
        switch (viewType) {
            case -2:
            case -1:
                layout = R.layout.item_address;
                break;
            default:
                layout = R.layout.list_item_generic_main;
                break;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view,this);
    }

    @Override
    public int getItemCount(int section) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(ViewHolder holder, final int section, boolean expanded) {

    }

    @Override
    public void onBindFooterViewHolder(final ViewHolder holder, int section) {
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int section, final int relativePosition, int absolutePosition) {

    }

    /**
     * Looks up the address row views once when the holder is built; any id missing from the
     * inflated layout leaves its field null.
     */
    public class ViewHolder extends SectionedViewHolder implements View.OnClickListener {

        private ConstraintLayout mAddressItemRoot;
        private ImageView itemAddressTypeIcon;
        private TextView itemAddressMainText;
        private TextView itemAddressSecondaryText;
        private CustomTextView mAddressTypeHeader;

        /**
         * The adapter argument is accepted but not kept.
         */
        public ViewHolder(View itemView, SavedLocationsAdapter adapter) {
            super(itemView);
            mAddressItemRoot = (ConstraintLayout) itemView.findViewById(R.id.item_address_root);
            itemAddressMainText = (TextView) itemView.findViewById(R.id.item_address_main_text);
            itemAddressTypeIcon = (ImageView) itemView.findViewById(R.id.item_address_type_icon);
            mAddressTypeHeader = (CustomTextView) itemView.findViewById(R.id.address_type_header);
        }



        @Override
        public void onClick(View v) {
        }
    }
}
