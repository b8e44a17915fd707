/*
 * Shows the details of one order and lets the user act on it. The order id and the global flag
 * come from the launch extras, and the inherited list pipeline uses them to request the
 * order-detail endpoint. When the reply arrives, onDataLoaded fills three areas: a header with
 * status, receiver and prescription details, the adapter-backed product rows, and a footer with
 * invoice, amounts and gift products. The same order_status string picks the status label and the
 * bottom-bar buttons, and the click handlers switch on it again to pick the action. Cancel, delete
 * and confirm-receipt replies come back through onDataLoaded under their own API paths. A Handler
 * counts down the automatic cancel time for unpaid orders and is cleared in onDestroy.
 */
package com.zalvora.store.ui.activity.user;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.OrderApi;
import com.zalvora.store.common.MoneyFormatter;
import com.zalvora.store.common.StatisticsManager;
import com.zalvora.store.model.OrderDetail;
import com.zalvora.store.model.OrderPresentProduct;
import com.zalvora.store.model.OrderProduct;
import com.zalvora.store.ui.adapter.OrderDetailAdapter;
import com.zalvora.store.ui.activity.base.BaseListActivity;
import com.zalvora.store.ui.activity.cart.SelectPayActivity;
import com.zalvora.store.ui.activity.order.OrderEvaluatingProductStatusActivity;
import com.zalvora.store.ui.activity.order.OrderLogisticsActivity;
import com.zalvora.store.ui.activity.product.ProductDetailActivity;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.DateUtils;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Builds on the list base activity, which supplies listView, adapter, refreshLayout, topBarView,
 * extras and the request pipeline; this class fills them in through the overridden hooks for URL,
 * parameters, result type, adapter and layout.
 */
public class UserOrderDetailActivity extends BaseListActivity {

    /**
     * Stays null until the first detail reply. The click listeners wired in onDataLoaded read this
     * field when clicked, not when created, so they always act on the most recently loaded order.
     */
    private OrderDetail orderDetail;
    private TextView orderStatusText;
    private TextView productNameText;
    private TextView orderTimeText;
    private TextView orderSnText;
    private TextView receiverNameText;
    private TextView telephoneText;
    private RelativeLayout addressLayout;
    private TextView addrDetailText;
    private TextView idCardText;
    private LinearLayout idCardLayout;
    private TextView leaveWordText;

    private View headerView;
    private TextView stateText;
    private TextView paymentText;
    private TextView goodsAmountText;
    private TextView couponAmountText;
    private TextView redpacketAmountText;
    private TextView fullReduceText;
    private TextView affixMoneyText;
    private RelativeLayout orderTaxLayout;
    private TextView orderTaxAmountText;
    private TextView realPayText;
    private RelativeLayout kefuLayout;
    private TextView receiveHeaderText;
    private TextView receiveContentText;
    private LinearLayout rxMessageLayout;
    private TextView receiveText;
    private TextView callbackNoText;
    private SimpleDraweeView rxPhotoView;
    private Button rxCancelButton;
    private TextView refundCauseText;
    private LinearLayout bottomLayout;
    private LinearLayout refundReasonLayout;
    private Button leftButton;
    private Button centerButton;
    private Button rightButton;
    private View styleLine;
    private Button seeLogisticsButton;
    private TextView payTimeText;
    private View footView;
    private LinearLayout cancelCountdownLayout;
    private TextView cancelCountdownText;
    private LinearLayout presentProductRootLayout;
    private LinearLayout presentProductLayout;

    /**
     * Same list reference as the loaded order's product list. onItemClick uses it to turn list
     * positions into products. It is assigned for refund orders too, even though their rows are
     * not given to the adapter.
     */
    private List<OrderProduct> productList;

    @Override
    protected void initViews() {
        super.initViews();

        // The bottom bar, countdown and action buttons come from the activity layout rather than
        // the header or footer, so they stay fixed below the scrolling list.
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
        cancelCountdownLayout = (LinearLayout) findViewById(R.id.ll_left_seconds_to_cancel);
        cancelCountdownText = (TextView) findViewById(R.id.txt_left_seconds_to_cancel);
        leftButton = (Button) findViewById(R.id.btn_left);
        centerButton = (Button) findViewById(R.id.btn_center);
        rightButton = (Button) findViewById(R.id.btn_right);

        // The header is inflated without a parent so that it can be handed to addHeaderView below;
        // every view that shows order header data is looked up inside it.
        headerView = View.inflate(this, R.layout.user_order_detail_header, null);
        orderStatusText = (TextView) headerView.findViewById(R.id.order_status);
        productNameText = (TextView) headerView.findViewById(R.id.txt_product_name);
        orderTimeText = (TextView) headerView.findViewById(R.id.order_time);
        orderSnText = (TextView) headerView.findViewById(R.id.order_sn);
        seeLogisticsButton = (Button) headerView.findViewById(R.id.see_logistics);
        stateText = (TextView) headerView.findViewById(R.id.state);
        styleLine = headerView.findViewById(R.id.sty_le);
        addressLayout = (RelativeLayout) headerView.findViewById(R.id.rlayout_address);
        receiverNameText = (TextView) headerView.findViewById(R.id.txt_receiver_name);
        telephoneText = (TextView) headerView.findViewById(R.id.txt_telephone);
        addrDetailText = (TextView) headerView.findViewById(R.id.txt_addr_detail);
        idCardText = (TextView) headerView.findViewById(R.id.txt_idcard_message);
        idCardLayout = (LinearLayout) headerView.findViewById(R.id.ll_idcard_message);
        leaveWordText = (TextView) headerView.findViewById(R.id.leave_word);
        rxMessageLayout = (LinearLayout) headerView.findViewById(R.id.ll_rx_msg);
        callbackNoText = (TextView) headerView.findViewById(R.id.tv_call_back_no_content);
        rxPhotoView = (SimpleDraweeView) headerView.findViewById(R.id.sdv_rx_msg);
        rxCancelButton = (Button) findViewById(R.id.btn_rx_cancel);
        refundReasonLayout = (LinearLayout) headerView.findViewById(R.id.linearLayout_reson);
        refundCauseText = (TextView) headerView.findViewById(R.id.tv_refund_cause);

        // The footer holds the gift products, invoice, payment and amount rows; for refund orders
        // onDataLoaded hides it as a whole.
        footView = View.inflate(this, R.layout.user_order_detail_foot, null);
        presentProductRootLayout = (LinearLayout) footView.findViewById(R.id.llayout_present_product_root);
        orderTaxLayout = (RelativeLayout) footView.findViewById(R.id.rl_order_tax_amount);
        kefuLayout = (RelativeLayout) footView.findViewById(R.id.rl_kefu);
        presentProductLayout = (LinearLayout) footView.findViewById(R.id.llayout_present_product);
        receiveText = (TextView) footView.findViewById(R.id.receive);
        receiveHeaderText = (TextView) footView.findViewById(R.id.receive_header);
        receiveContentText = (TextView) footView.findViewById(R.id.receive_content);
        paymentText = (TextView) footView.findViewById(R.id.payment);
        goodsAmountText = (TextView) footView.findViewById(R.id.goods_amount);
        couponAmountText = (TextView) footView.findViewById(R.id.coupon_amount);
        redpacketAmountText = (TextView) footView.findViewById(R.id.tv_use_redpacket_amount);
        fullReduceText = (TextView) footView.findViewById(R.id.full_reduce);
        affixMoneyText = (TextView) footView.findViewById(R.id.affix_money);
        orderTaxAmountText = (TextView) footView.findViewById(R.id.order_tax_amount);
        realPayText = (TextView) footView.findViewById(R.id.real_pay);
        payTimeText = (TextView) footView.findViewById(R.id.tv_pay_time);


        // Exactly one header view is added, which is why onItemClick subtracts one from the
        // clicked position to find a product index.
        listView.addHeaderView(headerView);
        listView.addFooterView(footView);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
    }

    @Override
    protected void initExtra() {
        super.initExtra();

        topBarView.setTitle("订单详情");
        // Pull-to-refresh is turned off, so the detail only reloads when the code calls loadData,
        // as it does after confirming receipt.
        refreshLayout.setRefreshEnable(false);

        // Both values are sent with every detail request by prepareRequest. An isGlobal of exactly
        // "1" shows the customer-service row in the footer; any other value, null included, hides
        // it.
        orderId = extras.getString("order_id");
        isGlobal = extras.getString("is_global");
        if("1".equals(isGlobal)){
            kefuLayout.setVisibility(View.VISIBLE);
        } else {
            kefuLayout.setVisibility(View.GONE);
        }
        // Tapping the top bar's right icon records statistics through requestStoragePermission; it
        // does not open anything on this screen.
        topBarView.setRightIcon(R.mipmap.goods_detail_consult3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });
    }

    /**
     * The same request code is passed to requestPermissions and checked in onPermissionResult, so
     * the callback only reacts to this screen's own storage request.
     */
    int permissionRequestCode = 1;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to onPermissionResult after the superclass has handled the result.
        onPermissionResult(requestCode, grantResults);
    }

    /**
     * Records the event for a matching request code without reading grantResults, so it is
     * recorded whether the user granted or denied the permission.
     */
    private void onPermissionResult(int requestCode, int[] grantResults) {
        if(requestCode == permissionRequestCode){
            StatisticsManager.getInstance().trackEvent("订单详情", AppContext.appIdSecondary);

        }
    }

    private void requestStoragePermission() {
        // orderDetail is only set once the detail has loaded, so the order is tracked only then.
        // The order is tracked before the permission check.
        if (orderDetail != null) {
            StatisticsManager.getInstance().trackOrder("订单详情", AppContext.channelId, orderDetail.getOrder_sn(), orderDetail.getReal_pay());
        }

        // If the permission is missing, the event is recorded later in the permission callback; if
        // it is already granted, it is recorded here at once. Either way each tap records it once.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode);
        } else{

            StatisticsManager.getInstance().trackEvent("订单详情", AppContext.appIdSecondary);
        }
    }


    @Override
    protected ApiClient prepareRequest(ApiClient request) {
        // The request carries the order id and global flag exactly as they arrived in the extras;
        // nothing here checks them first.
        request.addParam("order_id", orderId);
        request.addParam("is_global", isGlobal);
        return request;
    }

    @Override
    protected String getRequestUrl() {
        return ApiPaths.ORDER_DETAIL;

    }

    @Override
    protected Type getResultType() {
        // The anonymous TypeToken subclass keeps the full generic type Result<OrderDetail> at
        // runtime so that Gson can build the nested payload; onDataLoaded then casts the payload
        // to OrderDetail.
        return new TypeToken<Result<OrderDetail>>() {
        }.getType();
    }

    @Override
    protected PageAdapter createAdapter() {
        // onDataLoaded casts the adapter back to OrderDetailAdapter to pass the global flag, so
        // this must keep returning that type.
        return new OrderDetailAdapter(this);
    }


    /**
     * Puts the trimmed text on the clipboard through the android.text ClipboardManager. A null
     * content throws NullPointerException at trim.
     */
    public void copyToClipboard(String content,Context context){
        ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_order_detail;
    }

    @Override
    protected void onDataLoaded(Object obj, boolean isLoadMore, String apiPath) {
        // Handles four reply paths. The detail path rebuilds the whole screen and rewires every
        // listener; the cancel, delete and confirm-receipt paths are replies to actions started
        // from the buttons below.
        if (apiPath.equals(ApiPaths.ORDER_DETAIL)) {
            orderDetail = (OrderDetail) obj;
            productList = orderDetail.getProduct_list();

            // Refund orders leave the product rows empty and hide the product-name line. For every
            // other order the global flag is handed to the adapter before setData, so the rows are
            // built with it in place.
            if (!"refund".equals(orderDetail.getOrder_status())) {


                // An empty flag is not passed on, so the adapter keeps whatever flag it already
                // had.
                if(!TextUtils.isEmpty(orderDetail.getIs_global())){
                    ((OrderDetailAdapter)adapter).setIsGlobal(orderDetail.getIs_global());
                }

                adapter.setData(orderDetail.getProduct_list());
            } else {
                productNameText.setVisibility(View.GONE);
            }

            orderTimeText.setText("下单时间：" + orderDetail.getOrder_time());
            orderSnText.setText("订单编号：" + orderDetail.getOrder_sn());
            // A long press copies the order number and shows a toast. Returning true marks the
            // long press as handled. The listener is replaced on each load and reads orderDetail
            // when pressed.
            orderSnText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyToClipboard(orderDetail.getOrder_sn(), UserOrderDetailActivity.this);
                    ToastUtils.show("复制成功");
                    return true;
                }
            });
            receiverNameText.setText(orderDetail.getReceiver_name());
            telephoneText.setText(orderDetail.getTelephone());
            addrDetailText.setText(orderDetail.getAddr_detail());
            // The ID row appears only when an identity number is present, and the number is shown
            // through MoneyFormatter.formatIdNumber rather than as raw text.
            if (TextUtils.isEmpty(orderDetail.getIdentity_number())) {
                idCardLayout.setVisibility(View.GONE);
            } else {
                idCardLayout.setVisibility(View.VISIBLE);
                idCardText.setText("身份证号：" + MoneyFormatter.formatIdNumber(orderDetail.getIdentity_number()));
            }
            if(TextUtils.isEmpty(orderDetail.getLeave_word())){
                // The leave-word container is looked up in the activity layout on each load and
                // hidden when there is no message.
                findViewById(R.id.ll_leave_word).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_leave_word).setVisibility(View.VISIBLE);
                leaveWordText.setText(orderDetail.getLeave_word());
            }


            if(StringUtils.isListEmpty(orderDetail.getPresent_product_list())){
                presentProductRootLayout.setVisibility(View.GONE);
            } else {

                presentProductRootLayout.setVisibility(View.VISIBLE);
                // Old rows are removed before new ones are added, so reloading the detail does not
                // duplicate the gift products.
                presentProductLayout.removeAllViews();
                for (OrderPresentProduct product : orderDetail.getPresent_product_list()) {
                    presentProductLayout.addView(createPresentProductView(product));
                }
            }

            // The invoice area has three cases, checked in order. A global order shows the
            // overseas no-invoice message and hides the header and content. Otherwise, a non-empty
            // receive_header shows the header and content. Otherwise the no-invoice-needed text is
            // shown with both hidden.
            if (!TextUtils.isEmpty(orderDetail.getIs_global())
                    && "1".equals(orderDetail.getIs_global())) {
                receiveText.setText("海外购商品不支持开发票");
                receiveHeaderText.setVisibility(View.GONE);
                receiveContentText.setVisibility(View.GONE);
            } else if (!StringUtils.isEmpty(orderDetail.getReceive_header())) {
                receiveHeaderText.setText(orderDetail.getReceive_header());
                receiveContentText.setText(orderDetail.getReceive_content());
            } else {
                receiveText.setText("无需发票");
                receiveHeaderText.setVisibility(View.GONE);
                receiveContentText.setVisibility(View.GONE);
            }
            // An empty payment name falls back to the online-payment label.
            paymentText.setText(StringUtils.isEmpty(orderDetail.getPayment_name()) ? "在线支付" : orderDetail.getPayment_name());
            // Amounts are joined to the yuan sign exactly as the model returns them, with no
            // rounding or formatting. For example, a goods amount of "12.5" shows as "¥12.5".
            goodsAmountText.setText("¥" + orderDetail.getGoods_amount());
            couponAmountText.setText("¥" + orderDetail.getCoupon_amount());
            // The red-packet row shows the order's balance field.
            redpacketAmountText.setText("¥" + orderDetail.getBalance());

            fullReduceText.setText("¥" + orderDetail.getFull_reduce());
            affixMoneyText.setText("¥" + orderDetail.getAffix_money());

            // The tax row is only for global orders; a missing tax amount shows as ¥0.00 instead
            // of a bare sign.
            if (!TextUtils.isEmpty(orderDetail.getIs_global()) && "1".equals(orderDetail.getIs_global())) {
                orderTaxLayout.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(orderDetail.getOrder_tax_amount())){
                    orderTaxAmountText.setText("¥0.00");
                }else{
                    orderTaxAmountText.setText("¥" + orderDetail.getOrder_tax_amount());
                }
            } else {
                orderTaxLayout.setVisibility(View.GONE);
            }
            realPayText.setText("¥" + orderDetail.getReal_pay());

            refundCauseText.setText(orderDetail.getRefund_reason());

            // An audit_state of "100" overrides order_status. It shows the waiting-for-review
            // label, reveals the prescription cancel block and wires that block's own cancel
            // dialog, and it skips the status switch, so the bottom-bar buttons are not set up for
            // it.
            if ("100".equals(orderDetail.getAudit_state())) {
                orderStatusText.setText("订单状态：");
                stateText.setText("等待审核");
                findViewById(R.id.ll_rx_order_cancel).setVisibility(View.VISIBLE);
                seeLogisticsButton.setVisibility(View.GONE);
                stateText.setTextColor(getResources().getColor(R.color.c_ff4f86));
                // Style 2 gives the prescription cancel button the pink background and white text.
                styleActionButton("取消订单", 2, rxCancelButton);
                rxCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertView("是否确认取消该订单？", null, "否", null, new String[]{"是"}, UserOrderDetailActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // The confirm option is the only entry in the options array, so
                                // index 0 means the user chose to go ahead; any other position
                                // does nothing.
                                if (position == 0) {
                                    // The CANCEL_ORDER path given here is the one onDataLoaded
                                    // matches to show the cancel-success toast.
                                    OrderApi.cancelOrder(orderDetail.getOrder_id(),
                                            orderDetail.getIs_global(), createCallback(true, ApiPaths.CANCEL_ORDER, false));
                                }
                            }
                        }).show();

                    }
                });
            } else {
                // Switching on a String throws NullPointerException when order_status is null. A
                // status not listed here leaves the status label and buttons as the layout or an
                // earlier load left them.
                switch (orderDetail.getOrder_status()) {
                    case "paying":
                        orderStatusText.setText("订单状态：");
                        stateText.setText("待付款");
                        stateText.setTextColor(getResources().getColor(R.color.c_ff4f86));
                        styleLine.setVisibility(View.GONE);
                        seeLogisticsButton.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        // The countdown only runs when cancel_time is non-empty numeric text above
                        // zero; it is parsed as an int for the check and as a long for storage.
                        // For example, "3600" sets cancelSeconds to 3600, and the first tick at
                        // once shows 3590.
                        if(!TextUtils.isEmpty(orderDetail.getCancel_time())
                                && Integer.parseInt(orderDetail.getCancel_time()) > 0) {
                            cancelCountdownLayout.setVisibility(View.VISIBLE);
                            cancelSeconds = Long.parseLong(orderDetail.getCancel_time());
                            // Calling run directly shows the first value right away; each run then
                            // schedules the next tick itself.
                            countdownRunnable.run();
                        } else {
                            cancelCountdownLayout.setVisibility(View.GONE);
                        }

                        // For unpaid orders the left button is hidden because its text is null,
                        // the center button becomes cancel in style 1, and the right button
                        // becomes pay in style 2.
                        setupActionButtons(0, 1, 2, null, "取消订单", "付款");
                        break;
                    case "shipping":
                        orderStatusText.setText("订单状态：");
                        stateText.setText("待发货");
                        stateText.setTextColor(getResources().getColor(R.color.c_ff4f86));
                        styleLine.setVisibility(View.GONE);
                        seeLogisticsButton.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        // The global check reads only the first product, so a non-null list is
                        // expected to hold at least one item. Global orders waiting for shipment
                        // get no bottom bar; the others get only a refund button on the right.
                        if (orderDetail.getProduct_list() != null) {
                            if (!TextUtils.isEmpty(orderDetail.getProduct_list().get(0).getIs_global())
                                    && "1".equals(orderDetail.getProduct_list().get(0).getIs_global())) {
                                bottomLayout.setVisibility(View.GONE);
                            } else {
                                setupActionButtons(0, 0, 1, null, null, "申请退款");
                            }
                        }

                        break;
                    case "shipped":
                        orderStatusText.setText("订单状态：");
                        stateText.setText("待收货");
                        stateText.setTextColor(getResources().getColor(R.color.c_ff4f86));
                        bottomLayout.setVisibility(View.VISIBLE);
                        // TextView.setWidth and setHeight take pixels, so these sizes do not scale
                        // with screen density.
                        centerButton.setWidth(101);
                        centerButton.setHeight(39);
                        rightButton.setWidth(101);
                        rightButton.setHeight(39);

                        // Shipped global orders offer only confirm receipt; other shipped orders
                        // also offer a refund on the center button.
                        if (!TextUtils.isEmpty(orderDetail.getIs_global()) && "1".equals(orderDetail.getIs_global())) {
                            setupActionButtons(1, 1, 2, null, null, "确认收货");
                        } else {
                            setupActionButtons(1, 1, 2, null, "申请退款", "确认收货");
                        }
                        break;
                    case "evaluating":
                        orderStatusText.setText("订单状态:");
                        stateText.setText("待评价");
                        stateText.setTextColor(getResources().getColor(R.color.c_ff4f86));
                        styleLine.setVisibility(View.GONE);
                        // The delete and evaluate buttons appear only when allow_comment is 1. The
                        // center button is turned grey in every case, even when the bar stays
                        // hidden.
                        if (orderDetail.getAllow_comment() == 1) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            setupActionButtons(0, 1, 2, null, "删除订单", "评价");
                        }

                        centerButton.setTextColor(getResources().getColor(R.color.c_9b9b9b));
                        break;
                    case "finished":
                        orderStatusText.setText("订单状态：");
                        stateText.setText("交易完成");
                        bottomLayout.setVisibility(View.VISIBLE);
                        styleLine.setVisibility(View.GONE);
                        stateText.setTextColor(getResources().getColor(R.color.c_ff4f86));
                        // Style 0 leaves the center delete button with its current look while the
                        // right button gets the filled style.
                        setupActionButtons(0, 0, 2, null, "删除订单", "查看评价");
                        break;
                    case "canceled":
                        orderStatusText.setText("订单状态：");
                        stateText.setText("订单取消");
                        seeLogisticsButton.setVisibility(View.GONE);
                        stateText.setTextColor(getResources().getColor(R.color.c_ff4f86));
                        bottomLayout.setVisibility(View.VISIBLE);
                        setupActionButtons(0, 0, 2, null, null, "删除订单");
                        break;
                    // Refund orders hide the footer and show the refund reason. The status text
                    // comes from refund_status: null and "30" give the applying label, "10" gives
                    // refused, "20" gives refunding and "40" gives completed. Any other value
                    // leaves the text null.
                    case "refund":
                        orderStatusText.setText("订单状态：");
                        bottomLayout.setVisibility(View.VISIBLE);
                        styleLine.setVisibility(View.GONE);
                        stateText.setTextColor(getResources().getColor(R.color.c_ff4f86));
                        seeLogisticsButton.setVisibility(View.GONE);
                        footView.setVisibility(View.GONE);
                        refundReasonLayout.setVisibility(View.VISIBLE);
                        String refundStatus = null;
                        if (orderDetail.getRefund_status() == null) {
                            refundStatus = "退款申请中";
                        } else if (orderDetail.getRefund_status().equals("10")) {

                            refundStatus = "拒绝退款";
                        } else if (orderDetail.getRefund_status().equals("20")) {
                            refundStatus = "退款中";
                        } else if (orderDetail.getRefund_status().equals("30")) {
                            refundStatus = "退款申请中";
                        } else if (orderDetail.getRefund_status().equals("40")) {
                            refundStatus = "退款完成";
                        }

                        stateText.setText(refundStatus);
                        // All three texts are null, so every button is hidden even though the
                        // bottom bar itself is made visible.
                        setupActionButtons(0, 0, 2, null, null, null);
                        break;
                }
            }
            // The center button's actions must line up with the labels set in the switch above.
            // Paying cancels, shipped opens the refund form, and evaluating and finished delete
            // the order. Other statuses do nothing, and audit_state is not checked here.
            centerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (orderDetail.getOrder_status()) {
                        case "paying":
                            new AlertView("是否确认取消该订单？", null, "否", null, new String[]{"是"}, UserOrderDetailActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if (position == 0) {
                                        OrderApi.cancelOrder(orderDetail.getOrder_id(),
                                                orderDetail.getIs_global(), createCallback(true, ApiPaths.CANCEL_ORDER, false));
                                    }
                                }
                            }).show();

                            break;
                        case "shipped":
                            // The shipped refund form is opened with statusIndex 3, while the
                            // shipping one below uses 2. Both send the balance field as text by
                            // joining it with an empty string.
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", orderDetail.getOrder_id());
                            bundle.putString("price", orderDetail.getReal_pay());
                            bundle.putString("balance_price", orderDetail.getBalance() + "");
                            bundle.putInt("statusIndex", 3);
                            IntentUtils.startActivity(UserOrderDetailActivity.this, RefundSubmitActivity.class, bundle);
                            break;
                        case "evaluating":
                            new AlertView("是否确认删除该订单", null, "否", null, new String[]{"是"}, UserOrderDetailActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if (position == 0) {
                                        OrderApi.deleteOrder(orderDetail.getOrder_id(),
                                                orderDetail.getIs_global(), createCallback(true, ApiPaths.DELETE_ORDER, false));
                                    }
                                }
                            }).show();
                            break;
                        case "finished":
                            new AlertView("是否确认删除该订单？", null, "否", null, new String[]{"是"}, UserOrderDetailActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if (position == 0) {
                                        OrderApi.deleteOrder(orderDetail.getOrder_id(),
                                                orderDetail.getIs_global(), createCallback(true, ApiPaths.DELETE_ORDER, false));
                                    }
                                }
                            }).show();
                            break;
                    }
                }
            });
            // The right button always holds the main action for each status, and it follows the
            // same status strings as the label setup above.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (orderDetail.getOrder_status()) {
                        case "paying":
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("is_global", orderDetail.getIs_global());
                            bundle1.putString("order_id", orderDetail.getOrder_id());
                            bundle1.putString("left_amount", orderDetail.getReal_pay());
                            // Payment sends getBalance_price, while the refund forms send
                            // getBalance. Joining with an empty string turns either value into
                            // text for the bundle.
                            bundle1.putString("balance_price", orderDetail.getBalance_price() + "");
                            IntentUtils.startActivity(UserOrderDetailActivity.this, SelectPayActivity.class, bundle1);
                            break;
                        case "shipping":
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", orderDetail.getOrder_id());
                            bundle.putString("price", orderDetail.getReal_pay());
                            bundle.putInt("statusIndex", 2);
                            bundle.putString("balance_price", orderDetail.getBalance() + "");
                            IntentUtils.startActivity(UserOrderDetailActivity.this, RefundSubmitActivity.class, bundle);
                            break;
                        case "shipped":
                            // Confirm receipt sends the current status along with the order, and
                            // its reply comes back under CONFIRM_RECEIVE, which reloads the
                            // detail.
                            OrderApi.confirmReceive(orderDetail.getOrder_id(), orderDetail.getOrder_status(),
                                    orderDetail.getIs_global(), createCallback(true, ApiPaths.CONFIRM_RECEIVE, false));
                            break;
                        case "evaluating":
                            Bundle bundle3 = new Bundle();
                            bundle3.putString("order_id", orderDetail.getOrder_id());
                            bundle3.putString("is_global", orderDetail.getIs_global());
                            IntentUtils.startActivity(UserOrderDetailActivity.this, OrderEvaluatingProductStatusActivity.class, bundle3);
                            break;
                        case "finished":
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("order_id", orderDetail.getOrder_id());
                            bundle2.putString("is_global", orderDetail.getIs_global());
                            IntentUtils.startActivity(UserOrderDetailActivity.this, OrderEvaluatingProductStatusActivity.class, bundle2);
                            break;
                        case "canceled":
                            new AlertView("是否确认删除该订单？", null, "否", null, new String[]{"是"}, UserOrderDetailActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if (position == 0) {
                                        OrderApi.deleteOrder(orderDetail.getOrder_id(),
                                                orderDetail.getIs_global(), createCallback(true, ApiPaths.DELETE_ORDER, false));
                                    }
                                }
                            }).show();
                            break;
                    }
                }
            });
            // The prescription block appears only when rx_exist is "1". An empty callback phone
            // hides its row inside the header, and the photo is loaded through the app context's
            // image loader.
            if ("1".equals(orderDetail.getRx_exist())) {
                rxMessageLayout.setVisibility(View.VISIBLE);
                String callbackNo = orderDetail.getCallback_phone();
                if (TextUtils.isEmpty(callbackNo)) {
                    headerView.findViewById(R.id.ll_call_back_phone).setVisibility(View.GONE);
                } else {
                    callbackNoText.setText(callbackNo);
                }

                appContext.imageLoader.displayImage(orderDetail.getOrdonnance_photo(), rxPhotoView);
            } else {
                rxMessageLayout.setVisibility(View.GONE);
            }

        } else if (apiPath.equals(ApiPaths.DELETE_ORDER)) {
            // After a successful delete the screen closes, since the order no longer exists.
            ToastUtils.show("删除订单成功");
            finish();
        } else if (apiPath.equals(ApiPaths.CANCEL_ORDER)) {
            ToastUtils.show("取消订单成功");
            // After a successful cancel the activity finishes, and a detail reload is also
            // requested.
            finish();
            loadData(true, true);
        } else if (apiPath.equals(ApiPaths.CONFIRM_RECEIVE)) {
            ToastUtils.show("收货成功");
            // Reloading brings back the new status, which runs the whole detail branch again,
            // relabeling and rewiring the buttons.
            loadData(true, true);
        }



        // This runs after every reply, whatever its path, and reads orderDetail only when clicked.
        // A null or empty logistics id shows an info toast; otherwise the logistics screen gets
        // the carrier and payment fields.
        seeLogisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String logisticsId = orderDetail.getLogistics_id();
                if (logisticsId == null || logisticsId.length() == 0) {
                    ToastUtils.showInfo("暂无物流信息");
                } else if (logisticsId.length() != 0) {
                    Bundle b = new Bundle();
                    b.putString("order_id", orderDetail.getOrder_id());
                    b.putString("logistics_id", orderDetail.getLogistics_id());
                    b.putString("logistics_com", orderDetail.getLogistics_com());
                    b.putString("en_logistics_com", orderDetail.getEn_logistics_com());
                    b.putString("payment_id", orderDetail.getPayment_id());
                    b.putString("payment_name", orderDetail.getPayment_name());
                    b.putString("used_logistics_wap_api", orderDetail.getUsed_logistics_wap_api());
                    IntentUtils.startActivity(UserOrderDetailActivity.this, OrderLogisticsActivity.class, b);
                }

            }
        });
    }

    private String orderId;
    private String isGlobal;

    /**
     * Boxed Long that holds the seconds left before automatic cancellation; it is set only from
     * cancel_time and shrinks with each countdown tick.
     */
    private Long cancelSeconds = 0L;

    /**
     * The Handler is created while the activity is constructed on the main thread, so the
     * countdown ticks run on the UI thread and may touch views.
     */
    Handler handler = new Handler();


    // Counts the automatic cancel time down in 10-second steps and hides it once less than a minute is left.
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Worked example: starting at 75, the first run shows 65 and schedules another run;
            // the next shows 55 and schedules again; the third finds 55 below 60 and hides the
            // row. The last value shown can therefore be below 60.
            if(cancelSeconds >= 60){
                cancelSeconds -= 10;
                cancelCountdownText.setText(DateUtils.formatSeconds(cancelSeconds));
                handler.postDelayed(this, 10 * 1000);
            } else {
                cancelCountdownLayout.setVisibility(View.GONE);
            }
        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending callback stops the countdown chain, so no tick touches views
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each button gets its own style id and text: 0 keeps the current look, 1 gives the light
     * style and 2 the pink filled style. A null text hides that button.
     */
    private void setupActionButtons(int leftActionId, int centerActionId, int rightActionId, String leftText, String centerText, String rightText) {
        styleActionButton(leftText, leftActionId, leftButton);
        styleActionButton(centerText, centerActionId, centerButton);
        styleActionButton(rightText, rightActionId, rightButton);
    }


    // Style 0 keeps the button's current look; an empty text hides the button.
    private void styleActionButton(String text, int actionId, Button button) {

        if (actionId != 0) {
            // Style 1 uses the product background with dark text; style 2 uses the pink selector
            // with white text.
            button.setBackgroundResource(actionId == 1 ? R.drawable.product : R.drawable.sel_ff4f86_ffb6cd_302);
            button.setTextColor(getResources().getColor(actionId == 1 ? R.color.c_333333 : R.color.white));
        }

        button.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

        // A hidden button keeps its old text, because text is only replaced when a new one is
        // given.
        if (!StringUtils.isEmpty(text)) {
            button.setText(text);
        }
    }

    @Override
    protected void handleResultWithEmpty(Result result, boolean isLoadMore, boolean byLoadMore, String apiPath) {
        // After the base class handles the empty or failed result, only a detail failure shows the
        // server's message as an error toast; the action paths get no toast here.
        super.handleResultWithEmpty(result, isLoadMore, byLoadMore, apiPath);
        if (apiPath.equals(ApiPaths.ORDER_DETAIL)) {
            ToastUtils.showError(result.message);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        super.onItemClick(parent, v, position, id);
        // Position 0 is the header, so a product sits at position minus one. For example, with
        // three products, position 2 opens productList.get(1). The footer, at position 4, makes
        // get throw, and the catch below swallows it.
        if (!StringUtils.isListEmpty(productList) && position > 0) {
            try {
                if (productList.get(position - 1) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("product_id", productList.get(position - 1).getProduct_id());
                    IntentUtils.startActivity(activity, ProductDetailActivity.class, bundle);
                }
            } catch (Exception ignored) {

            }

        }
    }

    /**
     * Builds one row for a gift product, inflated without a parent so the caller can add it to the
     * gift container.
     */
    private View createPresentProductView(OrderPresentProduct product) {
        View view = View.inflate(this, R.layout.cart_present_product_item, null);

        // This local variable hides the field of the same name, so only the new row's text view is
        // changed.
        TextView productNameText = (TextView) view.findViewById(R.id.txt_product_name);
        TextView qtyText = (TextView) view.findViewById(R.id.txt_qty);

        productNameText.setText(product.getProduct_name());
        // The count is joined after an X, so a present_num of 2 shows as "X2".
        qtyText.setText("X" + product.getPresent_num());

        return view;
    }
}
