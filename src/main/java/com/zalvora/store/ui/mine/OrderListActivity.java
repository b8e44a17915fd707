/*
 * Lists the member's orders in pay groups, one tab per state and ten groups a page. Selecting a
 * tab stores its state in stateType and loads page one. Pull-to-refresh resets to page one and
 * load-more advances pageno. Each of these goes through loadData, which posts to member_order
 * order_list and either replaces or extends orderLists before handing it to the adapter. A
 * broadcast with action "7", registered in onCreate and released in onDestroy, also reloads page
 * one. A search keyword opens a separate search screen instead of filtering this list.
 */
package com.zalvora.store.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.adapter.OrderGroupListViewAdapter;
import com.zalvora.store.bean.OrderGroupList;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.XListView;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import butterknife.ButterKnife;

import org.json.JSONObject;

/**
 * The member's orders by state (extra "state_type": "", state_new, state_pay, state_send, state_noeval),
 * ten pay groups a page; the search bar opens the orders matching a keyword. Order actions in the list
 * broadcast "7", which reloads it.
 */
public class OrderListActivity extends BaseActivity {
    /**
     * Indexed by tab position, so the orderTabText entries must follow this order and number no
     * more than five.
     */
    private static final String[] STATE_TYPES = {"", "state_new", "state_pay", "state_send", "state_noeval"};

    Banner mBanner;
    TextView tvCommonTitle;
    View orderSearchLayout;
    View orderCodeDivider;
    View phoneDivider;

    private SmartRefreshLayout refreshView;
    private OrderGroupListViewAdapter adapter;
    private final ArrayList<OrderGroupList> orderLists = new ArrayList<>();
    /**
     * The state filter of the tab last selected. loadData reads it both when posting and when the
     * answer arrives.
     */
    private String stateType = "";
    /**
     * The page to request next; 1 means the list is replaced rather than extended.
     */
    private int pageno = 1;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast reloads page one of the current tab, for example after a refund request
            // is posted.
            pageno = 1;
            loadData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        fullScreen(this);
        tvCommonTitle.setText("我的订单");
        setListEmpty(R.drawable.search_default_map, "您还没有相关订单", "");
        final EditText searchInput = (EditText) findViewById(R.id.searchInput);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with a non-empty keyword is consumed; other editor
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !ShopHelper.isEmpty(v.getText().toString())) {
                    Intent intent = new Intent(OrderListActivity.this, OrderListSearchActivity.class);
                    intent.putExtra("data", v.getText().toString().trim());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });

        adapter = new OrderGroupListViewAdapter(this);
        ((XListView) findViewById(R.id.orderList)).setAdapter(adapter);
        refreshView = (SmartRefreshLayout) findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageno = 1;
                loadData();
            }
        });
        refreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // pageno moves ahead before the request, and loadData moves it back if the page
                // fails.
                pageno++;
                loadData();
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        String state = getIntent().getStringExtra("state_type");
        // An unknown or absent state gives indexOf -1, which max turns into the first tab;
        // "state_pay" selects tab 2.
        int selected = Math.max(0, Arrays.asList(STATE_TYPES).indexOf(state == null ? "" : state));
        for (String text : getResources().getStringArray(R.array.orderTabText)) {
            // Adding tabs unselected fires no selection, so the first load waits for the explicit
            // select below.
            tabLayout.addTab(tabLayout.newTab().setText(text), false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                stateType = STATE_TYPES[tab.getPosition()];
                pageno = 1;
                loadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Selecting here fires onTabSelected, which performs the initial load.
        tabLayout.getTabAt(selected).select();
        // From Android 13, a runtime receiver takes an export flag. RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter("7"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter("7"));
        }
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", application.getLoginKey());
        params.put("state_type", stateType);
        params.put("order_key", "");
        // Snapshot of the tab at request time, compared when the answer arrives.
        final String requested = stateType;
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_order&op=order_list&curpage=" + pageno + "&page=10", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Both indicators stop on every answer, whether stale or failed, so neither
                // spinner hangs.
                refreshView.finishRefresh();
                refreshView.finishLoadmore();
                // An answer for a tab the user has already left is dropped, so it cannot overwrite
                // the new tab's list.
                if (!requested.equals(stateType)) {
                    return;
                }
                if (data.getCode() != 200) {
                    // Undoes the load-more increment so the next pull asks for the same page
                    // again; page one stays at 1.
                    if (pageno > 1) {
                        pageno--;
                    }
                    ShopHelper.showApiError(OrderListActivity.this, data.getJson());
                    return;
                }
                try {
                    ArrayList<OrderGroupList> page = OrderGroupList.newInstanceList(new JSONObject(data.getJson()).getString("order_group_list"));
                    // Load-more stays enabled only while the response reports more pages.
                    refreshView.setEnableLoadmore(data.isHasMore());
                    // Page one replaces the list and later pages append. For example, pages 1 and
                    // 2 with ten groups each leave twenty.
                    if (pageno == 1) {
                        orderLists.clear();
                    }
                    orderLists.addAll(page);
                    adapter.setOrderLists(orderLists);
                    adapter.notifyDataSetChanged();
                    // The empty view reflects the whole list, not just this page.
                    if (orderLists.isEmpty()) {
                        showListEmpty();
                    } else {
                        hideListEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The order list shows no advertisement, so its banner stays hidden. */
    void bannerClicked() {
    }

    void onBackClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the screen.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
