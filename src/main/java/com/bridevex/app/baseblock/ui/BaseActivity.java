/*
 * Shared base for activities: onCreate registers each instance with the ActivityCollector
 * singleton and caches the intent, its extras, two error strings and a log tag, and onDestroy
 * unregisters it. Once a subclass assigns multiStateView, the show methods switch it between
 * loading, content, empty and error states, looking up each state's child views by ID on first
 * use; while it is null those methods do nothing. The handle methods map results and errors onto
 * those states, and toasts go through DialogBuilder. getDeviceId2 saves one device ID in
 * SharedPreferences and caches it in a static field shared by all activities.
 */
package com.bridevex.app.baseblock.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridevex.app.baseblock.R;
import com.bridevex.app.baseblock.common.ActivityCollector;
import com.bridevex.app.baseblock.common.StatusBarTint;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.MultiStateView;
import com.bridevex.app.baseblock.view.dialog.DialogBuilder;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.json.JSONObject;

/**
 * @desc 各个Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Preferences file and key under which getDeviceId2 persists the generated ID, so it survives
     * process restarts.
     */
    protected static final String DEVICE_PREFS_NAME = "gank_device_id.xml";
    protected static final String DEVICE_ID_KEY = "gank_device_id";

    /**
     * Static, so once any activity computes it, every later instance returns the same value
     * without reading preferences.
     */
    protected static String deviceId;


    /**
     * getClass() gives the runtime type, so this holds the concrete subclass name, e.g.
     * "MainActivity", not "BaseActivity".
     */
    protected String className = getClass().getSimpleName();
    /**
     * Left empty so onCreate derives it from the class name. A subclass field initializer can
     * preset it, because those run before onCreate and a non-empty tag is kept.
     */
    protected String tag = "";
    protected Activity activity;
    protected Context context;
    protected ActivityCollector activityCollector;
    protected ApiClient apiClient;
    protected Intent intent;
    protected Bundle extras;
    protected String networkErrorText;
    protected String apiErrorText;

    protected boolean stateFlag = false;
    public StatusBarTint statusBarHelper;
    
    protected MultiStateView multiStateView;

    protected LinearLayout loadingLayout;
    protected ImageView loadingIv;
    protected TextView loadingMsg;

    protected LinearLayout emptyLayout;
    protected ImageView emptyIv;
    protected TextView emptyMsg;
    protected Button emptyButton;

    protected LinearLayout noNetworkLayout;
    protected ImageView errorIv;
    protected TextView errorMsg;
    protected Result result = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fields point at this, giving subclasses ready references for APIs that take either
        // an Activity or a Context.
        this.activity = this;
        this.context = this;
        this.activityCollector = ActivityCollector.getInstance();
        // Paired with removeActivity in onDestroy, so the collector holds this activity only while
        // it is alive.
        this.activityCollector.addActivity(this);
        this.intent = getIntent();
        // extras stays null when there is no intent or the intent carries no extras, so subclasses
        // must null-check it before reading keys.
        if (this.intent != null) {
            this.extras = this.intent.getExtras();
        }
        // Resolved once here so subclasses can show these messages without their own resource
        // lookups.
        this.networkErrorText = getString(R.string.network_error);
        this.apiErrorText = getString(R.string.api_error);

        // Example: toString gives "class com.bridevex.app.MainActivity"; splitting on dots and taking
        // the last part leaves "MainActivity".
        if (StringUtils.isEmpty(tag)) {
            String[] arr = activity.getClass().toString().split("\\.");
            tag = arr[arr.length - 1];
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityCollector.removeActivity(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 显示加载数据
     */
    protected void showLoading() {
        showLoadingMessage("加载中");
    }

    /**
     * 显示加载数据
     */
    protected void showLoadingMessage(String msg) {
        // Does nothing until a subclass assigns multiStateView.
        if (multiStateView != null) {
            multiStateView.setViewState(MultiStateView.STATE_LOADING);

            initLoadingViews();
            // A null or empty msg keeps whatever text the loading layout already shows.
            if (!StringUtils.isEmpty(msg)) {
                loadingMsg.setText(msg);
            }
        }
    }

    protected void showContent() {
        // Like the other show methods, this is silently skipped while multiStateView is null.
        if (multiStateView != null) {
            multiStateView.setViewState(MultiStateView.STATE_CONTENT);
        }
    }

    /**
     * 初始化loading界面
     */
    private void initLoadingViews() {

        // Each lookup runs once and is then cached. Searching from multiStateView finds IDs in any
        // of its state layouts. It is only reached after showLoadingMessage has checked
        // multiStateView for null.
        if (loadingLayout == null) {
            loadingLayout = (LinearLayout) multiStateView.findViewById(R.id.ll_no_loading);
        }
        if (loadingIv == null) {
            loadingIv = (ImageView) multiStateView.findViewById(R.id.loading_iv);
        }
        if (loadingMsg == null) {
            loadingMsg = (TextView) multiStateView.findViewById(R.id.loading_msg);
        }
    }

    /**
     * 显示空数据
     */
    protected void showEmpty() {
        if (multiStateView != null) {
            multiStateView.setViewState(MultiStateView.STATE_EMPTY);

            initEmptyViews();
        }
    }

    /**
     * 初始化empty界面
     */
    protected void initEmptyViews() {
        // Called from showEmpty after its null check, but also from setEmptyAction without one, so
        // multiStateView must be assigned before setEmptyAction is first used.
        if (emptyLayout == null) {
            emptyLayout = (LinearLayout) multiStateView.findViewById(R.id.ll_no_data);
        }
        if (emptyIv == null) {
            emptyIv = (ImageView) multiStateView.findViewById(R.id.empty_iv);
        }
        if (emptyMsg == null) {
            emptyMsg = (TextView) multiStateView.findViewById(R.id.empty_msg);
        }
        if (emptyButton == null) {
            emptyButton = (Button) multiStateView.findViewById(R.id.empty_btn);
        }
    }

    /**
     * 为没数据时候的ui设置行为
     * @param btnText - 文字内容
     * @param clickListener - 点击事件
     */
    protected void setEmptyAction(String btnText, View.OnClickListener clickListener) {
        if (emptyButton == null) {
            initEmptyViews();
        }
        // The button is made visible on every call. A null or empty btnText keeps the current
        // label and a null listener keeps the previous one, so a later call can change just one of
        // them.
        emptyButton.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(btnText)) {
            emptyButton.setText(btnText);
        }
        if (clickListener != null) {
            emptyButton.setOnClickListener(clickListener);
        }
    }

    /**
     * 显示网络错误
     */
    protected void showError() {
        if (multiStateView != null) {
            multiStateView.setViewState(MultiStateView.STATE_ERROR);

            initErrorViews();
        }
    }

    /**
     * 初始化错误界面
     */
    protected void initErrorViews() {
        // Same lazy, cached lookup as for the loading and empty views, keyed on the error layout
        // IDs.
        if (noNetworkLayout == null) {
            noNetworkLayout = (LinearLayout) multiStateView.findViewById(R.id.ll_no_network);
        }
        if (errorIv == null) {
            errorIv = (ImageView) multiStateView.findViewById(R.id.error_iv);
        }
        if (errorMsg == null) {
            errorMsg = (TextView) multiStateView.findViewById(R.id.error_msg);
        }
    }

    /**
     * active为true时显示加载状态
     */
    protected void toggleLoading(boolean active) {
        // Passing false does not switch back to content: showStatusOrToast with onLoading and
        // isToast both false does nothing, so callers need showContent to leave the loading state.
        showStatus(active, "加载中...");
    }

    /**
     * 显示加载状态
     */
    protected void showStatus(boolean active, String msg) {
        showStatusOrToast(active, false, msg);
    }

    /**
     * 显示状态或者toast
     */
    protected void showStatusOrToast(boolean onLoading, boolean isToast, String msg)
    {
        // Loading takes priority: when onLoading is true, isToast is ignored and msg goes to the
        // loading layout. Otherwise msg is shown through DialogBuilder only when isToast is true.
        if (onLoading) {
            showLoadingMessage(msg);
        } else {
            if (isToast) {
                DialogBuilder.show(this.context, msg);
            }
        }
    }

    /**
     * 显示toast 如 处理中...
     */
    protected void showProcessingToast() {
        showToast("处理中...");
    }

    protected void showToast(String toastMessage) {
        showStatusOrToast(false, true, toastMessage);
    }

    protected void hideToast() {
        if (DialogBuilder.class != null) {
            DialogBuilder.dismiss();
        }
    }


    /**
     * onError为true时显示空数据界面
     */
    protected void handleResult(Result result, boolean onError, String msg) {
        // Only onError is read here; result and msg are not used by this implementation, but
        // overriding subclasses can use them.
        if (onError) {
            showEmpty();
        }
    }

    protected void handleResultWithEmpty(Result result,
            boolean onPadding,
            boolean onError,
            String msg) {
        // Only onPadding decides here; when it is true the empty state is shown, and onError,
        // result and msg are not read.
        if (onPadding) {
            showEmpty();
        }
    }

    /**
     * 处理从服务器返回的json数据, dealOnlyError为true时显示空数据界面
     */
    protected void handleJsonResult(JSONObject resultJson, boolean dealOnlyError, String dealError) {
        // Only dealOnlyError is read; resultJson is not parsed in this implementation.
        if (dealOnlyError) {
            showEmpty();
        }
    }

    protected void handleError(boolean dealOnlyNetworkError,
            String customDefaultErrorMsg,
            Exception error) {

        // When true, the error layout is shown; the message and exception are not read here.
        if (dealOnlyNetworkError) {
            showError();
        }
    }


    /**
     * 初始化沉浸式标题栏辅助类
     */
    protected void initStatusBar(boolean isImmersionStatusBar) {
        // KITKAT is API 19, which matches the @TargetApi(19) on setTranslucentStatusBar.
        // Translucency is always turned on here; the argument only enables or disables the tint.
        // The helper is created once, reused on later calls, and given a white tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBar(true);
            if (statusBarHelper == null) {
                statusBarHelper = new StatusBarTint(this);
            }
            statusBarHelper.setStatusBarTintEnabled(isImmersionStatusBar);
            statusBarHelper.setStatusBarTintResource(R.color.white);
        }
    }

    @TargetApi(19)
    protected void setTranslucentStatusBar(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Bit mask example: with other flags already set, |= adds only FLAG_TRANSLUCENT_STATUS and
        // &= ~bits clears only that bit, leaving the rest unchanged.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Writes the params back so the window applies the change; editing the object returned by
        // getAttributes does not by itself update the window.
        win.setAttributes(winParams);
    }

    /**
     * 设置返回给startActivityForResult()调用方的结果
     */
    public void setResultWithExtras(int resultCode, Bundle mBundle) {
        // The new Intent carries resultCode and mBundle's extras back to the caller's
        // onActivityResult.
        Intent mIntent = new Intent();
        mIntent.putExtras(mBundle);
        setResult(resultCode, mIntent);
    }

    public void setStatusBarAlpha(float alpha) {
        // Does nothing until initStatusBar has created the helper.
        if (statusBarHelper != null) {
            statusBarHelper.setStatusBarAlpha(alpha);
        }
    }

    /**
     * 生成唯一的一个 Device_id
     * 策略是，优先看setting里面有没有正常的保存值，若没有，就自己生成一个存入setting中
     */
    public String getDeviceId2() {
        // The outer check skips locking once deviceId is set; the inner check repeats the test
        // after taking the lock.
        if (deviceId == null) {
            synchronized(this) {
                if (deviceId == null) {
                    final SharedPreferences prefs = getSharedPreferences(DEVICE_PREFS_NAME, MODE_PRIVATE);
                    // A stored ID takes precedence, so once saved the value stays the same across
                    // launches.
                    final String id = prefs.getString(DEVICE_ID_KEY, null);

                    if (id != null) {
                        deviceId = id;
                    } else {
                        final String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        try {
                            // Source order: the stored value, then ANDROID_ID unless it is null or
                            // equals the fixed literal here, then the telephony device ID, then a
                            // random UUID.
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                // nameUUIDFromBytes builds a name-based (version 3) UUID from the
                                // bytes, so the same ANDROID_ID always maps to the same ID string.
                                deviceId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                            } else {
                                final String telephonyId = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                                // A random UUID is used only when neither system ID is available.
                                // It is persisted below, so it stays stable until app data is
                                // cleared.
                                deviceId = telephonyId != null ? UUID.nameUUIDFromBytes(telephonyId.getBytes("utf8")).toString() : UUID.randomUUID().toString();
                            }
                        } catch (UnsupportedEncodingException e) {
                            // Every Java runtime must support UTF-8, so this only turns the
                            // checked exception into an unchecked one.
                            throw new RuntimeException(e);
                        }
                        // commit writes synchronously. It runs only for a newly generated ID,
                        // since a stored ID skips this branch.
                        prefs.edit().putString(DEVICE_ID_KEY, deviceId).commit();
                    }
                }
            }
        }
        return deviceId;
    }
}
