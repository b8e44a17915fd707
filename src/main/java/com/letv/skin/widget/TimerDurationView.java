/*
 * Shows a playback time inside a player skin view built on BaseView. initView inflates a layout
 * and finds its text view, both looked up by resource name through ReUtils. setTextTimer turns a
 * millisecond value into seconds and shows it as formatted text. The player and reset hooks are
 * left empty.
 */
package com.letv.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lecloud.leutils.ReUtils;
import com.lecloud.leutils.TimerUtils;
import com.letv.skin.BaseView;

public class TimerDurationView extends BaseView {

	private TextView durationView;

	public TimerDurationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimerDurationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerDurationView(Context context) {
		super(context);
	}

	@Override
	protected void initPlayer() {
	}

	@Override
	protected void initView(Context context) {
		// The layout and view id are found by name at runtime, so renaming those resources breaks
		// the lookup without any compile error.
		View v = LayoutInflater.from(context).inflate(ReUtils.getLayoutId(context, "letv_skin_controller_text_timer"),
				null);
		durationView = (TextView) v.findViewById(ReUtils.getId(context, "skin_txt_duration"));
		durationView.setVisibility(View.VISIBLE);
		addView(v);
	}

	@Override
	public void reset() {
		
	}

	/**
	 * durationView is null until initView has run, so calling this earlier throws
	 * NullPointerException.
	 */
	public void setTextTimer(int time) {
		// Takes milliseconds and uses integer division, so 125500 becomes 125 seconds before
		// formatting.
		durationView.setText(TimerUtils.stringForTime(time / 1000));
	}

}
