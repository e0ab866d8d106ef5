package com.dalrelia.android.customerApp.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.models.ProfileWidget;

import java.util.ArrayList;

public class ProfileWidgetAdapter extends RecyclerView.Adapter<ProfileWidgetAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ArrayList<ProfileWidget> mProfileWidgetArrayList = new ArrayList<>();

    // data is passed into the constructor
    public ProfileWidgetAdapter(Context context, ArrayList<ProfileWidget> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mProfileWidgetArrayList.clear();
        this.mProfileWidgetArrayList.addAll(data);
    }

    // inflates the cell layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_profile_widget, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each cell
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Title comparison is case-insensitive, so "spending" or "SPENDING" also take the rounded
        // path below.
        if(!getItem(position).WidgetTitle.equalsIgnoreCase("Spending")) {
            holder.mWidgetTitle.setText(getItem(position).WidgetTitle);
            holder.mWidgetValue.setText(getItem(position).WidgetValue);

        }

        // spending is shown rounded to whole pounds
        if(getItem(position).WidgetTitle.equalsIgnoreCase("Spending")) {

            // Strips the pound sign before parsing, e.g. "£123.50" becomes 123.5 and is shown as
            // "£124"; any other non-numeric text makes parseFloat throw.
            float value = Float.parseFloat(getItem(position).WidgetValue.replace("£", ""));
            Float floatValue = value;
            // Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2.
            int integerValuePart = Math.round(floatValue);
            holder.mWidgetValue.setText("£" + String.valueOf(integerValuePart));
            holder.mWidgetTitle.setText(getItem(position).WidgetTitle);
        }
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return mProfileWidgetArrayList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CustomTextView mWidgetTitle, mWidgetValue;
        public RelativeLayout mWidgetRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            mWidgetRoot = (RelativeLayout) itemView.findViewById(R.id.widget_root);
            mWidgetTitle = (CustomTextView) itemView.findViewById(R.id.tvTitle);
            mWidgetValue = (CustomTextView) itemView.findViewById(R.id.tvValue);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition may be NO_POSITION while the layout is pending; the listener
            // receives it unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public ProfileWidget getItem(int id) {
        return mProfileWidgetArrayList.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for click events on a cell
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
