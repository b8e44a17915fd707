/*
 * Shows a launch-page advertisement with a skip countdown, then opens the main screen or the
 * welcome screen. initData loads the ad image from the LaunchPage extra and starts a Timer that
 * sends message 100 to the handler once a second. The handler lowers the countdown and calls
 * jumpToMain when it reaches zero. Tapping the skip text forces that last tick at once. Tapping
 * the image cancels the timer and opens the page's location through JumpProtocol, falling back to
 * jumpToMain when the location is blank.
 */
package com.zalvora.store.ui.activity.home;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.AppMain;
import com.zalvora.store.AppWelcome;
import com.zalvora.store.R;
import com.zalvora.store.common.jumpprotocol.JumpProtocol;
import com.zalvora.store.model.LaunchPage;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertiseActivity extends AppBaseActivity {
    private SimpleDraweeView adImage;
    private TextView skipText;
    private LaunchPage launchPage;
    private String versionName = "";
    /**
     * Starts at 4, and each tick decrements before displaying. The first tick shows "3S", so the
     * jump fires on the fourth tick, about four seconds after initData.
     */
    private int countdown = 4;
    Timer timer;
    /**
     * The Handler is created without a Looper argument, so it binds to the thread that constructs
     * the activity. handleMessage can therefore update views, while the Timer thread only posts
     * messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // Pre-decrement, so the label shows the new value: 4 becomes "3S 跳过", and 1
                // becomes "0S 跳过" just before the jump.
                skipText.setText(--countdown + "S 跳过");
                if (countdown <= 0) {
                    timer.cancel();
                    jumpToMain();
                }
            }
        }
    };

    @Override
    protected void initViews() {
        adImage = (SimpleDraweeView) findViewById(R.id.image);
        skipText = (TextView) findViewById(R.id.txt_skip);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.advertise;
    }

    // 读取已保存的版本名
    public String getSavedVersionName() {
        // The stored value replaces the "" default only when it is non-empty; otherwise
        // versionName keeps its previous value.
        if (!StringUtils.isEmpty((String) appContext.get("version_name")))
            versionName = appContext.get("version_name");
        return versionName;
    }

    @Override
    protected void initData() {
        super.initData();
        // launchPage is set and the image listener is registered only when extras exist. The image
        // branch in onClick therefore only runs after launchPage has been read.
        if (extras != null) {
            launchPage = (LaunchPage) extras.getSerializable("launchPage");
            appContext.imageLoader.display(launchPage.getImage_url(), adImage);
            adImage.setOnClickListener(this);
        }
        skipText.setOnClickListener(this);
        timer = new Timer();
        // Delay and period are both 1000 ms, so the first tick arrives one second after
        // scheduling.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                handler.sendMessage(message);
            }
        }, 1000, 1000);
        // Shows the full count before the first tick lowers it.
        skipText.setText(countdown + "S 跳过");
    }

    @Override
    protected void onDataLoaded(Object data, String tag) {
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Drops queued ticks so the handler cannot touch views or jump after the activity is gone.
        handler.removeMessages(100);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_skip:
                timer.cancel();
                // Setting 1 and sending message 100 makes the handler decrement to 0 and take its
                // normal jump path.
                countdown = 1;
                handler.sendEmptyMessage(100);
                break;
            case R.id.image:
                timer.cancel();
                Log.i("tag", TextUtils.isEmpty(launchPage.getLocation().trim()) + "");
                // A location that is empty or only whitespace goes to the normal destination
                // instead.
                if (TextUtils.isEmpty(launchPage.getLocation().trim())) {
                    jumpToMain();
                    break;
                }
                JumpProtocol.launch(this, launchPage.getLocation());
                break;
        }
    }

    /**
     * Left empty, so the back key does nothing while the ad is shown.
     */
    @Override
    public void onBackPressed() {
    }

    // 跳转到首页或欢迎页
    private void jumpToMain() {
        // Opens AppMain when the saved version name equals the version_name resource; any mismatch
        // opens AppWelcome.
        if (getSavedVersionName().equals(appContext.getString(R.string.version_name))) {
            IntentUtils.switchTo(activity, AppMain.class);
        } else {
            IntentUtils.switchTo(activity, AppWelcome.class);
        }
    }

}
