package com.zalvora.store.xrefresh;

/**
 * XRefreshView具体的各个状态
 */
public enum XRefreshViewState {

    /**
     * Declaration order sets ordinal() and compareTo, so reordering changes them.
     */
    STATE_READY,//准备刷新
    STATE_REFRESHING,//正在刷新
    STATE_NORMAL,//正常状态
    STATE_LOADING,//正在加载更多
    STATE_COMPLETE;

}
