/*
 * Common base for the app's screens. onCreate sets up the shared context and event bus, inflates
 * the layout from getLayoutResId, looks up the top bar and registers with the Ntalker SDK, then
 * runs the initViews and initData hooks in that order. Requests use RequestConfig objects from
 * createCallback, which update the stored token and login flag from each response. Each response
 * then goes to onJsonLoaded, onDataLoaded or onOtherDataLoaded depending on its type.
 * MobclickAgent page tracking runs in onResume and onPause outside debug mode, and onDestroy
 * undoes the event bus and SDK registrations.
 */
package com.zalvora.store.ui.activity.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.XNSDKListener;

import com.zalvora.store.AppContext;
import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.ui.activity.login.LoginActivity;
import com.zalvora.store.ui.view.TopBarView;
import com.bridevex.app.baseblock.BaseApplication;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.ui.BaseActivity;
import com.bridevex.app.baseblock.view.ToastUtils;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public abstract class AppBaseActivity extends BaseActivity implements XNSDKListener {
    // 应用环境
    protected AppContext appContext;
    // 事件总线对象
    protected EventBus eventBus;
    // 分享相关设置
    protected String shareTitle = "示例药城，妈妈的网上药店";
    /**
     * The share defaults are non-final protected fields that subclasses may reassign.
     */
    protected String shareContent = "示例药城的优惠专场开始了，妈妈们开始抢吧！";
    protected String shareImageUrl = "http://mallappimg.shop.example/ios/images/icon/share.png";

    // 顶部栏视图
    protected TopBarView topBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化应用环境
        appContext = AppContext.getInstance();
        // 初始化事件总线对象
        eventBus = EventBus.getDefault();
        // 设置内容
        setContentView(getLayoutResId());
        // findViewById returns null when the chosen layout has no top_bar_view, so topBarView can
        // be null for subclasses with their own layout.
        topBarView = (TopBarView) findViewById(R.id.top_bar_view);
        // Paired with removeSDKListener in onDestroy, so SDK events stop reaching this activity
        // once it is destroyed.
        Ntalker.getInstance().setSDKListener(this);
        // 初始化控件
        initViews();
        // 初始化数据
        initData();
    }

    /**
     * 只有窗口外部的触摸事件交给父类处理，其余事件不处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_OUTSIDE reaches the default handling; every other event returns false,
        // reporting it as not consumed.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    /**
     * 子类可以重写的方法，在initData之前调用
     */
    protected void initViews() {
    }

    /**
     * 获取视图的布局资源Id
     */
    protected int getLayoutResId() {
        return R.layout.base_activity;
    }

    /**
     * 子类可以重写的方法
     */
    protected void initData() {
    }

    /**
     * 默认请求成功后的处理
     */
    protected void onDataLoaded(Object result, String tag) {
    }

    /**
     * 请求成功后返回Json数据的处理
     */
    protected void onJsonLoaded(JSONObject data, String tag) {
    }

    /**
     * 请求成功返回其他类型的结果处理
     */
    protected void onOtherDataLoaded(Object data, String tag){}

    protected RequestConfig createCallback(final String tag, final boolean showStatus) {
        // Shorthand that passes allowEmpty as false.
        return createCallback(tag, showStatus, false);
    }

    protected RequestConfig createCallback(final String tag, final boolean showStatus, final boolean allowEmpty) {
        // The returned config captures tag, showStatus and allowEmpty and passes tag to each
        // result and error hook, which lets one activity tell several requests apart.
        return new RequestConfig() {
            @Override
            public void onStart() {
                super.onStart();
                showStatusOrToast(showStatus, allowEmpty, "加载中...");
            }

            @Override
            public void onFailure(Request request, Exception ex) {
                // The toast text depends on connectivity: apiErrorText while online,
                // networkErrorText while offline; handleError runs afterwards whether or not a
                // toast was shown.
                if (showErrorToast) {
                    if (StringUtils.isNetworkConnected(getApplicationContext())) {
                        ToastUtils.show(apiErrorText);
                    } else {
                        ToastUtils.show(networkErrorText);
                    }
                }
                handleError(showStatus, tag, ex);
            }

            @Override
            public void onSuccess(Object result) {
                // Content is shown before any dispatch, including for responses carrying API error
                // codes.
                showContent();
                if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    // optString yields an empty string when token is missing, so every JSON
                    // response overwrites the stored token, possibly with empty text.
                    appContext.setToken(json.optString("token"));
                    String code = json.optString("code");
                    // Code 201 clears the login flag and then still takes the non-200 branch
                    // below.
                    if ("201".equals(code)) {
                        //未登录
                        appContext.setLoggedIn(false);
                    }
                    // For example, code 200 goes to onJsonLoaded. Code 30001 goes to
                    // handleJsonResult with no toast. Any other code first toasts a non-empty
                    // message when showApiToast is set, then goes to handleJsonResult.
                    if ("200".equals(json.optString("code"))) {
                        onJsonLoaded(json, tag);
                    } else {
                        if (showApiToast) {
                            String message = json.optString("message");
                            if (!"30001".equals(code) && !TextUtils.isEmpty(message)) {
                                ToastUtils.show(message);
                            }
                        }
                        handleJsonResult(json, showStatus, tag);
                    }
                } else if (result instanceof Result) {
                    // Kept in the inherited result field so it stays readable after the callback;
                    // onOtherDataLoaded sees every Result before the success check.
                    AppBaseActivity.this.result = (Result) result;
                    onOtherDataLoaded(AppBaseActivity.this.result, tag);
                    if (AppBaseActivity.this.result == null) {
                        handleError(showStatus, tag, new IllegalStateException("result is null"));
                    } else {
                        if (AppBaseActivity.this.result.isNoLogin()) {
                            appContext.setLoggedIn(false);
                        }
                        // The token is replaced on every Result response, after the login flag has
                        // been updated.
                        appContext.setToken(AppBaseActivity.this.result.getToken());
                        if (AppBaseActivity.this.result.isSuccess()) {
                            // Handlers get the payload when data is set and the whole Result
                            // otherwise, so onDataLoaded overrides must accept both shapes.
                            if (AppBaseActivity.this.result.data != null) {
                                onDataLoaded(AppBaseActivity.this.result.data, tag);
                            } else {
                                onDataLoaded(AppBaseActivity.this.result, tag);
                            }
                        } else {
                            // Failures flagged as noData skip the toast but still go to
                            // handleResult.
                            if (showApiToast && !AppBaseActivity.this.result.noData()) {
                                // 显示错误提示框
                                ToastUtils.show(AppBaseActivity.this.result.message);
                            }
                            handleResult(AppBaseActivity.this.result, showStatus, tag);
                        }
                    }
                } else {
                    // Any other type goes here, including a null result, since null matches
                    // neither instanceof test.
                    onOtherDataLoaded(result, tag);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideToast();
            }
        };
    }

    @Override
    protected void showError() {
        super.showError();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is skipped in debug mode; onPause applies the same check, so the start and
        // end calls stay paired.
        if (!BaseApplication.debugMode) {
            // 友盟统计
            MobclickAgent.onPageStart(className);
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!BaseApplication.debugMode) {
            // 友盟统计
            MobclickAgent.onPageEnd(className);
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void finish() {
        // 关闭最后一个非主页页面时回到主页
        if (AppContext.getInstance().isLocationPending() && activityCollector.getCount() == 1 &&
                !AppMain.class.getName().equals(getClass().getName())) {
            // The pending flag is cleared before AppMain starts, so a later finish does not launch
            // it again; the check also requires activityCollector to count exactly one activity.
            AppContext.getInstance().setLocationPending(false);
            IntentUtils.startActivity(activity, AppMain.class);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The isRegistered check lets subclasses that never registered with the bus pass through;
        // here unregistering happens before super.onDestroy.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        Ntalker.getInstance().removeSDKListener(this);
        super.onDestroy();
    }

    // 判断是否登录，登录直接返回true否则前往登录且返回false
    public boolean checkLogin() {
        // When logged out this starts LoginActivity as a side effect and returns false, so callers
        // can abandon the guarded action.
        boolean isLoggedIn = appContext.isLoggedIn();
        if (!isLoggedIn) {
            IntentUtils.startActivity(this, LoginActivity.class);
        }
        return isLoggedIn;
    }

    /**
     * These SDK callbacks ignore their events; subclasses can override the ones they need.
     */
    @Override
    public void onUnReadMsg(String s, String s1, String s2, String s3, int i) {
        // Do nothing
    }

    @Override
    public void onClickShowGoods(int i, int i1, String s, String s1, String s2, String s3, String s4, String s5) {
        // Do nothing
    }

    @Override
    public void onClickUrlorEmailorNumber(int i, String s) {
        // Do nothing
    }

    @Override
    public void onClickMatchedStr(String s, String s1) {
        // Do nothing
    }

    @Override
    public void onChatMsg(boolean b, String s, String s1, String s2, String s3, long l) {
        // Do nothing
    }

    @Override
    public void onError(int i) {
        // Do nothing
    }
}
