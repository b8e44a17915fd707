/*
 * A countdown split into hour, minute and second views that stops at zero and reports it through
 * Callback. start marks the view running and posts a runnable that draws and reschedules itself
 * every second. At zero, the runnable clears running and calls finish. Detaching from the window
 * stops the chain; reattaching resumes it only while running is set.
 */
package com.base.baiyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class TimeCountView extends LinearLayout {

    long mSeconds;
    @BindView(R.id.limitHour)
    TextView limitHour;
    @BindView(R.id.limitMinute)
    TextView limitMinute;
    @BindView(R.id.limitSecond)
    TextView limitSecond;
    Unbinder unbinder;
    Callback callback;
    /**
     * True from start until the count reaches zero; read on reattach to decide whether to resume.
     */
    boolean running;
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // With setTime(0) followed by start, the first tick calls finish without drawing
            // anything.
            if (mSeconds<=0) {
                running = false;
                if (callback != null) {
                    callback.finish();
                }
            } else {
                String[] time = coputeTime(mSeconds);
                limitHour.setText(time[0]);
                limitMinute.setText(time[1]);
                limitSecond.setText(time[2]);

                // After 1 is shown the count becomes 0, so the next tick, one second later, ends
                // the run.
                mSeconds--;

                postDelayed(runnable,1000);
            }
        }
    };

    public TimeCountView(Context context) {
        this(context,null);
    }

    public TimeCountView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TimeCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.widget_time_count_old_view, this);
        unbinder = ButterKnife.bind(this, view);
    }

    public void setTime(long mSeconds) {
        this.mSeconds = mSeconds;
    }

    public void start() {
        running = true;
        removeCallbacks(runnable);
        post(runnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // No ticks run while the view is detached and mSeconds does not change, so time off-window
        // does not count down.
        if (running) {
            removeCallbacks(runnable);
            post(runnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks so the runnable does not keep updating views that are off-window.
        removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    /**
     * Uses the same split as the text variant. For example, 7384 gives {"02","03","04"}: 7384 % 60
     * = 4, 7384 / 60 = 123, 123 % 60 = 3 and 123 / 60 = 2.
     */
    public String[] coputeTime(long time){
        String[] t = new String[3];
        t[2]=String.format("%02d",time%60);
        time =  time/60;
        t[1]=String.format("%02d",time%60);
        t[0]=String.format("%02d",time/60);
        return t;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        removeCallbacks(runnable);
        unbinder.unbind();
    }

    public interface Callback {
        void finish();
    }

    /**
     * May be null; finish is then skipped.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
