/*
 * Lists the products of one order for review, using the order id and is_global taken from the
 * extras. Both values go to the product list request, and is_global also goes to the adapter.
 * Pull-down refresh is off. The list reloads each time the activity restarts, so changes made on
 * other screens show up when the user comes back.
 */
package com.zalvora.store.ui.activity.order;

import android.graphics.drawable.ColorDrawable;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.DensityUtil;
import com.zalvora.store.model.EvaluatingProductList;
import com.zalvora.store.ui.adapter.EvaluatingProductAdapter;
import com.zalvora.store.ui.activity.base.BaseListActivity;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.Result;

import java.lang.reflect.Type;

public class OrderEvaluatingProductStatusActivity extends BaseListActivity {

    private String order_id;
    private String is_global;

    @Override
    protected void initExtra() {
        super.initExtra();
        // With no extras both parameters stay null and are sent that way.
        if (extras != null) {
            order_id = extras.getString("order_id");
            is_global = extras.getString("is_global");
        }
        refreshLayout.setPullDownRefreshEnable(false);
        topBarView.setTitle("评价晒单");
        refreshLayout.setBackgroundResource(R.color.white);
        listView.setDivider(new ColorDrawable(getResources()
                .getColor(R.color.c_dadada)));
        listView.setDividerHeight(DensityUtil.dp2px(this, 0.5f));
        emptyMsg.setText("评价晒单列表为空!");
    }

    @Override
    protected ApiClient prepareRequest(ApiClient apiClient) {
        apiClient.addParam("order_id", order_id);
        apiClient.addParam("is_global", is_global);
        return apiClient;
    }

    @Override
    protected String getRequestUrl() {
        return ApiPaths.EVALUATING_PRODUCT_LIST;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<Result<EvaluatingProductList>>() {
        }.getType();
    }

    @Override
    protected PageAdapter createAdapter() {
        return new EvaluatingProductAdapter(this, is_global);
    }

    @Override
    protected void onDataLoaded(Object data, boolean more, String requestUrl) {
        // Each reply replaces the adapter data with the whole product list.
        EvaluatingProductList evaluatingProductList = ((EvaluatingProductList) data);
        adapter.setData(evaluatingProductList.getProduct_list());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the screen comes back from the background, for example after the user
        // returns from another screen.
        loadData(true, true);
    }
}
