/*
 * Shows the coupon usage rules page from a fixed layout; only its title is set at startup, and
 * loaded data is ignored.
 */
package com.zalvora.store.ui.activity.order;

import com.zalvora.store.R;
import com.zalvora.store.ui.activity.base.AppBaseActivity;

public class OrderCouponRules extends AppBaseActivity {

    @Override
    protected void initData() {
        super.initData();
        topBarView.setTitle("使用规则");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.order_coupon_rules;
    }

    @Override
    protected void onDataLoaded(Object data, String requestUrl) {

    }
}
