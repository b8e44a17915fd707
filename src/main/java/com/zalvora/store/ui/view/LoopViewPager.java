/*
 * Plain ViewPager subclass that exposes the two standard constructors, so it can be created in
 * code or inflated from XML.
 */
package com.zalvora.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播用的 ViewPager；翻到最后一页之后回到第一页由 AutoLoopViewPager.scrollToNext 完成。
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
