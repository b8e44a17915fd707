/*
 * Shows the signed-in user's orders as a paged list that a tab row filters by status. initExtra
 * reads the starting status from the extras. It then either hides the tab row for status 5 and
 * loads at once, or selects the matching tab, and selecting a tab calls loadData. The base list
 * class builds the request from prepareRequest, getRequestUrl and getResultType, and hands the
 * outcome to onDataLoaded or handleResultWithEmpty. currentStatus is the state shared between tab
 * clicks and request building, so it must be set before any load starts.
 */
package com.zalvora.store.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.event.RefreshEvent;
import com.zalvora.store.model.OrderList;
import com.zalvora.store.ui.adapter.OrderListAdapter;
import com.zalvora.store.ui.activity.base.BaseListActivity;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.ActivityCollector;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.network.ApiClient;

import java.lang.reflect.Type;

public class UserOrderActivity extends BaseListActivity {

    /**
     * Underline views, one per tab, kept in the same order as statusKeys; only the selected tab's
     * line is visible.
     */
    private View allLine, payingLine, shippingLine, shippedLine, evaluatingLine;
    private TextView allTab, payingTab, shippingTab, shippedTab,evaluatingTab;

    /**
     * Server values for order_status, indexed by currentStatus; index 5 has no tab and is reached
     * only through the "status" extra.
     */
    private String[] statusKeys = {"all", "paying", "shipping", "shipped", "evaluating", "refund"};

    /**
     * Index into statusKeys read by prepareRequest on every load, including load-more pages.
     */
    private int currentStatus = 0;
    private OrderList orderList;
    private LinearLayout statusLayout;


    @Override
    protected void initViews() {
        super.initViews();
        allLine = findViewById(R.id.view_line0);
        payingLine = findViewById(R.id.view_line1);
        shippingLine = findViewById(R.id.view_line2);
        shippedLine = findViewById(R.id.view_line3);
        evaluatingLine = findViewById(R.id.view_line4);
        allTab = (TextView) findViewById(R.id.txt_all);
        payingTab = (TextView) findViewById(R.id.txt_paying);
        shippingTab = (TextView) findViewById(R.id.txt_shipping);
        shippedTab = (TextView) findViewById(R.id.txt_shipped);
        evaluatingTab = (TextView) findViewById(R.id.txt_evaluating);
        statusLayout=(LinearLayout)findViewById(R.id.llayout_order_status);
        allTab.setOnClickListener(this);
        payingTab.setOnClickListener(this);
        shippingTab.setOnClickListener(this);
        shippedTab.setOnClickListener(this);
        evaluatingTab.setOnClickListener(this);

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case sets currentStatus before selectTab, because selectTab triggers loadData and
        // prepareRequest reads the new index.
        switch (v.getId()) {
            case R.id.txt_all:
                currentStatus = 0;
                selectTab(v, true, true, allLine);
                break;
            case R.id.txt_paying:
                currentStatus = 1;
                selectTab(v, true, true, payingLine);
                break;
            case R.id.txt_shipping:
                currentStatus = 2;
                selectTab(v, true, true, shippingLine);
                break;
            case R.id.txt_shipped:
                currentStatus = 3;
                selectTab(v, true, true, shippedLine);
                break;
            case R.id.txt_evaluating:
                currentStatus=4;
                selectTab(v,true,true,evaluatingLine);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        topBarView.setTitle("我的订单");
        eventBus.register(this);
        // When tag is 10, the top bar's left button calls ActivityCollector.returnToMain instead
        // of its default listener.
        int tag = extras.getInt("tag", 0);
        currentStatus = extras.getInt("status", 0);
        if (tag == 10) {

            topBarView.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCollector.returnToMain(UserOrderActivity.this);
                }
            });
        }
        // status 5 (refund) has no tab, so the tab bar is hidden
        if (currentStatus==5){
            statusLayout.setVisibility(View.GONE);
            loadData(true,true);

        }else {
        // Any status other than 0 to 3 picks the evaluating tab and line, while currentStatus
        // keeps the passed value for the request.
        selectTab(currentStatus == 0 ? allTab : currentStatus == 1 ? payingTab :
                        currentStatus == 2 ? shippingTab :
                                currentStatus == 3 ? shippedTab : evaluatingTab, true, true,
                currentStatus == 0 ? allLine : currentStatus == 1 ? payingLine :
                        currentStatus == 2 ? shippingLine :
                                currentStatus == 3 ? shippedLine : evaluatingLine);

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page one whenever the activity comes back to the foreground, for example after
        // returning from the order detail screen.
        loadData(true,true);
    }

    @Override
    protected ApiClient prepareRequest(ApiClient request) {
        // page and pageSize are base-class fields; page advances when the base class loads more.
        request.addParam("order_status", statusKeys[currentStatus]);
        request.addParam("page", "" + page);
        request.addParam("size", "" + pageSize);
        return request;
    }

    @Override
    protected String getRequestUrl() {
        return ApiPaths.ORDER_LIST;
    }

    @Override
    protected Type getResultType() {
        // The anonymous TypeToken subclass keeps the generic Result<OrderList> type so Gson can
        // parse the response into it.
        return new TypeToken<Result<OrderList>>() {
        }.getType();
    }

    @Override
    protected PageAdapter createAdapter() {
        return new OrderListAdapter(this);
    }

    @Override
    protected void onDataLoaded(Object data, boolean isRefresh, String tag) {
        if (tag.equals(ApiPaths.ORDER_LIST)) {
            // content state
            multiStateView.setViewState(0);
            orderList = (OrderList) data;
            // Load-more stays on only while more orders exist than the pages fetched so far hold;
            // with pageSize 10, page 2 and an order_count of "18", 20 >= 18 turns it off.
            // order_count is parsed as an int, so a non-numeric count throws.
            if ((pageSize * page) >= Integer.parseInt(orderList.getOrder_count())) {
                refreshLayout.setIsLoadingMoreEnabled(false);
            } else {
                refreshLayout.setIsLoadingMoreEnabled(true);
            }
            // A refresh replaces the adapter's rows, while a load-more page appends to them.
            if (isRefresh) {
                adapter.setData(orderList.getOrder_list());
            } else {
                adapter.addData(orderList.getOrder_list());
            }
        }
    }

    @Override
    protected void handleResultWithEmpty(Result result, boolean isRefresh, boolean isShowEmpty, String tag) {
        // The base handling runs first, and this override then adds the load-more cut-off and the
        // empty-state image and text.
        super.handleResultWithEmpty(result, isRefresh, isShowEmpty, tag);
        // A result code of "30001" also turns load-more off.
        if ("30001".equals(result.code)) {
            refreshLayout.setIsLoadingMoreEnabled(false);
        }
        if (isShowEmpty) {
            // empty state
            multiStateView.setViewState(2);
            emptyIv.setImageResource(R.mipmap.order_empty);
            emptyMsg.setText("我的订单为空");
        }
    }

    private void selectTab(View view, boolean isRefresh, boolean showLoading, View line) {
        // Re-clicking the tab that is already selected does nothing, so it never reloads the same
        // list twice.
        if (!view.isSelected()) {
            allTab.setSelected(false);
            evaluatingTab.setSelected(false);
            payingTab.setSelected(false);
            shippedTab.setSelected(false);
            shippingTab.setSelected(false);

            allLine.setVisibility(View.INVISIBLE);
            payingLine.setVisibility(View.INVISIBLE);
            shippingLine.setVisibility(View.INVISIBLE);
            shippedLine.setVisibility(View.INVISIBLE);
            evaluatingLine.setVisibility(View.INVISIBLE);
            view.setSelected(true);
            line.setVisibility(View.VISIBLE);
            loadData(isRefresh, showLoading);
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        // Only events tagged "Refresh_order" reload the list; other RefreshEvent tags are ignored.
        if (event.tag.equals("Refresh_order")) {
            loadData(true, true);
        }
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.user_order;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        super.onItemClick(adapterView, view, position, id);
        if(null != adapter){
            Bundle bundle = new Bundle();
            // The clicked row's order id and is_global flag are passed as extras to
            // UserOrderDetailActivity.
            OrderList.UserOrder order = (OrderList.UserOrder)adapter.getItem(position);
            bundle.putString("order_id", order.getOrder_id());
            bundle.putString("is_global",order.getIs_global());
            IntentUtils.startActivity(this, UserOrderDetailActivity.class, bundle);
        }
    }
}
