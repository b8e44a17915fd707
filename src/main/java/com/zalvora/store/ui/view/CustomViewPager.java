/*
 * ViewPager whose touch paging can be switched off: while the flag is false, both interception and
 * touch handling return false, so swipes never reach the pager.
 */
package com.zalvora.store.ui.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	private boolean scanEnabled = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes effect on the next touch event, and true brings back normal swiping.
	 */
	public void setScanScroll(boolean isFlag) {
		scanEnabled = isFlag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return (!scanEnabled) ? false : super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return (!scanEnabled) ? false : super.onInterceptTouchEvent(ev);
	}
}
