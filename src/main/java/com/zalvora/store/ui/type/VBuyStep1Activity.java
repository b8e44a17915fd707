/*
 * Checkout screen for a virtual goods item. onCreate reads goods_id and goodscount, prefills the
 * mobile field, and fetches goods_detail to show the name, image, unit price and total. Tapping
 * commit validates the mobile and posts the order to buy_step3. On success it opens
 * OrderSubmissionActivity with the returned pay_sn and order_amount, then closes this screen.
 * total is only displayed; the amount passed on is the server's order_amount.
 */
package com.zalvora.store.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Checking out a virtual goods (extras goods_id, goodscount, g_crosstype): the goods, the count and the
 * total, and the mobile the codes go to; the order made is then paid on the payment screen.
 */
public class VBuyStep1Activity extends BaseActivity {
    private String goodsId;
    /**
     * Quantity taken from goodscount, or 1 when the extra is absent; it is sent as quantity on
     * commit.
     */
    private int count;
    /**
     * Zero until goods_detail answers. BigDecimal keeps price times count exact, for example 9.90
     * x 3 = 29.70.
     */
    private BigDecimal total = BigDecimal.ZERO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vbuy_step1);
        setCommonHeader(getString(R.string.vbuy_title));
        goodsId = getIntent().getStringExtra("goods_id");
        // goodscount is read as a plain extra so either an int or a String works; both are turned
        // into text and parsed, and non-numeric text throws NumberFormatException here.
        Object extra = getIntent().getExtras() == null ? null : getIntent().getExtras().get("goodscount");
        count = extra == null ? 1 : Integer.parseInt(String.valueOf(extra));
        ((EditText) findViewById(R.id.mobile)).setText(application.getMobile());
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        // The callback runs after onCreate returns, so the goods fields fill in later, once the
        // response arrives.
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=goods&op=goods_detail&goods_id=" + goodsId
                + "&key=" + application.getLoginKey(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Any non-200 code shows the API error and leaves the goods fields blank.
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(context, data.getJson());
                    return;
                }
                try {
                    JSONObject info = new JSONObject(data.getJson()).getJSONObject("goods_info");
                    // promotion_price is used when present, otherwise goods_price; for example, a
                    // promotion of 8.00 is shown instead of a price of 10.00.
                    String price = ShopHelper.isEmpty(info.optString("promotion_price")) ? info.optString("goods_price") : info.optString("promotion_price");
                    // A price that is not a decimal number throws here, and the catch below leaves
                    // the remaining fields unfilled.
                    total = new BigDecimal(price).multiply(BigDecimal.valueOf(count));
                    ((TextView) findViewById(R.id.goodsName)).setText(info.optString("goods_name"));
                    ((TextView) findViewById(R.id.goodsPrice)).setText(ShopHelper.getSymbol() + price + " x " + count);
                    ((TextView) findViewById(R.id.total)).setText(ShopHelper.getSymbol() + ShopHelper.getPriceString(total.doubleValue()));
                    // Only the first of the comma-separated goods_image entries is loaded.
                    ShopHelper.loadImage(context, (ImageView) findViewById(R.id.goodsImage), new JSONObject(data.getJson()).optString("goods_image").split(",")[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void commit() {
        String mobile = ((EditText) findViewById(R.id.mobile)).getText().toString().trim();
        // Nothing is posted until CommonUtils.isMobile accepts the trimmed number.
        if (!CommonUtils.isMobile(mobile)) {
            ShopHelper.showMessage(this, getString(R.string.vbuy_mobile));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("key", application.getLoginKey());
        params.put("goods_id", goodsId);
        params.put("quantity", String.valueOf(count));
        params.put("buyer_phone", mobile);
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_vr_buy&op=buy_step3", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(context, data.getJson());
                    return;
                }
                try {
                    JSONObject order = new JSONObject(data.getJson());
                    // g_crosstype from this screen's intent is forwarded unchanged as crosstype.
                    startActivity(new Intent(context, OrderSubmissionActivity.class).putExtra("pay_sn", order.optString("pay_sn"))
                            .putExtra("totalAll", order.optString("order_amount")).putExtra("crosstype", getIntent().getStringExtra("g_crosstype")));
                    // finish takes this screen off the back stack, so going back from payment does
                    // not return to checkout.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
