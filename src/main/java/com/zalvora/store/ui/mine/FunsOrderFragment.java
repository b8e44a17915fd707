/*
 * Shows a paged list of fan or settlement orders, or fan refund records when type is 4, loading
 * JSON pages into a FunsOrderAdapter through RemoteDataHandler. setArguments fixes the type,
 * member id, settlement id and order type before initRecyclerView builds the adapter and requests
 * page 1. Both load-more hooks, and an EventBus event for this tab, change page or order_type and
 * then call loadDatas. loadDatas builds the request from that state; on reply it replaces the list
 * for page 1 or appends to it for later pages. While the activity's order type selector is
 * visible, replies for an order type that is no longer selected are dropped.
 */
package com.zalvora.store.ui.mine;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvora.store.R;
import com.zalvora.store.bargain.BaseRecyclerFragment;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.event.EventObj;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.recycler.SwipRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class FunsOrderFragment extends BaseRecyclerFragment implements SwipRecyclerView.LoadMoreListener {


    /**
     * Indexes stateType for types 0 to 3, while 4 selects refund records, which send no
     * state_type.
     */
    int type = 0;
    String memberId;
    FunsOrderAdapter mAdapter;
    String  settlement_id;
    boolean hasmore = true;
    /**
     * One-based curpage sent with each request; it advances only while hasmore is true.
     */
    int page = 1;
    /**
     * Server state_type values by tab index, with index 0 sending an empty value.
     */
    final String[] stateType = {"", "state_pay", "state_send", "state_success"};
    /**
     * On refund requests, "fenxiao" is sent as an empty order_type; on other requests it selects
     * the settlement list endpoint.
     */
    String order_type = "all";

    @Override
    public void initRecyclerView(SwipRecyclerView recyclerView) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new FunsOrderAdapter(new ArrayList<JSONObject>(), type);
        recyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(recyclerView);
        // The flags keep the footer shown together with the empty view.
        mAdapter.setHeaderFooterEmpty(false, true);
        mAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.view_loadmore;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.text;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.text;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.text;
            }
        });
        mAdapter.addFooterView(ShopHelper.emptyView(getActivity()));
        mAdapter.setEmptyView(ShopHelper.emptyListView(getActivity(), "您还没有订单哦"));
        // The adapter's own load-more hook mirrors loadMore below and advances page only while
        // hasmore is true.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasmore) {
                    page++;
                    loadDatas();
                }
            }
        });

        recyclerView.init();

        loadDatas();
    }

    private void loadDatas() {
        String url = "";
        // Without a settlement id the request is keyed by member id and order type; the else
        // branch adds settlement filtering.
        if (ShopHelper.isEmpty(settlement_id)) {
            if (type == 4){
                url = "https://www.shop.example/app/v1.6/index.php?act=member_order&op=get_fans_refund_orders&page=10&curpage=" + page + "&key=" + MainApplication.getInstance().getLoginKey();
                if (!ShopHelper.isEmpty(memberId)){
                    url += "&fans_member_id=" + memberId;
                }

                url += "&order_type=" + (order_type.equals("fenxiao") ? "" : order_type);
            }else{
                // The public order list, filtered by order_type, is used only when a member id is
                // given and the type is not fenxiao. For example, memberId 7, order_type all and
                // type 2 request get_public_order_list with order_type=all, state_type=state_send
                // and fans_member_id=7.
                if (!ShopHelper.isEmpty(memberId) && !order_type.equals("fenxiao")) {
                    url = "https://www.shop.example/app/v1.6/index.php?act=member_order&op=get_public_order_list&order_type=" + order_type;
                } else {
                    url = "https://www.shop.example/app/v1.6/index.php?act=member_order&op=get_settlement_order_list";
                }

                url += "&key=" + MainApplication.getInstance().getLoginKey() + "&is_recommend=0&page=10&curpage=" + page + "&state_type=" + stateType[type];
                if (!ShopHelper.isEmpty(memberId)) {
                    url += "&fans_member_id=" + memberId;
                }
            }

        } else {
            if (type == 4){
                url = "https://www.shop.example/app/v1.6/index.php?act=member_order&op=get_fans_refund_orders&page=10&curpage=" + page + "&key=" + MainApplication.getInstance().getLoginKey();
                if (!ShopHelper.isEmpty(memberId)){
                    url += "&fans_member_id=" + memberId;
                }

                // For refund records, a settlement id of -1 means no settlement filter.
                if (!settlement_id.equals("-1")){
                    url += "&settlement_id=" + settlement_id;
                }
                url += "&order_type=" + (order_type.equals("fenxiao") ? "" : order_type);
            }else {
                try {
                    url = "https://www.shop.example/app/v1.6/index.php?act=member_order&op=get_settlement_order_list&key=" + MainApplication.getInstance().getLoginKey();
                    url += "&state_type=" + stateType[type];
                    url += "&page=10&curpage=" + page;
                    // The settlement filter is added only when the id parses to a positive
                    // integer. If parsing fails, the URL keeps the parts already appended and
                    // carries no filter.
                    int sId = Integer.parseInt(settlement_id);
                    if (sId > 0){
                        url += "&settlement_id=" + settlement_id;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // is_settlement is 1 only when neither a settlement id nor a member id is set.
        if (ShopHelper.isEmpty(settlement_id) && ShopHelper.isEmpty(memberId)){
            url += "&" + "is_settlement=1";
        }else {
            url += "&" + "is_settlement=0";
        }
        url += "&channel_id=1";
        // The URL is parsed here so the reply can be checked against the order_type current when
        // it arrives.
        final Uri uri = Uri.parse(url);
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    if (data.getCode() == 200) {

                        String ordertype = uri.getQueryParameter("order_type");

                        // While the order type selector is visible, drop responses for a type no longer selected
                        FragmentActivity activity = getActivity();
                        if (activity instanceof FunsOrderActivity){
                            if (((FunsOrderActivity) activity).getOrderTypeLayoutVisiable() != View.VISIBLE){

                            }else{
                                // A reply is kept when its requested order_type equals the current
                                // one, or when it had none and the current type is fenxiao, which
                                // sends it empty or leaves it out. For example, a request made
                                // with "all" is dropped after the user switches to fenxiao.
                                if ((!ShopHelper.isEmpty(ordertype) && ordertype.equals(order_type)) || (ShopHelper.isEmpty(ordertype) && order_type.equals("fenxiao"))){

                                }else{
                                    return;
                                }
                            }
                        }

                        String json = data.getMessage();
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.optBoolean("hasmore")) {
                            hasmore = true;
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            hasmore = false;
                            mAdapter.setEnableLoadMore(false);
                        }
                        // Passes the fragment's type to the adapter before the new rows are bound.
                        mAdapter.setType(type);
                        mAdapter.loadMoreComplete();
                        // Ends the load-more state when there is no more data; true hides the
                        // load-more view.
                        if (!hasmore) {
                            mAdapter.loadMoreEnd(true);
                        }

                        JSONArray orderArray = jsonObject.optJSONArray("datas");
                        // Page 1 replaces the rows, so a reset from onEvent clears the previous
                        // type's list; later pages append.
                        if (page == 1) {
                            mAdapter.setNewData(ShopHelper.jsonArray2List(orderArray));
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.addData(ShopHelper.jsonArray2List(orderArray));
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-200 reply only shows the API error, and page stays where it is.
                        ShopHelper.showApiError(getActivity(), data.getJson());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a failure on a later page, page is stepped back so the next load-more
                    // asks for it again; page 1 is left as it is.
                    if (page > 1) {
                        page--;
                        mAdapter.loadMoreFail();
                    }
                }
            }
        });
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // The "data" entry carries the fan member id, and a missing or empty order_type falls back
        // to all. The type read here is handed to the adapter when initRecyclerView creates it.
        type = bundle.getInt("type", 0);
        memberId = bundle.getString("data");
        settlement_id = bundle.getString("settlement_id");
        order_type = bundle.getString("order_type");
        if (ShopHelper.isEmpty(order_type)){
            order_type = "all";
        }
    }

    /**
     * Load-more callback from SwipRecyclerView, with the same hasmore guard as the adapter's hook.
     */
    @Override
    public void loadMore() {
        if (hasmore) {
            page++;
            loadDatas();
        }
    }

    /**
     * Called on the main thread for any posted object. Only an EventObj whose flag equals this
     * fragment's type is acted on, and it supplies the new order_type. Resetting page to 1 makes
     * the reply replace the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object o) {
        if (o instanceof EventObj) {
            EventObj eventObj = (EventObj) o;
            int flag = eventObj.getFlag();
            if (type == flag) {
                order_type = eventObj.getContent();
                page = 1;
                loadDatas();
            }
        }
    }
}
