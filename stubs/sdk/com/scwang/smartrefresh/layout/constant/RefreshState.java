// Stand-in for SmartRefreshLayout 1.0 RefreshState: the states of the refresh layout.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullToUpLoad, Refreshing, Loading
}
