/*
 * Shows a fixed layout for a product that could not be found, with "没有找到该商品" as the top-bar title,
 * and loads no data.
 */
package com.zalvora.store.ui.activity.product;

import com.zalvora.store.R;
import com.zalvora.store.ui.activity.base.AppBaseActivity;

/*商品不存在*/
public class ProductNonexistentActivity extends AppBaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_nonexistent_activity;
    }

    @Override
    protected void initData() {
        super.initData();
        topBarView.setTitle("没有找到该商品");
    }
}
