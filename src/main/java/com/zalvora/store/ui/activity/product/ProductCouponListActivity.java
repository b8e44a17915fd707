/*
 * Lists the coupons for one product or subject and lets the user claim the unclaimed ones.
 * BaseListActivity builds the request from prepareRequest, getRequestUrl and getResultType.
 * Replies come back through onDataLoaded and handleResultWithEmpty, and both branch on the request
 * tag. A claim calls ApiCalls.receiveCoupon, and its success, tagged RECEIVE_COUPON, reloads the
 * list so each coupon's claim state is refreshed. The couponList field holds the last list reply
 * and backs item clicks by position.
 */
package com.zalvora.store.ui.activity.product;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.DensityUtil;
import com.zalvora.store.event.AppMainEvent;
import com.zalvora.store.model.CouponList;
import com.zalvora.store.ui.adapter.ProductCouponAdapter;
import com.zalvora.store.ui.activity.base.BaseListActivity;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.lang.reflect.Type;

/**
 * 领取优惠券
 */
public class ProductCouponListActivity extends BaseListActivity {
    private Button gohomeButton;//返回首页
    /**
     * Last COUPON_LIST reply; onItemClick indexes into its coupon list by row position, so it must
     * match what the adapter shows.
     */
    private CouponList couponList;//优惠券集合
    private String productId;//商品id
    private String subjectId;//主题id

    @Override
    protected void initViews() {
        super.initViews();
        gohomeButton = (Button) findViewById(R.id.btn_gohome);
        gohomeButton.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        topBarView.setTitle("领取优惠券");
        // Pull-to-refresh is disabled, so the list changes only through loadData calls such as the
        // reload after a claim.
        refreshLayout.setRefreshEnable(false);
        // dip2px turns the 10dp divider and 5dp padding into pixels for the current screen
        // density.
        listView.setDividerHeight(DensityUtil.dip2px(this, 10.0F));
        int rPadding = DensityUtil.dip2px(this, 5.0F);
        listView.setPadding(rPadding, rPadding, rPadding, rPadding);
        productId = extras.getString("product_id");
        subjectId = extras.getString("subject_id");
    }

    @Override
    protected ApiClient prepareRequest(ApiClient client) {
        // product_id wins when both ids are present; subject_id is sent only when the product id
        // is empty, and with both empty neither is sent.
        if (!TextUtils.isEmpty(productId)) {
            client.addParam("product_id", productId);
        } else if (!TextUtils.isEmpty(subjectId)) {
            client.addParam("subject_id", subjectId);
        }
        return client;
    }

    @Override
    protected String getRequestUrl() {
        return ApiPaths.COUPON_LIST;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<Result<CouponList>>() {
        }.getType();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_gohome:
                // Returns to AppMain, then posts an AppMainEvent with "SET_CURRENT" and 0 for its
                // event-bus subscribers.
                IntentUtils.backToActivity(this, AppMain.class);
                AppMainEvent appmain = new AppMainEvent("SET_CURRENT", 0);
                eventBus.post(appmain);
                break;
        }
    }

    @Override
    protected PageAdapter createAdapter() {
        return new ProductCouponAdapter(this);
    }

    @Override
    protected void onDataLoaded(Object data, boolean isRefresh, String tag) {
        if (tag.equals(ApiPaths.COUPON_LIST)) {//优惠券列表
            couponList = (CouponList) data;
            // Adapter rows are replaced only on a refresh; a non-refresh reply updates couponList
            // but adds no rows.
            if (isRefresh) {
                adapter.setData(couponList.getCoupon_list());
            }
        } else if (tag.equals(ApiPaths.RECEIVE_COUPON)) {//领取优惠券后刷新列表
            // After a successful claim the list reloads so the claimed coupon shows its new state.
            loadData(true, false);
        }
    }

    @Override
    protected void handleResultWithEmpty(Result result, boolean isRefresh, boolean isClearData, String tag) {
        super.handleResultWithEmpty(result, isRefresh, isClearData, tag);
        if (tag.equals(ApiPaths.COUPON_LIST)) {
            // An empty reply sets multiStateView to state 2, while any other failure shows the
            // server's message.
            if (result.noData()) {
                multiStateView.setViewState(2);
            } else {
                ToastUtils.show(result.message);
            }
        } else if (tag.equals(ApiPaths.RECEIVE_COUPON)) {
            ToastUtils.show(result.message);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.product_coupon_list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // A claim is sent only when the coupon's is_get is exactly "0"; an empty or any other
        // value makes the click do nothing.
        if (!TextUtils.isEmpty(couponList.getCoupon_list().get(position).getIs_get())) {
            if ("0".equals(couponList.getCoupon_list().get(position).getIs_get())) {
                ApiCalls.receiveCoupon(couponList.getCoupon_list().get(position).getCoupon_id(), createCallback(true, ApiPaths.RECEIVE_COUPON, false));
            }
        }

    }
}
