/*
 * Contract for a pull-down refresh header: state hooks, a move hook given the drag offsets and
 * limit, its height, the last refresh time, and show and hide.
 */
package com.zalvora.store.xrefresh.callback;

/**
 * 下拉刷新的接口的回调
 */
public interface IHeaderCallBack {

	public void onStateNormal();

	public void onStateReady();

	public void onStateRefreshing();

	public void onStateFinish();

	public void onHeaderMove(double offset, int offsetX, int limitOffsetY);

	public int getHeaderHeight();

	public void setRefreshTime(long lastRefreshTime);

	public void show();

	public void hide();
}
