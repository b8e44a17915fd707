/*
 * Fills a full-screen float from one server reply about a gift card: the card_info title goes on
 * top, and each order_list entry becomes one text line of time, order number and amount used. init
 * looks views up by id, so it must run after the content view exists. Calling it again rebuilds
 * the list.
 */
package com.zalvora.store.gift;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.baiyang.widget.BaseFullScreenFloat;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;

import org.json.JSONObject;

/**
 * What a gift card paid for: the card (card_info) and its orders (order_list: order_sn, add_time, use_amount).
 */
public class GiftDetailFloat extends BaseFullScreenFloat {

    public GiftDetailFloat(Activity context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_gift_detail_float);
    }

    public void init(JSONObject reply) {
        JSONObject card = reply.optJSONObject("card_info");
        ((TextView) findViewById(R.id.title)).setText(card == null ? "" : card.optString("card_title"));
        LinearLayout orders = (LinearLayout) findViewById(R.id.orders);
        // Cleared first so that a repeated init replaces the order lines rather than adding to
        // them.
        orders.removeAllViews();
        for (JSONObject order : ShopHelper.jsonArray2List(reply.optJSONArray("order_list"))) {
            TextView line = new TextView(getContext());
            line.setPadding(0, ShopHelper.dp2px(6), 0, ShopHelper.dp2px(6));
            line.setText(order.optString("add_time") + "  订单 " + order.optString("order_sn") + "  使用" + ShopHelper.getSymbol() + order.optString("use_amount"));
            orders.addView(line);
        }
        // Checked after the loop, so the placeholder appears only when no order line was added.
        if (orders.getChildCount() == 0) {
            orders.addView(ShopHelper.emptyListView(getContext(), "暂无使用记录"));
        }
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
