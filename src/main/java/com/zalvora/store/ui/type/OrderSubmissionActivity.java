/*
 * Shows the payment choices for an order that already exists, identified by the pay_sn extra, and
 * launches the payment the user picks. onCreate reads the order extras and shows the total. It
 * then starts two asynchronous requests: one fills the bottom tip from real-name data, and the
 * other reveals the payment rows that the server's payment list names. Each row either asks the
 * server for signed payment parameters and hands them to the WeChat, Alipay or UnionPay SDK, or
 * opens BankCardActivity. Success comes back through PayHandler, a static flag checked in
 * onResume, or onActivityResult, and each of these opens PaymentSuccessfulActivity with the same
 * extras and finishes.
 */
package com.zalvora.store.ui.type;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.pay.PayDemoActivity;
import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.bean.PayMenuBean;
import com.zalvora.store.bean.PayMenuItemBean;
import com.zalvora.store.common.Constants;
import com.zalvora.store.common.JsonUtil;
import com.zalvora.store.common.LogHelper;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单提交
 */
public class OrderSubmissionActivity extends BaseActivity {
    /**
     * Assigned by findViewById in intentView rather than by ButterKnife, so they stay null until
     * intentView has run.
     */
    private TextView weixin;
    private TextView weixin_des;
    private TextView zhifubao;
    private TextView zhifubao_des;
    /**
     * Each row becomes visible in loadingPaymentMenu when a matching payment code arrives.
     */
    private RelativeLayout rl_yinlian;
    private RelativeLayout rl_weixin;
    private RelativeLayout rl_zhifubao;
    /**
     * Bound by ButterKnife, shown for the "upacp" payment code, and handled by yunClick.
     */
    @BindView(R.id.rl_yun)
    RelativeLayout rl_yun;

    /**
     * Set in intentView to the formatted total.
     */
    private TextView tv_tatoeall;
    /**
     * Kept as the raw string from the intent: intentView parses it for display, while the success
     * screen receives it unchanged as PaymentAmount.
     */
    private String totalAll;
    /**
     * Order identifier sent with every request on this screen; the global Alipay request sends it
     * under "payordersn" and the HipoPay request under "payOrderSn".
     */
    private String pay_sn;
    /**
     * Compared with "1" to choose the global Alipay request and the named tip; equals is called on
     * it directly.
     */
    private String crosstype;
    /**
     * Used as the Intent context inside handlers and callbacks, where a bare this would refer to
     * the anonymous class.
     */
    private OrderSubmissionActivity mActivity;
    //底部支付提示内容
    @BindView(R.id.payTip)
    TextView mPayTip;

    /**
     * Forwarded unchanged to the success screen.
     */
    boolean isPrescription;
    String payment_code;
    String mIsRecipe;
    private MainApplication myApplication;
    /**
     * Filled from the payment-menu response and zero until it arrives; used only when the
     * launching intent has no positive amount of its own.
     */
    double pd_amount, card_pd_amount;
    String ownshop;
    @BindView(R.id.hipoAliPay)
    View hipoAliPay;
    @BindView(R.id.hipoWX)
    View hipoWX;

    /**
     * Reads the order extras first, because intentView and both requests depend on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Must follow setContentView and come before any use of mPayTip, rl_yun or the hipo views.
        ButterKnife.bind(this);
        mActivity = this;
        myApplication = (MainApplication) getApplicationContext();
        pay_sn = getIntent().getStringExtra("pay_sn");
        totalAll = getIntent().getStringExtra("totalAll");
        crosstype = getIntent().getStringExtra("crosstype");
        payment_code = getIntent().getStringExtra("payment_code");
        isPrescription = getIntent().getBooleanExtra("isPrescription", false);
        mIsRecipe = getIntent().getStringExtra("mIsRecipe");
        ownshop = getIntent().getStringExtra("shopType");
        // Runs before the menu request so that the row fields exist when its callback sets their
        // visibility.
        intentView();
        loadingAuthen();
        // Login key comes from the MainApplication singleton here, while other requests use the
        // myApplication field; both come from the application object.
        loadingPaymentMenu(MainApplication.getInstance().getLoginKey(), pay_sn);
        fullScreen(this);
    }

    /**
     * Posts key and pay_sn, reads the "tn" field from the reply and passes it to
     * UPPayAssistEx.startPay with the mode string "00".
     */
    @OnClick(R.id.rl_yun)
    public void yunClick() {
        HashMap<String, String> params3 = new HashMap<>();
        params3.put("key", myApplication.getLoginKey());
        params3.put("pay_sn", pay_sn);
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_payment&op=upacp_app_pay", params3, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData.getJson());
                    // optString returns an empty string rather than throwing when "tn" is absent,
                    // so startPay is still called.
                    String tn = jsonObject.optString("tn");
                    int result = UPPayAssistEx.startPay(OrderSubmissionActivity.this, null, null, tn, "00");
                    // Shows startPay's integer return value to the user as plain text.
                    ShopHelper.showMessage(OrderSubmissionActivity.this, result + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取实名信息并展示底部支付提示
     */
    private void loadingAuthen() {
        // GET request with pay_sn and key concatenated into the query string; the reply body is
        // expected to be a JSON array.
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/mobile/index.php?act=member_order&op=get_gio_info&pay_sn=" + pay_sn + "&key=" + MainApplication.getInstance().getLoginKey(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                try {
                    // On a code other than 200 the tip keeps whatever the layout gave it.
                    if (data.getCode() == 200) {
                        JSONArray jsonArray = new JSONArray(json);
                        int length = jsonArray.length();
                        // Each element overwrites mPayTip, so the last element in the array
                        // decides which tip is shown.
                        for (int i = 0; i < length; i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            String true_name = object.optString("true_name");
                            // A non-empty true_name together with crosstype "1" gives the
                            // highlighted name tip; anything else gives the generic morePay text.
                            if (!ShopHelper.isEmpty(true_name) && crosstype.equals("1")) {
                                mPayTip.setText(getTip(true_name));
                            } else {
                                mPayTip.setText(R.string.morePay);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void intentView() {

        tv_tatoeall = (TextView) findViewById(R.id.tv_tatoeall);
        // Example: totalAll "12.5" is shown as "¥12.50". Double.valueOf throws on a null or
        // non-numeric extra, so the launching screen must supply a number.
        tv_tatoeall.setText("¥" + String.format("%.2f", Double.valueOf(totalAll)));

        //微信
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);

        // Tapping the WeChat row fetches signed WeChat parameters for this order.
        rl_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingWXPaymentData(pay_sn);
            }
        });
        //银联
        rl_yinlian = (RelativeLayout) findViewById(R.id.rl_yinlian);
        rl_yinlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bank-card screen with request code 200; onActivityResult treats result
                // code 300 for that request as a completed payment.
                Intent intent = new Intent(OrderSubmissionActivity.this, BankCardActivity.class);
                intent.putExtra("pay_sn", pay_sn);
                intent.putExtra("crosstype", crosstype);
                intent.putExtra("totalAll", totalAll);
                startActivityForResult(intent, 200);
            }
        });
        //支付宝
        rl_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // crosstype "1" uses the global Alipay request, which sends "payordersn" and reads
                // "data". Any other value uses the native one, which sends "pay_sn" and reads
                // "signStr".
                if (crosstype.equals("1")) {
                    interloadingAlipayNativePaymentData(pay_sn);
                } else {
                    loadingAlipayNativePaymentData(pay_sn);
                }

            }
        });

        // loadingPaymentMenu retitles these labels when it offers global Alipay.
        weixin = (TextView) findViewById(R.id.weixin);
        weixin_des = (TextView) findViewById(R.id.weixin_des);
        zhifubao = (TextView) findViewById(R.id.zhifubao);
        zhifubao_des = (TextView) findViewById(R.id.zhifubao_des);

    }

    /**
     * Wraps the name in parentheses, puts it into the R.string.payTip format and colours the first
     * place it appears. Example: "Li" becomes "(Li)", and the span covers the 4 characters
     * starting at its index. The format must include the name, because otherwise indexOf returns
     * -1 and setSpan throws.
     */
    private SpannableString getTip(String trueName) {
        trueName = "(" + trueName + ")";
        String tip = String.format(getString(R.string.payTip), trueName);
        SpannableString span = new SpannableString(tip);
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start of the span takes the colour,
        // while text inserted at its end does not.
        span.setSpan(new ForegroundColorSpan(0xFF764719), tip.indexOf(trueName), tip.indexOf(trueName) + trueName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Posts through the login-aware request variant, takes "signStr" from a 200 reply and lets
     * PayDemoActivity run the Alipay payment. Its outcome reaches PayHandler.
     */
    public void loadingAlipayNativePaymentData(final String pay_sn) {
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("key", myApplication.getLoginKey());
        params1.put("pay_sn", pay_sn);
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_payment&op=alipay_native_pay", params1, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        String signStr = obj.optString("signStr");
                        Log.d("huting-----nativePay", signStr);
                        PayDemoActivity payDemoActivity = new PayDemoActivity(OrderSubmissionActivity.this.context, signStr, PayHandler);
                        payDemoActivity.doPay();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(json);
                        // getString throws when "error" is missing, so that case ends in the catch
                        // without showing a toast.
                        String error = obj.getString("error");
                        if (error != null) {
                            Toast.makeText(OrderSubmissionActivity.this.context, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Global Alipay variant: the order number goes under "payordersn" and the signed string is
     * read from "data" instead of "signStr".
     */
    public void interloadingAlipayNativePaymentData(final String pay_sn) {
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("key", myApplication.getLoginKey());
        params1.put("payordersn", pay_sn);
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_payment&op=get_global_alipay&payment_code=globalalipay", params1, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        String signStr = obj.optString("data");
                        Log.d("huting-----nativePay", signStr);
                        PayDemoActivity payDemoActivity = new PayDemoActivity(OrderSubmissionActivity.this.context, signStr, PayHandler);
                        payDemoActivity.doPay();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(json);
                        // optString returns an empty string rather than throwing when "error" is
                        // missing, so a toast is still shown in that case.
                        String error = obj.optString("error");
                        if (error != null) {
                            Toast.makeText(OrderSubmissionActivity.this.context, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation before leaving. The negative button only closes the dialog, and the
     * positive button carries out the normal back behaviour, which finishes this screen.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.alertTip)
                .setMessage(R.string.orderCancelMessage)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Qualified super call: calling onBackPressed() here would reach this
                        // override again and reopen the dialog.
                        OrderSubmissionActivity.super.onBackPressed();
                    }
                })
                .create()
                .show();
    }

    /**
     * Posts key and pay_sn, builds a WeChat PayReq from the seven fields of a 200 reply and sends
     * it through the WeChat API. The outcome is picked up in onResume through
     * Constants.isPAYMENT_SUCCESS.
     */
    public void loadingWXPaymentData(final String pay_sn) {
        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("key", myApplication.getLoginKey());
        params2.put("pay_sn", pay_sn);
        Log.d("dqw", "https://www.shop.example/app/v1.6/index.php?act=member_payment&op=wx_app_pay3");
        Log.d("dqw", pay_sn);
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_payment&op=wx_app_pay3", params2, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        // getString throws if any of the seven fields is missing; the catch then
                        // only prints the trace, and no payment is started.
                        String appid = obj.getString("appid");
                        String noncestr = obj.getString("noncestr");
                        String mypackage= obj.getString("package");
                        String partnerid = obj.getString("partnerid");
                        String prepayid = obj.getString("prepayid");
                        String sign = obj.getString("sign");
                        String timestamp = obj.getString("timestamp");
                        // The API instance is created with the appid from the server, but
                        // registered with the literal id passed on the next line.
                        IWXAPI api = WXAPIFactory.createWXAPI(OrderSubmissionActivity.this.context,appid);
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        PayReq req = new PayReq();
                        req.appId = appid;
                        req.partnerId = partnerid;
                        req.prepayId = prepayid;
                        req.nonceStr = noncestr;
                        req.timeStamp = timestamp;
                        req.sign = sign;
                        req.packageValue =mypackage;
                        req.extData = "app data"; // optional
                        Log.d("huting----------", req.toString());
                        // This toast is shown before sendReq, whether or not the WeChat app
                        // accepts the request.
                        Toast.makeText(OrderSubmissionActivity.this.context, "正常调起支付", Toast.LENGTH_SHORT).show();
                        api.sendReq(req);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(json);
                        String error = obj.getString("error");
                        if (error != null) {
                            Toast.makeText(OrderSubmissionActivity.this.context, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * HipoPay 支付宝支付
     */
    @OnClick(R.id.hipoAliPay)
    public void hipoAliPayClicked() {
        // Unlike the other Alipay paths, the whole reply body is used as the order string, with no
        // field extracted. The order number key here is "payOrderSn".
        String dUrl = "https://www.shop.example/mapi/hipopay/aliPay";
        HashMap<String, String> params3 = new HashMap<>();
        params3.put("key", MainApplication.getInstance().getLoginKey());
        params3.put("payOrderSn", pay_sn);
        RemoteDataHandler.asyncPostDataString(dUrl, params3, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    if (data.getCode() == 200) {
                        String json = data.getJson();
                        PayDemoActivity payDemoActivity = new PayDemoActivity(OrderSubmissionActivity.this.context, json, PayHandler);
                        payDemoActivity.doPay();
                    } else {
                        // Any code other than 200 is passed to ShopHelper.showApiError together
                        // with the raw body.
                        ShopHelper.showApiError(context, data.getJson());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 支付宝支付结果处理
     */
    Handler PayHandler = new Handler() {
        // The no-argument Handler is tied to the looper of the thread that creates the activity.
        // Only what == 1 is acted on; any other message is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Intent intent = new Intent(mActivity, PaymentSuccessfulActivity.class);
                intent.putExtra("OrderNumber", pay_sn);
                intent.putExtra("PaymentMethod", "支付宝支付");
                intent.putExtra("PaymentAmount", totalAll);
                intent.putExtra("isPrescription", isPrescription);
                intent.putExtra("mIsRecipe", mIsRecipe);
                // The launching intent's amount wins when it is positive. Otherwise the menu value
                // is used. Example: intent 0 and menu 5.0 give 5.0, while intent 3.0 gives 3.0.
                if (getIntent().getDoubleExtra("card_pd_amount", 0) > 0) {
                    intent.putExtra("card_pd_amount", getIntent().getDoubleExtra("card_pd_amount", 0));
                } else {
                    intent.putExtra("card_pd_amount", card_pd_amount);
                }
                if (getIntent().getDoubleExtra("pd_amount", 0) > 0) {
                    intent.putExtra("pd_amount", getIntent().getDoubleExtra("pd_amount", 0));
                } else {
                    intent.putExtra("pd_amount", pd_amount);
                }
                intent.putExtra("online","支付宝支付");
                startActivity(intent);
                // Finishes this screen, so going back from the success screen skips the payment
                // choice.
                finish();
            }


        }
    };

    /**
     * Posts key and pay_sn, saves the prepaid amounts, and then makes visible only the rows that
     * the server's payment list names.
     */
    private void loadingPaymentMenu(String key, final String pay_sn) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("pay_sn", pay_sn);
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_buy&op=pay", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // pay_info holds a nested JSON string, which JsonUtil turns into a
                        // PayMenuBean.
                        String pay_info = jsonObject.optString("pay_info");
                        PayMenuBean payMenuBean = JsonUtil.getBean(pay_info, PayMenuBean.class);
                        if (payMenuBean != null) {
                            // These amounts are stored before the payment_list check, so they are
                            // kept even when no list comes back.
                            pd_amount = payMenuBean.getPayed_pd_amount();
                            card_pd_amount = payMenuBean.getPayed_rcb_amount();
                        }
                        if (payMenuBean == null || payMenuBean.getPayment_list() == null)
                            return;
                        // When pay_code is "native_global_wxpay", only the Alipay row is shown,
                        // retitled for global use, and the method returns before reading the list.
                        if (!ShopHelper.isEmpty(payMenuBean.getPay_code()) && payMenuBean.getPay_code().equals("native_global_wxpay")) {
                            rl_zhifubao.setVisibility(View.VISIBLE);
                            zhifubao.setText("国际支付宝支付");
                            zhifubao_des.setText("推荐支付宝用户使用");
                            return;
                        }
                        // Walks the list in order and shows the row matching each code. Unknown
                        // codes are ignored, and a repeated code just sets the same row visible
                        // again.
                        for (int i = 0; i < payMenuBean.getPayment_list().size(); i++) {
                            PayMenuItemBean payMenuItemBean = payMenuBean.getPayment_list().get(i);
                            if ("umfintech".equals(payMenuItemBean.getPayment_code()) ||
                                    "umfintech_international".equals(payMenuItemBean.getPayment_code())) {
                                rl_yinlian.setVisibility(View.VISIBLE);
                            } else if ("umfintech_international_weixinh5".equals(payMenuItemBean.getPayment_code()) ||
                                    "umfintech_internationnal_wxpay_jsapi".equals(payMenuItemBean.getPayment_code())) {
                            } else if ("wxpay_native".equals(payMenuItemBean.getPayment_code())) {
                                rl_weixin.setVisibility(View.VISIBLE);
                            } else if ("globalalipay".equals(payMenuItemBean.getPayment_code()) && crosstype.equals("1")) {
                                rl_zhifubao.setVisibility(View.VISIBLE);
                                zhifubao.setText("国际支付宝支付");
                                zhifubao_des.setText("推荐支付宝用户使用");
                            } else if ("alipay".equals(payMenuItemBean.getPayment_code()) ||
                                    "alipay_native".equals(payMenuItemBean.getPayment_code())) {
                                rl_zhifubao.setVisibility(View.VISIBLE);
                            } else if ("upacp".equalsIgnoreCase(payMenuItemBean.getPayment_code())) {
                                rl_yun.setVisibility(View.VISIBLE);
                            } else if ("mt_hipopay_wx".equals(payMenuItemBean.getPayment_code())) {
                                hipoWX.setVisibility(View.VISIBLE);
                            } else if ("mt_hipopay_ali".equals(payMenuItemBean.getPayment_code())) {
                                hipoAliPay.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(json);
                        // getString throws when "error" is absent; the catch then prints the
                        // trace, and no toast is shown.
                        String error = obj.getString("error");
                        if (error != null) {
                            Toast.makeText(OrderSubmissionActivity.this.context, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Sends the on-screen back button through the same confirmation dialog.
     */
    public void btnBackClick(View v) {
        onBackPressed();
    }

    /**
     * Checks a static flag on Constants on every resume, including the first one, so success can
     * be detected after returning from the WeChat app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.isPAYMENT_SUCCESS) {
            Intent intent = new Intent(mActivity, PaymentSuccessfulActivity.class);
            intent.putExtra("OrderNumber", pay_sn);
            intent.putExtra("PaymentMethod", "微信支付");
            intent.putExtra("PaymentAmount", totalAll);
            intent.putExtra("isPrescription", isPrescription);
            intent.putExtra("mIsRecipe", mIsRecipe);
            // Same rule as in PayHandler: a positive amount from the launching intent is preferred
            // over the menu value.
            if (getIntent().getDoubleExtra("card_pd_amount", 0) > 0) {
                intent.putExtra("card_pd_amount", getIntent().getDoubleExtra("card_pd_amount", 0));
            } else {
                intent.putExtra("card_pd_amount", card_pd_amount);
            }
            if (getIntent().getDoubleExtra("pd_amount", 0) > 0) {
                intent.putExtra("pd_amount", getIntent().getDoubleExtra("pd_amount", 0));
            } else {
                intent.putExtra("pd_amount", pd_amount);
            }
            intent.putExtra("online","微信支付");
            startActivity(intent);
            finish();
            // Cleared after starting the success screen so that a later instance of this screen
            // does not treat the same payment as done.
            Constants.isPAYMENT_SUCCESS = false;
        }
    }

    /**
     * Handles two request codes. Request 6568 with RESULT_OK, or request 200 with result 300,
     * leads to the success screen, while a 6568 result that is not OK only shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6568) {
            if (resultCode == RESULT_OK) {

                Log.i("transform", "wwwwwwwwwww1");
                // Reads from data directly, so the returning activity must supply a result Intent
                // in this branch.
                String msg = data.getStringExtra("msg");
                Intent intent = new Intent(mActivity, PaymentSuccessfulActivity.class);
                intent.putExtra("OrderNumber", pay_sn);
                intent.putExtra("PaymentMethod", "微信支付");
                intent.putExtra("PaymentAmount", totalAll);
                intent.putExtra("isPrescription", isPrescription);
                intent.putExtra("mIsRecipe", mIsRecipe);
                if (getIntent().getDoubleExtra("card_pd_amount", 0) > 0) {
                    intent.putExtra("card_pd_amount", getIntent().getDoubleExtra("card_pd_amount", 0));
                } else {
                    intent.putExtra("card_pd_amount", card_pd_amount);
                }
                if (getIntent().getDoubleExtra("pd_amount", 0) > 0) {
                    intent.putExtra("pd_amount", getIntent().getDoubleExtra("pd_amount", 0));
                } else {
                    intent.putExtra("pd_amount", pd_amount);
                }
                intent.putExtra("online","微信支付");
                startActivity(intent);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                finish();
            } else {
                String msg = data.getStringExtra("msg");
                // Shows the returned message prefixed with "[商户]" and keeps the user on this
                // screen.
                Toast.makeText(getApplicationContext(), "[商户]" + msg, Toast.LENGTH_LONG).show();
            }
            // Logs both outcomes of the 6568 request; data.toString also requires a non-null
            // Intent.
            LogHelper.e("TAG:onActivityResult", "requestCode:" + requestCode + "  data:" + data.toString());
        }
        //银联
        if (requestCode == 200 && resultCode == 300) {
            Intent intent = new Intent(mActivity, PaymentSuccessfulActivity.class);
            intent.putExtra("OrderNumber", pay_sn);
            intent.putExtra("PaymentMethod", "银联支付");
            intent.putExtra("PaymentAmount", totalAll);
            intent.putExtra("isPrescription", isPrescription);
            intent.putExtra("mIsRecipe", mIsRecipe);
            if (getIntent().getDoubleExtra("card_pd_amount", 0) > 0) {
                intent.putExtra("card_pd_amount", getIntent().getDoubleExtra("card_pd_amount", 0));
            } else {
                intent.putExtra("card_pd_amount", card_pd_amount);
            }
            if (getIntent().getDoubleExtra("pd_amount", 0) > 0) {
                intent.putExtra("pd_amount", getIntent().getDoubleExtra("pd_amount", 0));
            } else {
                intent.putExtra("pd_amount", pd_amount);
            }
            // The success screen receives the same order, amount and prescription extras as the
            // other routes, labelled as a bank payment.
            intent.putExtra("online", "银联支付");
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.hipoWX)
    public void hipoWXClicked() {
    }

}
