/*
 * Shows each vehicle type held in the application-wide mobile state as a row with its name,
 * passenger limit, bag limit and image. The row whose position equals selectedItem gets highlight
 * colors; every other row gets default colors. Images load through Picasso, using a placeholder
 * drawable while loading, on error, or when no URL is set.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.models.VehicleType;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class VehiclesRecyclerAdapter extends RecyclerView.Adapter<VehiclesRecyclerAdapter.VehiclesViewHolder> {

    /**
     * Read once as a field initializer when the adapter is created; the adapter never fetches it
     * again.
     */
    private ArrayList<VehicleType> mVehicleTypes = ApplicationClass.mobileState.getAllVehicleTypes();
    /**
     * -1 matches no position, so no row is highlighted. Callers set this field and must refresh
     * the adapter for the change to show.
     */
    public int selectedItem = -1;

    private Context mContext;

    public VehiclesRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public VehiclesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VehiclesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_vehicle_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VehiclesViewHolder holder, int position) {
        holder.mVehicleName.setText(mVehicleTypes.get(position).Name);
        holder.mMaxPax.setText(String.valueOf(mVehicleTypes.get(position).MaxPax));
        holder.mMaxBags.setText(String.valueOf(mVehicleTypes.get(position).MaxBax));


        // Both branches set the text color and background, so a recycled row never keeps an old
        // highlight.
        if (selectedItem == position) {
            holder.mVehicleName.setTextColor(ContextCompat.getColor(mContext, R.color.BrandSecondary));
            holder.mVehicleImage.setBackgroundResource(R.drawable.vehicle_selected_background);
        } else {
            holder.mVehicleName.setTextColor(ContextCompat.getColor(mContext, R.color.BrandDarkGray));
            holder.mVehicleImage.setBackgroundResource(R.drawable.vehicle_default_background);
        }

        // An empty URL loads the placeholder resource directly instead of requesting an empty
        // path.
        if (mVehicleTypes.get(position).getImageUrl().isEmpty()) {
            Picasso.with(mContext).load(R.drawable.taxi_placeholder).placeholder(R.drawable.taxi_placeholder).error(R.drawable.taxi_placeholder).into(holder.mVehicleImage);
        } else {
            Picasso.with(mContext).load(mVehicleTypes.get(position).getImageUrl()).placeholder(R.drawable.taxi_placeholder).error(R.drawable.taxi_placeholder).into(holder.mVehicleImage);
        }

    }


    @Override
    public int getItemCount() {
        return mVehicleTypes.size();
    }

    public class VehiclesViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView mVehicleImage;
        private CustomTextView mVehicleName, mMaxBags, mMaxPax;

        public VehiclesViewHolder(View itemView) {
            super(itemView);
            mVehicleImage = itemView.findViewById(R.id.vehicle_type_image);
            mVehicleName = itemView.findViewById(R.id.vehicle_type_name);
            // The bags count goes to the view with id bax_label.
            mMaxBags = itemView.findViewById(R.id.bax_label);
            mMaxPax = itemView.findViewById(R.id.pax_label);

        }

    }


}
