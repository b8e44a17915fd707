/*
 * Adds timed auto-advance and optional swipe blocking on top of LoopViewPager. A ScrollHandler
 * message moves to the next page and then reposts itself after interval, so one pending
 * SCROLL_MESSAGE drives the loop. postScrollDelayed always clears the pending message before
 * queuing another. Touch down stops the loop and touch up restarts it with a full interval.
 */
package com.zalvora.store.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class AutoLoopViewPager extends LoopViewPager {
	public static final int SCROLL_MESSAGE = 0;
	/**
	 * Field initializers run before the constructor body calls init, so the first scroll is queued
	 * with 4000 ms.
	 */
	private long interval = DEFAULT_INTERVAL;
	public static final int DEFAULT_INTERVAL = 4000;
	private boolean scanScroll = true;
	private Handler handler;

	private static class ScrollHandler extends Handler{

		/**
		 * The weak reference lets the pager be collected while a message is pending; a cleared
		 * reference drops the message and ends the loop.
		 */
		private final WeakReference< AutoLoopViewPager> pagerRef;
		
		public ScrollHandler(AutoLoopViewPager pager){
			pagerRef = new WeakReference<AutoLoopViewPager>(pager);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
			case SCROLL_MESSAGE:
				final AutoLoopViewPager pager = pagerRef.get();
				if (pager != null ){
					pager.scrollToNext();
					// Reposting with the current interval keeps the loop going, so a later
					// setInterval takes effect from the next cycle.
					pager.postScrollDelayed(pager.interval);
				}
				break;
			default:
				break;
			}
		}
	}
	
	public AutoLoopViewPager(Context context) {
		super(context);
		init();
	}

	public AutoLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		handler = new ScrollHandler(this);
		startAutoScroll();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = MotionEventCompat.getActionMasked(ev);
		if (action == MotionEvent.ACTION_DOWN ){
			stopAutoScroll();
		}else if (ev.getAction() == MotionEvent.ACTION_UP ){
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setScanScroll(boolean isScan){
		scanScroll = isScan;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When scanScroll is false the pager neither intercepts nor handles touches, so swiping is
		// off, while dispatchTouchEvent still pauses and resumes auto-scroll.
		return scanScroll ? super.onTouchEvent(ev) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scanScroll ? super.onInterceptTouchEvent(ev) : false;
	}
	
	public void scrollToNext(){
		PagerAdapter adapter = getAdapter();
		final int index = getCurrentItem();
		if (adapter != null) {
			int count = adapter.getCount();
			if (count > 1) {
				// Wraps to the first page after the last; for example, count 3 and index 2 give
				// next 3 == count, so page 0.
				int nextPageIndex = index+1;
				if (nextPageIndex < 0) {
					setCurrentItem(count - 1);
				} else if (nextPageIndex == count) {
					setCurrentItem(0);
				} else {
					setCurrentItem(nextPageIndex);
				}
			}
		}
	}

	public void startAutoScroll(){
		postScrollDelayed(interval);
	}
	
	/**
	 * Only the first delay uses the given value; the handler reposts with interval afterwards.
	 */
	public void scheduleScroll(int interval){
		postScrollDelayed(interval);
	}
	
	public void stopAutoScroll(){
		handler.removeMessages(SCROLL_MESSAGE);
	}
	
	private void postScrollDelayed(long delay){
		handler.removeMessages(SCROLL_MESSAGE);
		handler.sendEmptyMessageDelayed(SCROLL_MESSAGE, delay);
	}
	
	public void setInterval(long interval){
		this.interval = interval;
	}
}
