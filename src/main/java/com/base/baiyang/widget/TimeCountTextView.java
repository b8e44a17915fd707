/*
 * A single-text countdown that shows seconds as hours, minutes and seconds through a string
 * resource format. setTime stores the count, and start posts one runnable that redraws and
 * reschedules itself every second. When the count reaches zero it restarts at 24 hours, so it
 * never stops on its own.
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

public class TimeCountTextView extends LinearLayout {

    /**
     * Remaining seconds; decremented after each draw.
     */
    long mSeconds;
    @BindView(R.id.limitText)
    TextView limitText;
    Unbinder unbinder;
    Runnable runnable=new Runnable() {
        @Override
        public void run() {

            // A zero or negative count, including when setTime was never called, starts over at
            // 86400 (24 h), so that tick shows 24:00:00.
            if (mSeconds<=0) {
                mSeconds=24*60*60;
            }

            String[] time = coputeTime(mSeconds);
            limitText.setText(String.format(getContext().getString(R.string.spikeTimeCount),time[0],time[1],time[2]));
            mSeconds--;
            // Reposts every second until removeCallbacks runs. Each start() restarts the one loop.
            postDelayed(runnable,1000);
        }
    };

    public TimeCountTextView(Context context) {
        this(context,null);
    }

    public TimeCountTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TimeCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.widget_time_count_view, this);
        unbinder = ButterKnife.bind(this, view);
    }

    public void setTime(long mSeconds) {
        this.mSeconds = mSeconds;
    }

    public void start() {
        // Removing first keeps a single chain of callbacks even when start is called repeatedly.
        removeCallbacks(runnable);
        post(runnable);
    }

    /**
     * Divides by 60 twice without wrapping hours. For example, 3661 gives {"01","01","01"} and
     * 90000 gives {"25","00","00"}.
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
        // Cancels any pending tick and clears the bindings when the object is finalized.
        removeCallbacks(runnable);
        unbinder.unbind();
    }

}
