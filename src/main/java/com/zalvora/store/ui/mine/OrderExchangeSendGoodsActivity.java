/*
 * Records how a returned parcel was shipped back. The courier name and tracking number are typed
 * in, checked for presence and posted with the return's id to the member_return ship_post
 * endpoint. On success the screen shows a confirmation and closes; on failure it stays open and
 * shows the server's error.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;

import java.util.HashMap;

/**
 * The parcel of a return sent back to the seller (extras "id": the return, "type": its tracking number so far).
 */
public class OrderExchangeSendGoodsActivity extends BaseActivity {
    private EditText expressName, invoiceNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_exchange_send_goods);
        setCommonHeader("填写物流");
        fullScreen(this);
        expressName = (EditText) findViewById(R.id.expressName);
        invoiceNo = (EditText) findViewById(R.id.invoiceNo);
        // Prefilling from "type" lets an earlier tracking number be edited instead of retyped. If
        // the extra is absent, the field is left empty.
        invoiceNo.setText(getIntent().getStringExtra("type"));
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presence is checked on the raw text, while the posted values are trimmed.
                if (ShopHelper.isEmpty(expressName.getText().toString()) || ShopHelper.isEmpty(invoiceNo.getText().toString())) {
                    ShopHelper.showMessage(OrderExchangeSendGoodsActivity.this, "请填写物流公司和快递单号");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("key", application.getLoginKey());
                params.put("refund_id", getIntent().getStringExtra("id"));
                params.put("express_name", expressName.getText().toString().trim());
                params.put("invoice_no", invoiceNo.getText().toString().trim());
                RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_return&op=ship_post", params, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            ShopHelper.showMessage(OrderExchangeSendGoodsActivity.this, "提交成功");
                            // Closing only on success keeps the typed values for a retry after an
                            // error.
                            finish();
                        } else {
                            ShopHelper.showApiError(OrderExchangeSendGoodsActivity.this, data.getJson());
                        }
                    }
                });
            }
        });
    }
}
