/* Stand-in for RecycleClick 1.0.2's com.chootdev.recycleclick.RecycleClick (not served): gives each item view attached
   to the RecyclerView a click listener that reports the item's adapter position. One instance per RecyclerView. */
package com.chootdev.recycleclick;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class RecycleClick {
    private static final Map<RecyclerView, RecycleClick> ATTACHED = new WeakHashMap<>();

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mListener;

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(v);
            int position = holder == null ? RecyclerView.NO_POSITION : holder.getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onItemClicked(mRecyclerView, position, v);
            }
        }
    };

    private RecycleClick(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(mClickListener);
        }
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static RecycleClick addTo(RecyclerView recyclerView) {
        RecycleClick click = ATTACHED.get(recyclerView);
        if (click == null) {
            click = new RecycleClick(recyclerView);
            ATTACHED.put(recyclerView, click);
        }
        return click;
    }

    public RecycleClick setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }
}
