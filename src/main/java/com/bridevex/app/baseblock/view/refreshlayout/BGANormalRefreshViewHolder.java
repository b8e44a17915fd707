/*
 * Supplies the text header and footer for BGARefreshLayout, creating each TextView lazily on first
 * access and changing the header text as the pull state changes.
 */
package com.bridevex.app.baseblock.view.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 下拉刷新的头部和上拉加载更多的底部（文字提示）
 */
public class BGANormalRefreshViewHolder {

    final Context context;
    final boolean loadingMoreEnabled;
    TextView header;
    TextView footer;

    public BGANormalRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        this.context = context;
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    /**
     * Lazy, so the same TextView is returned every time; the layout adds it once and then only
     * toggles its visibility.
     */
    TextView getHeader() {
        if (header == null) {
            header = label("下拉刷新");
        }
        return header;
    }

    TextView getFooter() {
        if (footer == null) {
            footer = label("正在加载中...");
        }
        return footer;
    }

    /**
     * true shows the release-to-refresh text, false the pull-down text.
     */
    void changeToPull(boolean release) {
        getHeader().setText(release ? "释放更新" : "下拉刷新");
    }

    void changeToRefreshing() {
        getHeader().setText("正在刷新...");
    }

    private TextView label(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 12dp converted to pixels; e.g. at density 2.0 the padding is 24 px top and bottom.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }
}
