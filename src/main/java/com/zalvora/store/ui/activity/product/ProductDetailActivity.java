/*
 * Shows one product's detail screen. It reads a product id from an app deep-link URI or from
 * intent extras, requests the product detail, and on reply builds three tab pages and sets up the
 * bottom bar: stock state, consult or ask-doctor button, on-sale state, favourite state and cart
 * badge. Replies come back to onJsonLoaded, keyed by request path. Bottom-bar clicks start
 * favourite toggling, add-to-cart, chat or the pharmacist dialogs. A successful add-to-cart flies
 * a thumbnail along a parabola fitted through the add button, a raised midpoint and the cart icon.
 * Event-bus cart-quantity events keep the badge current.
 */
package com.zalvora.store.ui.activity.product;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.coreapi.TrailActionBody;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.utils.MyUtil;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.CartApi;
import com.zalvora.store.api.CollectApi;
import com.zalvora.store.api.CouponApi;
import com.zalvora.store.common.CryptoUtil;
import com.zalvora.store.common.DensityUtil;
import com.zalvora.store.event.AppMainEvent;
import com.zalvora.store.event.CartEvent;
import com.zalvora.store.event.RefreshEvent;
import com.zalvora.store.share.ShareHelper;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.cart.CartActivity;
import com.zalvora.store.ui.activity.common.WebViewActivity;
import com.zalvora.store.ui.fragment.product.ProductBodyFragment;
import com.zalvora.store.ui.fragment.product.ProductInfoFragment;
import com.zalvora.store.ui.fragment.product.ProductParamsFragment;
import com.bigkoo.alertview.AlertView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.logger.Logger;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.view.MultiStateView;
import com.bridevex.app.baseblock.view.ToastUtils;
import com.bridevex.app.baseblock.view.dialog.DialogBuilder;
import com.bridevex.app.baseblock.view.dialog.DialogViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the bottom-bar views and as the receiver of the event-bus
 * and chat callbacks declared below.
 */
public class ProductDetailActivity extends AppBaseActivity {
    /**
     * Kept as a field so addToCart can read the chosen quantity from the first page.
     */
    private ProductInfoFragment productInfoFragment;
    /**
     * Holds the ProductBodyFragment that is shown as the second page.
     */
    private Fragment productParamsFragment;
    /**
     * Holds the ProductParamsFragment that is shown as the third page.
     */
    private Fragment productFragment;


    private Button btnConsult;//在线咨询
    private Button btnCollect;//收藏
    private RelativeLayout rlCart;//购物车
    private ImageView imgCart;
    private TextView txtCartNum;//购物车商品数量
    private LinearLayout llayoutAddCart;//添加到购物车
    private ImageView imgStockOut;//缺货
    private TextView txtAddCart;//加入购物车文字
    private SimpleDraweeView buyImage;

    private String productId;
    /**
     * Stays null until the detail request succeeds; shareProduct and startChat3 do nothing while
     * it is null.
     */
    private JSONObject productDetail;
    private int cartQty;

    /**
     * Set when a chat is opened, so the next onResume hides the unread-message badge.
     */
    private boolean isStartCunsult;
    private TextView tv_unread;

    //设定购买商品动画参数
    private int[] cart_location;
    private int[] add_location;
    /**
     * Window position of the flying view, refreshed on every setAnim call so its Y can be turned
     * into a translation.
     */
    private int[] buy_location;
    /**
     * Once true, the parabola coefficients are reused and not recomputed for later animations.
     */
    private boolean isCurveReady;
    private FrameLayout fl_buyImg;
    /**
     * Kept so a new flight is not started while the previous one is still running.
     */
    private AnimatorSet mAnimatorSet;

    public int getCartQty() {
        return cartQty;
    }

    public void setCartQty(int cartQty) {
        this.cartQty = cartQty;
    }

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Indexed by adapter position, so its order must match the order of the fragments list built
     * in onJsonLoaded.
     */
    private String[] pageTitles = new String[]{ "商品", "详情","参数" };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_detail_activity;
    }

    /**
     * Inflates the share action; the tap on it is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; every item is still passed to the superclass.
        if (R.id.action_share == item.getItemId()) {
            shareProduct();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up every view the screen uses; initData and the listeners dereference these fields, so
     * this must run first.
     */
    @Override
    protected void initViews() {
        super.initViews();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        btnConsult = (Button)findViewById(R.id.btn_consult);
        btnCollect = (Button)findViewById(R.id.btn_collect);
        rlCart = (RelativeLayout)findViewById(R.id.rl_cart);
        imgCart = (ImageView)findViewById(R.id.img_cart);
        txtCartNum = (TextView)findViewById(R.id.txt_cart_num);
        llayoutAddCart = (LinearLayout)findViewById(R.id.llayout_add_cart);
        imgStockOut = (ImageView)findViewById(R.id.img_stock_out);
        txtAddCart = (TextView)findViewById(R.id.txt_add_cart);
        buyImage = (SimpleDraweeView) findViewById(R.id.sdv_buyImg);
        fl_buyImg = (FrameLayout) findViewById(R.id.fl_buyImg);
        btnAskDoctor = (Button) findViewById(R.id.btn_ask_doctor);
        tv_unread = (TextView) findViewById(R.id.message_tv);
    }

    /**
     * Wires the toolbar and click listeners, works out which product to show, then starts the
     * detail request.
     */
    @Override
    protected void initData() {
        super.initData();

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.back_btn_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The activity itself is the listener; onClick tells the views apart by id.
        btnConsult.setOnClickListener(this);
        btnCollect.setOnClickListener(this);
        rlCart.setOnClickListener(this);
        llayoutAddCart.setOnClickListener(this);
        btnAskDoctor.setOnClickListener(this);

        // Concatenating with an empty string turns a missing URI into the text "null", which
        // contains neither scheme and so falls through to the extras branch.
        String data = "" + getIntent().getData();
        if (data != null && ( data.contains("app://") || data.contains("App://"))) {
            String keyValue = "";
            if(data.contains("App://")){
                keyValue = data.replace("App://","");
            }else if(data.contains("app://")){
                keyValue = data.replace("app://","");
            }
            String[] array = keyValue.split("&");
            String type = "";
            String value = null;
            for (int i = 0; i < array.length; i++) {
                String str = array[i];
                String[] keys = str.split("=");
                if (keys != null && keys.length > 1) {
                    if (keys[0].equals("type")) {
                        type = keys[1];
                    } else if (keys[0].equals("value")) {
                        value = keys[1];
                    }
                }
            }
            // Type "2", an unknown type or no type at all treats value as a product id, which
            // stays null when no value pair was given. Types "3" and "4" hand off to another
            // screen and finish without loading a product.
            switch (type) {
                case "2":
                default:
                    // 商品ID值
                    productId = value;
                    break;
                case "3":
                    // 网页链接
                    Bundle extras = new Bundle();
                    String url = ApiPaths.getFullUrl(value);
                    extras.putString("url", url);
                    IntentUtils.startActivity(context, WebViewActivity.class, extras);
                    finish();
                    return;
                case "4":
                    // 关键字搜索
                    Bundle extras2 = new Bundle();
                    // The keyword is URI-decoded here, because it arrives still encoded inside the
                    // deep link.
                    extras2.putString("keyword", Uri.decode(value));
                    IntentUtils.startActivity(context, ProductSearchActivity.class, extras2);
                    finish();
                    return;
            }
        } else {
            // Normal launch path: the calling screen supplies the id under the product_id extra.
            productId = extras.getString("product_id");
        }
        // The reply arrives in onJsonLoaded under PRODUCT_DETAIL; on failure, handleError wires a
        // retry that repeats this same call.
        CouponApi.getProductDetail(productId,createCallback(ApiPaths.PRODUCT_DETAIL, true));

        // Registers for onEventMainThread cart events; ShareHelper is initialised here, before the
        // share menu can be used.
        eventBus.register(this);
        ShareHelper.init(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * One callback serves every request this screen makes; the url argument tells which request
     * replied.
     */
    @Override
    protected void onJsonLoaded(JSONObject jsonResult, String url) {
        super.onJsonLoaded(jsonResult, url);
        if (url.equals(ApiPaths.PRODUCT_DETAIL)) {
            // The whole data object is kept, because later actions (share, chat, tracking) read
            // fields from it.
            productDetail = (JSONObject)jsonResult.optJSONObject("data");
            productInfoFragment = new ProductInfoFragment();
            Bundle bundle = new Bundle();


            // Each page gets only what it needs: the info page the full detail as a JSON string,
            // the body page the "body" field, and the params page just product_id.
            productParamsFragment = new ProductBodyFragment();
            productFragment = new ProductParamsFragment();

            //ProductInfoFragment
            bundle.putString("detail", productDetail.toString());
            //ProductParamsFragment
            Bundle bundle1 = new Bundle();
            bundle1.putString("product_id",productDetail.optString("product_id"));
            //ProductBodyFragment
            Bundle bundle2 = new Bundle();
            bundle2.putString("body",productDetail.optString("body"));

            productInfoFragment.setArguments(bundle);
            productParamsFragment.setArguments(bundle2);
            productFragment.setArguments(bundle1);

            // Rebuilt on every successful load, so a retried request replaces the pages instead of
            // adding to them.
            fragments = new ArrayList<>();
            fragments.add(productInfoFragment);
            fragments.add(productParamsFragment);
            fragments.add(productFragment );

            // With three pages, a limit of 2 keeps every page alive while the user switches tabs.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(new ProductPagerAdapter(getSupportFragmentManager(),fragments));
            tabLayout.setupWithViewPager(viewPager);

            tabLayout.setSmoothScrollingEnabled(false);


            // The badge starts from the count held by the application context; onEventMainThread
            // updates it later.
            String cartQty = appContext.cartQty;
            updateCartBadge(cartQty);

            // A stock_out of 1 switches the add button to its out-of-stock look and makes it
            // unclickable; any other value restores it.
            if (1 == productDetail.optInt("stock_out")) {
                imgStockOut.setVisibility(View.VISIBLE);
                txtAddCart.setText("暂时缺货");
                llayoutAddCart.setClickable(false);
            } else {
                imgStockOut.setVisibility(View.GONE);
                txtAddCart.setText("加入购物车");
                llayoutAddCart.setClickable(true);
            }

            // When this flag is "1", the ask-doctor button replaces consult and its popup is built
            // here. onClick shows askDoctorAlert directly, so the popup must exist before the
            // button becomes visible.
            if("1".equals(productDetail.optString(""))){
                btnConsult.setVisibility(View.GONE);
                btnAskDoctor.setVisibility(View.VISIBLE);
                showAskDoctorPopup();
            }else{
                btnConsult.setVisibility(View.VISIBLE);
                btnAskDoctor.setVisibility(View.GONE);
            }

            //是否在售
            if("0".equals(productDetail.optString("is_show_button"))){
                llayoutAddCart.setVisibility(View.GONE);
            }else{
                llayoutAddCart.setVisibility(View.VISIBLE);
            }

            // 收藏状态
            if ("1".equals(productDetail.optString("collect"))) {
                btnCollect.setText("已收藏");
                btnCollect.setTextColor(Color.parseColor("#ff4f86"));
                btnCollect.setSelected(true);
            } else {
                btnCollect.setText("收藏");
                btnCollect.setTextColor(Color.parseColor("#666666"));
                btnCollect.setSelected(false);
            }


            // The first image becomes the thumbnail that flies to the cart; with no images the
            // view gets a solid colour instead.
            JSONArray imgs = (JSONArray) productDetail.optJSONArray("image");
            if(null!=imgs && imgs.length()>0){
                appContext.imageLoader.loadImage(imgs.optJSONObject(0).optString("picture_path"),buyImage, ImageRequest.CacheChoice.DEFAULT, ScalingUtils.ScaleType.FIT_CENTER);
            }else{
                buyImage.setBackgroundColor(getResources().getColor(R.color.c_ff4f86));
            }
        }else if (url.equals(ApiPaths.COLLECT_CANCEL)) {
            btnCollect.setText("收藏");
            btnCollect.setTextColor(Color.parseColor("#666666"));
            btnCollect.setSelected(false);
            eventBus.post(new RefreshEvent("Refresh_collect"));
        }else if (url.equals(ApiPaths.COLLECT_ADD)) {
            btnCollect.setText("已收藏");
            btnCollect.setTextColor(Color.parseColor("#ff4f86"));
            btnCollect.setSelected(true);
            eventBus.post(new RefreshEvent("Refresh_collect"));
        } else if (url.equals(ApiPaths.ADD_CART)) {
            eventBus.post(new CartEvent("Refresh_Cart"));
            if(mAnimatorSet == null || !mAnimatorSet.isRunning()){
                setAnim(fl_buyImg);//加入购物车起飞动画
            }
        }else if(ApiPaths.PHARMACIST_CALLBACK.equals(url)){
            ToastUtils.showInfo("");
        }
    }

    /**
     * Sees raw results, including non-success codes; for add-to-cart, code "31059" also triggers a
     * cart refresh.
     */
    @Override
    protected void handleJsonResult(JSONObject jsonResult, boolean hasCache, String url) {
        super.handleJsonResult(jsonResult, hasCache, url);
        String code = jsonResult.optString("code");
        if (url.equals(ApiPaths.ADD_CART) && "31059".equals(code)) {
            eventBus.post(new CartEvent("Refresh_Cart"));
        }
    }

    @Override
    protected void handleError(boolean isCacheData, String url, Exception e) {
        super.handleError(isCacheData, url, e);
        // Only a failed detail load gets a retry: tapping the no-network layout repeats the
        // request with the same productId.
        if (url.equals(ApiPaths.PRODUCT_DETAIL)) {
            noNetworkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CouponApi.getProductDetail(productId,createCallback(ApiPaths.PRODUCT_DETAIL, true));
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_consult:
                startConsult();
                break;
            case R.id.btn_collect:
                // Favourites need a signed-in user; checkLogin decides whether toggleCollect runs.
                if (checkLogin()) {
                    toggleCollect();
                }
                break;
            case R.id.rl_cart:
                IntentUtils.startActivity(this, CartActivity.class);
                break;
            case R.id.llayout_add_cart:
                addToCart();
                break;
            case R.id.btn_ask_doctor:
                askDoctorAlert.show();
                break;
        }
    }

    /**
     * 分享产品
     */
    private void shareProduct() {
        if(productDetail!=null){

            String title=productDetail.optString("product_name");
            String specification=productDetail.optString("packing");
            String imageUrl = null;
            if(title==null || title.length()==0 ){
                title="";
            }
            if(specification==null || specification.length()==0){
                specification="";
            }


            JSONArray imgs = (JSONArray) productDetail.optJSONArray("image");
            if(TextUtils.isEmpty(productDetail.optString("default_image"))){
                JSONObject imgObj = imgs != null ? imgs.optJSONObject(0) : null;
                if(imgObj!=null && !TextUtils.isEmpty(imgObj.optString("picture_path"))){
                    imageUrl = ApiPaths.getFullUrl(imgObj.optString("picture_path"));
                }
            }else{
                imageUrl = ApiPaths.getFullUrl(productDetail.optString("default_image"));
            }

            // Puts productId in place of the asterisk in the link template and appends tracking
            // parameters. When a phone number is stored, it adds an encrypted s_uid; otherwise the
            // query ends with "&".
            final String url = "http://m.shop.example/product/*.html?".replace("*", productId) + "utm_source=androidapp&utm_medium=appshare"+"&"
                    +(StringUtils.isEmpty((String) appContext.get("phone"))?""
                    :"s_uid=" +CryptoUtil.encrypt((String) appContext.get("phone"),""));
            ShareHelper.share(title, specification, imageUrl,url, this, new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {

                }
                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity entity) {

                }
            });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    /**
     * 客户端权限处理
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            startChat3();
        }
    }

    int permissionRequestCode = 1;

    /**
     * 聊天页点击商品时打开该商品详情
     */
    @Override
    public void onClickShowGoods(int position,int id,String title,String pic_url,String orignalprice,String url,String desc,String lang){
        Bundle extras = new Bundle();
        extras.putString("product_id", title);
        IntentUtils.startActivity(context, ProductDetailActivity.class, extras);
    }

    /**
     * 点击咨询按钮
     */
    private void startConsult() {

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
        } else { // 聊天
            // 权限已经被授予，开启聊天
            startChat3();
        }
    }
    /**
     * Starts the customer-service chat with the current product attached: it reports a trail
     * action first, then fills the chat parameters from productDetail.
     */
    private void startChat3() {
        if (productDetail == null) {
            return;
        }
        reportTrackAction(productDetail);
        isStartCunsult = true;
        ChatParamsBody chatParamsBody = new ChatParamsBody();
        chatParamsBody.startPageTitle = "";

        chatParamsBody.startPageUrl ="";

        chatParamsBody.matchstr = "";// 搜索关键词
        chatParamsBody.erpParam = "90";
        chatParamsBody.clickurltoshow_type = 1;

        chatParamsBody.itemparams.appgoodsinfo_type = 1;
        chatParamsBody.itemparams.clientgoodsinfo_type = 1;
        chatParamsBody.itemparams.clicktoshow_type = 1;
        chatParamsBody.itemparams.itemparam = "1";
        chatParamsBody.itemparams.goods_id = productDetail.optString("product_id");//商品id
        chatParamsBody.itemparams.goods_name = productDetail.optString("product_name");
        chatParamsBody.itemparams.goods_price = "" + productDetail.optString("price") == null ? productDetail.optString("special_price") : productDetail.optString("price");

        // The image URL comes from the first entry of the image array; if that is missing, the
        // JSONException is printed and goods_image stays unset while the chat still opens.
        try {
            String goodsImgUrl;
            JSONArray array = (JSONArray) productDetail.getJSONArray("image");
            JSONObject object = array.getJSONObject(0);
            String imgPath = object.getString("picture_path");

            goodsImgUrl = ApiPaths.getFullUrl(imgPath);

            chatParamsBody.itemparams.goods_image = goodsImgUrl;

        } catch (JSONException e) {
            e.printStackTrace();
        }//商品图片链接地址

        chatParamsBody.itemparams.goods_url = "";//商品详情页面链接地址
        chatParamsBody.itemparams.goods_showurl = "";//商品在发送窗口显示的url

        // Opens the chat on the application context with the primary app id.
        Ntalker.getInstance().startChat(getApplicationContext(),AppContext.appIdPrimary, null, null, null, chatParamsBody);
    }

    /**
     * 上传轨迹
     */
    private void reportTrackAction(JSONObject productDetail) {
        try {

            TrailActionBody body = new TrailActionBody();
            body.ttl = productDetail.optString("product_name");                // 商品名称
            body.url ="";
            body.sellerid =AppContext.channelId;
            body.ref = "";
            body.orderid = "";
            body.orderprice = productDetail.optString("special_price") == null ? productDetail.optString("price") : productDetail.optString("special_price");

            body.isvip = AppContext.CHANG_ENVIRONMENT;
            body.userlevel = AppContext.debugEnabled;

            // Builds the required product parameters (channel, id, name, image URL from
            // IMAGE_BASE_URL plus default_image), adds market and current price as options, then
            // wraps them into the single string the trail body expects.
            String optionParams = MyUtil.getOptionalNtalkerParams(MyUtil.getRequiredNtalkerParams(
                    AppContext.channelId,
                    productDetail.optString("product_id"),                             // 商品id
                    productDetail.optString("product_name"),                           // 商品名称
                    ApiPaths.IMAGE_BASE_URL+productDetail.optString("default_image"), // 商品图片链接
                    null
            ), productDetail.optString("market_price"),
                    productDetail.optString("special_price") == null ? productDetail.optString("price") : productDetail.optString("special_price"),
                    null,
                    null,
                    null,
                    null,
                    null
            );

            String selfDefineParams = MyUtil.getSelfDefineNtalkerParams(optionParams);

            String ntalkerParam = MyUtil.getNtalkerParam(selfDefineParams);
            body.ntalkerparam = ntalkerParam;

            int code = Ntalker.getInstance().startAction(body);
            // A return code of 0 logs success; any other code is logged as is.
            if (code == 0) {
                Logger.info("startAction=上传轨迹成功");
            } else {
                Logger.info("" + code);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 收到未读消息时显示提示
     */
    @Override
    public void onUnReadMsg(String uid, String msg, String time, String settingId, int count) {
        tv_unread.setVisibility(View.VISIBLE);
        tv_unread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_unread.setVisibility(View.GONE);
                startConsult();
            }
        });
    }

    @Override
    public void onResume() {
        // Returning from a chat started here clears the unread badge, since the messages were seen
        // in the chat.
        if (isStartCunsult) {
            tv_unread.setVisibility(View.GONE);
            isStartCunsult = false;
        }
        super.onResume();
    }



    /**
     * 操作收藏
     */
    private void toggleCollect() {
        if (btnCollect.isSelected()) {// 取消收藏
            ApiClient params = ApiCalls.createParams();
            params.put("collection_id_list[]", productId);
            CollectApi.cancelCollect(params, createCallback(ApiPaths.COLLECT_CANCEL, false, true));
        } else {
            CollectApi.addCollect(productId, "1", createCallback(ApiPaths.COLLECT_ADD, false, true));
        }
    }

    /**
     * Hides the badge for an empty count or "0", and caps the display; for example "120" shows
     * "99+" and "5" shows "5". A non-numeric count makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void updateCartBadge(String num) {
        if (!StringUtils.isEmpty(num)) {
            if (num.equals("0")) {
                txtCartNum.setVisibility(View.GONE);
            } else {
                txtCartNum.setVisibility(View.VISIBLE);
                if (Integer.parseInt(num) > 99) {
                    txtCartNum.setText("99+");
                } else {
                    txtCartNum.setText(num);
                }
            }
        } else {
            txtCartNum.setVisibility(View.GONE);
        }
    }

    /**
     * 加入购物车
     */
    private void addToCart() {
        boolean isNetAvailable = StringUtils.isNetworkAvailable(this);
        if (!isNetAvailable) {
            ToastUtils.showError("网络连接失败，请检查网络");
            return;
        }

        if(null!=productInfoFragment) {
            String num = productInfoFragment.getProductAmount();
            if (!TextUtils.isEmpty(num)) {
                CartApi.addToCart(ApiPaths.ADD_CART, productId, num, createCallback(ApiPaths.ADD_CART, false, true));
            } else {
                ToastUtils.showError("getProductAmount is empty");
            }
        }else{
            ToastUtils.showError("productFragment is null");
        }
    }


    /**
     * 配置动画
     */
    private void prepareCurve(View view) {
        cart_location = new int[2];
        imgCart.getLocationInWindow(cart_location); // 购物车图标

        add_location = new int[2];
        txtAddCart.getLocationInWindow(add_location);// 添加到购物车按钮

        int[] mid_location = new int[2];
        mid_location[0] = (int)((cart_location[0] + add_location[0])*0.5);
        mid_location[1] = add_location[1]-DensityUtil.dp2px(this,100);// 轨迹控制点的Y坐标

        fitCurve(add_location, mid_location, cart_location);
    }

    /**
     * Runs in parallel over 700 ms with linear timing: a scale down to half size and a path
     * translation. It fits the curve on first use, and at the end resets the translation and hides
     * the view.
     */
    public void setAnim(final View view) {
        buy_location = new int[2];
        view.getLocationInWindow(buy_location);
        if (!isCurveReady) {
            prepareCurve(view);
        }

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setInterpolator(new LinearInterpolator());
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.5f);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.5f);
        ValueAnimator valueAnimator = new ValueAnimator();
        // There is only a placeholder value; the evaluator ignores its start and end points and
        // computes each position from the fraction alone.
        valueAnimator.setObjectValues(new PointF(0f, 0f));
        valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                return interpolate(fraction, startValue, endValue);
            }

            public PointF interpolate(float fraction, PointF startValue, PointF endValue) {
                PointF point = new PointF();
                // X moves linearly from the add label to the cart. Y is read off the parabola and
                // made relative to the view's own window top. With the example points, fraction
                // 0.5 gives x 350 and a curve y of 1400, minus buy_location[1].
                point.x = add_location[0] + (cart_location[0]-add_location[0])* fraction;
                point.y = computeCurveY(point.x)-buy_location[1];
                return point;
            }

        });

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                PointF pointF = (PointF) animator.getAnimatedValue();
                view.setTranslationX(pointF.x);
                view.setTranslationY(pointF.y);

            }
        });
        mAnimatorSet.playTogether(valueAnimator, x, y);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setTranslationX(0);
                view.setTranslationY(0);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Shown just before starting; onAnimationEnd hides it again once the flight is over.
        view.setVisibility(View.VISIBLE);

        mAnimatorSet.setDuration(700).start();
    }

    /**
     * Coefficients of y = ax² + bx + c, written by fitCurve and read by computeCurveY during every
     * animation frame.
     */
    float a = 0 ;
    float b = 0 ;
    float c = 0 ;
    private AlertView askDoctorAlert;
    private ViewGroup askDoctorPopupView;
    private Button btnAskDoctor;

    /**
     * 二次函数 y = ax^2+bx+c
     */
    private float computeCurveY(float x) {
        return a * x * x + b * x + c;
    }

    /**
     * 根据三个点的坐标计算二次函数曲线坐标
     */
    private void fitCurve(int[] start, int middle[], int[] end) {
        float[][] input = new float[3][2];
        input[0][0] = start[0] * 1.0f;
        input[0][1] = start[1] * 1.0f;
        input[1][0] = middle[0] * 1.0f;
        input[1][1] = middle[1] * 1.0f;
        input[2][0] = end[0] * 1.0f;
        input[2][1] = end[1] * 1.0f;

        float[] factor = getFactor(input);
        a = factor[0];
        b = factor[1];
        c = factor[2];

        isCurveReady = true;
    }

    /**
     * Solves the three-point system in closed form. For example, (0,0), (1,1) and (2,4) give a =
     * 1, b = 0, c = 0, that is y = x². If two points share an x, float division by zero yields
     * Infinity or NaN and does not throw.
     */
    private float [] getFactor(float [][] input) {
        float x1 = input[0][0];
        float y1 = input[0][1];
        float x2 = input[1][0];
        float y2 = input[1][1];
        float x3 = input[2][0];
        float y3 = input[2][1];

        // x1^2 * a + x1 * b + c = y1
        // x2^2 * a + x2 * b + c = y2
        // x3^2 * a + x3 * b + c = y3
        // 计算得到二次函数的系数 a,b,c
        float a = (y3 * (x1-x2) + y1 * (x2-x3) + y2 * (x3-x1)) / (x3*x3*(x1-x2) + x1*x1*(x2-x3) + x2*x2*(x3-x1));
        float b = (y1-y2) / (x1-x2) - a * (x1+x2);
        float c = y1 - a * x1 * x1 - b * x1;

        float result[] = {a, b, c};

        return result;
    }

    /**
     * Event-bus handler run on the main thread; only CART_QTY events flagged as actions update the
     * badge.
     */
    public void onEventMainThread(AppMainEvent event) {
        if (event.tag.equals("CART_QTY")) {
            if (event.isAction()) {
                updateCartBadge(event.qty);
            }
        }
    }

    /**
     * Builds the ask-doctor action sheet from a custom layout. Every option dismisses the sheet
     * first, then starts chat, the call dialog or the call-me dialog.
     */
    private void showAskDoctorPopup() {
        askDoctorAlert = new AlertView(null, null, null, null,
                null, this, AlertView.Style.ActionSheet, null);

        askDoctorPopupView = (ViewGroup) getLayoutInflater().inflate(R.layout.product_detail_rx_ask_doctor_popupwindow, null);
        Button btnConsult = (Button) askDoctorPopupView.findViewById(R.id.btn_ask_online);
        LinearLayout llCallDoctor = (LinearLayout) askDoctorPopupView.findViewById(R.id.ll_call_doctor);
        Button btnNeedMeCallDoctor = (Button) askDoctorPopupView.findViewById(R.id.btn_doctor_call_me);
        Button btnCancel = (Button) askDoctorPopupView.findViewById(R.id.btn_cancel);

        btnConsult.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                askDoctorAlert.dismiss();
                startConsult();
            }
        });

        llCallDoctor.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                askDoctorAlert.dismiss();
                showCallDialog("");
            }
        });

        btnNeedMeCallDoctor.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                askDoctorAlert.dismiss();
                showCallMeDialog();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                askDoctorAlert.dismiss();
            }
        });

        askDoctorAlert.addExtView(askDoctorPopupView);
    }

    /**
     * 拨打药师电话
     */
    private void showCallDialog(final String phoneNum) {
        DialogBuilder.show(this, R.layout.normal_dialog, new DialogBuilder.DialogConvertListener() {
                    @Override public void convert(DialogViewHolder holder, final Dialog dialog) {
                        holder.setText(R.id.tv_content, phoneNum);
                        holder.setText(R.id.tv_left_btn, "");
                        holder.setText(R.id.tv_right_btn, "");

                        holder.setOnClickListener(R.id.tv_left_btn, new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        holder.setOnClickListener(R.id.tv_right_btn, new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                dialog.dismiss();
                                try {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("" + phoneNum));
                                    startActivity(intent);
                                } catch (SecurityException e) {
                                    ToastUtils.showError("");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 要求药师联系我
     */
    private void showCallMeDialog() {
        DialogBuilder.show(this, R.layout.input_dialog, true, new DialogBuilder.DialogConvertListener() {
            @Override public void convert(final DialogViewHolder holder, final Dialog dialog) {
                holder.setText(R.id.tv_title, "请药师联系我");
                holder.setText(R.id.tv_left_btn, "");
                holder.setText(R.id.tv_right_btn, "");

                holder.setOnClickListener(R.id.tv_left_btn, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                holder.setOnClickListener(R.id.tv_right_btn, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                        submitCallMeRequest(holder.getText(R.id.et_input));
                    }
                });
            }
        });
    }

    /**
     * Sends nothing for an empty or malformed mobile number and shows a toast instead. Otherwise
     * it sends a signed POST with product id, mobile and channel "90"; the reply is handled in
     * onJsonLoaded.
     */
    private void submitCallMeRequest(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showError("");
        } else if(!StringUtils.isMobile(mobile)) {
            ToastUtils.showError("手机号码格式错误");
        } else {
            ApiClient params = ApiCalls.createParams();
            params.put("product_id", productId);
            params.put("mobile", mobile);
            params.put("channel", "90");
            ApiCalls.post(ApiPaths.PHARMACIST_CALLBACK, ApiCalls.sign(params), createCallback(ApiPaths.PHARMACIST_CALLBACK, false, true));
        }
    }

    public void setViewState() {
        multiStateView.setViewState(1);
    }

    /**
     * Serves the list built in onJsonLoaded. Titles come from pageTitles by position, so the list
     * must not hold more than three pages.
     */
    class ProductPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public ProductPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            fragments = list;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    /**
     * Jumps to a tab without the page-scroll animation.
     */
    public void setCurrentPage(int currentItemPage) {
        viewPager.setCurrentItem(currentItemPage,false);
    }
}
