/*
 * Supplies a plain ScrollView as the refreshable view, so children given in XML land inside it,
 * and lets a pull start only when that ScrollView is scrolled to the very top.
 */
package com.zalvora.store.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView refreshed by pulling it down from its top.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    /**
     * Passes the call straight through to the inner ScrollView's smoothScrollTo.
     */
    public void smmothScrollTo(int x, int y) {
        getRefreshableView().smoothScrollTo(x, y);
    }
}
