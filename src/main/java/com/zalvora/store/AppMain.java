/*
 * Main screen: four fragments in a non-swipeable ViewPager, with four tab views kept in step with
 * the shown page. initViews stores the activity as a static singleton and binds the tabs; initData
 * builds the pager, registers for events, picks the start page from extras, loads the region list,
 * and may start a third-party login. Network outcomes arrive through onDataLoaded, handleResult
 * and handleError, dispatched by API path. Event-bus events switch pages and update the cart
 * badge. An unread-message banner opens a chat window when tapped.
 */
package com.zalvora.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.zalvora.store.api.AccountApi;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.event.AppMainEvent;
import com.zalvora.store.event.CartEvent;
import com.zalvora.store.model.UserCouponList;
import com.zalvora.store.model.UserRegionList;
import com.zalvora.store.ui.adapter.CouponAdapter2;
import com.zalvora.store.ui.adapter.MainPagerAdapter;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.login.LoginActivity;
import com.zalvora.store.ui.activity.user.UserCouponListActivity;
import com.zalvora.store.ui.fragment.BrandFragment;
import com.zalvora.store.ui.fragment.CartFragment;
import com.zalvora.store.ui.fragment.HomeFragment;
import com.zalvora.store.ui.fragment.SettingFragment;
import com.zalvora.store.ui.view.CustomViewPager;
import com.letv.proxy.LeCloudProxy;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.logger.Logger;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class AppMain extends AppBaseActivity implements ViewPager.OnPageChangeListener {

    private Button homeButton;
    private Button brandButton;
    private Button settingButton;
    private TextView cartTab;
    private TextView cartBadge;
    private CustomViewPager viewPager;//实例化Viewpager
    private List<Fragment> fragments;//Viewpager适配器所需参数

    /**
     * Throws until initViews has set the instance; after that it returns the most recently
     * initialised AppMain.
     */
    public static AppMain getInstance() {
        if (instance == null)
            throw new RuntimeException("null mainActivity");
        return instance;
    }

    //Singleton
    private static AppMain instance;

    @Override
    protected void initViews() {
        // Set before anything else so code that runs during setup can already reach this activity
        // through getInstance.
        instance = this;

        UmengUpdateAgent.update(this);

        //初始化信鸽推送信息
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                Logger.info("TPush==注册成功，设备token为：" + o, new Object[0]);
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Logger.info("TPush==注册失败，错误码：" + i + ",错误信息：" + s, new Object[0]);
            }
        });
        //初始化控件
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        homeButton = (Button) findViewById(R.id.btn_home);
        brandButton = (Button) findViewById(R.id.btn_brand);
        cartTab = (TextView) findViewById(R.id.tv_cart);
        settingButton = (Button) findViewById(R.id.btn_setting);
        cartBadge = (TextView) findViewById(R.id.txt_cart_num);//首页上面的购物车商品数量
        // onUnReadMsg and onResume dereference this view, so it must be bound here before either
        // can run.
        messageTextView = (TextView) findViewById(R.id.message_tv);

        //对控件添加点击事件，根据点击的Tab改变Tab状态并切换页面
        homeButton.setOnClickListener(this);
        brandButton.setOnClickListener(this);
        cartTab.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        // Matches the default page 0. When extras choose another page, onPageSelected moves the
        // selection.
        homeButton.setSelected(true);//进入首页，首页按钮为选中状态
    }

    /**
     * Handles the four tabs and the two buttons of the new-user dialog. Every click first clears
     * the tab selection and then marks the clicked view.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        resetTabSelection();
        // Leaving for any tab other than the cart posts "reset_edit", which ends the cart's edit
        // mode.
        if (view.getId() != R.id.tv_cart) {
            eventBus.post(new CartEvent("reset_edit"));
        }
        view.setSelected(true);

        // Indices 0 to 3 must match the fragment order built in initData. Switching without
        // animation still fires onPageSelected, which re-applies the tab state.
        switch (view.getId()) {
            case R.id.btn_home:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.btn_brand:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tv_cart:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.btn_setting:
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.new_user_cancel:
                // Guarded because the dialog exists only when the screen was opened after
                // registration.
                if (newUserDialog != null && newUserDialog.isShowing()) newUserDialog.dismiss();
                break;
            case R.id.new_user_btn:
                IntentUtils.startActivity(this, UserCouponListActivity.class);
                if (newUserDialog != null && newUserDialog.isShowing()) newUserDialog.dismiss();
                break;
        }
    }

    /**
     * 将Tab都设置为非选中状态
     */
    private void resetTabSelection() {
        homeButton.setSelected(false);
        brandButton.setSelected(false);
        cartTab.setSelected(false);
        settingButton.setSelected(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_main;
    }

    /**
     * The order in which fragments are added fixes the page indices used by onClick,
     * onPageSelected and SET_CURRENT events. It relies on the views bound in initViews, so
     * initViews must run first.
     */
    @Override
    protected void initData() {
        super.initData();

        //实例化各个Fragment并添加到Fragment列表中
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new BrandFragment());
        fragments.add(new CartFragment());
        fragments.add(new SettingFragment());
        //实例化适配器，并给ViewPager设置适配器对象
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all four fragments alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());//设置viewPager页面的个数

        //设置ViewPager滑动的监听器
        viewPager.setOnPageChangeListener(this);
        //设置是否开启滑动功能
        viewPager.setScanScroll(false);

        // Registered before any page is selected, so this screen already receives the events that
        // follow.
        eventBus.register(this);//注册EventBus

        // With extras, the start page comes from "current" and defaults to 3 (settings); for
        // example, extras without "current" open settings. Without extras the first page is shown.
        if (null != extras) {
            viewPager.setCurrentItem(extras.getInt("current", 3));//设置当前显示的页面
            showNewUserCoupon();
        } else
            viewPager.setCurrentItem(0);//默认显示第一个页面

        // Fetched without a dialog; on success onDataLoaded stores it in AppContext.
        loadUserRegion();

        // When both values are non-empty: if not logged in, the login screen opens with them; if
        // logged in but the stored "phone" differs from the name, a third-party login request is
        // sent. Every outcome of that request leads to logoutAndLogin.
        thirdPlatformName = appContext.getUserID();
        thirdPlatformPsw = appContext.getUserPhone();
        if (!TextUtils.isEmpty(thirdPlatformName) && !TextUtils.isEmpty(thirdPlatformPsw)) {
            if (!appContext.isLoggedIn()) {//判断登录状态
                Bundle params = new Bundle();
                params.putString("thirdPlatformName", thirdPlatformName);
                params.putString("thirdPlatformPsw", thirdPlatformPsw);
                IntentUtils.startActivityWithExtras(AppMain.this, LoginActivity.class, params);
            } else {
                // The stored value is cast to String, and it defaults to "" when no phone is
                // stored.
                Object phone = appContext.getOrDefault("phone", "");
                if (!((String) phone).equals(thirdPlatformName)) {
                    AccountApi.thirdPartyLogin(createCallback(ApiPaths.LOGIN, false, false));
                }
            }
        }
    }

    /*获取省市区的数据*/
    private void loadUserRegion() {
        // The two-argument callback is then changed so no progress dialog is shown.
        RequestConfig requestConfig = createCallback(ApiPaths.USER_REGION, false);
        requestConfig.showDialog = false;
        ApiCalls.execute(requestConfig);
    }

    private Dialog newUserDialog;
    private TextView newUserTopText;
    CouponAdapter2 newUserCouponAdapter;
    private ListView newUserList;

    /**
     * Runs only when the "isRegister" extra is true. It builds the dialog and requests coupons but
     * does not show it; onDataLoaded decides whether to show it. The caller makes sure extras is
     * non-null.
     */
    private void showNewUserCoupon() {
        isRegister = extras.getBoolean("isRegister", false);//是否是注册进来的
        if (isRegister) {
            newUserDialog = new Dialog(this, R.style.MyDialogStyle);
            newUserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = getLayoutInflater().inflate(R.layout.new_user_coupon, null);
            TextView newUserCancelBtn = (TextView) view.findViewById(R.id.new_user_cancel);
            newUserTopText = (TextView) view.findViewById(R.id.new_user_top);
            newUserList = (ListView) view.findViewById(R.id.new_user_list);
            messageTextView = (TextView) findViewById(R.id.message_tv);
            view.findViewById(R.id.new_user_btn).setOnClickListener(this);
            newUserCancelBtn.setOnClickListener(this);
            newUserCouponAdapter = new CouponAdapter2(this);
            newUserList.setAdapter(newUserCouponAdapter);
            ApiCalls.requestCoupons("0", createCallback(ApiPaths.USER_COUPON_LIST, false));
            newUserDialog.setContentView(view);
            newUserDialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the dialog whenever the activity pauses, so it is not left open behind another
        // screen.
        if (newUserDialog != null && newUserDialog.isShowing())
            newUserDialog.dismiss();
    }

    @Override
    protected void onDataLoaded(Object resultList, String methodName) {
        if (methodName.equals(ApiPaths.USER_COUPON_LIST)) {
            UserCouponList list = (UserCouponList) resultList;
            // The count text is always set, but the dialog appears only for a count above zero;
            // for example, 0 unused coupons leaves it hidden. This branch assumes the dialog from
            // showNewUserCoupon exists, which holds because only that method requests the coupon
            // list.
            newUserTopText.setText(list.getCoupon_unused_num() + "张优惠券");
            if (list.getCoupon_unused_num() > 0) {
                newUserDialog.show();
                newUserCouponAdapter.setData(list.getCoupon_list());
            }
        } else if (methodName.equals(ApiPaths.USER_REGION)) {
            AppContext.getInstance().setUserRegionList((UserRegionList) resultList);
        } else if (methodName.equals(ApiPaths.LOGIN)) {
            logoutAndLogin();
        }
    }

    /**
     * Clears the local login state, posts "Refresh_Cart" so the cart reloads, then opens the login
     * screen with the third-party name and password. It is reached on success, result and error of
     * the LOGIN request.
     */
    private void logoutAndLogin() {

        appContext.logout();
        eventBus.post(new CartEvent("Refresh_Cart"));

        Bundle params = new Bundle();
        params.putString("thirdPlatformName", thirdPlatformName);
        params.putString("thirdPlatformPsw", thirdPlatformPsw);
        IntentUtils.startActivityWithExtras(AppMain.this, LoginActivity.class, params);
    }

    String thirdPlatformName;
    String thirdPlatformPsw;
    private boolean isRegister = false;

    @Override
    protected void handleResult(Result result, boolean withDialog, String methodName) {
        super.handleResult(result, withDialog, methodName);
        if (methodName.equals(ApiPaths.LOGIN)) {
            logoutAndLogin();
        }
    }

    @Override
    protected void handleError(boolean withDialog, String methodName, Exception ex) {
        super.handleError(withDialog, methodName, ex);
        if (methodName.equals(ApiPaths.LOGIN)) {
            logoutAndLogin();
        }
    }

    //当页面滑动的时候
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    //当显示的页面发生变化的时候
    @Override
    public void onPageSelected(int position) {
        //根据点击的Tab改变Tab状态
        resetTabSelection();

        //当前显示的Tab状态设置为选中状态
        switch (position) {
            case 0:
                homeButton.setSelected(true);
                break;
            case 1:
                brandButton.setSelected(true);
                break;
            case 2:
                // Fires on every switch to the cart page, whether from a tap or an event, so the
                // cart reloads each time it is shown.
                eventBus.post(new CartEvent("Refresh_Cart"));
                cartTab.setSelected(true);
                break;
            case 3:
                settingButton.setSelected(true);
                break;
        }
    }

    //当页面滑动状态发生变化的时候
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Main-thread event handler. "SET_CURRENT" switches pages without animation when the action
     * flag is set. For "CART_QTY", an empty quantity is ignored, "0" hides the badge, and larger
     * values show the badge capped as text, for example "7" shows "7" and "150" shows "99+".
     */
    public void onEventMainThread(AppMainEvent event) {
        if (event.tag.equals("SET_CURRENT")) {
            if (event.isAction()) {
                viewPager.setCurrentItem(event.currentItem, false);
            }
        } else if (event.tag.equals("CART_QTY")) {//更新首页上的购物车商品数量
            if (event.isAction() && !StringUtils.isEmpty(event.qty)) {
                // Stored before the badge is updated, so AppContext mirrors every non-empty
                // quantity, "0" included.
                appContext.cartQty = event.qty;
                if (event.qty.equals("0")) {
                    cartBadge.setVisibility(View.GONE);
                } else {
                    cartBadge.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(event.qty) > 99) {
                        cartBadge.setText("99+");
                    } else {
                        cartBadge.setText(event.qty);
                    }
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the user to the home screen instead of calling super, so this activity stays in
        // its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private TextView messageTextView;
    private boolean messageClicked;

    @Override
    public void onResume() {
        // Hides the banner only if it was tapped, then resets the flag so the next unread message
        // can show it again.
        if (messageClicked) {
            messageTextView.setVisibility(View.GONE);
            messageClicked = false;
        }
        super.onResume();
    }

    @Override
    public void onUnReadMsg(String starttime, String endtime, String qrbackids, String fromuid, int size) {
        messageTextView.setVisibility(View.VISIBLE);
        messageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageTextView.setVisibility(View.GONE);
                messageClicked = true;
                ChatParamsBody chatParamsBody = new ChatParamsBody();
                chatParamsBody.startPageTitle = "药师咨询"; //聊天窗口顶部文字
                chatParamsBody.startPageUrl = "";
                chatParamsBody.matchstr = "90";
                chatParamsBody.erpParam = "";
                chatParamsBody.clickurltoshow_type = 1;
                //设置商品信息
                chatParamsBody.itemparams.appgoodsinfo_type = 0;
                chatParamsBody.itemparams.clicktoshow_type = 1;
                chatParamsBody.itemparams.clientgoodsinfo_type = 1;
                chatParamsBody.itemparams.itemparam = "1";
                chatParamsBody.itemparams.goods_id = "";
                chatParamsBody.itemparams.goods_name = "";
                chatParamsBody.itemparams.goods_price = "";
                chatParamsBody.itemparams.goods_image = "";
                chatParamsBody.itemparams.goods_url = "";
                chatParamsBody.itemparams.goods_showurl = "";
                // Uses the static chatSettingId, which AppContext.onCreate may have switched to a
                // test id in debug mode.
                Ntalker.getInstance().startChat(AppContext.appContext, AppContext.chatSettingId, null, null, null, chatParamsBody);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the video proxy before the base teardown runs.
        LeCloudProxy.destory();
        super.onDestroy();
    }
}
