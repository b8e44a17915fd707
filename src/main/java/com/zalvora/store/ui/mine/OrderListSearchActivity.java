/*
 * Shows the signed-in member's orders matching a keyword from the launching intent's "data" extra,
 * as a paged list with pull-to-refresh and load-more. onCreate binds the views, wires the refresh
 * layout and adapter in init, then calls loadData for page one. Each gesture adjusts the shared
 * pageno before calling loadData. The response callback either replaces the list (page one) or
 * appends to it, then hands the whole list to the adapter.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.adapter.OrderGroupListViewAdapter;
import com.zalvora.store.bean.OrderGroupList;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.XListView;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListSearchActivity extends BaseActivity {

    @BindView(R.id.searchData)
    XListView mSearchData;

    @BindView(R.id.refreshView)
    SmartRefreshLayout mRefreshView;

    /**
     * Holds every page loaded since the last page-one response; the adapter gets this same list
     * each time.
     */
    ArrayList<OrderGroupList> orderLists = new ArrayList<>();
    /**
     * One-based page to request next: refresh resets it to 1, load-more increments it, and a
     * failed request rolls the increment back.
     */
    int pageno = 1;

    OrderGroupListViewAdapter adapter;

    String keyWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_search);
        // Binding has to come before init, which uses mRefreshView and mSearchData.
        ButterKnife.bind(this);
        setCommonHeader("搜索结果");
        fullScreen(this);
        init();
        setListEmpty(R.drawable.search_default_map, "您还没有相关订单","");
        // Read before loadData because the request sends it as the order search key; a missing
        // extra leaves it null.
        keyWords = getIntent().getStringExtra("data");
        loadData();
    }

    private void init(){

        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageno = 1;
                loadData();
            }
        });

        mRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageno++;
                loadData();
            }
        });
        adapter = new OrderGroupListViewAdapter(this);
        mSearchData.setAdapter(adapter);
    }

    private void loadData(){

        // Asks for page pageno with ten orders per page, posting an empty state type and the
        // keyword.
        String url = "https://www.shop.example/app/v1.6/index.php?act=member_order&op=order_list&curpage="+pageno+"&page=10";
        HashMap<String,String> map = new HashMap<>();
        map.put("key",MainApplication.getInstance().getLoginKey());
        map.put("state_type","");
        map.put("order_key",keyWords);
        RemoteDataHandler.asyncPostDataString(url,map,new RemoteDataHandler.Callback(){

            @Override
            public void dataLoaded(ResponseData data) {
                mRefreshView.finishRefresh();
                mRefreshView.finishLoadmore();
                String result = data.getMessage();
                if(data.getCode() == 200){
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject datas = object.optJSONObject("datas");
                        ArrayList<OrderGroupList> orderList = OrderGroupList.newInstanceList(datas.getString("order_group_list"));
                        // Load-more stays enabled only while the top-level hasmore flag is true,
                        // so the last page turns it off.
                        boolean hasMore = object.optBoolean("hasmore");
                        if(hasMore){
                            mRefreshView.setEnableLoadmore(true);
                        }else{
                            mRefreshView.setEnableLoadmore(false);
                        }
                        // Page one replaces the list and hides the empty placeholder; later pages
                        // append, e.g. page 3 adds its orders after the twenty already shown.
                        if(pageno == 1){
                            hideListEmpty();
                            orderLists.clear();
                            orderLists.addAll(orderList);
                        }else{
                            orderLists.addAll(orderList);
                        }
                        adapter.setOrderLists(orderLists);
                        adapter.notifyDataSetChanged();

                        if(orderLists.size() == 0){
                            showListEmpty();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Undoes the load-more increment so the next load-more asks for the same page,
                    // e.g. a failed page 3 leaves pageno at 2.
                    if(pageno > 1){
                        pageno--;
                    }
                    ShopHelper.showApiError(OrderListSearchActivity.this,result);
                }
            }

        });


    }

}
