/*
 * Requests a refund or a return for an order, or for one line of it when order_goods_id is given.
 * onCreate asks the member_refund refund_form endpoint for the goods summary, the reason list and
 * the refundable maximum, and prefills the amount and piece count. The reason is picked in a
 * popup, and the choice comes back through reasonHandler. commit then posts everything to
 * refund_post, broadcasts "7" so the order list reloads, and opens the request's detail.
 * refundType decides the title, whether the piece count shows, the popup mode and the type that is
 * sent.
 */
package com.zalvora.store.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.bean.ReasonBean;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.TuiHuoPopupWindow;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.utils.PriceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A refund of one goods of an order (extras "order_id", "order_goods_id"): the reason, the amount up
 * to what was paid for it and a message; the request's detail follows.
 */
public class OrderGoodsTuiMoneyActivity extends BaseActivity {
    /**
     * orderGoodsId stays null for a whole-order refund, and both requests then send it as an empty
     * string.
     */
    protected String orderId, orderGoodsId;
    /**
     * Replaced by the loaded reason list. Until then it is the empty list created here.
     */
    private ArrayList<ReasonBean> reasons = new ArrayList<>();
    /**
     * The chosen reason; commit refuses to post while it is null.
     */
    private ReasonBean reason;
    private TextView reasonView;
    private EditText amount, number, message;

    private final Handler reasonHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            ArrayList<ReasonBean> picked = (ArrayList<ReasonBean>) m.obj;
            // Only message 1 with at least one reason selects anything. The first reason picked
            // becomes the choice, and its text replaces the prompt.
            if (m.what == 1 && !picked.isEmpty()) {
                reason = picked.get(0);
                reasonView.setText(reason.getReason_info());
            }
        }
    };

    /** 1 refund of money, 2 return of goods. */
    protected String refundType() {
        return "1";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund);
        setCommonHeader("1".equals(refundType()) ? "申请退款" : "申请退货");
        fullScreen(this);
        orderId = getIntent().getStringExtra("order_id");
        orderGoodsId = getIntent().getStringExtra("order_goods_id");
        reasonView = (TextView) findViewById(R.id.reason);
        amount = (EditText) findViewById(R.id.amount);
        number = (EditText) findViewById(R.id.number);
        message = (EditText) findViewById(R.id.message);
        // The piece count shows only for returns, but its field is still filled and sent for
        // refunds.
        findViewById(R.id.numberLayout).setVisibility("2".equals(refundType()) ? View.VISIBLE : View.GONE);
        reasonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns open the popup in mode 1 and refunds in mode 2.
                TuiHuoPopupWindow popup = new TuiHuoPopupWindow(OrderGoodsTuiMoneyActivity.this, "2".equals(refundType()) ? 1 : 2);
                // The list is passed as it stands at tap time, so a tap before the form loads
                // passes the empty initial list.
                popup.setVoucherList(reasons, reasonHandler);
                popup.showPopupWindow();
            }
        });
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=member_refund&op=refund_form&key=" + application.getLoginKey()
                + "&order_id=" + orderId + "&order_goods_id=" + (orderGoodsId == null ? "" : orderGoodsId), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Without the form there is nothing to refund against, so the screen closes after
                // showing the error.
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(OrderGoodsTuiMoneyActivity.this, data.getJson());
                    finish();
                    return;
                }
                try {
                    JSONObject form = new JSONObject(data.getJson());
                    JSONObject goods = form.getJSONObject("goods");
                    reasons = ReasonBean.newInstanceList(form.getString("reason_list"));
                    ((TextView) findViewById(R.id.textGoodsName)).setText(goods.optString("goods_name"));
                    ((TextView) findViewById(R.id.textGoodsPrice)).setText(PriceUtils.goodsPrice_two(goods.optString("goods_price")));
                    ((TextView) findViewById(R.id.textGoodsNUM)).setText("×" + goods.optString("goods_num"));
                    ShopHelper.loadImage(context, (ImageView) findViewById(R.id.imageGoodsPic), goods.optString("goods_image_url"));
                    // The amount starts at the refundable maximum and the hint repeats it. For
                    // example, refund_max "59.00" gives the hint 最多可退59.00.
                    amount.setText(form.optString("refund_max"));
                    amount.setHint("最多可退" + form.optString("refund_max"));
                    // The piece count starts at the full quantity bought.
                    number.setText(goods.optString("goods_num"));
                } catch (Exception e) {
                    // A malformed form is only logged, and the screen keeps whatever fields were
                    // filled before the error.
                    e.printStackTrace();
                }
            }
        });
    }

    private void commit() {
        if (reason == null) {
            ShopHelper.showMessage(this, "请选择原因");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("key", application.getLoginKey());
        params.put("order_id", orderId);
        params.put("order_goods_id", orderGoodsId == null ? "" : orderGoodsId);
        params.put("refund_type", refundType());
        params.put("reason_id", reason.getReason_id());
        // Amount and count are sent as typed, after trimming; no range check against refund_max is
        // made here.
        params.put("refund_amount", amount.getText().toString().trim());
        params.put("goods_num", number.getText().toString().trim());
        params.put("buyer_message", message.getText().toString().trim());
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_refund&op=refund_post", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(OrderGoodsTuiMoneyActivity.this, data.getJson());
                    return;
                }
                ShopHelper.showMessage(OrderGoodsTuiMoneyActivity.this, "申请已提交");
                // Action "7" is the one OrderListActivity listens for to reload from page one.
                sendBroadcast(new Intent("7"));
                Intent intent = new Intent(OrderGoodsTuiMoneyActivity.this, NewOrderExchangeControlDetailsActivity.class);
                // The raw response body is passed as the detail's id.
                intent.putExtra("id", data.getJson());
                intent.putExtra("type", "2".equals(refundType()) ? "goods" : "money");
                startActivity(intent);
                // Finishing removes the form from the back stack, so going back from the detail
                // skips it.
                finish();
            }
        });
    }
}
