/*
 * Shows the payment-result screen after checkout. onCreate binds views, then initView reads the
 * order number, method, amount and balance and gift-card amounts from intent extras to pick a
 * method label, optional breakdown rows and a total, and switches between a booking layout for
 * prescription orders and a plain paid-order layout. Two delayed tasks run on the handler: after
 * one second getUpdateInfo asks the server whether the user needs identity authentication and
 * offers a dialog, and after two seconds the runnable asks for a special page id and opens it if
 * one comes back. The close, finish, check-order and return-home buttons and Back each start the
 * main screen after sending a broadcast, and all but return-home also open the order list when
 * logged in.
 */
package com.zalvora.store.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.MainFragmentManager;
import com.zalvora.store.R;
import com.zalvora.store.auth.AuthenticationAddActivity;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.mine.OrderListActivity;
import com.zalvora.store.utils.IOSCustomDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功
 */
public class PaymentSuccessfulActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.payTitle)
    TextView payTitle;

    @BindView(R.id.payTitle2)
    TextView payTitle2;

    @BindView(R.id.tv_check_order)
    TextView tv_check_order;

    @BindView(R.id.pvScrollLayout)
    ViewGroup pvScrollLayout;

    @BindView(R.id.payTip)
    TextView payTip;

    @BindView(R.id.divider)
    View divider;

    /**
     * These three are not bound by ButterKnife; initView fills them with findViewById.
     */
    TextView tvOrderNumber;//订单编号
    TextView tvPaymentMethod;//支付方式
    TextView tvPaymentAmount;//支付金额

    @BindView(R.id.zengLayout)
    View zengLayout;

    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;

    /**
     * Created with the activity on the main thread, so the posted tasks run on the main thread and
     * may touch views.
     */
    Handler handler = new Handler();
    /**
     * Kept in a field so onStop can cancel it; when it fires it asks the server for a special page
     * to show after the order.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=special&op=orderEndToSpecial", new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {

                    // Any non-200 response is ignored and the screen stays.
                    if (data.getCode() == 200) {
                        String json = data.getJson();
                        try {
                            JSONObject object = new JSONObject(json);
                            String special_id = object.optString("special_id") ;
                            // optString returns an empty string when the key is missing, so both
                            // empty and "0" mean there is no special page to show.
                            if(!ShopHelper.isEmpty(special_id) && !special_id.equals("0")){
                                ShopHelper.showSpecial(PaymentSuccessfulActivity.this,special_id);
                                // The result screen closes once the special page has been opened.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };

    String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_successful);
        ButterKnife.bind(this);
        initView();
        // The authentication check is posted for one second and the special-page check for two, so
        // the check runs first.
        handler.postDelayed(runnable, 2000);
        // This task is not stored, so onStop's removeCallbacks does not cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getUpdateInfo();
            }
        }, 1000);
        fullScreen(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Only a special-page check still waiting to run is removed; a request already sent still
        // delivers its callback.
        handler.removeCallbacks(runnable);
    }

    private void initView() {
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvPaymentMethod = findViewById(R.id.tv_payment_method);
        tvPaymentAmount = findViewById(R.id.tv_payment_amount);

        findViewById(R.id.tv_check_order).setOnClickListener(this);
        findViewById(R.id.tv_return_home).setOnClickListener(this);
        findViewById(R.id.iv_shut_down).setOnClickListener(this);
        findViewById(R.id.tv_carry_out).setOnClickListener(this);

        String orderNumber = getIntent().getStringExtra("OrderNumber");
        String paymentMethod = getIntent().getStringExtra("PaymentMethod");
        String paymentAmount = getIntent().getStringExtra("PaymentAmount");
        boolean isPrescription = getIntent().getBooleanExtra("isPrescription", false);
        String mIsRecipe = getIntent().getStringExtra("mIsRecipe");
        String online_payment = getIntent().getStringExtra("online");
        // getDoubleExtra falls back to 0, so a missing balance or gift-card amount counts as not
        // used.
        double card_pd_amount = getIntent().getDoubleExtra("card_pd_amount", 0);
        double pd_amount = getIntent().getDoubleExtra("pd_amount", 0);
        // Comparing from the literal side keeps a missing extra from throwing; only "1" selects
        // the voucher label.
        boolean exchangePaySuccess = "1".equals(getIntent().getStringExtra("select_voucher_type"));

        // stays negative unless a mixed payment total is computed
        double sum = -1;
        // A voucher payment only replaces the label; sum stays -1 and the passed amount is shown.
        if(exchangePaySuccess){
            //兑换券支付
            paymentMethod = "兑换券支付";
        }else if(card_pd_amount == 0 && pd_amount == 0){
            zengLayout.setVisibility(View.GONE);
        }else{
            // Both stored-value amounts above zero always mean a mixed payment, for example
            // balance 10 and gift card 5.
            if(pd_amount > 0 && card_pd_amount > 0){
                paymentMethod = "混合支付";
            }else if(pd_amount > 0 && card_pd_amount == 0){
                // A single stored-value source becomes mixed only when an online part is also
                // present.
                if(ShopHelper.isEmpty(online_payment)){
                    paymentMethod = "余额支付";
                }else{
                    paymentMethod = "混合支付";
                }
            }else if(pd_amount == 0 && card_pd_amount > 0){
                if(ShopHelper.isEmpty(online_payment)){
                    paymentMethod = "礼品卡支付";
                }else{
                    paymentMethod = "混合支付";
                }
            }

            // The breakdown and summed total are built only for the mixed label, and old rows are
            // cleared first.
            if(paymentMethod.equals("混合支付")){
                zengLayout.setVisibility(View.VISIBLE);
                contentLayout.removeAllViews();
                if(!ShopHelper.isEmpty(online_payment)){
                    // In this branch the amount extra is only the online part. For example an
                    // online "20.00" with balance 10 and gift card 5 gives sum 35.0, shown later
                    // as "35.00".
                    sum = Double.parseDouble(paymentAmount);
                    contentLayout.addView(createText(online_payment + "：" + ShopHelper.getSymbol() + paymentAmount));
                }else{
                    // Without an online part, the total is just the stored-value amounts added
                    // below.
                    sum = 0;
                }
                if(pd_amount > 0){
                    contentLayout.addView(createText("余额支付：" + ShopHelper.getSymbol() + pd_amount));
                    sum += pd_amount;
                }
                if(card_pd_amount > 0){
                    contentLayout.addView(createText("礼品卡支付：" + ShopHelper.getSymbol() + card_pd_amount));
                    sum += card_pd_amount;
                }
            }

        }

        // Prescription orders show a booking layout with the prepaid amount taken straight from
        // the extra, not from sum.
        if (isPrescription) {
            //处方单支付完成
            payTitle.setText("预订成功");
            payTitle2.setText("预订成功");
            tv_check_order.setText("查看预订");
            pvScrollLayout.setVisibility(View.VISIBLE);

            pvScrollLayout.removeAllViews();
            // mIsRecipe "1" picks the layout without a consultation row; any other value adds one
            // whose arrow links to the consultation record.
            if ("1".equals(mIsRecipe)) {
                View view = View.inflate(PaymentSuccessfulActivity.this, R.layout.pay_is_pre, null);
                ((TextView) view.findViewById(R.id.bookLable)).setText("药品预订成功");

                ((TextView) view.findViewById(R.id.bookDesc)).setText("预付" + ShopHelper.getSymbol() + paymentAmount);
                ((TextView) view.findViewById(R.id.waitLable)).setText("等待药师审方");
                ((TextView) view.findViewById(R.id.sendLable)).setText("待配送药品");

                pvScrollLayout.addView(view);
            } else {
                View view = View.inflate(PaymentSuccessfulActivity.this, R.layout.pay_no_pre, null);
                ((TextView) view.findViewById(R.id.bookLable)).setText("药品预订成功");
                ((TextView) view.findViewById(R.id.bookDesc)).setText("预付" + ShopHelper.getSymbol() + paymentAmount);
                ((TextView) view.findViewById(R.id.pvLable)).setText("问诊咨询");
                ((TextView) view.findViewById(R.id.pvDesc)).setText("已提交问诊信息，医生开方中");
                TextView pvDescArrow = view.findViewById(R.id.pvDescArrow);
                pvDescArrow.setText("问诊记录");
                // The arrow's click is routed to the pvDescArrow case in onClick.
                pvDescArrow.setOnClickListener(PaymentSuccessfulActivity.this);
                ((TextView) view.findViewById(R.id.waitLable)).setText("等待药师审方");
                ((TextView) view.findViewById(R.id.sendLable)).setText("待配送药品");

                pvScrollLayout.addView(view);
            }
            // The number and method are still set below even though they are hidden in this
            // branch.
            tvOrderNumber.setVisibility(View.GONE);
            tvPaymentMethod.setVisibility(View.GONE);
            tvPaymentAmount.setVisibility(View.VISIBLE);
            tvOrderNumber.setText("支付单号：" + orderNumber);
            tvPaymentMethod.setText("支付方式：" + paymentMethod);
            String tips = "预付金额：" + ShopHelper.getSymbol() + paymentAmount;
            String target = ShopHelper.getSymbol() + paymentAmount + "";
            tvPaymentAmount.setGravity(Gravity.CENTER);
            tvPaymentAmount.setText(ShopHelper.transString(tips, target, ContextCompat.getColor(this, R.color.style_text_color)));
            payTip.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        } else {

            //普通商品支付完成
            payTitle.setText("支付成功");
            payTitle2.setText("支付成功");
            tv_check_order.setText("查看订单");
            pvScrollLayout.setVisibility(View.GONE);

            tvOrderNumber.setVisibility(View.VISIBLE);
            tvPaymentMethod.setVisibility(View.VISIBLE);
            tvPaymentAmount.setVisibility(View.VISIBLE);

            tvOrderNumber.setText("支付单号：" + orderNumber);
            tvPaymentMethod.setText("支付方式：" + paymentMethod);
            // Only a computed mixed total, which is never negative, replaces the passed amount,
            // formatted to two decimals.
            if(!(sum < 0)){
                paymentAmount = String.format("%.2f", sum);
            }
            String tips = "支付金额：" + ShopHelper.getSymbol() + paymentAmount;
            String target = ShopHelper.getSymbol() + paymentAmount + "";
            tvPaymentAmount.setText(ShopHelper.transString(tips, target, ContextCompat.getColor(this, R.color.style_text_color)));
            tvPaymentAmount.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            payTip.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The close and finish buttons, check-order and Back all act the same way: broadcast,
            // main screen, then the order list if logged in.
            case R.id.iv_shut_down:
                //返回首页
                intent = new Intent(context, MainFragmentManager.class);
                application.sendBroadcast(new Intent("1"));
                startActivity(intent);
                toOrder();
                break;
            case R.id.tv_carry_out:
                //返回首页
                intent = new Intent(context, MainFragmentManager.class);
                application.sendBroadcast(new Intent("1"));
                startActivity(intent);
                toOrder();
                break;
            case R.id.pvDescArrow:
                //问诊记录
                ShopHelper.showWeb(this, "https://m.shop.example/tmpl/member/physician_prescribing.html?order_id=" + orderId + "&key=" + MainApplication.getInstance().getLoginKey());
                break;
            case R.id.tv_check_order:
                //查看订单
                intent = new Intent(context, MainFragmentManager.class);
                application.sendBroadcast(new Intent("1"));
                startActivity(intent);
                toOrder();
                break;
            case R.id.tv_return_home:
                //返回首页
                intent = new Intent(context, MainFragmentManager.class);
                // Return-home sends a different broadcast action and does not open the order list.
                application.sendBroadcast(new Intent("9"));
                startActivity(intent);
                break;
        }
        // Runs after every case, including the consultation link and any id not listed.
        finish();
    }

    private void toOrder() {
        // The order list opens only when the login check passes, with an empty state_type extra.
        if (ShopHelper.isLogin(context, application.getLoginKey())) {
            Intent intent = new Intent(context, OrderListActivity.class);
            intent.putExtra("state_type", "");
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        //返回首页
        Intent intent = new Intent(context, MainFragmentManager.class);
        application.sendBroadcast(new Intent("1"));
        startActivity(intent);
        toOrder();
        // super finishes the activity after the main screen and order list have been started.
        super.onBackPressed();
    }

    /**
     * Builds one breakdown row in 12sp grey text, full width, with 5dp padding above and below.
     */
    private TextView createText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(ContextCompat.getColor(this, R.color.cl_999999));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setPadding(0, ShopHelper.dp2px(5), 0, ShopHelper.dp2px(5));
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * Posts the login key and the pay number from the OrderNumber extra; a non-zero status opens a
     * dialog whose confirm action starts AuthenticationAddActivity with the stored authentication
     * data.
     */
    private void getUpdateInfo(){
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MainApplication.getInstance().getLoginKey());
        params.put("pay_sn", getIntent().getStringExtra("OrderNumber"));
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_order&op=order_authentication", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The broad catch also covers the JSON parse, so a malformed reply is only logged.
                try {
                    if(data.getCode() == 200){
                        JSONObject jsonObject = new JSONObject(data.getJson());
                        if (jsonObject.optInt("status") != 0) {
                            IOSCustomDialog.showDialog(PaymentSuccessfulActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PaymentSuccessfulActivity.this, AuthenticationAddActivity.class);
                                    intent.putExtra("data", MainApplication.getInstance().getAuthentication());
                                    startActivity(intent);
                                }
                            }).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
