package com.dalrelia.android.customerApp.common.recyclerview.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A {@link RecyclerView.OnScrollListener} with the ability to automatically
 * request a next page of results when the scroll reaches the end.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = "EndlessRecyclerOnScrollListener";

    private int previousTotal = 0;
    private boolean loading = false; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 8; // The minimum amount of items to have below your current scroll position before loading more.
    int firstVisibleItem, visibleItemCount, totalItemCount;

    private int current_page = 1;

    private LinearLayoutManager mLinearLayoutManager;


    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Upward scrolls are ignored; dy of 0 still goes through the check.
        if (dy < 0) //check for scroll up
        {

            return; // return as we are only interested in downward scrolls
        }
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        synchronized (this) {
            // Loads when the items below the view are within the threshold. For example, total 40,
            // visible 6, first 26 gives 34 <= 26 + 8, so the next page is requested.
            if (!loading && ((totalItemCount - visibleItemCount)
                    <= (firstVisibleItem + visibleThreshold))) {
                // End is within the threshold, request the next page
                current_page++;

                // No further page is requested until setLoading(false) is called. Subclasses must
                // call it when a page arrives, including when loading fails; the flag is set before
                // onLoadMore so that a call made inside it is kept.
                loading = true;

                onLoadMore(current_page);
            }

        }

    }


    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public abstract void onLoadMore(int current_page);

}
