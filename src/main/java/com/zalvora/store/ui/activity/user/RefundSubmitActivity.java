/*
 * Page for applying to refund an order. Its order id, price, balance part and status index come
 * from the extras in initData. Confirming sends the trimmed reason through OrderApi.applyRefund.
 * On success it closes the order-detail page and jumps to the order list with the status index.
 * The top-bar icon and the unread-message banner both call StatisticsManager.track, and they set
 * refreshPending so that the next onResume hides the banner.
 */
package com.zalvora.store.ui.activity.user;

import android.Manifest;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.OrderApi;
import com.zalvora.store.common.MoneyFormatter;
import com.zalvora.store.common.StatisticsManager;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.bridevex.app.baseblock.common.ActivityCollector;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.logger.Logger;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

public class RefundSubmitActivity extends AppBaseActivity {
    private TextView orderIdTv;
    private TextView priceTv;
    private TextView refundBalanceTv;
    private EditText contentEdit;
    private Button confirmBtn;

    private String orderId;
    private String price;
    private String balancePrice;
    /**
     * Request code for the storage permission. handlePermissionResult compares against the same
     * value.
     */
    int permissionRequestCode = 1;
    /**
     * Set after a tracking call. onResume then hides the message banner and clears the flag.
     */
    private boolean refreshPending;
    private TextView messageText;
    /**
     * Order-list status passed back in the extras after a successful refund. It is 0 when the
     * caller gave none.
     */
    private int statusIndex;

    @Override
    protected void initViews() {
        orderIdTv = (TextView) findViewById(R.id.txt_order_id);
        priceTv = (TextView) findViewById(R.id.txt_price);
        refundBalanceTv = (TextView) findViewById(R.id.tv_refund_balance);

        messageText = (TextView) findViewById(R.id.message_tv);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        confirmBtn = (Button) findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The request goes out only when the reason is non-empty. The reason is trimmed
                // before it is sent.
                if (StringUtils.isEmpty(contentEdit)) {
                    ToastUtils.showError("请填写退款原因");
                } else {
                    OrderApi.applyRefund(orderId, contentEdit.getText().toString().trim(),
                            createCallback(ApiPaths.ORDER_REFUND, false));
                }
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.refund_submit;
    }

    @Override
    protected void initData() {
        super.initData();
        topBarView.setTitle("申请退款");
        orderId = extras.getString("order_id");
        price = extras.getString("price");
        balancePrice = extras.getString("balance_price");
        // Together with the lines above, this assumes extras is not null.
        statusIndex = extras.getInt("statusIndex", 0);

        // The balance row is shown only when the value parses above 0.001. For example, "12.5"
        // shows it and "0.00" hides it. If parsing fails, the exception is logged and the row
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(balancePrice)) {
            try {
                if (Double.parseDouble(balancePrice) > 0.001) {
                    findViewById(R.id.ll_refund_balance).setVisibility(View.VISIBLE);
                    refundBalanceTv.setText(MoneyFormatter.format(balancePrice));
                } else {
                    findViewById(R.id.ll_refund_balance).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        } else {
            findViewById(R.id.ll_refund_balance).setVisibility(View.GONE);
        }

        orderIdTv.setText("" + orderId);
        priceTv.setText(MoneyFormatter.format(price));
        topBarView.setRightIcon(R.mipmap.goods_detail_consult3, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissionAndDownload();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);

    }

    private void handlePermissionResult(int requestCode, @NonNull int[] grantResults) {
        // Only the request code is checked here; grantResults is not read.
        if (requestCode == permissionRequestCode) {
            downloadFile();
        }
    }

    private void checkPermissionAndDownload() {
        // When the permission is already granted, downloadFile runs at once. Otherwise it runs
        // from the permission callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        } else {
            downloadFile();
        }

    }

    /**
     * Sends one tracking call with the order id and price, then a second one. It also marks a
     * refresh for the next onResume.
     */
    private void downloadFile() {
        StatisticsManager.getInstance().track("", AppContext.appIdSecondary, orderId, price);
        refreshPending = true;
        StatisticsManager.getInstance().track("", AppContext.appIdPrimary);

    }

    @Override
    protected void onDataLoaded(Object data, String apiName) {
        if (apiName.equals(ApiPaths.ORDER_REFUND)) {
            ToastUtils.showSuccess("退款申请已提交");
            // Writes the status into the extras this activity received and passes them on to the
            // order list. activityCollector closes any open order-detail page first.
            extras.putInt("status", statusIndex);
            activityCollector.finishActivity(UserOrderDetailActivity.class);
            IntentUtils.jumpToActivity(this, UserOrderActivity.class, extras);
        }
    }

    @Override
    protected void handleResult(Result result, boolean more, String apiName) {
        super.handleResult(result, more, apiName);
        // Every failed result shows its server message here, whatever the API name.
        ToastUtils.showError(result.message);
    }

    @Override
    public void onResume() {
        // This runs before super.onResume, so the banner is already hidden when the page comes
        // back from a tracking call.
        if (refreshPending) {
            messageText.setVisibility(View.GONE);
            refreshPending = false;
        }
        super.onResume();

    }

    @Override
    public void onUnReadMsg(String from, String body, String extra, String userName, int id) {
        // Each unread message shows the banner and sets up its tap action again. A tap hides it,
        // marks a refresh and sends a tracking call.
        messageText.setVisibility(View.VISIBLE);
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageText.setVisibility(View.GONE);
                refreshPending = true;
                StatisticsManager.getInstance().track("", AppContext.appIdPrimary);
            }
        });
    }
}
