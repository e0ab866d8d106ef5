/*
 * Lists reference code suggestions as plain text rows. The adapter holds its own copy of the
 * strings and replaces the whole set whenever a new batch arrives.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;

import java.util.ArrayList;

public class ReferencesPredictionAdapter extends RecyclerView.Adapter<ReferencesPredictionAdapter.ReferencesViewHolder> {

    private ArrayList<String> mReferencesCodes = new ArrayList<>();

    public ReferencesPredictionAdapter(ArrayList<String> referencesCodes) {
        mReferencesCodes.clear();
        mReferencesCodes.addAll(referencesCodes);
    }

    /**
     * Replaces the whole set rather than appending to it, then redraws every row.
     */
    public void addReferencePredictions(ArrayList<String> referencesCodes){
        mReferencesCodes.clear();
        mReferencesCodes.addAll(referencesCodes);
        notifyDataSetChanged();
    }

    @Override
    public ReferencesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation errors go to the application-wide handler, and null is returned.
        try{
            return new ReferencesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string, parent, false));
        }catch (Exception ex){
            ApplicationClass.handleException(ex);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ReferencesViewHolder holder, final int position) {
        holder.mReferenceCodeValue.setText(mReferencesCodes.get(position));
    }

    @Override
    public int getItemCount() {
        return mReferencesCodes.size();
    }

    public class ReferencesViewHolder extends RecyclerView.ViewHolder {
        private TextView mReferenceCodeValue;
        public ReferencesViewHolder(View itemView) {
            super(itemView);
            mReferenceCodeValue = (TextView) itemView.findViewById(R.id.reference_code_value);
        }
    }
}
