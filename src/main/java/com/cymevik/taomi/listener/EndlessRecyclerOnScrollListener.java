/*
 * A RecyclerView scroll listener that asks its subclass for more rows once a linear list has been
 * scrolled down to its end.
 */
package com.cymevik.taomi.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore whenever a scroll down shows the list's last item; the callers keep their own
 * flag against loading twice.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int total = layoutManager.getItemCount();
        // Only downward scrolls count (dy > 0), so scrolling up or a pass with dy 0 never triggers
        // a load. Example: with 10 items, a last visible position of 9 fires onLoadMore, and it
        // fires again on every further downward step while item 9 stays visible.
        if (dy > 0 && total > 0 && layoutManager.findLastVisibleItemPosition() >= total - 1) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
