// Stand-in for BRVAH 2.x LoadMoreView: the load-more footer layout and its loading/fail/end views.
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int status = STATUS_DEFAULT;

    public void setLoadMoreStatus(int status) {
        this.status = status;
    }

    public int getLoadMoreStatus() {
        return status;
    }

    /** Shows the view of the current state; the views of the other states are hidden first. */
    public void convert(BaseViewHolder holder) {
        holder.setGone(getLoadingViewId(), false);
        holder.setGone(getLoadFailViewId(), false);
        holder.setGone(getLoadEndViewId(), false);
        if (status == STATUS_LOADING) {
            holder.setGone(getLoadingViewId(), true);
        } else if (status == STATUS_FAIL) {
            holder.setGone(getLoadFailViewId(), true);
        } else if (status == STATUS_END) {
            holder.setGone(getLoadEndViewId(), true);
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
