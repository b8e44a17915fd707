/*
 * Shows the splash screen, requests launch-page data and, about 1.8 seconds later, routes the user
 * onward from a Handler message. A view intent with the matching scheme is opened directly.
 * Otherwise routing tries these in order: a push link parsed in onResume, an advertise page if
 * launch data has arrived, the main screen when the stored version name equals the current one,
 * and finally the welcome guide. A main intent carrying credentials stores them in appContext
 * before routing.
 */
package com.zalvora.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.ProductSearchApi;
import com.zalvora.store.common.CryptoUtil;
import com.zalvora.store.common.jumpprotocol.JumpProtocol;
import com.zalvora.store.model.LaunchPage;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.home.AdvertiseActivity;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStart extends AppBaseActivity {

    // 当前版本号
    private String cachedVersion = "";
    private String pushUrl;//通知栏
    /**
     * Set only by onDataLoaded; when non-null at routing time, the user goes to AdvertiseActivity
     * with it.
     */
    private LaunchPage launchPage;

    @Override
    protected int getLayoutResId() {
        return R.layout.app_start;
    }

    /**
     * Messages 4 and 1 both route. The first one handled clears the other pending ones and calls
     * finish, so any message queued later stops at the isFinishing check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            this.removeMessages(4);
            this.removeMessages(1);
            if (isFinishing()) return;
            // H5跳Native
            Intent intent = getIntent();
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                // Only links with this exact scheme are handed to JumpProtocol; the return skips
                // the rest of the routing, including finish.
                if (uri != null && "appbaiyang".equals(uri.getScheme())) {
                    JumpProtocol.openUrl(AppStart.this, uri.toString());
                    return;
                }
            }// 直接登录
            else if (Intent.ACTION_MAIN.equals(action)) {
                String userId = intent.getStringExtra("mobile");
                String userPhone = intent.getStringExtra("password");
                // Both extras must be non-empty. The "mobile" extra becomes the user id, and the
                // "password" extra is encrypted before being stored as the user phone.
                if (!TextUtils.isEmpty(userId)
                        && !TextUtils.isEmpty(userPhone)) {
                    appContext.setUserId(userId);
                    String dPhone = CryptoUtil.encrypt(userPhone, "YOUR_16_CHAR_KEY");
                    appContext.setUserPhone(dPhone);
                }
            }
            if (!TextUtils.isEmpty(pushUrl)) {
                JumpProtocol.openUrl(AppStart.this, pushUrl);
            } else if (launchPage != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("launchPage", launchPage);
                IntentUtils.startActivityWithBundle(activity, AdvertiseActivity.class, bundle);
            } else if (getSavedVersionName().equals(appContext.getString(R.string.version_name))) {
                IntentUtils.startActivity(AppStart.this, AppMain.class);
            } else {
                IntentUtils.startActivity(AppStart.this, AppWelcome.class);
            }
            finish();
        }
    };

    @Override
    protected void initData() {
        super.initData();

        RequestConfig config = createCallback(ApiPaths.LAUNCH_PAGE, false, false);
        config.loadingEnabled = false;
        config.toastEnabled = false;
        ProductSearchApi.request(config);
        // Fallback timer: routing happens after 1800 ms even if the launch-page request never
        // answers.
        handler.sendEmptyMessageDelayed(4, 1800);
    }

    @Override
    public void onResume() {
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            String customContent = click.getCustomContent();
            if (!TextUtils.isEmpty(customContent)) {
                StringBuffer sb = new StringBuffer(customContent);
                sb.insert(1, "\"type\":");
                int indexOf = sb.toString().lastIndexOf(":");
                sb.insert(indexOf, ",\"value\"");
                try {
                    JSONObject obj = new JSONObject(sb.toString());
                    pushUrl = "app://type=" + obj.getString("type") + "&&&" + "value=" + obj.getString("value");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }


    public String getSavedVersionName() {
        if (!StringUtils.isEmpty(
                (String) appContext
                        .get("version_name"))) {
            cachedVersion = appContext
                    .get("version_name");
        }
        // Returns the last non-empty stored value, or "" if none has been seen by this instance.
        return cachedVersion;
    }

    @Override
    protected void onDataLoaded(Object data, String requstUrl) {
        // Only the launch-page reply is kept. It schedules message 1, which routes only if message
        // 4 has not already done so.
        if (StringUtils.isSame(requstUrl, ApiPaths.LAUNCH_PAGE)) {
            launchPage = (LaunchPage) data;
            handler.sendEmptyMessageDelayed(1, 1800);
        }
    }

    @Override
    protected void handleResult(Result result, boolean flag, String action) {
        super.handleResult(result, flag, action);
        // Also schedules message 1; duplicates do no harm because the handler clears pending
        // messages and finishes.
        handler.sendEmptyMessageDelayed(1, 1800);
    }
}
