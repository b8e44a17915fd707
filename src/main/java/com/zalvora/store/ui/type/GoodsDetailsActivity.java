/*
 * Shows one goods item and its bottom action bar. onCreate reads the goods id from a view intent's
 * query or from an intent extra, then starts three loads: GoodsInfoView loads the scrolling body,
 * loadingGoodsDetailsData fetches the goods, store and spec data for the bar, and getEaringsData
 * fetches the earnings table. The first successful goods load picks the normal or prescription
 * menu and creates the cart badge. Later badge updates go through mBadgeHandler, and the add-cart
 * and buy buttons share one lazily built AddCartFloat. That float needs goodsBean and specList,
 * which are set by the goods load. A scroll listener fades the tab bar in and out and checks the
 * tab that matches the scroll position.
 */
package com.zalvora.store.ui.type;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.bargain.BargainFloat;
import com.zalvora.store.bargain.DoneCallback;
import com.zalvora.store.bean.StoreInfo;
import com.zalvora.store.bean.goods.info.GoodsInfoBean;
import com.zalvora.store.common.AnimateFirstDisplayListener;
import com.zalvora.store.common.Constants;
import com.zalvora.store.common.DialogHelper;
import com.zalvora.store.common.Global;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.common.SystemHelper;
import com.zalvora.store.common.T;
import com.zalvora.store.custom.AddCartFloat;
import com.zalvora.store.goods.GoodsInfoView;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.implement.SimpleUMShareListener;
import com.zalvora.store.ncinterface.INCOnStringModify;
import com.zalvora.store.track.Statistics;
import com.zalvora.store.ui.cart.CartActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.readystatesoftware.viewbadger.BadgeView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The three tab buttons are checked by the scroll listener in onCreate to follow the scroll
     * position, and restyled by ChangeGoodsBackgroud.
     */
    @BindView(R.id.btnGoodsDetail)
    RadioButton btnGoodsDetail;
    @BindView(R.id.btnGoodsBody)
    RadioButton btnGoodsBody;
    @BindView(R.id.btnGoodsEvaluate)
    RadioButton btnGoodsEvaluate;
    /**
     * Its activated state mirrors whether the goods is a favorite: the goods load and setGoodsFav
     * set it, and moremenuClicked reads it to choose between add and delete.
     */
    @BindView(R.id.moremenu1)
    ImageButton moremenu1;
    @BindView(R.id.radioGroupId)
    RadioGroup radioGroupId;
    /**
     * The normal buy button. selectPerform clicks it for non-prescription goods, and the goods
     * load retitles, disables or hides it by sale state and stock.
     */
    @BindView(R.id.buyStepID)
    Button buyStepID;
    private String t_name;
    /**
     * The buy button of the prescription menu, clicked by selectPerform when isPrescription is
     * true.
     */
    @BindView(R.id.prescriptionBuyStepID)
    View prescriptionBuyStepID;
    /**
     * Anchor for the cart badge when the goods is a prescription goods; initBage picks it instead
     * of showCartLayoutID.
     */
    @BindView(R.id.prescriptionShowCartLayoutID)
    TextView prescriptionShowCartLayoutID;

    /**
     * The scrolling body; the scroll listener and the tab clicks read its evaluate and detail
     * offsets to map scroll positions to tabs.
     */
    @BindView(R.id.goodsInfoView)
    GoodsInfoView goodsInfoView;
    @BindView(R.id.imageId1)
    ImageButton imageId1;
    /**
     * updateMenu hides this menu and buyMenu only for prescription goods; for other goods their
     * visibility stays as the layout sets it.
     */
    @BindView(R.id.bargainMenu)
    View bargainMenu;
    @BindView(R.id.buyMenu)
    View buyMenu;
    @BindView(R.id.prescriptionMenu)
    View prescriptionMenu;
    /**
     * Its text is rewritten once a second by bargainTimeCount while the countdown runs.
     */
    @BindView(R.id.bargainToBuy)
    Button bargainToBuy;
    @BindView(R.id.originPriceToBuy)
    Button originPriceToBuy;
    /**
     * Visible only when the goods has a non-empty rebate_scale and the user level is not 0.
     */
    @BindView(R.id.earingMeasure)
    View earingMeasure;
    /**
     * Built by initPopupWindow during onCreate; showPopupWindow assumes it is already set.
     */
    private PopupWindow popupWindow;
    private String title = "";
    /**
     * 商品id
     */
    private String goods_id;
    /**
     * 商品的库存
     */
    private String goodsStorage;
    /**
     * 商品是否显示数字购物车
     */
    private String ifcart = "0";
    /**
     * 商品的分享ur1
     */
    private String goodsWapUrl;

    /**
     * 商品的价格
     */
    private String goodsPrice;
    /**
     * 商品的数量
     */
    private int goodsNum = 1;
    /**
     * Largest quantity allowed, set by initSpec from upper_limit or, failing that, from the stock.
     */
    private int goodsLimit = 0;
    private String t_id;
    private String is_fcode;
    /**
     * Created by initBage through updateMenu on the first successful goods load and null before
     * that, so mBadgeHandler drops count messages that arrive earlier.
     */
    private BadgeView badge;
    private boolean flag = true;
    private String goodsName;//商品名称
    private INCOnStringModify incOnStringModify; //规格选择框状态换货码监听
    /**
     * Nine display strings in three groups of three (member, vip, vp), each holding price, price
     * with tax, and earnings. The array is null until getEaringsData succeeds.
     */
    String[] earingPrices;
    @BindView(R.id.addCartID)
    Button addCartID;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.iv_share1)
    ImageView ivShare1;
    @BindView(R.id.imID)
    TextView imID;
    @BindView(R.id.showCartLayoutID)
    TextView showCartLayoutID;
    private String errorMsg = "";
    /**
     * Parsed from store_info on each goods load. getMember1 returns without opening a chat while
     * it is null.
     */
    private StoreInfo storeInfo;

    private String is_virtual;
    /**
     * The whole, unsplit goods_image string. It is passed as is to the bitmap download and to the
     * chat order, while imageList holds its comma-separated parts.
     */
    private String goodsimage;
    private ArrayList<String> imageList;
    private GoodsInfoBean goodsBean;
    /**
     * The bargain goods record. The BargainFloat callbacks replace it, and bargainTimeCount reads
     * goods_floor_price from it when the countdown ends.
     */
    private JSONObject mBargainInfo;

    /**
     * The raw spec_list JSON, kept so the click handlers can call initSpec later with the same
     * data the goods load received.
     */
    private String specList;

    //定义Handler对象
    private Handler mBadgeHandler = new Handler() {
        // Only what == 1 is handled, and obj must be a decimal count string, because
        // Integer.valueOf throws on anything else. For example, "150" shows "99+", "0" clears and
        // hides the badge, and "7" shows 7. The Handler is created while the activity is built, so
        // it runs on that thread's looper, and bargainTimeCount is posted to it as well.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (badge == null)
                    return;
                String num = (String) msg.obj;
                if (Integer.valueOf(num) > 99) {
                    //显示气泡消息
                    badge.setText("99+");
                    badge.show();
                } else if (Integer.valueOf(num) == 0) {
                    badge.setText("");
                    badge.hide();
                } else {
                    //显示当前消息的个数
                    badge.setText(num);
                    badge.show();
                }
            }
        }
    };

    /**
     * Created once by initSpec and reused afterwards. Its init runs only when it is created, so
     * later goods loads leave it set up with the first goodsBean and goodsWapUrl it received.
     */
    AddCartFloat addCartFloat;
    private ArrayList<ImageView> viewList = new ArrayList<>();

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Set by updateMenu. It chooses the badge anchor, whether setCartNumShow shows drug_count or
     * goods_count, and which buy button selectPerform clicks.
     */
    boolean isPrescription;
    private AddCartFloat.Callback incOnNumModify;

    public void btnBackClick(View view) {
        onBackPressed();
    }

    /**
     * Toggles the menu popup below moremenu1, shifted right by half the button's layout width, so
     * a width of 80 px gives an offset of 40. MATCH_PARENT and WRAP_CONTENT are negative
     * constants, so the offset is half a pixel width only when the layout sets the width in
     * pixels.
     */
    private void showPopupWindow() {
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(moremenu1, (moremenu1.getLayoutParams().width / 2), 0);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Opens the earnings popup with the nine strings from getEaringsData, if they have arrived,
     * and with the cross type of the current goods.
     */
    @OnClick(R.id.earingMeasure)
    public void onEaringMeasureClicked() {
        EaringMeasureFloat emf = new EaringMeasureFloat(this);
        if (earingPrices != null) {
            emf.setContent(earingPrices);
        }

        try{
            // Integer.parseInt throws NumberFormatException on null or non-numeric text. That
            // exception is caught here, so the popup still opens with whatever cross type it holds
            // by default.
            int cross = Integer.parseInt(goodsBean.getGoods_crosstype());
            emf.setCrossType(cross);
        }catch (NumberFormatException exception){
            exception.printStackTrace();
        }

        emf.init();
        emf.showPopupWindow();
    }

    private void initPopupWindow() {
        popupWindow = DialogHelper.initPopupWindow(this);
    }

    /**
     * EventBus delivers String events here on the main thread between register in onCreate and
     * unregister in onDestroy. Only "share_success" is acted on and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        switch (msg) {
            case "share_success":
                ShopHelper.finishMission(this, 3, 0, "", null);
                break;
        }
    }

    /**
     * Both branches style the badge the same way and start it hidden; they differ only in the
     * anchor view, which follows isPrescription. Because of that, updateMenu sets the flag before
     * calling here.
     */
    public void initBage() {
        if (isPrescription) {
            badge = new BadgeView(this, prescriptionShowCartLayoutID);
            badge.setBadgeBackgroundColor(ContextCompat.getColor(this, R.color.style_text_color));
            badge.setTextSize(10);
            badge.hide();
            badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        } else {
            badge = new BadgeView(this, showCartLayoutID);
            badge.setBadgeBackgroundColor(ContextCompat.getColor(this, R.color.style_text_color));
            badge.setTextSize(10);
            badge.hide();
            badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        }
    }

    /**
     * The share thumbnail, filled in asynchronously by the goods load. shareClicked does nothing
     * while it is null, and onDestroy recycles it.
     */
    Bitmap bitmap = null;

    /**
     * Both offsets are read lazily by the scroll listener while they are 0. Once non-zero they are
     * kept, so later layout changes in the body are not picked up.
     */
    int detailTop;
    int infoTop;

    /**
     * Inserts a line break before the first ASCII "(", or, if there is none, before the first
     * full-width "（". Example: "99.00(含税)" becomes "99.00\n(含税)". An ASCII bracket wins even when
     * a full-width one comes earlier: "12（a）(b)" becomes "12（a）\n(b)". Text with neither bracket,
     * including the "" that optString returns for a missing key, is returned unchanged.
     */
    private String newLine(String source) {
        StringBuffer sb = new StringBuffer();
        int enPa=source.indexOf("(");    //英文
        if(enPa==-1){
            int chPa=source.indexOf("（");   //中文
            if(chPa==-1){
                sb.append(source);
            }else{
                sb.append(source.substring(0,chPa));
                sb.append("\n");
                sb.append(source.substring(chPa));
            }

        }else{
            sb.append(source.substring(0,enPa));
            sb.append("\n");
            sb.append(source.substring(enPa));
        }

        return sb.toString();
    }

    /**
     * Fetches the earnings figures for the current goods with the login key. Only a 200 response
     * fills earingPrices; any other code leaves it unchanged.
     */
    private void getEaringsData() {
        String api = "https://www.shop.example/app/v1.6/index.php?act=member_index&op=getMemberGoodsEarnings&key=" + MainApplication.getInstance().getLoginKey();
        api += "&goods_id=" + Uri.encode(goods_id);
        RemoteDataHandler.asyncDataStringGet(api, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(data.getJson());

                        // The array is created only after the body has parsed, so a parse failure
                        // leaves earingPrices as it was. optString never throws, so a parsed body
                        // always fills all nine entries.
                        earingPrices = new String[9];
                        earingPrices[0] = newLine(object.optString("member_price"));
                        earingPrices[1] = newLine(object.optString("member_price_tax_price"));
                        earingPrices[2] = newLine(object.optString("member_earnings"));

                        earingPrices[3] = newLine(object.optString("vip_member_price"));
                        earingPrices[4] = newLine(object.optString("vip_price_tax_price"));
                        earingPrices[5] = newLine(object.optString("vip_earnings"));

                        earingPrices[6] = newLine(object.optString("vp_member_price"));
                        earingPrices[7] = newLine(object.optString("vp_price_tax_price"));
                        earingPrices[8] = newLine(object.optString("vp_earnings"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details_view);
        // Binding has to happen before anything below touches the bound views.
        ButterKnife.bind(this);
        fullScreen(this, 0);
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(GoodsDetailsActivity.this);
        MyExceptionHandler.getInstance().setContext(this);
        // A view intent carries the id as the goods_id query parameter; any other intent carries
        // it as an extra. A view intent without data leaves goods_id null.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                goods_id = uri.getQueryParameter("goods_id");
            }
        } else {
            goods_id = getIntent().getStringExtra("goods_id");
        }
        // Also published to the shared Constants field, so other code can read the goods currently
        // shown.
        Constants.goodId = goods_id;
        goodsInfoView.setGoodsId(goods_id);
        // The body view and this activity load separately: the view fills the page, and the
        // activity's own request fills the bar, badge, favorite state and specs.
        goodsInfoView.loadingGoodsDetailsData();
        loadingGoodsDetailsData();
        getEaringsData();
        initPopupWindow();
        // The 70 dp bar height shifts every tab threshold up, so a tab is checked when its section
        // reaches the bottom of the bar rather than the top of the screen.
        int barHeight = ShopHelper.dp2px(70);


        // Fading: scrolling up by less than 100 px hides the tabs and forgets the fade start,
        // while a faster upward fling leaves the alpha as it is. Scrolling down, or not moving,
        // records the start on the first call, then sets alpha to the distance travelled divided
        // by 50 dp, capped at 1. Example at 3x density (150 px): start 200 and scrollY 275 give
        // alpha 0.5.
        goodsInfoView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                preScrollTop = scrollY;

                if (scrollY < oldScrollY) {
                    if ((oldScrollY - scrollY) < 100) {
                        if (radioGroupId.getAlpha() > 0) {
                            radioGroupId.setAlpha(0);
                            mScrollTop = -1;
                        }
                    }
                } else {
                    if (mScrollTop < 0) {
                        mScrollTop = scrollY;
                    } else {
                        float alpha = (float)(scrollY - mScrollTop) / ShopHelper.dp2px(50);
                        if (alpha <= 1) {
                            radioGroupId.setAlpha(alpha);
                        }else{
                            radioGroupId.setAlpha(1f);
                        }
                    }
                }

                if (infoTop == 0) {
                    infoTop = goodsInfoView.getEvaluteTop();
                }

                if (detailTop == 0) {
                    detailTop = goodsInfoView.getDetailTop();
                }
                // With infoTop 1200, detailTop 2400 and a bar of 210 px, body is checked below
                // 990, evaluate from 990 to 2189, and detail above 2190. A scrollY of exactly 2190
                // matches no branch and changes nothing. The isChecked tests avoid re-checking a
                // tab on every scroll event.
                if (scrollY < infoTop - barHeight && !btnGoodsBody.isChecked()) {
                    btnGoodsBody.setChecked(true);
                } else if (scrollY >= infoTop - barHeight && scrollY < detailTop - barHeight && !btnGoodsEvaluate.isChecked()) {
                    btnGoodsEvaluate.setChecked(true);
                } else if (scrollY > detailTop - barHeight && !btnGoodsDetail.isChecked()) {
                    btnGoodsDetail.setChecked(true);
                }
            }
        });
    }

    int preScrollTop;
    /**
     * -1 means no fade start point has been recorded yet.
     */
    int mScrollTop = -1;

    /**
     * Called from the first goods load, while badge is still null. It sets isPrescription before
     * initBage so the badge lands on the right cart view.
     */
    public void updateMenu(boolean isPrescription) {
        if (isPrescription) {
            prescriptionMenu.setVisibility(View.VISIBLE);
            bargainMenu.setVisibility(View.GONE);
            buyMenu.setVisibility(View.GONE);
        }
        this.isPrescription = isPrescription;
        initBage();
    }

    /**
     * Formats seconds as HH:MM:SS without wrapping the hours. For example, 3725 gives "01:02:05"
     * and 90000 gives "25:00:00".
     */
    private String getFormatTime(long time) {
        long second = time % 60;
        long minute = time / 60 % 60;
        long hour = time / 60 / 60;

        return String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
    }

    long bargainTime = 0;
    /**
     * Each run takes one second off bargainTime. Above zero it shows the remaining time and posts
     * itself again after 1000 ms on mBadgeHandler; at zero or below it shows the floor price and
     * stops. In both cases the first four characters keep the button's text size and the rest is
     * set to 11 dip. onDestroy removes any pending run.
     */
    Runnable bargainTimeCount = new Runnable() {
        @Override
        public void run() {
            bargainTime--;
            if (bargainTime <= 0) {
                String str = String.format(getString(R.string.continueBargainToBuy), ShopHelper.getSymbol() + mBargainInfo.optString("goods_floor_price"));
                SpannableString ss = new SpannableString(str);
                ss.setSpan(new AbsoluteSizeSpan(11, true), 4, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                bargainToBuy.setText(ss);
            } else {
                String str = String.format(getString(R.string.continueBargainToBuyTime), getFormatTime(bargainTime));
                SpannableString ss = new SpannableString(str);
                ss.setSpan(new AbsoluteSizeSpan(11, true), 4, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                bargainToBuy.setText(ss);
                mBadgeHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Set from need_auth == 1 on each goods load, but passed to AddCartFloat only when that float
     * is first created.
     */
    boolean goods_need_auth = false;

    /**
     * Shares the goods to a WeChat chat as a mini-program card, and does nothing until the
     * thumbnail bitmap has downloaded. A cross type of "1" picks the first program id and a "1_"
     * scene prefix; any other value, including null, picks the second program id and "2_". The
     * path carries the goods id, invite code and member id.
     */
    @OnClick(R.id.iv_share1)
    public void shareClicked() {
        if (bitmap == null) {
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        if ("1".equals(goodsBean.getGoods_crosstype())) {
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID_1";
            miniProgramObj.path = "pages/product_detail/product_detail?scene=1_" + goods_id + "_" + MainApplication.getInstance().getInviteCode() + "_share_" + MainApplication.getInstance().getMemberID() + "&id=" + goods_id + "&sing-prduct=1";
            miniProgramObj.webpageUrl = "https://m.shop.example/";
        } else {
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID_2";
            miniProgramObj.path = "pages/product_detail/product_detail?scene=2_" + goods_id + "_" + MainApplication.getInstance().getInviteCode() + "_share_" + MainApplication.getInstance().getMemberID() + "&id=" + goods_id + "&sing-prduct=1";
            miniProgramObj.webpageUrl = "https://m.shop.example/";
        }

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.setThumbImage(bitmap);
        msg.title = goodsName;

        final SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = "";
        request.scene = SendMessageToWX.Req.WXSceneSession;
        request.message = msg;

        //将req发送到微信
        String APP_ID = "YOUR_WECHAT_APP_ID";
        WXAPIFactory.createWXAPI(this.context, APP_ID).sendReq(request);
    }

    @OnClick(R.id.imageId1)
    public void backClicked() {
        onBackPressed();
    }

    /**
     * Without a login key it opens the login screen. Otherwise an inactive button adds the
     * favorite and an active one removes it, and the target state is passed on so setGoodsFav can
     * set the button when the request succeeds.
     */
    @OnClick(R.id.moremenu1)
    public void moremenuClicked() {
        final String fav_url = "https://www.shop.example/app/v1.6/index.php?act=member_favorites&op=favorites_add";
        final String del_url = "https://www.shop.example/app/v1.6/index.php?act=member_favorites&op=favorites_del";
        if (ShopHelper.isEmpty(MainApplication.getInstance().getLoginKey())) {
            ShopHelper.openAuthen(this);
        } else {
            if (!moremenu1.isActivated()) {
                setGoodsFav(fav_url, !moremenu1.isActivated(), goods_id);
            } else {
                setGoodsFav(del_url, !moremenu1.isActivated(), goods_id);
            }

        }
    }

    public void selectPerform() {
        if (isPrescription) {
            prescriptionBuyStepID.performClick();
        } else {
            buyStepID.performClick();
        }
    }

    /**
     * Requires a login and builds the spec float on first use. If goodsBean has not loaded yet,
     * initSpec returns early, the float stays null, and the click does nothing. Type 2 is the mode
     * used for buying, while add-to-cart uses 1.
     */
    @OnClick({R.id.buyStepID, R.id.originPriceToBuy, R.id.prescriptionBuyStepID})
    public void buyStepClicked() {
        String LoginKey = MainApplication.getInstance().getLoginKey();
        if (ShopHelper.isLogin(this, LoginKey)) {
            if (addCartFloat == null){
                initSpec(goodsBean, specList);
            }
            if (addCartFloat == null) {
                return;
            }
            addCartFloat.setType(2);
            addCartFloat.showPopupWindow();
        } else {
            ShopHelper.showMessage(this, "请登录");
        }

    }

    /**
     * Without a login key it goes to login, and with no bargain data it does nothing. A record
     * without bargain_goods_id first starts a bargain and shows the float with the server reply. A
     * share_status of 2 or more opens the bargain page instead. Any other record is wrapped under
     * goods_info and shown in the float directly. In both float paths the callback replaces
     * mBargainInfo with the float's goods_info and, when real_interval_price is present, copies it
     * in and calls showBargain.
     */
    @OnClick(R.id.bargainToBuy)
    public void bargainClicked() {

        String LoginKey = MainApplication.getInstance().getLoginKey();
        if (ShopHelper.isEmpty(LoginKey)) {
            ShopHelper.goLogin(GoodsDetailsActivity.this);
            return;
        }
        if (mBargainInfo != null) {
            if (!mBargainInfo.has("bargain_goods_id") || ShopHelper.isEmpty(mBargainInfo.optString("bargain_goods_id"))) {
                String buyer_id = mBargainInfo.optString("id");
                String bargain_act_id = mBargainInfo.optString("bargain_act_id");
                ShopHelper.makeBargain(buyer_id, bargain_act_id, LoginKey, new DoneCallback() {
                    @Override
                    public void done(JSONObject bargainInfo) {
                        final BargainFloat bargainFloat = new BargainFloat(GoodsDetailsActivity.this);
                        bargainFloat.setDoneCallback(new DoneCallback() {
                            @Override
                            public void done(JSONObject objectInfo) {
                                mBargainInfo = objectInfo.optJSONObject("goods_info");
                                if (objectInfo.has("real_interval_price")) {
                                    try {
                                        mBargainInfo.put("real_interval_price", objectInfo.optString("real_interval_price"));
                                        showBargain(mBargainInfo != null, mBargainInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        bargainFloat.init(bargainInfo);
                        bargainFloat.showPopupWindow();
                    }
                });
            } else if (mBargainInfo.has("share_status") && mBargainInfo.optInt("share_status") >= 2) {
                ShopHelper.showUrl(GoodsDetailsActivity.this, "storeapp://bargain?index=1");
            } else {

                JSONObject object = new JSONObject();
                try {
                    object.put("goods_info", mBargainInfo);
                    final BargainFloat bargainFloat = new BargainFloat(GoodsDetailsActivity.this);
                    bargainFloat.setDoneCallback(new DoneCallback() {
                        @Override
                        public void done(JSONObject objectInfo) {
                            mBargainInfo = objectInfo.optJSONObject("goods_info");
                            if (objectInfo.has("real_interval_price")) {
                                try {
                                    mBargainInfo.put("real_interval_price", objectInfo.optString("real_interval_price"));
                                    showBargain(mBargainInfo != null, mBargainInfo);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    bargainFloat.init(object);
                    bargainFloat.showPopupWindow();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void showBargain(boolean showContact,JSONObject jsonObject){}

    /**
     * Returns while goodsBean is unloaded; otherwise it opens the shared spec float in type 1, the
     * add-to-cart mode.
     */
    @OnClick({R.id.addCartID, R.id.prescriptionAddCartID})
    public void addCartClicked() {
        if (goodsBean == null) {
            return;
        }
        if (addCartFloat == null){
            initSpec(goodsBean, specList);
        }
        addCartFloat.setType(1);
        addCartFloat.showPopupWindow();
    }

    /**
     * A logged-in user gets a chat with the store through getMember1; otherwise a short login
     * prompt is shown.
     */
    @OnClick({R.id.imID, R.id.prescriptionImID})
    public void imClicked() {
        String key = MainApplication.getInstance().getLoginKey();
        if (ShopHelper.isLogin(this, key)) {

            getMember1();

        } else {
            T.showShort(this, "请登录");
        }
    }

    /**
     * The "data" extra tells CartActivity which cart to show: 0 from the normal cart view and 1
     * from the prescription one.
     */
    @OnClick({R.id.showCartLayoutID, R.id.prescriptionShowCartLayoutID})
    public void showCartClicked(View view) {
        Intent user_item = new Intent(this, CartActivity.class);
        user_item.putExtra("data", view.getId() == R.id.showCartLayoutID ? 0 : 1);
        startActivity(user_item);

    }

    /**
     * Logged-in users get the count from the server through setCartNumShow. Guests use the local
     * Global.cartnum: 0 hides the badge directly, and any other value goes through mBadgeHandler.
     * The badge must exist already, which the goods load guarantees by calling updateMenu first.
     */
    private void initBadge() {
        if (!ShopHelper.isEmpty(MainApplication.getInstance().getLoginKey())) {
            setCartNumShow();
        } else {
            if (Global.cartnum == 0) {
                badge.hide();
            } else {
                //发送消息
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "" + Global.cartnum;
                mBadgeHandler.sendMessage(msg);

            }

        }
    }


    /**
     * 0 selects detail, 1 body and 2 evaluate. The selected tab becomes bold and cl_333333, and
     * the others normal and cl_666666. Any other value changes nothing.
     */
    public void ChangeGoodsBackgroud(int TypeSelection) {
        switch (TypeSelection) {
            case 2:
                btnGoodsDetail.setChecked(false);
                btnGoodsBody.setChecked(false);
                btnGoodsEvaluate.setChecked(true);
                btnGoodsDetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnGoodsDetail.setTextColor(ContextCompat.getColor(this, R.color.cl_666666));
                btnGoodsBody.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnGoodsBody.setTextColor(ContextCompat.getColor(this, R.color.cl_666666));
                btnGoodsEvaluate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                btnGoodsEvaluate.setTextColor(ContextCompat.getColor(this, R.color.cl_333333));
                break;
            case 1:
                btnGoodsDetail.setChecked(false);
                btnGoodsBody.setChecked(true);
                btnGoodsEvaluate.setChecked(false);
                btnGoodsDetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnGoodsDetail.setTextColor(ContextCompat.getColor(this, R.color.cl_666666));
                btnGoodsBody.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                btnGoodsBody.setTextColor(ContextCompat.getColor(this, R.color.cl_333333));
                btnGoodsEvaluate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnGoodsEvaluate.setTextColor(ContextCompat.getColor(this, R.color.cl_666666));
                break;
            case 0:
                btnGoodsDetail.setChecked(true);
                btnGoodsBody.setChecked(false);
                btnGoodsEvaluate.setChecked(false);
                btnGoodsDetail.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                btnGoodsDetail.setTextColor(ContextCompat.getColor(this, R.color.cl_333333));
                btnGoodsBody.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnGoodsBody.setTextColor(ContextCompat.getColor(this, R.color.cl_666666));
                btnGoodsEvaluate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnGoodsEvaluate.setTextColor(ContextCompat.getColor(this, R.color.cl_666666));
                break;
        }
    }

    /**
     * Reloads only the bar data for the new id; goodsInfoView keeps the id it was given in
     * onCreate.
     */
    public void changeGoods(String goodsid) {
        goods_id = goodsid;
        loadingGoodsDetailsData();
    }

    public void btnGoodsDetailClick(View view) {
        // The offset is read at click time, so the jump follows the current layout of the body.
        goodsInfoView.viewScrollTo(0, goodsInfoView.getDetailTop());
    }

    /**
     * true checks the detail tab and false checks the evaluate tab.
     */
    public void btnCheck(boolean flag) {
        if (flag) {
            btnGoodsDetail.setChecked(true);
        } else {
            btnGoodsEvaluate.setChecked(true);
        }
    }

    public void btnGoodsBodyClick(View view) {
        goodsInfoView.viewScrollTo(0, 0);
    }

    public void btnGoodsEvaluateClick(View view) {
        goodsInfoView.viewScrollTo(0, goodsInfoView.getEvaluteTop());
    }

    /**
     * Called from onCreate, onResume, changeGoods and the spec callback, so every load must be
     * safe to repeat over an already filled screen. The area id is appended only when it is not
     * empty.
     */
    public void loadingGoodsDetailsData() {
        String api = "https://www.shop.example/app/v1.6/index.php?act=goods&op=goods_detail&goods_id=" + Uri.encode(goods_id) + "&key=" + MainApplication.getInstance().getLoginKey();
        if (!MainApplication.getInstance().getAreaId().equals("")) {
            api = api + "&area_id=" + MainApplication.getInstance().getAreaId();
        }
        RemoteDataHandler.asyncDataStringGet(api, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Cleared on every reply, including failed ones.
                viewList.clear();
                String strResult = data.getJson();

                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        // getString throws JSONException when goods_info or store_info is missing.
                        // That is caught below with a toast, and the rest of the screen is left
                        // unset.
                        String goodsInfo = jsonObject.getString("goods_info");
                        String storeInfo = jsonObject.getString("store_info");

                        JSONObject goodsInfoJs = new JSONObject(goodsInfo);
                        int need_auth = goodsInfoJs.optInt("need_auth");
                        goods_need_auth = need_auth == 1;
                        goodsimage = jsonObject.getString("goods_image");
                        // The download runs asynchronously, so the share thumbnail appears some
                        // time after this load, and each reload replaces it.
                        RemoteDataHandler.getBitmap(goodsimage, new RemoteDataHandler.IDone() {
                            @Override
                            public void done(Bitmap bitmap) {
                                GoodsDetailsActivity.this.bitmap = bitmap;
                            }

                            @Override
                            public void done() {

                            }
                        });
                        JSONObject jsonObject2 = jsonObject.optJSONObject("goods_evaluate_info");
                        GoodsDetailsActivity.this.storeInfo = StoreInfo.newInstanceList(storeInfo);

                        //判断是否显示分享按钮
                        if (jsonObject.optInt("is_show_share_button") != 1) {
                            ivShare1.setVisibility(View.GONE);
                        } else {
                            ivShare1.setVisibility(View.VISIBLE);
                        }
                        // goodsBean is parsed by fastjson from the same goods_info text as
                        // goodsInfoJs. The share button and earnings visibility above are set even
                        // when this parse yields null.
                        goodsBean = JSON.parseObject(goodsInfo, GoodsInfoBean.class);
                        if (ShopHelper.isEmpty(goodsInfoJs.optString("rebate_scale")) || MainApplication.getInstance().getUserlevel() == 0) {
                            earingMeasure.setVisibility(View.GONE);
                        } else {
                            earingMeasure.setVisibility(View.VISIBLE);
                        }

                        if (goodsBean == null) {
                            return;
                        }
                        // The first load decides the menu and makes its badge, before initBadge below
                        if (badge == null)
                            updateMenu("1".equals(goodsBean.getIs_prescription_drug()));

                        // Group-buy goods hide the chat and cart views and show two prices
                        // instead. For example, prices 59 and 39 with a minimum of 3 give "¥ 59
                        // 单独购买" and "¥ 39  3人团". initBadge is skipped on this path, so the badge
                        // keeps its last state.
                        if ("1".equals(goodsBean.getPintuan_promotion())) {
                            imID.setVisibility(View.GONE);
                            showCartLayoutID.setVisibility(View.GONE);
                            addCartID.setText("¥ " + goodsBean.getPintuan_goods_price() + "  单独购买");
                            buyStepID.setText("¥ " + goodsBean.getPintuan_price() + "  " + goodsBean.getPintuan_min_num() + "人团");
                            addCartID.setBackgroundResource(R.color.cl_f6b5cb);
                            buyStepID.setBackgroundResource(R.color.cl_f03c79);
                        } else {
                            initBadge();
                        }

                        // Goods whose state is not "0" and whose stock parses to more than 0 get
                        // enabled buttons; anything else shows the off-shelf text and hides buy. A
                        // non-numeric stock throws here, and the exception is only printed, so
                        // everything below is skipped.
                        if (!"0".equals(goodsBean.getGoods_state()) && 0 < Integer.parseInt(goodsBean.getGoods_storage())) {
                            addCartID.setVisibility(View.VISIBLE);
                            addCartID.setEnabled(true);
                            if (!"1".equals(goodsBean.getPintuan_promotion())) { // a group-buy goods keeps its two prices
                            addCartID.setText(R.string.addCert);
                            buyStepID.setText(R.string.buyStep);
                            }
                            buyStepID.setEnabled(true);
                            buyStepID.setVisibility(View.VISIBLE);
                        } else {
                            addCartID.setEnabled(false);
                            addCartID.setText(R.string.xiajia);

                            buyStepID.setEnabled(false);
                            buyStepID.setText(R.string.xiajia);
                            buyStepID.setVisibility(View.GONE);
                        }

                        // This call has to stay above the is_virtual check, since showGoodsInfo is
                        // what sets is_virtual. It may also hide the add-cart button again when
                        // the cart flag is not "1".
                        showGoodsInfo(goodsBean);
                        //判断是否被收藏
                        boolean isFavood = jsonObject.optBoolean("is_favorate");
                        moremenu1.setActivated(isFavood);

                        String imageStr = jsonObject.getString("goods_image");
                        // The first comma-separated image becomes goodsWapUrl, which is used as
                        // the share image and for the spec float. For example, "a.jpg,b.jpg" gives
                        // "a.jpg".
                        String[] newsimageStr = imageStr.split(",");
                        imageList = new ArrayList<>(Arrays.asList(newsimageStr));
                        goodsWapUrl = imageList.get(0);
                        t_id = GoodsDetailsActivity.this.storeInfo.getMemberId();
                        t_name = GoodsDetailsActivity.this.storeInfo.getMemberName();
                        // is_virtual defaults to "0" in showGoodsInfo, so only the value "1" takes
                        // the virtual branch.
                        if (!is_virtual.equals("1")) {
                            ifCanBuyS();

                        } else {
                            ifCanBuyV();

                        }

                        //规格
                        jsonObject.getString("spec_image");
                        // A missing spec_list throws, which skips initSpec and the statistics
                        // calls below.
                        specList = jsonObject.getString("spec_list");
                        initSpec(goodsBean,specList);
                        // The page variables go to the statistics tracker once per successful
                        // load, including reloads from onResume.
                        Statistics.Instance.page(GoodsDetailsActivity.this, "prodID_pvar", goodsBean.getGoods_id());
                        Statistics.Instance.page(GoodsDetailsActivity.this, "prodName_pvar", goodsBean.getGoods_name());
                        Statistics.Instance.page(GoodsDetailsActivity.this, "prodCategory_pvar", goodsBean.getGoods_jingle());
                        Statistics.Instance.page(GoodsDetailsActivity.this, "prodSKU_pvar", goodsBean.getGoods_id());
                        Statistics.Instance.page(GoodsDetailsActivity.this, "storeID_pvar", GoodsDetailsActivity.this.storeInfo.getStoreId());
                        Statistics.Instance.page(GoodsDetailsActivity.this, "prodCommentLevel_pvar", jsonObject2.optString("good_star"));

                    } catch (JSONException e) {
                        T.showShort(GoodsDetailsActivity.this, "获得数据有为空字段");

                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Any non-200 reply hands its body to the shared API error display.
                    ShopHelper.showApiError(GoodsDetailsActivity.this, strResult);
                }
            }
        });
    }

    /**
     * Each call renews both callbacks and hands the spec callback to goodsInfoView, so picking
     * another spec's goods id reloads this screen with that id. The quantity callback reaches the
     * float only when the float is created, but it writes to the activity's goodsNum either way.
     */
    private void initSpec(GoodsInfoBean goodsInfo,String specList) {
        if(goodsInfo == null){
            return;
        }
        incOnNumModify = new AddCartFloat.Callback() {
            @Override
            public void changeQuantity(int quantity) {
                goodsNum = quantity;
            }
        };



        incOnStringModify = new INCOnStringModify() {
            @Override
            public void onModify(String goods_id_array) {
                goods_id = goods_id_array;
                loadingGoodsDetailsData();
            }
        };

        String upper_limit = "0";
        // Example: upper_limit "5" gives 5. upper_limit "0" or empty with stock "12" gives 12, and
        // empty or null values for both give 0.
        if (goodsInfo != null && goodsInfo.getUpper_limit() != null && !goodsInfo.getUpper_limit().equals("") && !goodsInfo.getUpper_limit().equals("0")) {
            upper_limit = goodsInfo.getUpper_limit();
        } else {
            upper_limit = (goodsInfo != null && goodsInfo.getGoods_storage() != null && !goodsInfo.getGoods_storage().equals("")) ? goodsInfo.getGoods_storage() : "0";
        }

        // parseInt throws on non-numeric text, which leaves the float unbuilt.
        goodsLimit = Integer.parseInt(upper_limit);
        goodsInfoView.setOnStringModify(incOnStringModify);
        if (addCartFloat == null){
            addCartFloat = new AddCartFloat(this);
            addCartFloat.setNend_auth(goods_need_auth);
            addCartFloat.setCallback(incOnNumModify);
            addCartFloat.setAdjustInputMethod(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            addCartFloat.init(goodsInfo, goodsWapUrl);
        }

    }

    public void isFavorate(boolean isFvorate) {
        moremenu1.setActivated(isFvorate);
    }
    /**
     * Runs after the stock check in the goods load, so a cart flag other than "1" hides the
     * add-cart button that the stock check has just shown. A promotion price is used unless it is
     * null, "" or the text "null".
     */
    private void showGoodsInfo(GoodsInfoBean goodsInfo) throws JSONException {
        if (goodsInfo == null) {
            return;
        }

        goodsName = goodsInfo.getGoods_name();

        goodsStorage = goodsInfo.getGoods_storage();
        ifcart = goodsInfo.getCart();

        if (!ifcart.equals("1")) {
            addCartID.setVisibility(View.GONE);
        } else {
            addCartID.setVisibility(View.VISIBLE);
        }

        if (goodsInfo.getPromotion_price() != null && !goodsInfo.getPromotion_price().equals("") && !goodsInfo.getPromotion_price().equals("null")) {
            goodsPrice = goodsInfo.getPromotion_price();
        } else {
            goodsPrice = goodsInfo.getGoods_price();
        }
        is_fcode = "0";
        is_virtual = goodsInfo.getIs_virtual() != null ? goodsInfo.getIs_virtual() : "0";
    }

    /**
     * Returns true when specList is empty, fails to parse, or has at most one top-level key; two
     * or more keys give false. An empty object, whose names() is null, ends in the catch and also
     * returns true.
     */
    private boolean isSingleSpec() {
        if (ShopHelper.isEmpty(specList))
            return true;

        try {
            JSONObject jsonObject = new JSONObject(specList);
            int count = jsonObject.names().length();

            if (count > 1)
                return false;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    //显示购物车数量
    public void setCartNumShow() {
        String cart_count_url = "https://www.shop.example/app/v1.6/index.php?act=member_cart&op=cart_count";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MainApplication.getInstance().getLoginKey());
        RemoteDataHandler.asyncPostDataString(cart_count_url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String strResult = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);

                        int goods_count = jsonObject.optInt("goods_count");

                        int drug_count = jsonObject.optInt("drug_count");

                        jsonObject.optInt("total_count");

                        if (isPrescription) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = String.valueOf(drug_count);
                            mBadgeHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = String.valueOf(goods_count);
                            mBadgeHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return to the screen, so stock, price, favorite state and badge are
        // refreshed after a visit to the cart or the login screen.
        loadingGoodsDetailsData();

        ifCanBuyS();

        if (MainApplication.getInstance().getLoginKey() == "null" && MainApplication.getInstance().getLoginKey() == "") {
            setCartNumShow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start; the matching unregister is in onDestroy.
        registerBoradcastReceiver();
    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("22");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, myIntentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    /**
     * On the "22" action it refreshes the badge: guests from the local count through
     * mBadgeHandler, and logged-in users from the server.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("22")) {

                if (ShopHelper.isEmpty(MainApplication.getInstance().getLoginKey())) {
                    //发送消息
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "" + Global.cartnum;
                    mBadgeHandler.sendMessage(msg);
                } else {
                    setCartNumShow();
                }

            }
        }
    };

    /**
     * Stops the countdown, leaves EventBus, drops the receiver and recycles the thumbnail. The
     * field is set back to null, so a late share click returns early instead of using a recycled
     * bitmap.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBadgeHandler.removeCallbacks(bargainTimeCount);
        EventBus.getDefault().unregister(GoodsDetailsActivity.this);
        unregisterReceiver(mBroadcastReceiver);


        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void ifCanBuyS() {
    }

    private void initGroupBuy() {

    }

    public void ifCanBuyV() {
    }


    /**
     * Builds a goods card with id, name, current price, image string and goods url. An error while
     * filling it is printed, and the card is still sent with whatever fields were set. It goes
     * with the store id to ShopHelper.newshowIm, but only once storeInfo has loaded.
     */
    private void getMember1() {
        JSONObject order = new JSONObject();
        try {
            order.put("id", goods_id);
            order.put("name", goodsName);

            order.put("sku_price", goodsPrice);
            order.put("goods_image", goodsimage);
            order.put("goods_url", goodsBean.getGoods_url());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (storeInfo == null) {
            return;
        }
        ShopHelper.newshowIm(context, storeInfo.getStoreId(), "", order, 2);
    }


    /**
     * Adding sends the id as goods_id, and removing sends the same id as fav_id. Only a 200 reply
     * changes the button's activated state and shows a message; any other reply changes nothing
     * and shows nothing.
     */
    private void setGoodsFav(final String btn, final Boolean btnState, String goodsId) {
        final String url = btn;
        final Boolean isFav = btnState;
        HashMap<String, String> params = new HashMap<>();
        if (isFav) {
            params.put("goods_id", goodsId);
        } else {
            String favid = goodsId;
            params.put("fav_id", favid);
        }
        params.put("key", MainApplication.getInstance().getLoginKey());
        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String strResult = data.getJson();
                if (data.getCode() == 200) {
                    moremenu1.setActivated(btnState);
                    if (isFav) {
                        ShopHelper.showMessage(GoodsDetailsActivity.this, "收藏成功!");
                    } else {
                        ShopHelper.showMessage(GoodsDetailsActivity.this, "已取消收藏!");
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share API so that it can deliver the outcome of a share
        // to its listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.btnGoodsDetail:

                break;
            case R.id.btnGoodsBody:

                break;
            case R.id.btnGoodsEvaluate:

                break;

        }
    }

    /**
     * Shares through Umeng with the given title, text and url. It uses goodsWapUrl as the image,
     * or the app logo when that is empty, and attaches no image at all for SMS.
     */
    class SimpleShareBoardlistener implements ShareBoardlistener {

        String title, desc, url;

        public SimpleShareBoardlistener(String t, String d, String u) {
            title = t;
            desc = d;
            url = u;
        }

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image;

            if (ShopHelper.isEmpty(goodsWapUrl)) {
                image = new UMImage(GoodsDetailsActivity.this, R.mipmap.logo);
            } else {
                image = new UMImage(GoodsDetailsActivity.this, goodsWapUrl);
            }

            if (share_media != SHARE_MEDIA.SMS) {
                new ShareAction(GoodsDetailsActivity.this).setPlatform(share_media)
                        .setCallback(umShareListener)
                        .withText(desc)
                        .withTargetUrl(url)
                        .withMedia(image)
                        .withTitle(title)
                        .share();
            } else {
                new ShareAction(GoodsDetailsActivity.this).setPlatform(share_media)
                        .setCallback(umShareListener)
                        .withText(desc)
                        .withTargetUrl(url)
                        .withTitle(title)
                        .share();
            }
        }
    }

    /**
     * Reports the current goods_id, which may have changed through spec selection, and runs the
     * parent's result handling before its own toast. QQ, Sina Weibo, QZone, WeChat, WeChat Moments
     * and SMS each get their own toast, and other platforms get none.
     */
    private UMShareListener umShareListener = new SimpleUMShareListener() {

        @Override
        public String getGoodsID() {
            return goods_id;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            super.onResult(platform);
            if (platform == SHARE_MEDIA.QQ) {
                Toast.makeText(GoodsDetailsActivity.this, "QQ分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.SINA) {
                Toast.makeText(GoodsDetailsActivity.this, "新浪微博分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.QZONE) {
                Toast.makeText(GoodsDetailsActivity.this, "QQ空间分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(GoodsDetailsActivity.this, "微信分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(GoodsDetailsActivity.this, "微信朋友圈分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.SMS) {
                Toast.makeText(GoodsDetailsActivity.this, "短信分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform == SHARE_MEDIA.QQ) {
                Toast.makeText(GoodsDetailsActivity.this, "QQ分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.SINA) {
                Toast.makeText(GoodsDetailsActivity.this, "新浪微博分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.QZONE) {
                Toast.makeText(GoodsDetailsActivity.this, "QQ空间分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(GoodsDetailsActivity.this, "微信分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(GoodsDetailsActivity.this, "微信朋友圈分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.SMS) {
                Toast.makeText(GoodsDetailsActivity.this, "短信分享失败啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform == SHARE_MEDIA.QQ) {
                Toast.makeText(GoodsDetailsActivity.this, "QQ分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.SINA) {
                Toast.makeText(GoodsDetailsActivity.this, "新浪微博分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.QZONE) {
                Toast.makeText(GoodsDetailsActivity.this, "QQ空间分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(GoodsDetailsActivity.this, "微信分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(GoodsDetailsActivity.this, "微信朋友圈分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.SMS) {
                Toast.makeText(GoodsDetailsActivity.this, "短信分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };


}
