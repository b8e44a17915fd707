/*
 * Drives the user page from login state. load runs on every resume and after each login event: it
 * first switches between the login entry and the user block, then, when logged in, requests the
 * user index. The reply fills every field and is kept in user, which the wallet entries read
 * later. A no-login result falls back to the login entry. One onClick maps every tappable id to
 * its screen and turns an order entry's position into a status number.
 */
package com.zalvora.store.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.DensityUtil;
import com.zalvora.store.event.LoginedOrRegisteredEvent;
import com.zalvora.store.model.UserIndex;
import com.zalvora.store.ui.activity.login.LoginActivity;
import com.zalvora.store.ui.activity.user.MyWalletActivity;
import com.zalvora.store.ui.activity.user.UserCouponListActivity;
import com.zalvora.store.ui.activity.user.UserManagementAccountActivity;
import com.zalvora.store.ui.activity.user.UserOrderActivity;
import com.zalvora.store.ui.activity.user.cps.PopularizeActivity;
import com.zalvora.store.ui.view.AutoBannerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.Result;

/**
 * 我的：未登录时是登录入口；登录后是 UserIndex 的内容：头像和昵称，余额、优惠券、积分、红包，各状态的订单数，
 * 推广员标记，支付密码的状态，广告，各自打开它的页面（钱包页带上支付密码是否冻结）。每次回到这一页时重新加载。
 */
public class SettingFragment extends AppBaseFragment implements View.OnClickListener {

    /**
     * The root view is kept so that setText and onDataLoaded can look up fields after
     * onCreateView.
     */
    private View view;
    /**
     * Last user index; it stays null until a reply arrives, and the wallet entries then send "0".
     */
    private UserIndex user;
    private View loginLayout;
    private View userLayout;
    private AutoBannerView banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.setting_fragment, container, false);
        loginLayout = view.findViewById(R.id.llayout_login);
        userLayout = view.findViewById(R.id.llayout_user);
        banner = (AutoBannerView) view.findViewById(R.id.banner);
        // The banner height is 80 dp in pixels.
        banner.setBannerHeight(DensityUtil.dp2px(getActivity(), 80));
        // All these entries share this fragment's onClick, which tells them apart by id.
        for (int id : new int[]{R.id.btn_login, R.id.llayout_account, R.id.txt_cps, R.id.llayout_balance, R.id.llayout_coupon,
                R.id.llayout_credit, R.id.llayout_bonus, R.id.txt_pay_password, R.id.txt_order_all, R.id.txt_order_paying,
                R.id.txt_order_shipping, R.id.txt_order_shipped, R.id.txt_order_evaluating, R.id.txt_order_refund}) {
            view.findViewById(id).setOnClickListener(this);
        }
        eventBus.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        eventBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes counts and balances after returning from any page
        // opened here.
        load();
    }

    public void onEventMainThread(LoginedOrRegisteredEvent event) {
        load();
    }

    private void load() {
        // Visibility switches at once from the stored login state, before any reply arrives.
        showUser(appContext.isLoggedIn());
        if (appContext.isLoggedIn()) {
            ApiCalls.getUserIndex(createCallback(ApiPaths.USER_INDEX));
        }
    }

    private void showUser(boolean loggedIn) {
        loginLayout.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        userLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks the id up inside this page's root view on each call; the id must belong to a TextView
     * there.
     */
    private void setText(int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    @Override
    protected void onDataLoaded(Object data, String tag) {
        user = (UserIndex) data;
        appContext.imageLoader.display(user.getPortrait(), (SimpleDraweeView) view.findViewById(R.id.img_portrait));
        setText(R.id.txt_nick, user.getNick_name());
        setText(R.id.txt_balance, user.getBalance());
        setText(R.id.txt_coupon_num, user.getCoupon_num());
        setText(R.id.txt_credit, user.getMember_credit());
        setText(R.id.txt_bonus, user.getBonus());
        // Each order count follows its status label and a space; for example, an order_paying of
        // "2" gives the label then 2.
        setText(R.id.txt_order_paying, "待付款 " + user.getOrder_paying());
        setText(R.id.txt_order_shipping, "待发货 " + user.getOrder_shipping());
        setText(R.id.txt_order_shipped, "待收货 " + user.getOrder_shipped());
        setText(R.id.txt_order_evaluating, "待评价 " + user.getOrder_evaluating());
        setText(R.id.txt_order_finished, "已完成 " + user.getOrder_finished());
        setText(R.id.txt_order_refund, "退款 " + user.getOrder_refund());
        // The promoter entry shows only when is_cps_user is "1".
        view.findViewById(R.id.txt_cps).setVisibility("1".equals(user.getIs_cps_user()) ? View.VISIBLE : View.GONE);
        // A frozen password wins over a set one: is_lock_pay_password "1" shows frozen even when
        // is_set_pay_password is also "1". When neither flag is "1", the text shows not set.
        setText(R.id.txt_pay_password, "1".equals(user.getIs_lock_pay_password()) ? "支付密码已冻结"
                : "1".equals(user.getIs_set_pay_password()) ? "支付密码已设置" : "未设置支付密码");
        // The banner hides on a null or empty ad list and gets its images only when visible.
        banner.setVisibility(user.getAd() == null || user.getAd().isEmpty() ? View.GONE : View.VISIBLE);
        if (banner.getVisibility() == View.VISIBLE) {
            banner.setImageList(user.getAd());
        }
    }

    @Override
    protected void handleResult(Result result, String tag) {
        // Only a no-login result is handled: the login entry is shown again.
        if (result.isNoLogin()) {
            showUser(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                IntentUtils.startActivity(getActivity(), LoginActivity.class);
                break;
            case R.id.llayout_account:
                IntentUtils.startActivity(getActivity(), UserManagementAccountActivity.class);
                break;
            case R.id.txt_cps:
                IntentUtils.startActivity(getActivity(), PopularizeActivity.class);
                break;
            case R.id.llayout_coupon:
                IntentUtils.startActivity(getActivity(), UserCouponListActivity.class);
                break;
            case R.id.llayout_balance:
            case R.id.llayout_credit:
            case R.id.llayout_bonus:
            // Balance, credit, bonus and pay password all open the wallet, passing whether the pay
            // password is frozen.
            case R.id.txt_pay_password:
                Bundle wallet = new Bundle();
                wallet.putString("is_lock_pay_password", user == null ? "0" : user.getIs_lock_pay_password());
                IntentUtils.startActivity(getActivity(), MyWalletActivity.class, wallet);
                break;
            default:
                // 订单：全部、待付款、待发货、待收货、待评价、退款（UserOrderActivity 的 status 0 到 5）
                int[] orders = {R.id.txt_order_all, R.id.txt_order_paying, R.id.txt_order_shipping, R.id.txt_order_shipped,
                        R.id.txt_order_evaluating, R.id.txt_order_refund};
                // The index in orders is the status sent; for example, txt_order_shipped at index
                // 3 opens status 3.
                for (int status = 0; status < orders.length; status++) {
                    if (orders[status] == v.getId()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", status);
                        IntentUtils.startActivity(getActivity(), UserOrderActivity.class, bundle);
                    }
                }
                break;
        }
    }
}
