/*
 * Routes WebView touches so that a downward pull that starts with the page scrolled to its top
 * goes to the parent, while other drags stay inside the page. ACTION_DOWN records the start Y and
 * whether the page is at the top, and later MOVE events read both. The flag is passed to
 * requestDisallowInterceptTouchEvent, so while it is true the parent is kept out.
 */
package com.zalvora.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustWebView extends WebView {

	boolean atTop = true;
	float downY = 0;
	boolean parentInterceptAllowed = true;

	public CustWebView(Context context) {
		this(context, null);
	}

	public CustWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (event.getPointerCount() > 1) {
			// Multi touch: keep the parent from intercepting
			parentInterceptAllowed = true;
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downY = event.getRawY();
				parentInterceptAllowed = true;
				atTop = isAtTop();

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				// Once the gesture has been handed over, each later MOVE skips the WebView until
				// the next ACTION_DOWN sets the flag back to true.
				if (parentInterceptAllowed == false) {
					// Gesture already handed to the parent
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}

				// At the top and pulled down: let the parent take the gesture
				if (atTop && (event.getRawY() - downY) > 2.0f) {
					// Raw Y grows downward: with downY at 300, a move to 303 passes the 2 px
					// margin and gives the gesture to the parent.
					parentInterceptAllowed = false;
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}
			}
		}

		getParent().requestDisallowInterceptTouchEvent(parentInterceptAllowed);
		return super.dispatchTouchEvent(event);
	}

	private boolean isAtTop() {
		return getScrollY() == 0;
	}
}
