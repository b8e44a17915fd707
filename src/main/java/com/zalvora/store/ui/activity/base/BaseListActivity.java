/*
 * Base for screens that show a paged list with pull-to-refresh. onCreate runs initViews,
 * initExtra, initAdapter and initData in that order, and initAdapter relies on the refresh layout
 * and list view that initViews looks up. Each load builds an ApiClient and lets the subclass add
 * parameters through prepareRequest. It then sends the request to getRequestUrl with a callback
 * that stops the refresh animation, updates token and login state, and hands data to onDataLoaded
 * or onJsonDataLoaded along with the refresh flag. The page counter is shared state: a refresh
 * resets it to 1, a load-more increments it, and showEmpty rolls it back.
 */
package com.zalvora.store.ui.activity.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.XNSDKListener;

import com.zalvora.store.AppContext;
import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiClient;
import com.zalvora.store.common.InputChecker;
import com.zalvora.store.common.StatisticsManager;
import com.zalvora.store.ui.view.TopBarView;
import com.bridevex.app.baseblock.BaseApplication;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.network.NetworkConfig;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.RequestParams;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.ui.BaseActivity;
import com.bridevex.app.baseblock.view.MultiStateView;
import com.bridevex.app.baseblock.view.ToastUtils;
import com.bridevex.app.baseblock.view.refreshlayout.BGANormalRefreshViewHolder;
import com.bridevex.app.baseblock.view.refreshlayout.BGARefreshLayout;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 带下拉刷新的列表视图
 */
public abstract class BaseListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XNSDKListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    // 应用环境
    protected AppContext appContext;
    // 事件总线
    protected EventBus eventBus;
    // 顶部栏视图
    protected TopBarView topBarView;
    // 列表相关设置
    protected BGARefreshLayout refreshLayout;
    protected ListView listView;
    protected PageAdapter adapter;
    /**
     * Page numbering starts at 1; loadData resets it on refresh and advances it before each
     * load-more request.
     */
    protected int page = 1;
    protected int pageSize = 10;
    /**
     * Starts as "0", but loadData replaces it with an empty string on every refresh; load-more
     * keeps the current value.
     */
    protected String lastId = "0";
    /**
     * Unread-message banner; messageVisible records whether onUnReadMsg has shown it, so onResume
     * can hide it again.
     */
    private TextView messageView;
    private boolean messageVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = AppContext.getInstance();
        // 事件总线初始化
        eventBus = EventBus.getDefault();
        // 初始化主视图
        setContentView(getLayoutResId());
        // The listener is registered before the init hooks run and is removed in onDestroy.
        Ntalker.getInstance().setSDKListener(this);
        // 初始化控件
        initViews();
        // 初始化额外内容
        initExtra();
        // 初始化列表适配器
        initAdapter();
        // 初始化数据
        initData();
    }

    // 子类可以重写此方法
    protected int getLayoutResId() {
        return R.layout.base_list_activity;
    }

    protected void initViews() {
        // Subclasses that override this for their own layout must still set refreshLayout and
        // listView, because initAdapter dereferences both right afterwards.
        topBarView = (TopBarView) findViewById(R.id.top_bar_view);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        messageView = (TextView) findViewById(R.id.message_tv);
        // 初始化状态视图
        initEmptyViews();
        initErrorViews();

        // 初始化加载视图
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshlayout);
        listView = (ListView) findViewById(R.id.list_view);
        // 实例化下拉刷新样式
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    protected void initExtra() {
        // 子类可以重写此方法
    }

    protected void initData() {
        // The first load resets paging and shows the loading status.
        loadData(true, true);
    }

    protected void initAdapter() {
        // Setting this activity as delegate routes the pull and load-more gestures to the two BGA
        // callbacks below.
        refreshLayout.setDelegate(this);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    // 刷新数据
    protected void loadData(boolean refresh, boolean showStatus) {
        // Example: after two load-more calls page is 3; a refresh sets it back to 1 and empties
        // lastId.
        page = refresh ? 1 : page + 1;
        lastId = refresh ? "" : lastId;
        // prepareRequest may add parameters or return a different client; its return value is what
        // buildUrl and execute receive.
        apiClient = ApiClient.create();
        apiClient = prepareRequest(apiClient);
        // getRequestUrl also serves as the tag, so handlers see the URL they requested.
        NetworkConfig.execute(InputChecker.buildUrl(getRequestUrl(), apiClient), apiClient,
                createCallback(refresh, getRequestUrl(), showStatus), getResultType());
    }

    // 回退页数
    protected void rollbackPage() {
        page--;
    }

    @Override
    protected void showEmpty() {
        super.showEmpty();
        // Each showEmpty call takes page back by one. If a load-more moved page from 2 to 3 and
        // showEmpty follows, page returns to 2, and the next load-more asks for 3 again. After an
        // empty refresh, page is 0, so the next load-more asks for 1.
        rollbackPage();
    }

    /**
     * Every showError call installs a new retry listener that reloads from the first page with the
     * status view shown.
     */
    @Override
    protected void showError() {
        super.showError();
        // 添加点击重试事件
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true, true);
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // A load-more runs without the status view, and this method always returns true.
        loadData(false, false);
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // A pull-to-refresh also reloads from page 1 without the status view.
        loadData(true, false);
    }

    /**
     * Subclasses add their query parameters to the client and return the client to send.
     */
    protected abstract com.bridevex.app.baseblock.network.ApiClient prepareRequest(com.bridevex.app.baseblock.network.ApiClient client);

    protected abstract String getRequestUrl();

    /**
     * The type the response is parsed into, passed straight to NetworkConfig.execute.
     */
    protected abstract Type getResultType();

    // 子类必需重写列表的adapter创建
    protected abstract PageAdapter createAdapter();

    // 子类可以不重写此方法
    protected void onDataLoaded(Object result, boolean refresh, String tag) {
    }

    // 子类可以不重写此方法
    protected void onJsonDataLoaded(JSONObject data, boolean refresh, String tag) {
    }

    protected RequestConfig createCallback(final boolean refresh, final String tag,
                                           final boolean showStatus) {
        return new RequestConfig() {
            @Override
            public void onStart() {
                super.onStart();
                showStatus(showStatus, "加载中...");
            }

            @Override
            public void onFailure(Request request, Exception ex) {
                // Same connectivity-based toast as AppBaseActivity, followed by handleError, which
                // in this class also ends the refresh animation.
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
                if (refreshLayout != null) {
                    // 停止列表加载的效果
                    refreshLayout.endRefreshing();
                }
                // showContent runs on every success, including non-200 codes, before any handler
                // sees the data.
                showContent();
                if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    // Token and login handling match AppBaseActivity: a missing token is stored as
                    // an empty string, and code 201 clears the login flag before taking the
                    // non-200 path.
                    appContext.setToken(json.optString("token"));
                    String code = json.optString("code");
                    if ("201".equals(code)) {
                        //未登录
                        appContext.setLoggedIn(false);
                    }
                    if ("200".equals(json.optString("code"))) {
                        onJsonDataLoaded(json, refresh, tag);
                    } else {
                        if (showApiToast) {
                            String message = json.optString("message");
                            if (!"30001".equals(code) && !TextUtils.isEmpty(message)) {
                                ToastUtils.show(message);
                            }
                        }
                        handleJsonResult(json, showStatus, tag);
                    }
                } else if (result instanceof String) {
                    // Plain strings go straight to onDataLoaded, with no code or token handling.
                    onDataLoaded(result, refresh, tag);
                } else if (result instanceof Result) {
                    // The Result is kept in the inherited field. Unlike AppBaseActivity, the token
                    // is stored before the login check, and there is no onOtherDataLoaded call.
                    BaseListActivity.this.result = (Result) result;
                    appContext.setToken(BaseListActivity.this.result.getToken());
                    if (BaseListActivity.this.result.isNoLogin()) {
                        appContext.setLoggedIn(false);
                    }
                    if (BaseListActivity.this.result.isSuccess()) {
                        // onDataLoaded gets the payload when present and the whole Result
                        // otherwise, so list handlers must accept both.
                        if (BaseListActivity.this.result.data != null) {
                            onDataLoaded(BaseListActivity.this.result.data, refresh, tag);
                        } else {
                            onDataLoaded(BaseListActivity.this.result, refresh, tag);
                        }
                    } else {
                        if (showApiToast && !BaseListActivity.this.result.noData()) {
                            // 显示错误提示框
                            ToastUtils.show(BaseListActivity.this.result.message);
                        }
                        // Unlike AppBaseActivity, failures go to handleResultWithEmpty, which also
                        // receives the refresh flag.
                        handleResultWithEmpty(BaseListActivity.this.result, showStatus,
                                refresh, tag);
                    }
                } else {
                    // Any other type, including a null result, also reaches onDataLoaded, so
                    // overrides can receive null here.
                    onDataLoaded(result, refresh, tag);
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
    protected void handleError(boolean showStatus, String tag, Exception ex) {
        // Ending the refresh here covers failures, which never reach onSuccess.
        super.handleError(showStatus, tag, ex);
        if (refreshLayout != null) {
            // 停止列表加载的效果
            refreshLayout.endRefreshing();
        }
    }

    @Override
    public void onResume() {
        // The unread banner is hidden each time the screen resumes, before the base onResume runs.
        if (messageVisible) {
            messageView.setVisibility(View.GONE);
            messageVisible = false;
        }
        super.onResume();
        // Page tracking runs only outside debug mode and is paired with the same check in onPause.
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
            // Same rule as AppBaseActivity: the pending flag is cleared first, so a later finish
            // does not start AppMain again.
            AppContext.getInstance().setLocationPending(false);
            IntentUtils.startActivity(activity, AppMain.class);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unlike AppBaseActivity, super.onDestroy runs before the bus and the SDK listener are
        // released.
        super.onDestroy();
        // 判断销毁视图时事件总线是否依然注册
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        Ntalker.getInstance().removeSDKListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Empty hooks for subclasses; list taps arrive here because initAdapter set this activity as
     * the item listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onUnReadMsg(final String s, String s1, String s2, String s3, int i) {
        // Each unread notification shows the banner and installs a fresh click listener; a tap
        // hides the banner and records a customer-service event.
        messageView.setVisibility(View.VISIBLE);
        messageVisible = true;
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageView.setVisibility(View.GONE);
                messageVisible = false;

                // 联系客服
                StatisticsManager.getInstance().trackEvent("联系客服",
                        AppContext.appIdPrimary);
            }
        });
    }

    /**
     * The remaining SDK callbacks ignore their events.
     */
    @Override
    public void onClickShowGoods(int i, int i1, String s, String s1, String s2, String s3, String s4, String s5) {

    }

    @Override
    public void onClickUrlorEmailorNumber(int i, String s) {

    }

    @Override
    public void onClickMatchedStr(String s, String s1) {

    }

    @Override
    public void onChatMsg(boolean b, String s, String s1, String s2, String s3, long l) {

    }

    @Override
    public void onError(int i) {

    }
}
