/*
 * Dot indicator for a ViewPager: setViewPager sets one dot per adapter page (none without an
 * adapter), chooses the on and off drawables, binds to the pager, and highlights its current page.
 */
package com.zalvora.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.zalvora.store.R;
import com.zalvora.store.widght.ViewPagerIndicator;

/**
 * 轮播图下的圆点：每页一个，当前页的点高亮。
 */
public class CirclePageIndicator extends ViewPagerIndicator {

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        setPointCount(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
        setIndexBitmap(R.drawable.indicator_dot_on, R.drawable.indicator_dot_off);
        bindViewPager(viewPager);
        select(viewPager.getCurrentItem());
    }
}
