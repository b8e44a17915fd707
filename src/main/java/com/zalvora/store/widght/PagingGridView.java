/*
 * Vertical layout that stacks a dot-indicator strip above a fixed-height ViewPager, both built in
 * code. init creates the pager and the indicator and adds the indicator first, so the indicator
 * sits on top. setAdapter then installs the adapter and builds a CircleNavigator with one circle
 * per page. It binds the navigator to the pager so the highlighted dot follows page changes. Views
 * get ids from a static counter kept below the range aapt uses.
 */
package com.zalvora.store.widght;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvora.store.R;
import com.zalvora.store.utils.DPUtils;

import java.util.concurrent.atomic.AtomicInteger;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class PagingGridView extends LinearLayout {

	private MagicIndicator mMagicIndicator;

	private ViewPager mViewPager;

	private CircleNavigator mCircleNavigator;

	public PagingGridView(Context context) {
		this(context, null);
	}

	public PagingGridView(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public PagingGridView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context pContext) {

		setOrientation(VERTICAL);
		setBackgroundResource(R.color.cl_000000);
		mViewPager = createViewPager(pContext);
		mMagicIndicator = createMagicIndicator(pContext);
		mCircleNavigator = new CircleNavigator(pContext);
		addView(mMagicIndicator);
		addView(mViewPager);
	}

	@NonNull
	public void setAdapter(PagerAdapter adapter) {
		mViewPager.setAdapter(adapter);
		initMagicIndicator(adapter.getCount());
	}

	/**
	 * Each call replaces the indicator's navigator with a new one sized to the given count and
	 * binds it to the current pager field.
	 */
	private void initMagicIndicator(int conut) {
		CircleNavigator circleNavigator = new CircleNavigator(getContext());
		circleNavigator.setCircleCount(conut);
		circleNavigator.setCircleColor(Color.YELLOW);
		circleNavigator.setCircleSpacing(20);
		circleNavigator.setRadius(15);
		circleNavigator.setStrokeWidth(2);
		mMagicIndicator.setNavigator(circleNavigator);
		ViewPagerHelper.bind(mMagicIndicator,mViewPager);
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/**
	 * Replaces only the field reference; the pager already added as a child stays in the layout,
	 * and the new one is neither added nor bound.
	 */
	public void setViewPager(ViewPager pViewPager) {

		mViewPager = pViewPager;
	}

	ViewPager createViewPager(Context pContext) {

		ViewPager lViewPager = new ViewPager(pContext);
		// Full parent width, with the height fixed at 250dp converted to pixels.
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dip2px(pContext, 250f));
		lViewPager.setLayoutParams(lParams);
		// A nonzero id from the counter below, distinct from other ids this class has handed out
		// until the counter wraps.
		lViewPager.setId(generateViewId());
		return lViewPager;
	}

	MagicIndicator createMagicIndicator(Context pContext) {
		MagicIndicator lMagicIndicator = new MagicIndicator(pContext);
		lMagicIndicator.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dip2px(pContext, 40f)));
		lMagicIndicator.setBackgroundResource(R.color.cl_ee3c78);
		lMagicIndicator.setId(generateViewId());
		return lMagicIndicator;
	}

	public static DisplayMetrics getDefaultDisplay(Context pContext) {
		DisplayMetrics lDisplayMetrics = pContext.getResources().getDisplayMetrics();
		return lDisplayMetrics;
	}

	/**
	 * Shared by all instances; holds the next id to hand out, starting at 1.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/**
	 * Generate a value suitable for use in {@link #setId(int)}. This value will
	 * not collide with ID values generated at build time by aapt for R.id.
	 *
	 * @return a generated ID value
	 */
	public static int generateViewId() {
		// Compare-and-set retry: if another thread moves the counter between get and
		// compareAndSet, the loop reads again, so concurrent callers never receive the same value
		// from one step.
		for (; ; ) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range
			// under that.
			int newValue = result + 1;
			// Example: when result is 0x00FFFFFF, newValue would be 0x01000000, so it wraps to 1;
			// 0x00FFFFFF is the last id returned before values repeat.
			if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
