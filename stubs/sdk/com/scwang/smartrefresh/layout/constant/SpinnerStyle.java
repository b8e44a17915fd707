// Stand-in for SmartRefreshLayout 1.0 SpinnerStyle: how a header moves with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    FixedBehind
}
