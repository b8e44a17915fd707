/*
 * Lets the user pay one order by balance, zhifubao or weixin, then moves to PaySuccessActivity.
 * initData reads the order extras, copies them into appContext, shows the amount and asks whether
 * balance payment is allowed. If that check succeeds, the user balance is fetched, and the balance
 * row is enabled only if the balance covers the amount due. For balance payment, a verification
 * screen opens through ActivityGuard, passwordHandler receives the entered password, and
 * submitBalancePay sends it. For the other two ways, pay info is fetched and handed to PayManager;
 * weixin results also arrive as a broadcast that goes through onCallback. handleResult deals with
 * server error codes for each request. Each success path records payWay and calls goToPaySuccess.
 */
package com.zalvora.store.ui.activity.cart;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiClient2;
import com.zalvora.store.api.ApiParams;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.ActivityGuard;
import com.zalvora.store.common.MoneyFormatter;
import com.zalvora.store.common.PasswordEncoder;
import com.zalvora.store.event.CartEvent;
import com.zalvora.store.event.SetPayPswEvent;
import com.zalvora.store.model.PayWeixin;
import com.zalvora.store.model.PayZhifubao;
import com.zalvora.store.model.UserBalance;
import com.zalvora.store.pay.PayManager;
import com.zalvora.store.pay.PayType;
import com.zalvora.store.pay.call.PayCallback;
import com.zalvora.store.pay.call.PayStatusCallback;
import com.zalvora.store.pay.call.WeiXinPayReceiver;
import com.zalvora.store.pay.call.WeixinPayRequest;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.user.UserOrderActivity;
import com.zalvora.store.ui.activity.user.redpacket.CheckMobileCodeAct;
import com.bigkoo.alertview.AlertView;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;
import com.bridevex.app.baseblock.view.dialog.DialogBuilder;
import com.bridevex.app.baseblock.view.dialog.DialogViewHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * PayManager reports outcomes through the PayCallback methods. The weixin broadcast receiver
 * delivers its raw body to onCallback.
 */
public class SelectPayActivity extends AppBaseActivity implements PayCallback,
        PayStatusCallback {

    private TextView actualPriceText, balanceAmountText, balanceText;
    /**
     * payWay is set just before goToPaySuccess, to "zhifubao", "weixin" or "balance".
     * PaySuccessActivity uses it to choose its icon.
     */
    private String orderId, balancePrice, balance, leftAmount, payPassword,
            payWay;
    private RelativeLayout alipayLayout, wechatPayLayout, balancePayLayout;
    private PayManager payManager;
    /**
     * Starts as true, is replaced by the USER_BALANCE result, and is set back to true by
     * SetPayPswEvent. It decides whether the verification screen is given passwordHandler.
     */
    private boolean hasPayPassword = true;
    private ImageView balanceIcon, balanceImage;
    private UserBalance userBalance;
    private ActivityGuard navigator;

    /**
     * Only MSG_PAY_PASSWORD is acted on. It stores the "pay_password" value and runs
     * submitBalancePay 200 ms later on this same handler. Other messages only reach super.
     */
    private Handler passwordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The pay password was entered
                case ActivityGuard.MSG_PAY_PASSWORD:
                    payPassword = msg.getData().getString("pay_password");
                    passwordHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitBalancePay();
                        }
                    }, 200);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private WeiXinPayReceiver wxPayReceiver;
    private String isGlobal;

    @Override
    protected void initViews() {
        balancePayLayout = (RelativeLayout) findViewById(R.id.txt_pay_yue);
        alipayLayout = (RelativeLayout) findViewById(R.id.txt_pay_zhifubao);
        wechatPayLayout = (RelativeLayout) findViewById(R.id.txt_pay_weixin);
        actualPriceText = (TextView) findViewById(R.id.tv_shiji_price);
        balanceAmountText = (TextView) findViewById(R.id.tv_yue_amount);
        balanceText = (TextView) findViewById(R.id.tv_yue);
        balanceIcon = (ImageView) findViewById(R.id.ig_yue);
        balanceImage = (ImageView) findViewById(R.id.img_yue);
        // The receiver is registered for the "WEI_XI_PAY_CALLBACK" action and passes this activity
        // as its callback, so broadcasts land in onCallback.
        wxPayReceiver = new WeiXinPayReceiver();
        wxPayReceiver.setCallback(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("WEI_XI_PAY_CALLBACK");
        registerReceiver(wxPayReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering, for example for a receiver that is not registered, is
        // swallowed so that onDestroy completes.
        try {
            unregisterReceiver(wxPayReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        super.initData();
        topBarView.setTitle("支付订单");
        topBarView.setOnBackClickListener(this);
        navigator = new ActivityGuard(this);

        if (extras != null) {
            orderId = extras.getString("order_id");
            isGlobal = extras.getString("is_global");
            leftAmount = extras.getString("left_amount");
            balancePrice = extras.getString("balance_price");
            // The extras are copied into appContext under the same keys they arrived with.
            appContext.put("order_id", orderId);
            appContext.put("is_global", isGlobal);
            appContext.put("left_amount", leftAmount);
            appContext.put("balance_price", balancePrice);
        }
        actualPriceText.setText("￥" + MoneyFormatter.formatPrice(leftAmount));

        balancePayLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatPayLayout.setOnClickListener(this);
        payManager = new PayManager(this, this);
        // Registration is needed so onEventMainThread receives SetPayPswEvent.
        eventBus.register(this);

        loadBalanceState();
    }

    private void loadBalanceState() {
        // Only the exact value "1" skips the server check and disables balance with fixed text. A
        // null, empty or any other value runs CHECK_BALANCE_PAY.
        if (StringUtils.isEmpty(isGlobal) || !"1".equals(isGlobal)) {
            RequestConfig config = createCallback(ApiPaths.CHECK_BALANCE_PAY, false, true);
            // Error toasts and dialogs are turned off because handleResult sets its own text for
            // this path and disables the balance row.
            config.showErrorToast = false;
            config.showErrorDialog = false;
            ApiClient params = ApiParams.create();
            params.put("is_global", isGlobal);
            params.put("order_id", orderId);
            ApiClient2.checkBalancePay(ApiParams.prepare(params), config);
        } else {
            setBalanceEnabled(0.2f);
            balanceAmountText.setText("海外购订单暂不支持使用余额支付");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgBtn_back:
                onBackPressed();
                break;
            case R.id.txt_pay_yue:
                // Tapping the balance row does not pay right away. It opens the verification
                // screen first.
                verifyMobileCode();
                break;
            case R.id.txt_pay_zhifubao:
                payByAlipay();
                break;
            case R.id.txt_pay_weixin:
                payByWeixin();
                break;
        }
    }

    /**
     * Called from passwordHandler after a password is entered and from the "是" button of the error
     * dialog. Both callers rely on payPassword already being set. The password is encoded before
     * it is sent.
     */
    private void submitBalancePay() {
        RequestConfig config = createCallback(ApiPaths.BALANCE_PAY, false, true);
        config.showErrorToast = false;
        config.showErrorDialog = false;
        ApiClient params = ApiParams.create();
        params.put("pay_password", PasswordEncoder.encode(payPassword));
        params.put("order_id", orderId);
        ApiClient2.payByBalance(ApiParams.prepare(params), config);
    }

    private void verifyMobileCode() {
        // With a handler attached, the screen can send the entered password back to
        // passwordHandler. Without one, no password returns to this page.
        if (hasPayPassword) {
            navigator.open(CheckMobileCodeAct.class, passwordHandler);
        } else {
            navigator.open(CheckMobileCodeAct.class);
        }
    }

    @Override
    public void onBackPressed() {
        // The others array has a single entry, so position 0 is its only button and the only
        // choice that leaves this page.
        AlertView alertView = new AlertView("是否取消支付",
                "下单后48小时内未支付成功，订单将被取消，请尽快完成支付。", "继续支付", null,
                new String[]{"取消支付"}, SelectPayActivity.this,
                AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    if (extras != null) {
                        boolean fromCart = extras.getBoolean("fromCart", false);
                        // When the page was opened from the cart, the order list opens with status
                        // 0 and this page finishes. Otherwise the page only finishes.
                        if (fromCart) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("status", 0);
                            IntentUtils.startAndFinish(SelectPayActivity.this,
                                    UserOrderActivity.class, bundle);
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            }
        });
        alertView.show();
    }

    private void payByWeixin() {
        // When weixin is unavailable, only a toast is shown and no request is sent.
        if (isWeixinAvailable()) {
            ApiClient2.getWeixinPayInfo(orderId, createCallback(ApiPaths.WEIXIN_PAY,
                    false));
        } else {
            ToastUtils.show("您未安装微信或版本过低");
        }
    }

    private void payByAlipay() {
        ApiClient2.getAlipayInfo(orderId, createCallback(ApiPaths.ALIPAY,
                false));
    }

    private boolean isWeixinAvailable() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Weixin counts as available only if it is installed and its supported API level is at
        // least PAY_SUPPORTED_SDK_INT.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
    }

    @Override
    protected void handleResult(final Result result, boolean isFromCache, String apiPath) {
        if (ApiPaths.ORDER_PAY.equals(apiPath)) {
            // 31064 reopens verification with passwordHandler, so a new password is sent again.
            // 31084 reopens it without a handler.
            if ("31064".equals(result.code)) {
                navigator.openWithMessage(result.message, CheckMobileCodeAct.class, passwordHandler);
            } else if ("31084".equals(result.code)) {
                navigator.openWithMessage(result.message, CheckMobileCodeAct.class);
            } else if ("34107".equals(result.code) || "34108".equals(result.code)) {
                DialogBuilder.show(this, R.layout.normal_dialog, new DialogBuilder.DialogConvertListener() {
                    @Override
                    public void convert(DialogViewHolder holder, final Dialog dialog) {
                        holder.setText(R.id.tv_content, result.message);
                        holder.setText(R.id.tv_left_btn, "否");
                        holder.setText(R.id.tv_right_btn, "是");
                        holder.setOnClickListener(R.id.tv_left_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                finish();
                                eventBus.post(new CartEvent("Refresh_Cart"));
                            }
                        });
                        holder.setOnClickListener(R.id.tv_right_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                submitBalancePay();
                            }
                        });
                    }
                });
            } else if (!"31069".equals(result.code)) {
                ToastUtils.show(result.message);
            }
        } else if (apiPath.equals(ApiPaths.BALANCE_PAY)) {
            if ("31064".equals(result.code)) {
                navigator.openWithMessage(result.message, CheckMobileCodeAct.class, passwordHandler);
            } else if ("31084".equals(result.code)) {
                navigator.openWithMessage(result.message, CheckMobileCodeAct.class);
            } else if ("34107".equals(result.code) || "34108".equals(result.code)) {
                DialogBuilder.show(this, R.layout.normal_dialog, new DialogBuilder.DialogConvertListener() {
                    @Override
                    public void convert(DialogViewHolder holder, final Dialog dialog) {
                        holder.setText(R.id.tv_content, result.message);
                        holder.setText(R.id.tv_left_btn, "否");
                        holder.setText(R.id.tv_right_btn, "是");
                        holder.setOnClickListener(R.id.tv_left_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                finish();
                                eventBus.post(new CartEvent("Refresh_Cart"));
                            }
                        });
                        holder.setOnClickListener(R.id.tv_right_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                submitBalancePay();
                            }
                        });
                    }
                });
            } else {
                ToastUtils.show(result.message);
            }
        } else if (apiPath.equals(ApiPaths.CHECK_BALANCE_PAY)) {
            // Codes 34413 and 34412 get specific text, and other codes keep the current text. In
            // every case the row is disabled.
            if ("34413".equals(result.code)) {
                balanceAmountText.setText("订单暂不支持使用余额支付");
            } else if ("34412".equals(result.code)) {
                balanceAmountText.setText("海外购订单暂不支持使用余额支付");
            }
            setBalanceEnabled(0.2f);
        }
    }

    // Balance payment is clickable only when shown above 0.4 alpha
    private void setBalanceEnabled(float alpha) {
        // 1f enables the row and 0.2f disables it. A value of exactly 0.4f also disables it.
        if (alpha > 0.4f) {
            balancePayLayout.setClickable(true);
        } else {
            balancePayLayout.setClickable(false);
        }
        balanceAmountText.setAlpha(alpha);
        balanceText.setAlpha(alpha);
        balanceIcon.setAlpha(alpha);
        balanceImage.setAlpha(alpha);
    }

    /**
     * Setting a pay password elsewhere marks it as present, so the next balance tap attaches
     * passwordHandler.
     */
    public void onEventMainThread(SetPayPswEvent event) {
        hasPayPassword = true;
    }

    @Override
    protected void onDataLoaded(Object response, String apiPath) {
        if (apiPath.equals(ApiPaths.ALIPAY)) {
            PayZhifubao pay = (PayZhifubao) response;
            payWay = "zhifubao";
            // Float.parseFloat throws on a null or non-numeric real_pay. A value such as "0.00"
            // equals 0, so the order list opens with status 2 and order_id instead of the payment
            // flow.
            if (Float.parseFloat(pay.getReal_pay()) == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("status", 2);
                bundle.putString("order_id", orderId);
                IntentUtils.startAndFinish(SelectPayActivity.this, UserOrderActivity.class, bundle);
            } else {
                payManager.pay(pay);
            }
        } else if (apiPath.equals(ApiPaths.WEIXIN_PAY)) {
            PayWeixin weixin = (PayWeixin) response;
            payWay = "weixin";
            // Same rule as the zhifubao branch: a real_pay of zero skips PayManager and opens the
            // order list.
            if (Float.parseFloat(weixin.getReal_pay()) == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("order_id", orderId);
                bundle.putInt("status", 2);
                IntentUtils.startAndFinish(SelectPayActivity.this, UserOrderActivity.class, bundle);
            } else {
                payManager.pay(weixin);
            }
        } else if (apiPath.equals(ApiPaths.CHECK_BALANCE_PAY)) {
            // A successful check leads straight into the balance request, so the row only becomes
            // active after both calls succeed.
            RequestConfig config = createCallback(ApiPaths.USER_BALANCE, false);
            ApiCalls.getUserBalance(config);
        } else if (apiPath.equals(ApiPaths.USER_BALANCE)) {
            userBalance = (UserBalance) response;
            hasPayPassword = "1".equals(userBalance.getIs_set_pay_password());
            balance = userBalance.getBalance();
            // A null balance or amount counts as "0". Example: a balance of "50.00" against
            // "49.90" enables the row, while "40.00" against "49.90" disables it.
            if (Double.parseDouble(balance == null ? "0" : balance) >= Double
                    .parseDouble(leftAmount == null ? "0" : leftAmount)) {
                setBalanceEnabled(1f);
            } else {
                setBalanceEnabled(0.2f);
            }
            balanceAmountText.setText("可用余额￥" + balance);
        } else if (apiPath.equals(ApiPaths.BALANCE_PAY)) {
            payWay = "balance";
            // For the balance way, server success goes straight to the result page without
            // involving PayManager.
            goToPaySuccess();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.select_pay;
    }

    @Override
    public void onPaySuccess(PayType type) {
        // Called by PayManager when a third-party payment succeeds. It uses the payWay set when
        // the pay info arrived.
        goToPaySuccess();
    }

    /**
     * The keys match what PaySuccessActivity reads. rx_exist is never put in this bundle, so that
     * page always shows the normal-order layout.
     */
    private void goToPaySuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putString("left_amount", leftAmount);
        bundle.putString("balance_price", balancePrice);
        bundle.putString("payWay", payWay);
        IntentUtils.startAndFinish(SelectPayActivity.this, PaySuccessActivity.class, bundle);
    }

    /**
     * Failure and cancel leave the user on this page to try again.
     */
    @Override
    public void onPayFailure(PayType type) {
    }

    @Override
    public void onPayCancel(PayType type) {
    }

    @Override
    public void onCallback(String bodyJson) {
        new WeixinPayRequest(PayType.WXPAY, bodyJson).dispatch(this);
    }
}
