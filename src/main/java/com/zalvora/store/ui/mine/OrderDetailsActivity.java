/*
 * Shows one order fetched from the member_order order_info endpoint and lets the buyer act on it.
 * onResume fetches the order each time the screen returns and stores the order_info object in
 * info. show then fills the state, address, amounts, payment, logistics and audit rows, and
 * showGoods rebuilds one row per goods with an after-sale button. onBuyAgain, onCopyClicked and
 * invoiceTo read info, which stays null until a load succeeds. pvLog needs only orderId.
 * After-sale, logistics and cart actions hand off to other screens through intents.
 */
package com.zalvora.store.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.MainFragmentManager;
import com.zalvora.store.R;
import com.zalvora.store.bean.OrderGoodsList;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.utils.MessageDialog;
import com.zalvora.store.utils.PriceUtils;

import java.util.ArrayList;

import butterknife.ButterKnife;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One order (extra "order_id"): its state, goods, address, amounts and payment, the latest logistics,
 * the prescription audit, buying it again, and after-sale per goods once it has been received.
 */
public class OrderDetailsActivity extends BaseActivity {
    ImageView crossIcon;
    TextView textstate_desc_reason, textAgain, textorder_yue, textorder_gift, pvLable, pvDesc, pvLog, auditResult, auditDoctor;
    TextView orderAmount, onlinePay, onlinePayLable, giftLable, yueLable;
    LinearLayout yueLayout, giftLayout, auditLayout;
    RelativeLayout pvLayout;
    View onlineLayout, realPayLayout;

    /**
     * Set once in onCreate from the extra and reused for each request and hand-off.
     */
    private String orderId;
    /**
     * The order_info object from the last successful load. It is null until then and replaced on
     * each reload.
     */
    private JSONObject info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);
        setCommonHeader("订单详情");
        fullScreen(this);
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate refreshes the order each time the screen comes
        // back, for example after an after-sale request made from one of its rows.
        super.onResume();
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=member_order&op=order_info&key=" + application.getLoginKey() + "&order_id=" + orderId, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // On a non-200 response, any content shown before stays on screen.
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(OrderDetailsActivity.this, data.getJson());
                    return;
                }
                try {
                    info = new JSONObject(data.getJson()).getJSONObject("order_info");
                    show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void show() throws Exception {
        textstate_desc_reason.setText(info.optString("state_desc"));
        crossIcon.setVisibility("1".equals(info.optString("cross_type")) ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.receiver)).setText(info.optString("reciver_name") + "  " + info.optString("reciver_phone"));
        ((TextView) findViewById(R.id.address)).setText(info.optString("reciver_addr"));
        ((TextView) findViewById(R.id.storeName)).setText(info.optString("store_name"));
        ((TextView) findViewById(R.id.orderSn)).setText("订单编号：" + info.optString("order_sn"));
        ((TextView) findViewById(R.id.addTime)).setText("下单时间：" + info.optString("add_time_text"));
        ((TextView) findViewById(R.id.goodsAmount)).setText(PriceUtils.goodsPrice_two(info.optString("goods_amount")));
        ((TextView) findViewById(R.id.shippingFee)).setText(PriceUtils.goodsPrice_two(info.optString("shipping_fee")));
        orderAmount.setText(PriceUtils.goodsPrice_two(info.optString("order_amount")));
        // optDouble yields NaN when pd_amount is absent or not numeric, and NaN > 0 is false, so
        // the balance row hides. With "12.50" it shows as a deduction.
        yueLayout.setVisibility(info.optDouble("pd_amount") > 0 ? View.VISIBLE : View.GONE);
        yueLable.setText("余额支付");
        textorder_yue.setText("-" + PriceUtils.goodsPrice_two(info.optString("pd_amount")));
        // Same rule for the gift card amount.
        giftLayout.setVisibility(info.optDouble("rcb_amount") > 0 ? View.VISIBLE : View.GONE);
        giftLable.setText("礼品卡支付");
        textorder_gift.setText("-" + PriceUtils.goodsPrice_two(info.optString("rcb_amount")));
        // Only order_state 10 labels the total as still to pay. An absent state reads as 0 through
        // optInt and gets the paid label.
        boolean paid = info.optInt("order_state") != 10;
        onlinePayLable.setText(paid ? "实付款" : "需付款");
        onlinePay.setText(PriceUtils.goodsPrice_two(info.optString("real_pay")));
        realPayLayout.setVisibility(View.VISIBLE);
        // The payment row appears only when a payment name is present.
        onlineLayout.setVisibility(ShopHelper.isEmpty(info.optString("payment_name")) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.paymentName)).setText(info.optString("payment_name"));
        pvLayout.setVisibility(ShopHelper.isEmpty(info.optString("deliver_desc")) ? View.GONE : View.VISIBLE);
        pvLable.setText("物流信息");
        pvDesc.setText(info.optString("deliver_desc"));
        // An empty audit_state hides the audit block. "100" reads as still in review, and any
        // other value reads as approved.
        auditLayout.setVisibility(ShopHelper.isEmpty(info.optString("audit_state")) ? View.GONE : View.VISIBLE);
        auditResult.setText("100".equals(info.optString("audit_state")) ? "处方审核中" : "处方审核通过");
        auditDoctor.setText(info.optString("audit_doctor"));
        // Buying again is offered for order_state 0 and for 40 or above; states 10, 20 and 30 hide
        // it.
        textAgain.setVisibility(info.optInt("order_state") >= 40 || info.optInt("order_state") == 0 ? View.VISIBLE : View.GONE);
        // The invoice shortcut appears only when the order has invoice text, which invoiceTo then
        // shows.
        findViewById(R.id.textto).setVisibility(ShopHelper.isEmpty(info.optString("invoice")) ? View.GONE : View.VISIBLE);
        showGoods();
    }

    /** The goods rows; a received order offers after-sale per goods, or its request's detail. */
    private void showGoods() {
        LinearLayout goodsLayout = (LinearLayout) findViewById(R.id.goodsLayout);
        // Rows are cleared first because onResume reloads the order each time, and rows would
        // otherwise pile up.
        goodsLayout.removeAllViews();
        ArrayList<OrderGoodsList> goods = OrderGoodsList.newInstanceList(info.optString("extend_order_goods"));
        JSONArray refunds = info.optJSONArray("refund_list");
        for (final OrderGoodsList g : goods) {
            View row = LayoutInflater.from(this).inflate(R.layout.listivew_order_goods_item, goodsLayout, false);
            ((TextView) row.findViewById(R.id.textGoodsName)).setText(g.getGoods_name());
            ((TextView) row.findViewById(R.id.textGoodsSPec)).setText(g.getGoods_spec());
            ((TextView) row.findViewById(R.id.textGoodsPrice)).setText(PriceUtils.goodsPrice_two(g.getGoods_price()));
            ((TextView) row.findViewById(R.id.textGoodsNUM)).setText("×" + g.getGoods_num());
            ShopHelper.loadImage(this, (ImageView) row.findViewById(R.id.imageGoodsPic), g.getGoods_image_url());
            TextView afterSale = (TextView) row.findViewById(R.id.btnTuiGoodsDetail);
            JSONObject refund = null;
            // Every refund record is scanned and the last match wins. A record whose goods_id is
            // "0" matches every row. Example: records for goods 7 and then goods 0 give goods 7's
            // row the second record.
            for (int i = 0; refunds != null && i < refunds.length(); i++) {
                JSONObject r = refunds.optJSONObject(i);
                if (g.getGoods_id().equals(r.optString("goods_id")) || "0".equals(r.optString("goods_id"))) {
                    refund = r;
                }
            }
            // An existing request takes precedence over offering a new one, so each goods row gets
            // at most one after-sale entry.
            if (refund != null) {
                final JSONObject request = refund;
                afterSale.setText("售后详情");
                afterSale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailsActivity.this, NewOrderExchangeControlDetailsActivity.class);
                        intent.putExtra("id", request.optString("refund_id"));
                        // refund_type "2" opens the detail as a goods return; any other value
                        // opens it as a money refund.
                        intent.putExtra("type", "2".equals(request.optString("refund_type")) ? "goods" : "money");
                        startActivity(intent);
                    }
                });
            } else if (info.optInt("order_state") >= 30) {
                afterSale.setText("申请售后");
                afterSale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailsActivity.this, CustomerServiceTypeActivity.class);
                        intent.putExtra("order_id", orderId);
                        // The order line's rec_id goes as order_goods_id, and goods_id travels
                        // separately.
                        intent.putExtra("order_goods_id", g.getRec_id());
                        intent.putExtra("StoreName", info.optString("store_name"));
                        intent.putExtra("Storeid", info.optString("store_id"));
                        intent.putExtra("GoodsPic", g.getGoods_image_url());
                        intent.putExtra("GoodsName", g.getGoods_name());
                        intent.putExtra("GoodsSPec", g.getGoods_spec());
                        intent.putExtra("GoodsPrice", g.getGoods_price());
                        intent.putExtra("GoodsNUM", g.getGoods_num());
                        intent.putExtra("goods_id", g.getGoods_id());
                        startActivity(intent);
                    }
                });
            }
            goodsLayout.addView(row);
        }
    }

    /** Puts the order's goods into the cart again and opens the cart. */
    void onBuyAgain() {
        StringBuilder cart = new StringBuilder();
        // Builds goods_id,count pairs joined by "|": goods 101 ×2 and 205 ×1 give "101,2|205,1".
        // The goods are read again from info, so this needs a loaded order.
        for (OrderGoodsList g : OrderGoodsList.newInstanceList(info.optString("extend_order_goods"))) {
            cart.append(cart.length() == 0 ? "" : "|").append(g.getGoods_id()).append(",").append(g.getGoods_num());
        }
        ShopHelper.addCartBatch(this, application, cart.toString(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(OrderDetailsActivity.this, data.getJson());
                    return;
                }
                // After a successful add, a broadcast with action "3" goes out before the main
                // screen opens.
                application.sendBroadcast(new Intent("3"));
                startActivity(new Intent(OrderDetailsActivity.this, MainFragmentManager.class));
            }
        });
    }

    void pvLog() {
        // Logistics detail needs only the order id, so it works before info loads.
        Intent intent = new Intent(this, OrderDeliverDetailsActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    void onCopyClicked() {
        // Copies order_sn, the same number shown as the order number above.
        ShopHelper.clipboard(this, info.optString("order_sn"));
    }

    void invoiceTo() {
        // Shows the invoice text in a message dialog whose button uses the i_know string.
        MessageDialog.showDialog(this, "发票：" + info.optString("invoice"), getString(R.string.i_know), null).show();
    }
}
