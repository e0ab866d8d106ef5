/*
 * Backs the address search list of AddressActivity. Each AddressPredictions entry becomes one row
 * whose look depends on which of its fields are set. Several public methods rebuild the displayed
 * list mAddressPredictions: addFilteredPredictions stores a set that addPredictions keeps in front
 * of later results, the local and post methods append, and swapPredictions replaces. For each
 * entry, onBindViewHolder chooses between a header-style row (icon and two text lines) and a plain
 * row (type icon). Both rows report taps back to the activity with that entry.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.activity.AddressActivity;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.models.AddressPredictions;

import java.util.ArrayList;

public class PredictionsAdapter extends RecyclerView.Adapter<PredictionsAdapter.PredictionsViewHolder> {

    /**
     * The entries currently shown. getItemCount and every bind read from this list.
     */
    private ArrayList<AddressPredictions> mAddressPredictions = new ArrayList<>();
    /**
     * Entries pinned by addFilteredPredictions. addPredictions puts them ahead of new results
     * until addFilteredPredictions or noFilteredPredictions replaces or clears them.
     */
    private ArrayList<AddressPredictions> mFilteredPredictions = new ArrayList<>();
    private Context mContext;

    /**
     * Copies the given entries, so later changes to the caller's list do not reach the adapter.
     * The pinned list starts empty.
     */
    public PredictionsAdapter(ArrayList<AddressPredictions> addressPredictions, Context mContext) {
        this.mContext = mContext;
        this.mAddressPredictions.clear();
        this.mAddressPredictions.addAll(addressPredictions);
    }

    /**
     * Fills both lists with the same entries. The display then shows exactly these, and they
     * become the pinned prefix for later addPredictions calls.
     */
    public void addFilteredPredictions(ArrayList<AddressPredictions> addressPredictions){
        mFilteredPredictions.clear();
        mAddressPredictions.clear();
        mFilteredPredictions.addAll(addressPredictions);
        mAddressPredictions.addAll(addressPredictions);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the display as the pinned entries followed by the new ones. With pinned [A, B] and
     * new [C] the list becomes [A, B, C]; with nothing pinned it is just [C].
     */
    public void addPredictions(ArrayList<AddressPredictions> addressPredictions){
        mAddressPredictions.clear();
        if (!mFilteredPredictions.isEmpty()){
            mAddressPredictions.addAll(mFilteredPredictions);
        }else {
            mFilteredPredictions.clear();
        }
        mAddressPredictions.addAll(addressPredictions);
        notifyDataSetChanged();
    }
    /**
     * Appends at the end without touching the pinned entries, then refreshes the whole list.
     */
    public void addLocalPredictions(ArrayList<AddressPredictions> addressPredictions){
        mAddressPredictions.addAll(mAddressPredictions.size(),addressPredictions);
        mAddressPredictions.size();
        notifyDataSetChanged();
    }

    /**
     * Appends the same way as addLocalPredictions. The pinned list is left as it is.
     */
    public void addPostPredictions(ArrayList<AddressPredictions> addressPredictions){
        mAddressPredictions.addAll(mAddressPredictions.size(),addressPredictions);
        notifyDataSetChanged();
    }



    /**
     * Replaces what is shown but leaves the pinned list intact. A later addPredictions therefore
     * still puts the pinned entries first.
     */
    public void swapPredictions(ArrayList<AddressPredictions> addressPredictions){
        mAddressPredictions.clear();
        mAddressPredictions.addAll(addressPredictions);
        notifyDataSetChanged();
    }


    @Override
    public PredictionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An inflation error is reported and null is returned instead of a holder.
        try{
            return new PredictionsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address,parent,false));
        }catch (Exception e){
            ApplicationClass.handleException(e);
            return null;
        }

    }

    @Override
    public void onBindViewHolder(PredictionsViewHolder holder, final int position) {

         // Each branch shows one of the two roots and hides the other, because the item layout
         // holds both and holders are reused.
         if (mAddressPredictions.get(position).Type!=null){
            // "PostCode", in any letter case, uses the header row with the location icon and both
            // name lines.
            if(mAddressPredictions.get(position).Type.equalsIgnoreCase("PostCode")){
                holder.mAddressItemRoot.setVisibility(View.GONE);
                holder.mAddressHeaderItemRoot.setVisibility(View.VISIBLE);
                holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_location));
                holder.itemAddressMainTextHeader.setText(mAddressPredictions.get(position).PredictionName);
                holder.itemAddressSecondaryText.setText(mAddressPredictions.get(position).PredictionSecondary);
            }
            else {
                holder.mAddressHeaderItemRoot.setVisibility(View.GONE);
                holder.mAddressItemRoot.setVisibility(View.VISIBLE);
                holder.itemAddressMainTextNormal.setText(mAddressPredictions.get(position).PredictionName);


                // Type names are matched exactly, case included. Any other type sets no icon, so
                // the image view keeps whatever it held.
                if (mAddressPredictions.get(position).Type.equals("Train Station")){
                    holder.itemAddressTypeIconNormal.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.train_station));
                }else if (mAddressPredictions.get(position).Type.equals("Underground")){
                    holder.itemAddressTypeIconNormal.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.underground));
                }else if (mAddressPredictions.get(position).Type.equals("Airport")){
                    holder.itemAddressTypeIconNormal.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.airport));
                }

            }

        }
        else{
             // With no Type, the branches below are tried in order. When description, StopSummary
             // and PredictionName are all null, the plain row is shown.
             if ((mAddressPredictions.get(position).description==null)
                     && (mAddressPredictions.get(position).StopSummary==null)
                     && (mAddressPredictions.get(position).PredictionName== null) ){

                 holder.mAddressHeaderItemRoot.setVisibility(View.GONE);
                 holder.mAddressItemRoot.setVisibility(View.VISIBLE);

                 if (mAddressPredictions.get(position).Type !=null){

                     holder.itemAddressMainTextNormal.setText(mAddressPredictions.get(position).PredictionName);


                     if (mAddressPredictions.get(position).Type.equals("Train Station")){
                         holder.itemAddressTypeIconNormal.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.train_station));
                     }else if (mAddressPredictions.get(position).Type.equals("Underground")){
                         holder.itemAddressTypeIconNormal.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.underground));
                     }else if (mAddressPredictions.get(position).Type.equals("Airport")){
                         holder.itemAddressTypeIconNormal.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.airport));
                     }
                 }






            }

            else if (mAddressPredictions.get(position).Type ==null &&
                    (mAddressPredictions.get(position).PredictionName==null) &&
                    (mAddressPredictions.get(position).StopSummary ==null)){
                // Reaching here means description is set while Type, PredictionName and
                // StopSummary are null. The header row then shows the two parts of
                // structuredFormatting with the location icon.
                holder.mAddressItemRoot.setVisibility(View.GONE);
                holder.mAddressHeaderItemRoot.setVisibility(View.VISIBLE);
                holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_location));
                holder.itemAddressMainTextHeader.setText(mAddressPredictions.get(position).structuredFormatting.mainText);
                holder.itemAddressSecondaryText.setText(mAddressPredictions.get(position).structuredFormatting.secondaryText);

            }

            else if (mAddressPredictions.get(position).StopSummary == null  && (mAddressPredictions.get(position).PredictionName !=null)){

                // No StopSummary but a name gives a header row whose icon follows the name: Home
                // gets the home icon, Work, Billing or Office get the work icon, and anything else
                // gets history. The second line comes from getAdStopSummary.
                holder.mAddressHeaderItemRoot.setVisibility(View.VISIBLE);
                holder.mAddressItemRoot.setVisibility(View.GONE);

                if (mAddressPredictions.get(position).PredictionName.equalsIgnoreCase("Home")){
                    holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_home));
                }
                else if (mAddressPredictions.get(position).PredictionName.equalsIgnoreCase("Work")){
                    holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_work));
                }

                else if (mAddressPredictions.get(position).PredictionName.equalsIgnoreCase("Billing")){
                    holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_work));
                }
                else if (mAddressPredictions.get(position).PredictionName.equalsIgnoreCase("Office")){
                    holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_work));
                }else {
                    holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_history));
                }



                holder.itemAddressMainTextHeader.setText(mAddressPredictions.get(position).PredictionName);
                holder.itemAddressSecondaryText.setText(mAddressPredictions.get(position).getAdStopSummary());
            }


            else if (mAddressPredictions.get(position).StopSummary != null) {
                holder.mAddressHeaderItemRoot.setVisibility(View.VISIBLE);
                holder.mAddressItemRoot.setVisibility(View.GONE);
                holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_history));

                if (mAddressPredictions.get(position).PredictionName != null){
                    if (mAddressPredictions.get(position).PredictionName.equalsIgnoreCase("Home")){
                        holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_home));
                    }else if (mAddressPredictions.get(position).PredictionName.equalsIgnoreCase("Work")){
                        holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_work));
                    }else if (mAddressPredictions.get(position).PredictionName.equalsIgnoreCase("Billing")){
                        holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_work));
                    }else if (mAddressPredictions.get(position).PredictionName.equalsIgnoreCase("Office")){
                        holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_work));
                    }else {
                        holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_history));
                    }

                    // An empty name leaves both text views unchanged.
                    if (!mAddressPredictions.get(position).PredictionName.isEmpty()){
                        holder.itemAddressMainTextHeader.setText(mAddressPredictions.get(position).PredictionName);
                        holder.itemAddressSecondaryText.setText(mAddressPredictions.get(position).StopSummary);
                    }

                }else {
                    // Without a name, the two lines come from getAd1StopSummary and
                    // getAd2StopSummary.
                    holder.itemAddressMainTextHeader.setText(mAddressPredictions.get(position).getAd1StopSummary());
                    holder.itemAddressSecondaryText.setText(mAddressPredictions.get(position).getAd2StopSummary());
                }



            }


        }



        // Both roots get the same listener. It reads the list at click time using the position
        // captured at bind, and casts mContext to AddressActivity, so the adapter must be created
        // with that activity as its context.
        holder.mAddressItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddressActivity)mContext).onAddressItemClicked(mAddressPredictions.get(position));
            }
        });

        holder.mAddressHeaderItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddressActivity)mContext).onAddressItemClicked(mAddressPredictions.get(position));
            }
        });



    }

    @Override
    public int getItemCount() {
        // Counts only the displayed list. Pinned entries count once they have been copied into it.
        return mAddressPredictions.size();
    }


    /**
     * Empties both lists. Unlike the add and swap methods it does not call notifyDataSetChanged,
     * so the rows on screen change only on the next call that notifies.
     */
    public void noFilteredPredictions() {
             mAddressPredictions.clear();
             mFilteredPredictions.clear();
    }
    /**
     * One holder type serves every row. It looks up both roots and their views once, so binding
     * only toggles visibility and sets content.
     */
    public class PredictionsViewHolder extends RecyclerView.ViewHolder{


        private CustomTextView itemAddressMainTextHeader,itemAddressSecondaryText,itemAddressMainTextNormal;
        private ImageView itemAddressTypeiconHeader,itemAddressTypeIconNormal;
        private ConstraintLayout mAddressItemRoot,mAddressHeaderItemRoot;



        public PredictionsViewHolder(View itemView) {
            super(itemView);

            mAddressItemRoot =(ConstraintLayout)itemView.findViewById(R.id.item_address_root);
            mAddressHeaderItemRoot = (ConstraintLayout) itemView.findViewById(R.id.item_address_root_header);

            itemAddressTypeiconHeader =(ImageView) itemView.findViewById(R.id.item_address_type_icon);
            itemAddressMainTextNormal=(CustomTextView)itemView.findViewById(R.id.item_address_main_text_normal);
            itemAddressMainTextHeader =(CustomTextView)itemView.findViewById(R.id.item_address_main_text);
            itemAddressSecondaryText = (CustomTextView)itemView.findViewById(R.id.item_address_secondary_text);
            itemAddressTypeIconNormal=(ImageView)itemView.findViewById(R.id.item_address_type_icon_normal);


        }
    }
}
