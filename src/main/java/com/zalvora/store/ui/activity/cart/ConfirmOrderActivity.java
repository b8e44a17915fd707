/*
 * Shows an order confirmation screen built from a JSON object passed as the "data" extra: an
 * address header, an always-expanded list of brand groups and a footer with gift, invoice, coupon,
 * duty, discount and balance rows. initViews parses the data and binds views, and initData relies
 * on those views when it calls bindOrderData to fill them and wire listeners. Results from the
 * address, invoice, coupon and image screens arrive in onActivityResult and update the amount
 * fields that refreshTotal combines into the payable total. submitOrder validates the form and may
 * route through CheckMobileCodeAct, whose pay password returns via messageHandler, before
 * doSubmitOrder sends the request. Server replies come back to handleResult, handleJsonResult,
 * onJsonLoaded and onDataLoaded, told apart by their ApiPaths key.
 */
package com.zalvora.store.ui.activity.cart;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.SwitchCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiClient;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.OrderApi;
import com.zalvora.store.common.ActivityGuard;
import com.zalvora.store.common.ImageCompressor;
import com.zalvora.store.common.MoneyFormatter;
import com.zalvora.store.common.PasswordEncoder;
import com.zalvora.store.event.CartEvent;
import com.zalvora.store.event.SetPayPswEvent;
import com.zalvora.store.model.OrderSubmit;
import com.zalvora.store.model.UserAddressList;
import com.zalvora.store.ui.adapter.BrandListAdapter;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.common.WebViewActivity;
import com.zalvora.store.ui.activity.order.OrderCouponListActivity;
import com.zalvora.store.ui.activity.user.redpacket.CheckMobileCodeAct;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.RequestParams;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.MultiStateView;
import com.bridevex.app.baseblock.view.ToastUtils;
import com.bridevex.app.baseblock.view.dialog.DialogBuilder;
import com.bridevex.app.baseblock.view.dialog.DialogViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页面
 */
public class ConfirmOrderActivity extends AppBaseActivity implements ExpandableListView.OnGroupClickListener {

    /* 使用优惠券的id */
    private String useCouponId;
    /* 使用优惠券返回的费用、活动数据 */
    private JSONObject couponFreightJson;
    /* 提交后台收货地址 */
    private String addressId = "";
    /* 发票抬头 */
    private String invoiceName;
    /* 发票内容 */
    private String invoiceCategory = "不用发票";
    /* 发票类型 */
    private int invoiceId = 0;
    /* 商铺商品 */
    private ExpandableListView expandListView;
    /* 支付密码 */
    private String payPassword;
    /* 跨境商品实名认证身份证号 */
    private String identityCardNo;
    /** 是否为跨境订单 */
    private String isGlobalOrder;
    /** 处方单图片 */
    private String ordonnancePhotoUrl;
    /** 抵现金额 */
    private double balance;
    /* Adapter */
    private BrandListAdapter brandAdapter;
    /* 金额总计 */
    private double cartAmount,affixMoney,couponValue,orderTaxAmount,fullReduceAmount;
    /**
     * Bottom-bar payable amount: bindOrderData writes it from real_pay, and refreshTotal
     * overwrites it whenever an amount input changes.
     */
    private TextView totalPriceText;
    private Button confirmButton;
    /**
     * Order snapshot parsed from the "data" extra. Its flags (is_global, rx_exist, balance,
     * is_balance) are re-read throughout, while coupon and address responses update separate
     * fields rather than this object.
     */
    private JSONObject orderData;
    /**
     * Created in initData and used by submitOrder and handleResult to open the mobile-code check
     * screen, with or without messageHandler.
     */
    ActivityGuard activityGuard;
    /**
     * "1" when a pay password exists. It is read from is_set_pay_password and forced to "1" by
     * SetPayPswEvent.
     */
    private String isPayPasswordSet;
    /* 使用红包 */
    private double redPacketUse;

    //ListHeaderView的组件
    private UserAddressList.UserAddress selectedAddress;

    /**
     * Inflated in initViews and attached as the list header, so the address and prescription views
     * scroll with the product list.
     */
    private View headerView;
    private RelativeLayout addressMsgLayout;
    private TextView receiverNameText;
    private RelativeLayout addressLayout;
    private TextView telephoneText;
    private TextView addrDetailText;
    private TextView addAddressText;
    /**
     * bottomLine and bottomColorLine are always toggled opposite each other: the plain line shows
     * while no address is set, the coloured one once an address is displayed.
     */
    private View bottomLine;
    private View bottomColorLine;
    private TextView rxMsgHintText;
    private ImageView rxMsgImage,rxMsgDeleteImage;
    /**
     * Callback phone for prescription orders. It is prefilled with the order telephone, and
     * submitOrder and doSubmitOrder both refuse to send when it is empty.
     */
    private EditText callbackPhoneInput;
    private LinearLayout rxMsgLayout;

    //ListFooterView的组件
    private View footerView;
    private LinearLayout presentProductLayout;
    private RelativeLayout invoiceLayout;
    private TextView invoiceTopText;
    private EditText leaveWordInput;
    private TextView invoiceCenterText;
    private TextView invoiceBottomText;
    private TextView cartAmountText;
    private TextView affixMoneyText;
    private RelativeLayout promoteLayout;
    private TextView promoteText;
    private RelativeLayout couponLayout;
    private TextView couponPriceText;
    private TextView couponText;
    private TextView couponNumText;
    private TextView couponAmountText;
    private LinearLayout presentProductRootLayout;
    private CheckBox importProtocolCheckBox;
    private TextView importDutyText;
    private TextView reduceText;

    /** 使用抵现 */
    private LinearLayout redPacketLayout;
    private TextView redPacketContentText;
    private TextView redPacketAmountText;
    /**
     * Its checked state decides the use_credit flag in doSubmitOrder and whether submitOrder must
     * pass through verification first.
     */
    private SwitchCompat balanceSwitch;

    /** 跨境实名认证 */
    private TextView identityCardNoText;
    private ImageButton identityCardEditButton;
    private Button identityCardInputButton;
    private EditText identityCardNoInput;
    private LinearLayout identityCardEditLayout;
    private LinearLayout identityCardInputLayout;
    private LinearLayout orderProtocolLayout;
    private RelativeLayout importDutyLayout;
    private RelativeLayout reduceLayout;

    @Override
    protected void initViews() {

        // A missing or unparsable "data" extra shows a toast and finishes the activity.
        try {
            orderData = new JSONObject(extras.getString("data"));
        } catch (Exception e) {
            ToastUtils.show("Invalid data!");
            finish();
        }

        //注册EventBus
        eventBus.register(this);

        //状态布局
        multiStateView = (MultiStateView) this.findViewById(R.id.multiStateView);
        //商铺采购列表
        expandListView = (ExpandableListView) this.findViewById(R.id.expand_listview);
        //底部的金额
        totalPriceText = (TextView) this.findViewById(R.id.txt_price);
        //底部确认订单按钮
        confirmButton = (Button)this.findViewById(R.id.btn_confirm_order);
        //设置顶部的View
        headerView = View.inflate(this, R.layout.confirm_order_header,null);
        //地址布局
        addressMsgLayout = (RelativeLayout) headerView.findViewById(R.id.rl_address_msg);
        receiverNameText = (TextView) headerView.findViewById(R.id.txt_receiver_name);
        addressLayout = (RelativeLayout) headerView.findViewById(R.id.rlayout_address);
        telephoneText = (TextView) headerView.findViewById(R.id.txt_telephone);
        addrDetailText = (TextView) headerView.findViewById(R.id.txt_addr_detail);
        addAddressText = (TextView) headerView.findViewById(R.id.txt_add_address);
        bottomLine = headerView.findViewById(R.id.v_confirm_bottom_line);
        bottomColorLine = headerView.findViewById(R.id.v_confirm_bottom_color_line);
        //处方单
        rxMsgHintText = (TextView) headerView.findViewById(R.id.tv_rx_msg_hint);
        rxMsgImage = (ImageView) headerView.findViewById(R.id.iv_rx_msg);
        rxMsgDeleteImage = (ImageView) headerView.findViewById(R.id.iv_rx_msg_delete);
        callbackPhoneInput = (EditText) headerView.findViewById(R.id.et_call_back_no_content);
        rxMsgLayout = (LinearLayout) headerView.findViewById(R.id.ll_rx_msg);

        //设置底部的View
        footerView = View.inflate(this, R.layout.confirm_order_footer,null);
        //赠品
        presentProductRootLayout = (LinearLayout) footerView.findViewById(R.id.llayout_present_product_root);
        presentProductLayout = (LinearLayout) footerView.findViewById(R.id.llayout_present_product);
        //发票布局
        invoiceLayout = (RelativeLayout) footerView.findViewById(R.id.rlayout_invoice);
        invoiceTopText = (TextView) footerView.findViewById(R.id.txt_invoice_top);
        leaveWordInput = (EditText) footerView.findViewById(R.id.edt_message);
        invoiceCenterText = (TextView) footerView.findViewById(R.id.txt_invoice_center);
        invoiceBottomText = (TextView) footerView.findViewById(R.id.txt_invoice_bottom);
        //金额
        cartAmountText = (TextView) footerView.findViewById(R.id.txt_cart_amount);
        affixMoneyText = (TextView) footerView.findViewById(R.id.txt_affix_money);
        //满减提示
        promoteLayout = (RelativeLayout) footerView.findViewById(R.id.rlayout_promote);
        promoteText = (TextView) footerView.findViewById(R.id.txt_promote);
        //优惠券
        couponLayout = (RelativeLayout) footerView.findViewById(R.id.rlayout_coupon);
        couponText = (TextView) footerView.findViewById(R.id.txt_coupon);
        couponPriceText = (TextView) footerView.findViewById(R.id.txt_coupon_price);
        couponNumText = (TextView) footerView.findViewById(R.id.txt_coupon_num);
        couponAmountText = (TextView) footerView.findViewById(R.id.txt_coupon_amount);
        //将设置头部与尾部的View，绑定在ListView中
        expandListView.addHeaderView(headerView);
        expandListView.addFooterView(footerView);
        expandListView.setHeaderDividersEnabled(false);
        expandListView.setFooterDividersEnabled(false);
        //ListView监听滚动情况
        expandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Clearing focus when the user starts dragging keeps an input in the header or
                // footer, such as the leave-word or callback phone field, from holding focus while
                // the list scrolls.
                if(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState){
                    // 滚动时清除焦点
                    View currentFocus = ConfirmOrderActivity.this.getCurrentFocus();
                    if(currentFocus != null){
                        currentFocus.clearFocus();
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        //注册点击事件
        addressMsgLayout.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
        promoteLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        couponLayout.setOnClickListener(this);//优惠券

        //红包抵现
        redPacketLayout = (LinearLayout) footerView.findViewById(R.id.ll_redpacket);
        redPacketContentText = (TextView) footerView.findViewById(R.id.tv_redpacket_content);
        balanceSwitch = (SwitchCompat) footerView.findViewById(R.id.switch_redpacket);
        redPacketAmountText = (TextView) footerView.findViewById(R.id.tv_redpacket_amount);

        //跨境实名认证
        identityCardNoText = (TextView) findViewById(R.id.tv_identity_card_no);
        identityCardEditButton = (ImageButton) findViewById(R.id.ib_identity_card_no_edit);
        identityCardNoInput = (EditText) findViewById(R.id.et_identity_card_no);
        identityCardInputButton = (Button) findViewById(R.id.btn_identity_card_no_input);
        identityCardEditLayout = (LinearLayout) findViewById(R.id.ll_identity_card_no_edit);
        identityCardInputLayout = (LinearLayout) findViewById(R.id.ll_identity_card_no_input);
        importDutyLayout = (RelativeLayout) findViewById(R.id.rl_import_duty);
        reduceLayout = (RelativeLayout) findViewById(R.id.rl_reduce);
        importDutyText = (TextView) findViewById(R.id.tv_import_duty);
        reduceText = (TextView) findViewById(R.id.tv_reduce);
        orderProtocolLayout = (LinearLayout) findViewById(R.id.ll_global_protocol);
        importProtocolCheckBox = (CheckBox) findViewById(R.id.cbx_import_protocol);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.confirm_order;
    }

    @Override
    protected void initData() {
        super.initData();
        topBarView.setTitle("确认订单");
        //设置ListView的group左侧没有箭头指示器
        expandListView.setGroupIndicator(null);
        // onGroupClick returns true, so tapping a brand group never collapses the groups that
        // bindOrderData expanded.
        expandListView.setOnGroupClickListener(this);
        // Must exist before bindOrderData, since the submit path uses it.
        activityGuard = new ActivityGuard(this);
        bindOrderData();
    }

    /**
     * 绑定订单数据
     */
    private void bindOrderData() {

        // coupon_value is only read when present; otherwise couponValue keeps its 0.0 default,
        // which refreshTotal then subtracts as nothing.
        if (orderData.has("coupon_value")) {
            couponValue = orderData.optDouble("coupon_value");
        }
        if (orderData.has("use_coupon_id")) {
            useCouponId = orderData.optString("use_coupon_id");
        }

        // brand_list supplies the groups; applyCouponResult later swaps the data through setData
        // instead of building a new adapter.
        brandAdapter = new BrandListAdapter(this, orderData.optJSONArray("brand_list"));
        expandListView.setAdapter(brandAdapter);
        //展开所有的brand list item
        int brandListCount = orderData.optJSONArray("brand_list").length();
        for(int i=0;i<brandListCount;i++) {
            expandListView.expandGroup(i);
        }
        //商品赠品
        JSONArray presentProductArray = orderData.optJSONArray("present_product_list");
        // The gift section is hidden when present_product_list is missing or empty, and otherwise
        // rebuilt with one row per entry from createPresentProductView.
        if(null != presentProductArray && presentProductArray.length() > 0){
            presentProductRootLayout.setVisibility(View.VISIBLE);
            //先清理之前被添加的赠品View，防止重复
            presentProductLayout.removeAllViews();
            int count = presentProductArray.length();
            for(int i = 0;i<count;i++){
                JSONObject presentProduct = presentProductArray.optJSONObject(i);
                //动态添加赠品清单至视图
                presentProductLayout.addView(createPresentProductView(presentProduct));
            }
        }else{
            presentProductRootLayout.setVisibility(View.GONE);
        }

        //收货地址
        addressId = orderData.optString("addr_id");
        if(StringUtils.isEmpty(addressId)){
            addAddressText.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            bottomColorLine.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        } else {
            addAddressText.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            bottomColorLine.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            receiverNameText.setText(orderData.optString("receiver_name"));
            telephoneText.setText(MoneyFormatter.maskPhone(orderData.optString("telephone")));
            addrDetailText.setText(orderData.optString("addr_detail"));
        }

        //商细品金额
        cartAmount = orderData.optDouble("cart_amount");
        cartAmountText.setText("\u00A5" + cartAmount);
        //包装费、处方单费用
        affixMoney = Double.parseDouble(orderData.optString("affix_money"));
        affixMoneyText.setText("+ \u00A5" + affixMoney);
        //实付金额
        totalPriceText.setText(MoneyFormatter.format(orderData.optString("real_pay")));
        //发票
        if(1 == orderData.optInt("if_receipt")){
            invoiceTopText.setText("发票");
            invoiceName = orderData.optString("receive_header");
            invoiceId = orderData.optInt("receive_content_id");
            invoiceCategory = getInvoiceCategoryName(invoiceId);
            invoiceCenterText.setText(invoiceName);
            invoiceBottomText.setText(invoiceCategory);
            invoiceTopText.setVisibility(View.VISIBLE);
            invoiceBottomText.setVisibility(View.VISIBLE);
        } else {
            invoiceTopText.setVisibility(View.GONE);
            invoiceBottomText.setVisibility(View.GONE);
            invoiceCenterText.setText("无需发票");
        }
        //优惠券
        couponNumText.setText(orderData.optString("coupon_num") + "张可用");
        //使用购物券的Text
        if (orderData.has("coupon_value")) {
            couponText.setText("抵扣");
            couponAmountText.setText("\u00A5" + orderData.optString("coupon_value"));
            couponPriceText.setText("- \u00A5" + orderData.optString("coupon_value"));
        }

        //促销消息
        if("1".equals(orderData.optString("is_show_prompt"))){
            promoteLayout.setVisibility(View.VISIBLE);
            promoteText.setText(orderData.optString("promote_text"));
        }else{
            promoteLayout.setVisibility(View.GONE);
        }

        // Consulted in submitOrder to choose between direct submission and the verification
        // screen.
        isPayPasswordSet = orderData.optString("is_set_pay_password");

        // Prescription orders show the prescription block. Tapping the image starts
        // ImageCompressor.selectImage, whose pick and crop results come back through
        // onActivityResult.
        if (1 == orderData.optInt("rx_exist")) {
            rxMsgLayout.setVisibility(View.VISIBLE);
            callbackPhoneInput.setText(orderData.optString("telephone"));
            rxMsgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageCompressor.selectImage(ConfirmOrderActivity.this);
                }
            });
        } else {
            rxMsgLayout.setVisibility(View.GONE);
        }

        // The button label is replaced only for prescription orders that also send a non-empty
        // button_name.
        if (1 == orderData.optInt("rx_exist") && !TextUtils.isEmpty(orderData.optString("button_name"))) {
            confirmButton.setText(orderData.optString("button_name"));
        }

        //初始化跨境订单
        if (1 == orderData.optInt("is_global")) {
            findViewById(R.id.ll_global).setVisibility(View.VISIBLE);
            identityCardEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showIdentityCardInput();
                }
            });
            identityCardInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The identity number is saved against the current address, so an address is
                    // required first. The SAVE_IDENTITY reply is handled in handleJsonResult and
                    // onJsonLoaded.
                    if (TextUtils.isEmpty(addressId)) {
                        ToastUtils.show("请先添加收货地址");
                    } else {
                        RequestParams request = ApiClient.newParams();
                        request.put("address_id", addressId);
                        request.put("identity_number", identityCardNoInput.getText().toString().trim());
                        ApiClient.request(ApiPaths.SAVE_IDENTITY, ApiClient.prepare(request), createCallback(ApiPaths.SAVE_IDENTITY, false, true));
                    }
                }
            });
            identityCardNoInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // identityCardNo follows every edit, so submitOrder validates what is
                    // currently typed rather than only saved numbers.
                    identityCardNo = editable.toString();
                    // The save button is enabled only from 18 characters on. submitOrder
                    // applies the same minimum before a global order can be submitted.
                    if (editable.length() < 18) {
                        identityCardInputButton.setEnabled(false);
                    } else {
                        identityCardInputButton.setEnabled(true);
                    }
                }
            });

            // A stored number switches to the masked read-only view; an empty one opens the input
            // view.
            setIdentityCardNo(orderData.optString("identity_number"));

            //跨境订单不支持发票
            invoiceTopText.setVisibility(View.GONE);
            invoiceCenterText.setVisibility(View.GONE);
            invoiceBottomText.setVisibility(View.VISIBLE);
            invoiceBottomText.setText("海外购商品不支持开发票");
            // Removing the listener stops the invoice row from opening InvoiceActivity for
            // cross-border orders.
            invoiceLayout.setOnClickListener(null);
            //跨境订单隐藏优惠券与抵现
            couponLayout.setVisibility(View.GONE);
            redPacketLayout.setVisibility(View.GONE);
            findViewById(R.id.rl_coupon_price).setVisibility(View.GONE);
            findViewById(R.id.rl_red_packet).setVisibility(View.GONE);
            findViewById(R.id.v_favorable_line).setVisibility(View.GONE);
            findViewById(R.id.v_favorable_divider).setVisibility(View.GONE);
            importDutyLayout.setVisibility(View.VISIBLE);
            // orderTaxAmount is set only here. For other orders it stays 0, so refreshTotal adds
            // no duty.
            orderTaxAmount = orderData.optDouble("order_tax_amount");
            importDutyText.setText("+ " + MoneyFormatter.format(orderTaxAmount));

            // With is_show_global_agreement "1" the agreement row opens a WebViewActivity with the
            // agreement page.
            if ("1".equals(orderData.optString("is_show_global_agreement"))) {
                orderProtocolLayout.setVisibility(View.VISIBLE);
                orderProtocolLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "示例海外购协议");
                        bundle.putString("url", "http://static.example/ios/sea/sea.html");
                        bundle.putBoolean("needShare", false);
                        IntentUtils.startActivity(ConfirmOrderActivity.this, WebViewActivity.class, bundle);
                    }
                });
                // When the agreement is shown, the user must tick it. Otherwise it is pre-checked
                // so the protocol check in submitOrder passes.
                importProtocolCheckBox.setChecked(false);
            } else {
                orderProtocolLayout.setVisibility(View.GONE);
                importProtocolCheckBox.setChecked(true);
            }
        } else {
            findViewById(R.id.ll_global).setVisibility(View.GONE);
            importDutyLayout.setVisibility(View.GONE);
            orderProtocolLayout.setVisibility(View.GONE);
        }

        // An empty full_reduce is treated as "0". For example, "" hides the row, while "5.5" shows
        // it with "- " plus the formatted 5.5, which refreshTotal also subtracts.
        fullReduceAmount = Double.parseDouble(StringUtils.isEmpty(orderData.optString("full_reduce")) ? "0" : orderData.optString("full_reduce"));
        if (fullReduceAmount > 0) {
            reduceLayout.setVisibility(View.VISIBLE);
            reduceText.setText("- " + MoneyFormatter.format(fullReduceAmount));
        } else {
            reduceLayout.setVisibility(View.GONE);
        }

        //初始化抵现
        balance = orderData.optDouble("balance");
        // The balance row appears only when a positive balance exists and is_balance equals 1.
        if (orderData.optDouble("balance") > 0 && 1 == orderData.optInt("is_balance")) {
            redPacketLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_red_packet).setVisibility(View.VISIBLE);
            // Registering the listener before setChecked(true) lets that call run refreshTotal
            // when it changes the switch state.
            balanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        balance = orderData.optDouble("balance");
                        refreshTotal();
                    } else {
                        balance = 0.0;
                        refreshTotal();
                    }
                }
            });
            balanceSwitch.setChecked(true);
        } else {
            // Zeroing balance makes later refreshTotal calls deduct nothing for orders without a
            // usable balance.
            balance = 0.0;
            redPacketLayout.setVisibility(View.GONE);
            findViewById(R.id.rl_red_packet).setVisibility(View.GONE);
        }
    }

    /**
     * Without an address the identity field is not focusable, and a tap shows an alert asking for
     * the receiver first. With an address, focus is restored and the tap listener cleared.
     */
    private void updateIdentityInputState() {
        if (TextUtils.isEmpty(addressId)) {
            identityCardNoInput.setFocusable(false);
            identityCardNoInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogBuilder.showAlert(ConfirmOrderActivity.this, "实名认证需要与收货人信息一致，请先填写收货人信息", "确定");
                }
            });
        } else {
            identityCardNoInput.setFocusable(true);
            identityCardNoInput.setFocusableInTouchMode(true);
            identityCardNoInput.setOnClickListener(null);
        }
    }

    /**
     * Switches from the masked view to the editable input, prefilled with the current number, then
     * applies the address-dependent focus rules.
     */
    private void showIdentityCardInput() {
        identityCardEditLayout.setVisibility(View.GONE);
        identityCardInputLayout.setVisibility(View.VISIBLE);
        identityCardNoInput.setText(identityCardNo);
        updateIdentityInputState();
    }

    /**
     * The field is set before the branch, so an empty value also clears identityCardNo before the
     * input view opens.
     */
    private void setIdentityCardNo(String identityCardNo) {
        this.identityCardNo = identityCardNo;
        if (!TextUtils.isEmpty(identityCardNo)) {
            identityCardEditLayout.setVisibility(View.VISIBLE);
            identityCardInputLayout.setVisibility(View.GONE);
            identityCardNoText.setText("身份证号" + "\t\t" + MoneyFormatter.maskIdCard(this.identityCardNo));
        } else {
            showIdentityCardInput();
        }
    }

    /**
     * 更新总计
     */
    private void refreshTotal() {
        // Worked example: cartAmount 100, affixMoney 10, duty 0 give totalValue 110. With
        // couponValue 20 and fullReduceAmount 5, 85 remains. A balance of 30 gives redPacketUse 30
        // and totalPay 55; a balance of 100 gives redPacketUse 85 and totalPay 0.
        double productPrice = cartAmount + affixMoney;
        double totalValue = orderTaxAmount + productPrice; // 商品总价 + 关税 + 相关费用

        // The deduction is capped at what remains after coupon and full-reduce. If those already
        // exceed the total, the min turns negative and the next line clamps it to 0.
        redPacketUse = Math.min(totalValue - couponValue - fullReduceAmount, balance); // 可使用的抵现金额
        redPacketUse = redPacketUse < 0 ? 0 : redPacketUse;

        double totalPay = Math.max(totalValue - couponValue - fullReduceAmount - redPacketUse, 0);

        // Visibility is re-checked against orderData's balance, not the balance field, so the row
        // stays visible with a zero deduction while the switch is off.
        if (orderData.optDouble("balance") > 0
                && 1 == orderData.optInt("is_balance")) {
            redPacketLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_red_packet).setVisibility(View.VISIBLE);
            redPacketContentText.setText(Html.fromHtml(String.format(getResources().getString(R.string.red_packet_total_use),
                    MoneyFormatter.format(orderData.optDouble("balance")),
                    MoneyFormatter.format(redPacketUse + ""))));
            redPacketAmountText.setText("-" + "\u00A5" + MoneyFormatter.formatNumber(redPacketUse));
        } else {
            redPacketLayout.setVisibility(View.GONE);
            findViewById(R.id.rl_red_packet).setVisibility(View.GONE);
        }
        totalPriceText.setText(MoneyFormatter.format(totalPay));
    }
    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch then covers the rows registered in
        // initViews.
        super.onClick(view);
        Bundle bundle;
        switch (view.getId()){
            // Request code 1 matches the address branch of onActivityResult, which also expects
            // result code 1.
            case R.id.rl_address_msg://选择地址
                bundle = new Bundle();
                bundle.putString("addr_id", addressId);
                IntentUtils.startActivity(this,AddressSelectActivity.class,bundle,1);
                break;
            // Request code 100 pairs with a result code of 100 in onActivityResult, not RESULT_OK.
            case R.id.rlayout_invoice://开发票
                bundle = new Bundle();
                bundle.putString("invoiceName", invoiceName);
                bundle.putString("invoiceCategory", invoiceCategory);
                bundle.putInt("invoiceId",invoiceId);
                IntentUtils.startActivity(this, InvoiceActivity.class, bundle, 100);
                break;
            // Puts current=0 into this activity's own extras bundle before opening AppMain with
            // it.
            case R.id.rlayout_promote:
                extras.putInt("current",0);
                IntentUtils.openActivity(this,AppMain.class,extras);
                break;
            case R.id.btn_confirm_order://确认订单
                submitOrder();
                break;
            // Request code 2 pairs with result code 2. is_global is passed as submit_type, and the
            // current coupon id only when one is set.
            case R.id.rlayout_coupon://优惠券
                Bundle bundle1 = new Bundle();
                if (null != useCouponId) {
                    bundle1.putString("use_coupon_id", useCouponId);
                }
                bundle1.putString("address_id", addressId);
                bundle1.putString("submit_type", orderData.optString("is_global"));
                IntentUtils.startActivity(this, OrderCouponListActivity.class, bundle1, 2);
                break;
            default:break;
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Checks run in order: address, then callback phone for prescription orders, then identity
        // number and agreement for cross-border orders. The first failure shows a toast and stops.
        if (TextUtils.isEmpty(addressId)) {
            ToastUtils.show("请添加收货地址");
            return;
        }

        /* 处方单提交过滤 */
        if (1 == orderData.optInt("rx_exist") && TextUtils.isEmpty(callbackPhoneInput.getText().toString())) {
            ToastUtils.show("回拨电话未填写");
            return;
        }

        /* 跨境订单提交过滤 */
        if (1 == orderData.optInt("is_global")) {
            // Requires at least 18 characters, the same threshold that enables the save button in
            // the identity TextWatcher.
            if (TextUtils.isEmpty(identityCardNo) || identityCardNo.length() < 18) {
                ToastUtils.show("请填写实名认证信息");
                return;
            }

            if (!importProtocolCheckBox.isChecked()) {
                ToastUtils.show("请阅读并同意《示例海外购物协议》");
                return;
            }
        }

        // With the balance used and a password set, a deduction of up to 10 submits directly, e.g.
        // 8.5, while 12 opens verification with messageHandler to receive the password. Without a
        // password, verification opens with no handler.
        if (balanceSwitch.isChecked() && orderData.optDouble("balance") > 0) {
            if ("1".equals(isPayPasswordSet)) {
                if (redPacketUse <= 10) {
                    this.doSubmitOrder();
                } else {
                    activityGuard.open(CheckMobileCodeAct.class,messageHandler);
                }
            } else {
                activityGuard.open(CheckMobileCodeAct.class);
            }
        } else {
            this.doSubmitOrder();
        }
    }

    /**
     * 点击提交订单
     */
    private void doSubmitOrder() {
        // Builds the submit request from the current screen state; both submitOrder and the retry
        // paths in handleResult and messageHandler call it.
        RequestParams request = ApiClient.newParams();
        /* 收货地址ID */
        request.put("addr_id", addressId);
        // payment_id is always sent as "1".
        request.put("payment_id", "1");
        if(!StringUtils.isEmpty(useCouponId)){
            request.put("use_coupon_id", useCouponId);
        }
        //开具发票
        if(!StringUtils.isEmpty(invoiceName) && invoiceId != 0){
            request.put("if_receipt", "1");
            request.put("receive_header",invoiceName);
            request.put("receive_content_id",invoiceId+"");
        }else{
            request.put("if_receipt","0");
        }
        //买家留言
        String leaveWord = leaveWordInput.getText().toString().trim();
        if(!StringUtils.isEmpty(leaveWord)){
            request.put("leave_word",leaveWord);
        }
        //设备号
        request.put("udid",getDeviceId2());
        /* 红包抵现 */
        request.put("use_credit", balanceSwitch.isChecked() ? "1" : "0");

        // pay_password is present only after messageHandler has stored a password from the
        // verification screen, and is sent encoded by PasswordEncoder.
        if(!TextUtils.isEmpty(payPassword)){
            request.put("pay_password", PasswordEncoder.encode(payPassword));
        }

        // Only the text after the first underscore is sent; "store_market" becomes "market". With
        // no underscore, indexOf gives -1, the start index becomes 0 and the whole name is sent.
        if (!TextUtils.isEmpty(appContext.getChannelName())) {
            request.put("install_channel", appContext.getChannelName().substring(appContext.getChannelName().indexOf("_") + 1));//渠道名称
        }

        request.put("is_global", orderData.optString("is_global"));//是否跨境订单

        // Saved so onDataLoaded can pass is_global on to SelectPayActivity.
        isGlobalOrder = orderData.optString("is_global");

        // For prescription orders the callback phone is checked again, and any encoded
        // prescription image from onActivityResult is added as ordonnance_photo.
        if (1 == orderData.optInt("rx_exist")) {//处方单提交
            String callbackPhone = callbackPhoneInput.getText().toString();
            if(TextUtils.isEmpty(callbackPhone)) {
                ToastUtils.show("请输入电话号码");
                return;
            }
            request.put("callback_phone", callbackPhone);

            ApiClient.prepare(request);
            //添加处方单图片
            if (!TextUtils.isEmpty(ordonnancePhotoUrl)) {
                request.put("ordonnance_photo", ordonnancePhotoUrl);
            }
        } else {
            ApiClient.prepare(request);
        }

        // handleError is turned off for this request. handleResult below branches on the
        // SUBMIT_ORDER result codes.
        RequestConfig requestConfig = createCallback(ApiPaths.SUBMIT_ORDER, false, true);
        requestConfig.handleError = false;
        OrderApi.submitOrder(request, requestConfig);
    }

    /**
     * 发票内容
     * @param categoryId
     * @return
     */
    private String getInvoiceCategoryName(int categoryId){
        // Maps ids 10, 11, 13, 14 and 15 to category names. Any other id, including 0 and 12,
        // gives "不用发票", the same label onActivityResult checks to hide the invoice lines.
        String invoiceName;
        switch (categoryId){
            case 10:
                invoiceName = "药品";
                break;
            //生活用品
            case 11:
                invoiceName = "生活用品";
                break;
            //医疗器械
            case 13:
                invoiceName = "医疗器械";
                break;
            // 计生用品
            case 14:
                invoiceName = "计生用品";
                break;
            // 食品
            case 15:
                invoiceName = "食品";
                break;
            default:
                invoiceName = "不用发票";
        }
        return invoiceName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the image pick and crop steps require RESULT_OK. The invoice, address and coupon
        // branches below compare their own custom result codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A picked image is cropped to 300x300. The crop result arrives under request code
                // REQUEST_CROP.
                case ImageCompressor.REQUEST_PICK:
                    ImageCompressor.cropImage(this, data, 300, 300);
                    break;
                case ImageCompressor.REQUEST_CROP:
                    // The cropped image is shown and a delete button appears. Tapping the image is
                    // disabled until delete restores the placeholder and re-enables picking.
                    Bitmap bitmap = ImageCompressor.decodeBitmap(data, 100);
                    rxMsgImage.setImageBitmap(bitmap);
                    rxMsgDeleteImage.setVisibility(View.VISIBLE);
                    rxMsgDeleteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rxMsgImage.setImageResource(R.drawable.prescription_camer);
                            rxMsgDeleteImage.setVisibility(View.GONE);
                            rxMsgImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ImageCompressor.selectImage(ConfirmOrderActivity.this);
                                }
                            });
                        }
                    });
                    rxMsgImage.setOnClickListener(null);
                    // The encoded image is kept in ordonnancePhotoUrl, which doSubmitOrder sends
                    // as ordonnance_photo.
                    ordonnancePhotoUrl = ImageCompressor.encodeBitmap(bitmap, 300, 300);
                    break;
            }
        }

        // The invoice screen returns name, category and id. The "不用发票" category hides the title
        // and category lines and shows "无需发票".
        if(requestCode == 100 && resultCode == 100){
            //发票内容
            invoiceName = data.getStringExtra("invoiceName");
            invoiceCategory = data.getStringExtra("invoiceCategory");
            invoiceId = data.getIntExtra("invoiceId", 0);
            if(invoiceCategory.equals("不用发票")){
                invoiceTopText.setVisibility(View.GONE);
                invoiceBottomText.setVisibility(View.GONE);
                invoiceCenterText.setText("无需发票");
            }else{
                invoiceTopText.setText("发票");
                invoiceCenterText.setText(invoiceName);
                invoiceBottomText.setText(invoiceCategory);
                invoiceTopText.setVisibility(View.VISIBLE);
                invoiceBottomText.setVisibility(View.VISIBLE);
            }
        }else if (requestCode == 1 && resultCode == 1) {
            selectedAddress = (UserAddressList.UserAddress) data.getExtras().getSerializable("userAddress");
            addressId = selectedAddress.getAddr_id();
            OrderApi.changeAddress(useCouponId, addressId,
                    orderData.optString("is_global"),
                    createCallback(ApiPaths.CHANGE_ADDRESS, false, true));
        } else if (requestCode == 2 && resultCode == 2) {
            JSONObject jsonObject = null;
            try {
                Bundle bundle = data.getBundleExtra("bundle");
                jsonObject = new JSONObject(bundle.getString("useCouponFreight"));
                couponFreightJson = jsonObject;
                applyCouponResult(couponFreightJson);
            } catch (JSONException e) {
                com.bridevex.app.baseblock.logger.Logger.error(e.toString(), new Object[0]);
            }
        }
    }

    private void applyCouponResult(JSONObject couponFreightJson) {
        if (null != couponFreightJson) {
            // An empty use_coupon_id clears useCouponId, so doSubmitOrder omits the coupon and the
            // coupon screen gets no preselection.
            if (!MoneyFormatter.isEmpty(couponFreightJson.optString("use_coupon_id"))) {
                useCouponId = couponFreightJson.optString("use_coupon_id");
            } else {
                useCouponId = null;
            }

            couponText.setText("抵扣");

            // A response without coupon_value resets couponValue to 0.0, which refreshTotal then
            // subtracts as nothing.
            if (couponFreightJson.has("coupon_value")) {
                couponValue = couponFreightJson.optDouble("coupon_value");
            } else {
                couponValue = 0.0;
            }
            couponAmountText.setText("\u00A5" + couponValue);
            couponPriceText.setText("- \u00A5" + couponValue);

            // The coupon response also carries new cart and affix amounts and a new brand list,
            // which replace the values from the original order data.
            cartAmount = couponFreightJson.optDouble("cart_amount");
            cartAmountText.setText("\u00A5" + cartAmount);
            affixMoney = couponFreightJson.optDouble("affix_money");
            affixMoneyText.setText("+ \u00A5" + affixMoney);

            brandAdapter.setData(couponFreightJson.optJSONArray("brand_list"));
            //满减提示
            if("1".equals(couponFreightJson.optString("is_show_prompt"))){
                promoteLayout.setVisibility(View.VISIBLE);
                promoteText.setText(couponFreightJson.optString("promote_text"));
            }else{
                promoteLayout.setVisibility(View.GONE);
            }

            //商品赠品
            JSONArray presentProductArray = couponFreightJson.optJSONArray("present_product_list");
            if(null != presentProductArray && presentProductArray.length() > 0){
                int count = presentProductArray.length();
                presentProductRootLayout.setVisibility(View.VISIBLE);
                presentProductLayout.removeAllViews();
                for(int i=0;i<count;i++){
                    JSONObject presentProduct = presentProductArray.optJSONObject(i);
                    //动态添加赠品清单至视图
                    presentProductLayout.addView(createPresentProductView(presentProduct));
                }
            }else{
                presentProductRootLayout.setVisibility(View.GONE);
            }

        } else {
            couponText.setText("未使用");

            couponValue = 0.0;
            couponPriceText.setText("- \u00A5" + couponValue);
            totalPriceText.setText(MoneyFormatter.format(orderData.optDouble("real_pay")));
        }
        // refreshTotal runs in both branches, so its total replaces the real_pay text written in
        // the else branch.
        refreshTotal();
    }

    @Override
    protected void handleResult(Result resultObj, boolean cache, String requestKey) {
        // Only SUBMIT_ORDER results are handled here.
        if (ApiPaths.SUBMIT_ORDER.equals(requestKey)) {
            // Code 31064 opens verification with messageHandler so the returned password triggers
            // a resubmit; code 31084 opens it without a handler.
            if ("31064".equals(resultObj.code)) {
                activityGuard.open(resultObj.message, CheckMobileCodeAct.class, messageHandler);
                return;
            }
            if ("31084".equals(resultObj.code)) {
                activityGuard.open(resultObj.message, CheckMobileCodeAct.class);
                return;
            }
            // Codes 34107 and 34108 show a yes/no dialog with the server message. "否" closes this
            // screen and posts a cart refresh; "是" sends the same order again through
            // doSubmitOrder.
            if ("34107".equals(resultObj.code) || "34108".equals(resultObj.code)) {
                DialogBuilder.showDialog(ConfirmOrderActivity.this, com.zalvora.store.R.layout.normal_dialog, new DialogBuilder.DialogConvertListener() {
                    @Override
                    public void convert(DialogViewHolder holder, final Dialog dialog) {
                        holder.setText(com.zalvora.store.R.id.tv_content, resultObj.message);
                        holder.setText(R.id.tv_left_btn,"否");
                        holder.setText(R.id.tv_right_btn,"是");
                        // 注册事件
                        holder.setOnClickListener(R.id.tv_left_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                ConfirmOrderActivity.this.finish();
                                eventBus.post(new CartEvent("Refresh_Cart"));
                            }
                        });

                        holder.setOnClickListener(R.id.tv_right_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                doSubmitOrder();
                            }
                        });
                    }
                });
                return;
            }
            // Any other code only shows the server message.
            ToastUtils.show(resultObj.message);
        }
    }

    @Override
    protected void handleJsonResult(JSONObject jsonObject, boolean cache, String requestKey) {
        super.handleJsonResult(jsonObject, cache, requestKey);

        // After a SAVE_IDENTITY reply the input text and identityCardNo are both cleared.
        if (ApiPaths.SAVE_IDENTITY.equals(requestKey)) {
            identityCardNoInput.setText(null);
            identityCardNo = null;
        }
    }

    @Override
    protected void onJsonLoaded(JSONObject jsonObject, String requestKey) {
        super.onJsonLoaded(jsonObject, requestKey);

        // Reads the number back from the input field; setIdentityCardNo shows it masked when
        // non-empty, and otherwise reopens the input view.
        if (ApiPaths.SAVE_IDENTITY.equals(requestKey)) {
            setIdentityCardNo(identityCardNoInput.getText().toString().trim());
        } else if (ApiPaths.CHANGE_ADDRESS.equals(requestKey)) {
            addAddressText.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            bottomColorLine.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            receiverNameText.setText(selectedAddress.getReceiver_name());
            telephoneText.setText(MoneyFormatter.maskPhone(selectedAddress.getTelephone()));
            addrDetailText.setText(selectedAddress.getArea_name() + selectedAddress.getCity_name() + selectedAddress.getDistrict_name() + selectedAddress.getAddr_info());

            JSONObject data = jsonObject.optJSONObject("data");
            //满减提示
            if("1".equals(data.optString("is_show_prompt"))){
                promoteLayout.setVisibility(View.VISIBLE);
                promoteText.setText(data.optString("promote_text"));
            }else{
                promoteLayout.setVisibility(View.GONE);
            }
            // A new address can change affix_money, so the field is replaced and refreshTotal
            // recalculates the bottom total.
            affixMoney = Double.parseDouble(data.optString("affix_money"));
            affixMoneyText.setText("+ \u00A5" + affixMoney);
            refreshTotal();

            /* 判断身份证号是否存在 */
            setIdentityCardNo(data.optString("identity_number"));
        }
    }

    @Override
    protected void onDataLoaded(Object data, String requestKey) {
        // The reply to a successful submit carries the new order id, the amount still to pay and
        // the balance used. The cart is refreshed before navigating.
        if (ApiPaths.SUBMIT_ORDER.equals(requestKey)) {
            //成功创建的新订单号
            String order_id = ((OrderSubmit) data).getOrder_id();
            //待支付金额
            double left_amount = ((OrderSubmit) data).getLeft_amount();
            //抵现金额
            double balance_price = ((OrderSubmit) data).getBalance_price();
            //刷新购物车列表
            eventBus.post(new CartEvent("Refresh_Cart"));
            // Prescription orders go straight to PaySuccessActivity with rx_exist set, whatever
            // the remaining amount.
            if(1 == orderData.optInt("rx_exist")){
                Bundle bundle = new Bundle();
                bundle.putBoolean("rx_exist",true);
                IntentUtils.openActivity(this, PaySuccessActivity.class, bundle);
            }else{
                //没有完全支付
                if(left_amount > 0){
                    //进入选择支付界面
                    Bundle bundle = new Bundle();
                    // A positive left_amount opens SelectPayActivity to pay the rest. The
                    // complementary check below handles zero or less, so exactly one of the two
                    // runs.
                    bundle.putString("left_amount",String.valueOf(left_amount));
                    bundle.putString("order_id",order_id);
                    bundle.putString("is_global",isGlobalOrder);
                    bundle.putString("balance_price",String.valueOf(balance_price));
                    bundle.putBoolean("fromCart",true);
                    IntentUtils.openActivity(this, SelectPayActivity.class, bundle);
                }
                // 完全支付
                if(left_amount <= 0){
                    Bundle bundle = new Bundle();
                    // With nothing left to pay, PaySuccessActivity opens with status 2 and the
                    // order details.
                    bundle.putInt("status",2);
                    bundle.putString("order_id",order_id);
                    bundle.putString("left_amount",String.valueOf(left_amount));
                    bundle.putString("balance_price",String.valueOf(balance_price));
                    IntentUtils.startActivity(this, PaySuccessActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so groups cannot be collapsed.
        return true;
    }
    /**
     * 动态生成赠品清单
     * @return
     */
    private View createPresentProductView(JSONObject jsonObject){
        // Builds one gift row per JSON entry: product_name and "X" plus qty. A qty of 2 shows
        // "X2"; a missing qty falls back to optInt's 0 and shows "X0".
        View convertView = View.inflate(this, R.layout.cart_present_product_item,null);
        TextView nameText = (TextView) convertView.findViewById(R.id.txt_product_name);
        TextView qtyText = (TextView) convertView.findViewById(R.id.txt_qty);
        nameText.setText(jsonObject.optString("product_name"));
        qtyText.setText("X" + jsonObject.optInt("qty"));
        return convertView;
    }

    /**
     * 收到支付密码后提交订单
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ActivityGuard.MSG_PAY_PASSWORD:
                    // The password is stored for doSubmitOrder, which is posted on this same
                    // handler 200 ms later.
                    payPassword = msg.getData().getString("pay_password");
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doSubmitOrder();
                        }
                    },200);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Delivered through the eventBus registered in initViews. Marking the password as set sends
     * the next balance-using submit down the password branch of submitOrder.
     */
    public void onEventMainThread(SetPayPswEvent event) {
        isPayPasswordSet = "1";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only ImageCompressor's permission request with the first permission granted resumes the
        // image flow. A denial does nothing.
        if (requestCode == ImageCompressor.REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageCompressor.onPermissionGranted(requestCode, this);
            }
        }
    }

}
