/*
 * Countdown TextView that schedules itself with View.postDelayed instead of a timer thread.
 * beginRun sets the run flag and calls run directly. Each run decrements the time, shows it as
 * hours and minutes (with a day count once past a day), and reposts itself a second later. At
 * zero, stopRun clears the flag and sends what 9 to the handler set by setHeadle.
 */
package com.zalvora.store.widght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class ShowTiemTextView2 extends TextView implements Runnable {
	private boolean run = false;
	private long time;
	private Handler headle;
	public ShowTiemTextView2(Context context) {
		super(context);
	}
	public ShowTiemTextView2(Context context, AttributeSet attr) {
		super(context, attr);
	}
	public void setTime(long time) {
		this.time = time;
	}
	public boolean isRun() {
		return run;
	}
	/**
	 * The first tick happens immediately, so setTime(60) shows change(59), which is 00小时00分钟.
	 */
	public void beginRun() {
		run = true;
		run();
	}
	/**
	 * Clearing the flag makes the next pending run call removeCallbacks instead of reposting; no
	 * handler message is sent.
	 */
	public void disRun() {
		run = false;
	}
	/**
	 * setHeadle must have been called first; here it runs on the view's UI thread.
	 */
	public void stopRun() {
		run = false;
		Message msg = Message.obtain();
		msg.what = 9;
		headle.sendMessage(msg);
	}
	@Override
	public void run() {
		if (run) {
			ComputeTime();
			setText(change(time));
			// Reposts even on the tick where stopRun cleared the flag, so one more run follows and
			// takes the else branch.
			postDelayed(this, 1000);
		} else {
			removeCallbacks(this);
		}
	}
	private void ComputeTime() {
		time--;
		
		if (time == 0 || time < 0)
			stopRun();
	}
	/**
	 * Here d holds minutes and day holds whole days. Example: 90061 gives day 1, h 25 and temp 61,
	 * so d is 1, and the result is 1天01小时01分钟.
	 */
	public String change(long second) {
		long h = 0, d = 0, s = 0, temp = 0;
		temp = second % 3600;

		long day = second / (24 * 3600);
		if (second >= 3600)
		{

			h = second / 3600;
			if (temp != 0)
			{
				if (temp >= 60)
				{
					d = temp / 60;
					if (temp % 60 != 0)
					{
						s = temp % 60;
					}
				}

			}
		} else
		{
			d = second / 60;
			if (second % 60 != 0)
			{
				s = second % 60;
			}
		}
		String hh, mm;
		if (h < 10)
		{
			hh = "0" + h;
		} else
		{
			hh = h + "";
		}
		if (d < 10)
		{
			mm = "0" + d;
		} else
		{
			mm = d + "";
		}
		if (day > 0)
		{
			// h counts total hours, so 24 times the day count is subtracted before padding to two
			// digits.
			return day + "天" + (Integer.valueOf(hh) - 24 * day < 10 ? "0" + (Integer.valueOf(hh) - 24 * day) : (Integer.valueOf(hh) - 24 * day) + "") + "小时" + mm + "分钟";
		} else
		{
			return hh + "小时" + mm + "分钟";
		}
	}
	/**
	 * Same formatter as in ShowTiemTextView: zero-padded hours, minutes and seconds with hours
	 * unbounded, so 3605 gives 01:00:05.
	 */
	public static String getTime(int second) {
		String s;
		if (second < 10) {
			s = "00:00:0" + second;
		} else
			if (second < 60) {
				s = "00:00:" + second;
			} else
				if (second < 60 * 60) {
					int minute = second / 60;
					second = second - minute * 60;
					if (minute < 10) {
						if (second < 10) {
							s = "00:0" + minute + ":0" + second;
						} else {
							s = "00:0" + minute + ":" + second;
						}
					} else {
						if (second < 10) {
							s = "00:" + minute + ":0" + second;

						} else {
							s = "00:" + minute + ":" + second;

						}
					}

				} else {
					int hour = second / 3600;
					int minute = (second - hour * 3600) / 60;
					second = second - hour * 3600 - minute * 60;

					if (hour < 10) {
						if (minute < 10) {
							if (second < 10) {
								s = "0" + hour + ":0" + minute + ":0" + second;
							} else {
								s = "0" + hour + ":0" + minute + ":" + second;
							}
						} else {
							if (second < 10) {
								s = "0" + hour + ":" + minute + ":0" + second;
							} else {
								s = "0" + hour + ":" + minute + ":" + second;
							}
						}
					} else {
						if (minute < 10) {
							if (second < 10) {
								s = hour + ":0" + minute + ":0" + second;
							} else {
								s = hour + ":0" + minute + ":" + second;
							}
						} else {
							if (second < 10) {
								s = hour + ":" + minute + ":0" + second;
							} else {
								s = hour + ":" + minute + ":" + second;
							}
						}
					}
				}
		return s;
	}
	public void setHeadle(Handler headle) {
		this.headle = headle;
	}
}
