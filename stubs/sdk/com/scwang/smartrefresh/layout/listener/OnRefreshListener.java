// Stand-in for SmartRefreshLayout 1.0 OnRefreshListener: told when a pull down is released far enough.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
