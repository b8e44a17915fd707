/*
 * TextView that shows a countdown of seconds driven by a java.util.Timer. Callers set the
 * remaining seconds with setTime and a handler with setHeadle, then call beginRun. On each tick
 * the timer task decrements the time, formats it as optional days plus HH:mm:ss, and posts the
 * text through a Handler. When the time reaches zero, stopRun cancels the timer and sends a
 * message with what 9 to the handler given by setHeadle.
 */
package com.zalvora.store.widght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("AppCompatCustomView")
public class ShowTiemTextView extends TextView {
	private boolean run = false;
	private long time;
	/**
	 * A cancelled Timer cannot schedule again, so after disRun or stopRun this instance cannot
	 * start a new countdown.
	 */
	Timer timer = new Timer();
	private Handler headle;
	TimerTask timerTask;
	public ShowTiemTextView(Context context) {
		super(context);
	}
	public ShowTiemTextView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	/**
	 * Bound to the looper of the thread that constructs the view, which is where setText runs.
	 */
	Handler handler = new Handler();
	public void setTime(long time) {
		this.time = time;
	}
	public boolean isRun() {
		return run;
	}
	public void beginRun() {
		timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the timer's background thread, so the text is built here and handed to
				// the handler rather than set directly.
				ComputeTime();
				final String text = change(time);
				// update the text on the thread that owns the handler
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						setText(text);
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		// The first run happens at once, and later runs follow with a 1000 ms fixed delay.
		timer.schedule(timerTask, 0, 1000);
	}
	
	/**
	 * Stops ticking without notifying the handler.
	 */
	public void disRun() {
		timer.cancel();
		timerTask.cancel();
	}
	/**
	 * setHeadle must have been called first; this runs on the timer thread and sends what 9 to
	 * that handler.
	 */
	public void stopRun() {
		timer.cancel();
		timerTask.cancel();
		Message msg = Message.obtain();
		msg.what = 9;
		headle.sendMessage(msg);
	}
	private void ComputeTime() {
		time--;
		
		// Example: time 1 becomes 0 on this tick and stopRun is called, yet the caller still
		// formats and posts 00:00:00.
		if (time == 0 || time < 0)
			stopRun();
	}
	/**
	 * Example: 90061 seconds gives d 1, h 1, m 1 and s 1, so the result is 1天01:01:01.
	 */
	public String change(long second) {
		long d = second / (24 * 3600);
		long h = (second % (24 * 3600)) / 3600;
		long m = (second % 3600) / 60;
		long s = second % 60;
		String time = String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", s);
		if (d != 0)
			time = (d + "天") + time;
		return time;
	}
	/**
	 * Zero padding is done by branching on each part being below 10; hours are not split into
	 * days, so 90061 gives 25:01:01.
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
