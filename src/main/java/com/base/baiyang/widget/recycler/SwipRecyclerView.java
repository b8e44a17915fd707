/*
 * Calls the listener's loadMore when a downward scroll shows the adapter's last row, then stays
 * quiet until loadMoreFinish clears the loading flag. Nothing is watched until init adds the
 * scroll listener, and setLoadMoreEnable(false), a null listener or a null adapter switch the
 * check off.
 */
package com.base.baiyang.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks its listener for more rows when it is scrolled to its end, once per load.
 */
public class SwipRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void loadMore();
    }

    private LoadMoreListener loadMoreListener;
    private boolean loadMoreEnable = true;
    private boolean loading;

    public SwipRecyclerView(Context context) {
        super(context);
    }

    public SwipRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    public void loadMoreFinish() {
        loading = false;
    }

    /** Starts watching the scrolling. */
    public void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A dy of zero or less means an upward scroll or a layout pass, which never
                // triggers a load.
                if (dy <= 0 || loading || !loadMoreEnable || loadMoreListener == null || getAdapter() == null) {
                    return;
                }
                // Only linear layout managers are checked, and grids extend them; with 20 rows, a
                // last visible position of 19 meets 20 - 1 and starts a load.
                if (getLayoutManager() instanceof LinearLayoutManager
                        && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                    loading = true;
                    loadMoreListener.loadMore();
                }
            }
        });
    }
}
