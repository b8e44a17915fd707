/*
 * Image view that handles its own touches: a listener attached in every constructor consumes each
 * touch event and turns a finger lift into a click, clearing any color filter on lift or cancel.
 */
package com.zalvora.store.circlelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ClickableImageView extends ImageView {

	public ClickableImageView(Context context) {
		super(context);
		setOnTouchListener(VIEW_TOUCH_DARK);
	}

	public ClickableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(VIEW_TOUCH_DARK);
	}

	public ClickableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(VIEW_TOUCH_DARK);
	}

	private void mPerformClick() {
		this.performClick();
	}

	/**
	 * Field initializers run before constructor bodies, so this listener already exists when each
	 * constructor attaches it.
	 */
	public OnTouchListener VIEW_TOUCH_DARK = new OnTouchListener() {

		public final float[] BT_SELECTED_DARK = new float[] { 1, 0, 0, 0, -50, 0, 1, 0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1, 0 };

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				ImageView view = ((ImageView) v);

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				ImageView view = ((ImageView) v);

				view.clearColorFilter();
				mPerformClick();
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				ImageView view = ((ImageView) v);

				view.clearColorFilter();
			}

			// Returning true consumes every event, so the view's normal click detection never
			// runs; clicks come only from the lift branch above.
			return true;
		}
	};
}
