/*
 * Shows the account balance and a paged history loaded from the BALANCE endpoint into an
 * ExpandableListView whose groups stay expanded, with pull-to-refresh and load-more. loadData sets
 * the page number, builds the query and sends the request. onDataLoaded either replaces the cached
 * BalanceInfo on a refresh or merges a new page into it by group title, then rebuilds the adapter
 * and expands every group. handleResult and handleError step pageNo back after a failed load-more,
 * so the next attempt asks for the same page. isLoadMore must be set before each loadData call,
 * because the result handlers read it to choose between replacing and merging.
 */
package com.zalvora.store.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.CommonParams;
import com.zalvora.store.common.InputChecker;
import com.zalvora.store.common.MoneyFormatter;
import com.zalvora.store.model.BalanceInfo;
import com.zalvora.store.ui.adapter.BalanceAdapter;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.common.WebViewActivity;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.logger.Logger;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.NetworkConfig;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.refreshlayout.BGANormalRefreshViewHolder;
import com.bridevex.app.baseblock.view.refreshlayout.BGARefreshLayout;

import java.lang.reflect.Type;

public class BalanceActivity extends AppBaseActivity implements ExpandableListView.OnGroupClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private TextView amountText;// 账户金额
    private TextView whatText;// 文字
    private ExpandableListView listView;// 列表.
    private RelativeLayout emptyLayout2;// 如果没有数据显示的界面
    private BalanceAdapter adapter;

    /**
     * Set by initData and the refresh delegate callbacks just before loadData, and read by every
     * result handler.
     */
    private boolean isLoadMore;// 是否是加载更多
    private BGARefreshLayout refreshLayout;
    /**
     * Counts from 1; loadData resets it to 1 on refresh and adds one for each load-more.
     */
    protected int pageNo = 1;
    protected int pageSize = 15;

    private String balance;
    /**
     * Cleared on refresh and kept otherwise; the request itself always sends balance_type all
     * instead of this value.
     */
    protected String balanceType = "0";

    @Override
    protected void initViews() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshlayout);
        listView = (ExpandableListView) findViewById(R.id.expand_listview);
        emptyLayout2 = (RelativeLayout) findViewById(R.id.rl_balance_empty);
        whatText = (TextView) findViewById(R.id.txt_balance_what);
        amountText = (TextView) findViewById(R.id.txt_balance_amount);

        View footer = getLayoutInflater().inflate(R.layout.balance_footer, null);
        listView.addFooterView(footer);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当键盘显示时，用手滑动listview，让键盘消失
                if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setGroupIndicator(null);// 去掉自带的指示器
        listView.setOnGroupClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.balance;
    }

    @Override
    protected void initData() {
        topBarView.setTitle("我的余额");
        isLoadMore = false;
        loadData(true, false);

        if (extras != null) {
            balance = extras.getString("balance");
            // Shows the balance from the extras right away, dropping the first character of the
            // formatted string; onDataLoaded overwrites it when the response arrives.
            amountText.setText(MoneyFormatter.format(balance).substring(1));
        }

        whatText.setOnClickListener(this);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setDelegate(this);
        listView.setSelected(true);
    }

    /**
     * Consuming every group click keeps groups from collapsing, since each load expands them all.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        return true;
    }

    /**
     * Pages accumulated so far. It is null until the first successful response, and handleResult
     * uses that to choose between showing the empty view and only ending the refresh.
     */
    private BalanceInfo balanceInfo;

    @Override
    protected void onDataLoaded(Object result, String apiName) {
        if (apiName.equals(ApiPaths.BALANCE)) {
            Logger.info("isLoadMore=" + isLoadMore, new Object[0]);
            if (isLoadMore) {
                // Merge by title: each incoming group appends its items to every existing group
                // with an equal title, otherwise it is added as a new group; a null title never
                // matches, so such a group is always added. For example, if page 1 ends with group
                // A and page 2 holds A then B, A's items are appended and B becomes a new group.
                for (BalanceInfo.ListBean expandableOne_bean : ((BalanceInfo) result).getList()) {
                    String title = expandableOne_bean.getTitle();
                    boolean isContains = false;
                    for (BalanceInfo.ListBean expandableList_bean : balanceInfo.getList()) {
                        //判断title和旧数据是否一致
                        if (title != null && title.equals(expandableList_bean.getTitle())) {
                            isContains = true;//表示相同
                            expandableList_bean.getList().addAll(expandableOne_bean.getList());
                        }
                    }

                    //表示不相同
                    if (!isContains) {
                        balanceInfo.getList().add(expandableOne_bean);
                    }
                }
            } else {
                balanceInfo = ((BalanceInfo) result);
            }
            // The amount is reset from the latest accumulated data, again without the first
            // formatted character.
            amountText.setText(MoneyFormatter.format(balanceInfo.getBalance()).substring(1));
            if (balanceInfo.getList() != null) {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyLayout2.setVisibility(View.GONE);
                // A new adapter is built over the whole merged data on every load, so every group
                // has to be expanded again.
                adapter = new BalanceAdapter(this, balanceInfo);
                listView.setAdapter(adapter);
                for (int i = 0; i < balanceInfo.getList().size(); i++) {
                    listView.expandGroup(i);
                }
            } else {
                refreshLayout.setVisibility(View.GONE);
                emptyLayout2.setVisibility(View.VISIBLE);
            }

            if (isLoadMore) {
                // Scrolls to flat position pageSize*pageNo-15, floored at 0: pageNo 3 with
                // pageSize 15 gives 30, and pageNo 1 gives 0.
                listView.setSelection(pageSize * pageNo - 15 >= 0 ? pageSize * pageNo - 15 : 0);
            }
            refreshLayout.endRefreshing();
        }
    }

    @Override
    protected void handleResult(Result result, boolean succeed, String apiName) {
        if (apiName.equals(ApiPaths.BALANCE)) {
            // With nothing cached it falls back to the balance from the extras, or 0.00, and shows
            // the empty view. With data cached it steps pageNo back after a load-more, so the same
            // page is requested again, and ends the refresh.
            if (balanceInfo == null) {
                amountText.setText(balance != null ? balance : "0.00");
                refreshLayout.setVisibility(View.GONE);
                emptyLayout2.setVisibility(View.VISIBLE);
            } else {
                if (isLoadMore) {
                    pageNo--;
                }
                refreshLayout.endRefreshing();
            }
        }
    }

    @Override
    protected void handleError(boolean showStatus, String tag, Exception ex) {
        super.handleError(showStatus, tag, ex);
        // Same rollback as handleResult: if a load-more fails after moving from page 1 to 2,
        // pageNo returns to 1 and the next load-more asks for 2 again.
        if (isLoadMore) {
            pageNo--;
        }
        refreshLayout.endRefreshing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_balance_what:
                Bundle bundle = new Bundle();
                bundle.putString("title", "什么是余额");
                bundle.putString("url", "http://img.shop.example/ios/app/balance/index.html");
                bundle.putBoolean("needShare", false);
                IntentUtils.startActivity(this, WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        isLoadMore = false;
        loadData(true, false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Asks for the next page and returns true to accept the load-more gesture.
        isLoadMore = true;
        loadData(false, false);
        return true;
    }


    protected void loadData(boolean isRefresh, boolean canRetry) {
        // This must run before addQueryParams so the page parameter matches: on load-more pageNo 2
        // becomes 3, and on refresh it becomes 1.
        pageNo = isRefresh ? 1 : pageNo + 1;
        balanceType = (isRefresh ? "" : balanceType);
        // The client is rebuilt on each load and kept in the inherited apiClient field, which is
        // also used to build the URL.
        apiClient = CommonParams.create();
        apiClient = addQueryParams(apiClient);
        RequestConfig requestConfig = createCallback(getApiName(), canRetry, isRefresh);
        // The shared loading and error UI is turned off; this screen relies on its empty view and
        // the refresh layout's indicator.
        requestConfig.showLoading = false;
        requestConfig.showError = false;
        // The URL is built from the API name and the client that carries the parameters, and the
        // response is parsed as Result<BalanceInfo>.
        NetworkConfig.request(InputChecker.buildUrl(getApiName(), apiClient), apiClient, requestConfig, getResultType());
    }

    private Type getResultType() {

        // The anonymous TypeToken subclass keeps the generic Result<BalanceInfo> type available at
        // runtime for Gson.
        return new TypeToken<Result<BalanceInfo>>() {
        }.getType();
    }

    private String getApiName() {
        return ApiPaths.BALANCE;
    }

    private ApiClient addQueryParams(ApiClient apiClient) {
        // Sends balance_type all with the current page and size, then adds the common parameters.
        apiClient.put("balance_type", "all");
        apiClient.put("page", "" + pageNo);
        apiClient.put("size", "" + pageSize);
        apiClient = CommonParams.addCommonParams(apiClient);
        return apiClient;
    }

}
