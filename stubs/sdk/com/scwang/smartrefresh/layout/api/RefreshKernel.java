// Stand-in for SmartRefreshLayout 1.0 RefreshKernel: the type handed to a header when it is set up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
