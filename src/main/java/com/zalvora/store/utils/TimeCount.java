/*
 * Drives a resend countdown on a TextView: a CountDownTimer ticking every second greys the view
 * out, blocks clicks and shows the seconds left, then on finish restores its styling and text,
 * makes it clickable again and notifies an optional TimeCallback. start() and cancel() are
 * inherited from CountDownTimer.
 */
package com.zalvora.store.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zalvora.store.R;

public class TimeCount extends CountDownTimer {
    private static final int TIME_TASCK = 1000;
    private TextView button;
    private Context context;

    public TimeCount(Context context, long millisInFuture, TextView button) {
        super(millisInFuture, TIME_TASCK);// 参数依次为总时长,和计时的时间间隔
        this.button = button;
        this.context=context;
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        button.setTextColor(context.getResources().getColor(R.color.baiyanghong));
        button.setBackgroundResource(R.drawable.btn_sure);
        button.setText("获取验证码");
        button.setClickable(true);
        if (callback!=null){
            this.callback.finish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        button.setTextColor(context.getResources().getColor(R.color.nc_text));
        button.setClickable(false);
        button.setBackgroundResource(R.color.nc_white);
        // Integer division truncates the remaining time, e.g. 59500 ms left shows 59.
        button.setText("重新发送(" + millisUntilFinished / 1000 + ")");
    }
    /**
     * Null until setCallback is called; onFinish checks for null, so a finish with no callback set
     * only resets the view.
     */
    TimeCallback callback;

    public interface TimeCallback{
        void finish();
    }

    public void setCallback(TimeCallback callback) {
        this.callback = callback;
    }
}
