package com.zalvora.store.xrefresh.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter with an optional header view before its items and an optional footer (load more)
 * view after them; XSpanSizeLookup lets those two span a whole grid row.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected View customHeaderView;
    protected View customLoadMoreView;

    public boolean isHeader(int position) {
        return customHeaderView != null && position == 0;
    }

    public boolean isFooter(int position) {
        return customLoadMoreView != null && position == getItemCount() - 1;
    }
}
