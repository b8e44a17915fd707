/*
 * Shows the result page after an order is paid or reserved, built from the extras passed by the
 * launching screen. The rx_exist flag picks one of two layouts: the reserved layout, or the
 * normal-order layout with pay-way icon, order id and amounts. After the layout is set up,
 * initData requests an ad with status "ready" or "success", and onDataLoaded displays it, resizes
 * it and makes it clickable. The two buttons and the top-bar back button lead either to the order
 * list or to the home screen. The hardware back key is consumed.
 */
package com.zalvora.store.ui.activity.cart;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiClient2;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.share.ShareHelper;
import com.zalvora.store.common.MoneyFormatter;
import com.zalvora.store.common.jumpprotocol.JumpProtocol;
import com.zalvora.store.model.PaySuccessAd;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.user.UserOrderActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.letv.skin.utils.ScreenUtils;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class PaySuccessActivity extends AppBaseActivity {

    private Button leftButton;
    private Button rightButton;
    private ImageView payWayImage;
    private double payAmount, realAmount;
    private SimpleDraweeView adImage;
    private String orderPrice;
    /**
     * Stays false when extras are absent. It decides both the layout shown and the status sent
     * with the ad request.
     */
    private boolean rxExist;
    private String payWay;
    private TextView orderPayText, pricePayText, realPayText, payTimeText;
    private String orderStatus;

    @Override
    protected void initViews() {
        // initData uses these references, so they must be set before it runs.
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        payWayImage = (ImageView) findViewById(R.id.img_pay_way);
        orderPayText = (TextView) findViewById(R.id.tv_order_pay);
        pricePayText = (TextView) findViewById(R.id.tv_order_pay_price1);
        realPayText = (TextView) findViewById(R.id.tv_order_pay_real);
        payTimeText = (TextView) findViewById(R.id.tv_order_pay_time1);
        adImage = (SimpleDraweeView) findViewById(R.id.img_payment_ad);
    }

    @Override
    protected void initData() {
        super.initData();
        topBarView.setTitle("支付成功", true);
        topBarView.setOnBackClickListener(this);

        // With no extras, none of the visibility changes below run and the ad is requested with
        // status "success".
        if (extras != null) {
            rxExist = extras.getBoolean("rx_exist");
            payWay = extras.getString("payWay");
            // Reserved orders hide the normal order block and the details block, and show the
            // warming block and the reserved-order block instead.
            if (rxExist) {
                topBarView.setTitle("预订成功", true);
                leftButton.setText("查看预订");
                findViewById(R.id.ll_normal_order).setVisibility(View.GONE);
                findViewById(R.id.rl_warming).setVisibility(View.VISIBLE);
                findViewById(R.id.xiangqing).setVisibility(View.GONE);
                findViewById(R.id.ll_rx_order).setVisibility(View.VISIBLE);
            } else {
                leftButton.setText("查看订单");
                findViewById(R.id.ll_normal_order).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_warming).setVisibility(View.GONE);
                findViewById(R.id.xiangqing).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_rx_order).setVisibility(View.GONE);
                // A non-empty payWay other than the three known values leaves the icon visible
                // without setting an image here.
                if(!StringUtils.isEmpty(payWay)){
                    payWayImage.setVisibility(View.VISIBLE);
                    if ("zhifubao".equals(payWay)) {
                        payWayImage.setImageResource(R.mipmap.pay_succ_zhifubao);
                    } else if ("weixin".equals(payWay)) {
                        payWayImage.setImageResource(R.mipmap.pay_succ_weixin);
                    } else if ("balance".equals(payWay)) {
                        payWayImage.setImageResource(R.mipmap.pay_succ_balance);
                    }
                }else {
                    payWayImage.setVisibility(View.GONE);
                }
                if (extras != null) {
                    orderPayText.setText(extras.getString("order_id"));
                    // substring(1) drops the first character of the inner formatted string before
                    // the outer call formats it again. An empty inner result would make
                    // substring(1) throw.
                    pricePayText.setText(MoneyFormatter
                            .formatMoney(MoneyFormatter.formatMoney(extras.getString("left_amount")).substring(1)));
                    realPayText.setText(MoneyFormatter
                            .formatMoney(MoneyFormatter.formatMoney(extras.getString("left_amount")).substring(1)));
                    // This field is filled from the balance_price extra, using the same two-step
                    // formatting as the amounts above.
                    payTimeText.setText(MoneyFormatter
                            .formatMoney(MoneyFormatter.formatMoney(extras.getString("balance_price")).substring(1)));
                }
            }
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Prepares ShareHelper for this activity before shareOrder can call ShareHelper.share.
        ShareHelper.init(this);

        if (rxExist) {
            orderStatus = "ready";
        } else {
            orderStatus = "success";
        }
        // The ad response comes back through onDataLoaded with PAY_SUCCESS_AD as the path.
        ApiClient2.getPaySuccessAd(orderStatus, createCallback(ApiPaths.PAY_SUCCESS_AD, false));

    }

    @Override
    protected void onDataLoaded(Object response, String apiPath) {
        if (apiPath.equals(ApiPaths.PAY_SUCCESS_AD)) {
            final PaySuccessAd ad = (PaySuccessAd) response;
            appContext.imageLoader.display(
                    ApiPaths.BASE_URL + ad.getImage_url(), adImage);
            // An empty width or height counts as 0. A non-numeric value makes Double.parseDouble
            // throw.
            double imgWidth = StringUtils.isEmpty(ad.getWidth()) ? 0
                    : Double.parseDouble(ad.getWidth());
            double imgHeight = StringUtils.isEmpty(ad.getHeight()) ? 0
                    : Double.parseDouble(ad.getHeight());
            // Scale the ad height to the screen width, keeping its aspect ratio
            double realHeight = ScreenUtils.getWight(this) / imgWidth
                    * imgHeight;
            // The cast only works while adImage sits directly inside a LinearLayout. Any other
            // parent causes a ClassCastException.
            LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) adImage
                    .getLayoutParams();
            // When the width is 0, the division gives Infinity or NaN, so the layout height is
            // left as it is. Example: with a 1080 px screen and a 750x300 ad, the height becomes
            // 1080 / 750 * 300 = 432 px.
            if (imgWidth > 0) {
                ps.height = (int) realHeight;
            }
            adImage.setLayoutParams(ps);
            adImage.setClickable(true);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad's location string is handed to JumpProtocol, which decides where the
                    // tap leads.
                    JumpProtocol.jump(PaySuccessActivity.this, ad.getLocation());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The top-bar back button and the right button do the same thing: both go home and
            // close this page.
            case R.id.imgBtn_back:
            case R.id.btn_right:
                goToHome();
                break;
            case R.id.btn_left:
                goToOrderList();
                break;
        }
    }

    /**
     * Unlike goToHome, this page stays open underneath. UserOrderActivity receives status 0 and
     * tag 10.
     */
    private void goToOrderList() {
        Bundle bundle = new Bundle();
        bundle.putInt("status", 0);
        bundle.putInt("tag", 10);
        IntentUtils.startActivity(this, UserOrderActivity.class, bundle);
    }

    /**
     * Opens AppMain with current set to 0 and finishes this activity.
     */
    private void goToHome() {
        Bundle bundle = new Bundle();
        bundle.putInt("current", 0);
        IntentUtils.startAndFinish(this, AppMain.class, bundle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_success;
    }

    /**
     * Builds the share link from BASE_URL and passes the title, text, image and link to
     * ShareHelper. The start and complete callbacks do nothing.
     */
    private void shareOrder() {
        String url = ApiPaths.BASE_URL
                + "/ios/index/appshare.html";
        ShareHelper
                .share("【青禾优选】首单最高减40元！", "我刚在青禾优选省了一大笔钱，现在推荐给你们，注册立得100元哦！是好朋友才告诉你哟！",
                        shareImageUrl, url, PaySuccessActivity.this,
                        new SocializeListeners.SnsPostListener() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA media, int status, SocializeEntity result) {
                            }
                        });
    }

    // The back key is swallowed on this page
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled, so the base activity never sees it. Every
        // other key goes to the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
