package com.zalvora.store;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvora.store.ui.view.CustomViewPager;

/**
 * A pager that changes pages only through its tabs, never by swiping.
 */
public class NoScrollViewPager extends CustomViewPager {

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScanScroll(false);
    }
}
