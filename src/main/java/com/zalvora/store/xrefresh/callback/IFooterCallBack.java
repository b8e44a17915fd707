/*
 * Contract for a bottom load-more footer: hooks for the ready, refreshing, finish and complete
 * states, show and hide, its height, and a hook that receives an XRefreshView listener.
 */
package com.zalvora.store.xrefresh.callback;

import com.zalvora.store.xrefresh.XRefreshView;

/**
 * 底部加载更多的接口回调
 */
public interface IFooterCallBack {

	public void callWhenNotAutoLoadMore(XRefreshView.XRefreshViewListener xRefreshViewListener);

	public void onStateReady();

	public void onStateRefreshing();

	public void onStateFinish();

	public void onStateComplete();

	public void show();

	public void hide();

	public int getFooterHeight();
}
