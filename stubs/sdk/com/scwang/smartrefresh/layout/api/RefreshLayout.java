// Stand-in for SmartRefreshLayout 1.0 RefreshLayout: the layout type handed to refresh listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
