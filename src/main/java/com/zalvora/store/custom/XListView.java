package com.zalvora.store.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose pull-to-refresh and pull-to-load the screens switch off; it has neither, so it is a
 * plain list.
 */
public class XListView extends ListView {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnable(boolean enable) {
    }

    public void setPullLoadEnable(boolean enable) {
    }
}
