/*
 * Shows one goods on the detail page. init inflates the layout and sets up the lists, then
 * setGoodsId and loadingGoodsDetailsData start a load through GoodsPresenter. The presenter fills
 * each section through the GoodsDetailContract.View callbacks. Those callbacks keep the goods
 * bean, raw JSON, spec list, promotions, services, evaluations, vouchers, brand and store in
 * fields that the click handlers read later, and most handlers do nothing until their data has
 * arrived. Choosing another full spec sets a new goods id and reloads the whole view. The page
 * Activity is reached by casting the Context to pass on favourite and bargain state.
 */
package com.zalvora.store.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.adapter.GoodsDetailVoucherListViewAdapter;
import com.zalvora.store.adapter.GoodsEvaluateDetailListViewAdapter;
import com.zalvora.store.adapter.HomeGoodsAdapter;
import com.zalvora.store.bean.ContractDetail;
import com.zalvora.store.brand.AreaSelectFloat;
import com.zalvora.store.bean.GoodsEvaluateInfo;
import com.zalvora.store.bean.goods.PromoBean;
import com.zalvora.store.bean.goods.evallist.EvalListBean;
import com.zalvora.store.bean.goods.evaluateinfo.GoodsEvaluateInfoBean;
import com.zalvora.store.bean.goods.hairinfo.GoodsHairInfoBean;
import com.zalvora.store.bean.goods.imagelist.ImageBean;
import com.zalvora.store.bean.goods.info.GoodsInfoBean;
import com.zalvora.store.bean.goods.store.StoreInfoBean;
import com.zalvora.store.bean.goods.voucherinfo.VoucherInfoBean;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.MyGridView;
import com.zalvora.store.custom.MyListView;
import com.zalvora.store.custom.NCGoodsSpecPopupWindow;
import com.zalvora.store.custom.dialog.ClickBigImageDialog;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ncinterface.INCOnStringModify;
import com.zalvora.store.ui.goodsdetail.GoodsDetailContract;
import com.zalvora.store.ui.goodsdetail.ShowPromotionsListDiaLog;
import com.zalvora.store.ui.store.StoreActivity;
import com.zalvora.store.ui.type.GoodsDetailsActivity;
import com.zalvora.store.widght.CircleImageViewNew;
import com.zalvora.store.widght.ShowTiemTextView;
import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The body of the goods detail: pictures, name and price, promotions and coupons, the chosen spec,
 * delivery, services, evaluations, store, brand, recommendations and the picture-and-text detail.
 * It loads goods&op=goods_detail through GoodsPresenter and scrolls in its own NestedScrollView.
 */
public class GoodsInfoView extends BaseGoodsView implements GoodsDetailContract.View {
    Banner mGoodsImageBanner;
    View d1;
    View d2;
    RelativeLayout mPriceLayout;
    LinearLayout mCountryLayout;
    CircleImageViewNew mCountryIcon;
    TextView mGoodsCountry;
    TextView mGoodsStore;
    LinearLayout ll_goodsmenu_desc;
    TextView tv_goodsmenu_desc;
    TextView mEvaluateRate;
    RecyclerView mEvaluateRecycler;
    TextView mCrossFee;
    ImageView mCrossDesc;
    ImageView mCrossMenu;
    LinearLayout mBrandLayout;
    ImageView mBrandIcon;
    TextView mBrandName;
    TextView mBrandDesc;
    RecyclerView mBrandGoods;
    LinearLayout mLLRecommendLayout;
    TabLayout mRecommendLayout;
    RecyclerView mRecommendContent;
    RecyclerView mHotContent;
    FlexboxLayout mServiceLayout;
    LinearLayout contentLayout;
    NestedScrollView rootScrollView;
    Banner advBanner;
    ImageView vpShare;
    LinearLayout rlEvaluate;
    View rlEvaluateLayout;
    TextView goodsNameID;
    LinearLayout wvGoodsBody;
    RelativeLayout ll_btnHairAreaName;
    LinearLayout llPromotionType;
    TextView goodsJingleID;
    TextView goodsSalenumID;
    TextView goodsPriceID;
    TextView tvGoodsMarketPrice;
    TextView tvTax;
    TextView tvPromotionInfo;
    TextView tvGoodsType;
    LinearLayout llSingleGoodsPrice;
    MyGridView gvBatchPrice;
    ShowTiemTextView sttv_time_limit;
    TextView tv_event_tags;
    TextView tv_market_price;
    TextView tv_activity_price;
    TextView tv_limit_tags;
    View cl_ConstraintLayout;
    TextView labelTag;
    ImageView iv_jump_activity_list;
    LinearLayout llPromotion;
    LinearLayout llManSong;
    MyListView lvManSong;
    LinearLayout llGift;
    MyListView lvGift;
    LinearLayout llStoreVoucher;
    LinearLayout llHairInfo;
    Button btnHairAreaName;
    TextView tvHairIfStoreCn;
    LinearLayout llStoreO2o;
    TextView tvHairContent;
    TextView tv_timename;
    LinearLayout llStoreO2oItem;
    TextView tvStoreO2oName;
    TextView tvStoreO2oAddress;
    ImageButton btnStoreO2oPhone;
    Button btnStoreO2oAllAddress;
    TextView tvStoreName;
    TextView textStoreName;
    ImageView imageStoreName;
    ImageView iv_store_avatar;
    LinearLayout llService;
    TextView tvService;
    MyGridView gvContract;
    LinearLayout llStoreInfo;
    TextView tvStoreDescPoint;
    TextView tvStoreServicePoint;
    TextView tvStoreDeliveryPoint;
    TextView tvEvaluateGoodPercent;
    LinearLayout llspecNameID;
    TextView specNameID;
    TextView storageInfo;
    LinearLayout llServiceLayout;
    TextView suggestionsPrice;
    LinearLayout mTagLayout;
    TextView mGoodsTag;
    TextView mTagDesc;

    /**
     * Created on the first load and reused for later reloads and the area picker; it stays null
     * until loadingGoodsDetailsData runs.
     */
    private GoodsPresenter presenter;
    private String goodsId;
    private GoodsInfoBean goodsInfo;
    /**
     * Raw goods JSON kept for the spec picker, which reads spec_name, spec_value and goods_spec
     * from it.
     */
    private JSONObject goodsInfoJson;
    /**
     * Set by initSpec and setSpec and handed unchanged to the spec picker.
     */
    private String specList;
    /**
     * First image of the goods, used by the spec picker and the share card; it is empty when no
     * image list came.
     */
    private String goodsImage;
    private List<PromoBean> promotions;
    private ArrayList<ContractDetail> services;
    private List<EvalListBean> evaluations;
    /**
     * Only this list is kept. The free vouchers are counted on the row, but a tap lists only
     * these.
     */
    private List<JSONObject> vouchers;
    private JSONObject brand;
    private StoreInfoBean store;
    private INCOnStringModify onStringModify;

    public GoodsInfoView(Context context) {
        super(context);
    }

    public GoodsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(VERTICAL);
        // Inflated with attachToRoot true, so the layout's content becomes children of this
        // vertical LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_goods_info, this, true);
        // Placed between inflation and the first use of the view fields below, so it receives this
        // view with the layout already in place.
        new GoodsInfoView_ViewBinding(this);
        mEvaluateRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off so the evaluation list moves with the outer NestedScrollView
        // instead of scrolling on its own.
        mEvaluateRecycler.setNestedScrollingEnabled(false);
        for (RecyclerView goods : new RecyclerView[] {mBrandGoods, mRecommendContent, mHotContent}) {
            goods.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
        mRecommendLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the recommended row and tab 1 the hot row, matching the order in
                // which showCommendList adds the tabs; only one row is visible at a time.
                mRecommendContent.setVisibility(tab.getPosition() == 0 ? VISIBLE : GONE);
                mHotContent.setVisibility(tab.getPosition() == 1 ? VISIBLE : GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /** The goods the spec picker switches to are handed on to this listener. */
    public void setOnStringModify(INCOnStringModify onStringModify) {
        this.onStringModify = onStringModify;
    }

    private String query() {
        String key = MainApplication.getInstance().getLoginKey();
        String areaId = MainApplication.getInstance().getAreaId();
        // Builds the shared tail of the detail URL. The goods id is URL-encoded and the login key
        // is appended as is. area_id is added only when an area is set, so goods 12 in area 5
        // gives &goods_id=12&key=…&area_id=5, and without an area the last part is dropped.
        return "&goods_id=" + Uri.encode(goodsId) + "&key=" + key + (ShopHelper.isEmpty(areaId) ? "" : "&area_id=" + areaId);
    }

    public void loadingGoodsDetailsData() {
        if (presenter == null) {
            presenter = new GoodsPresenter(this);
        }
        presenter.loadingGoodsDetailsData("https://www.store.example/app/v1.6/index.php?act=goods&op=goods_detail" + query());
        // Coupons are refreshed for the same goods, login key and area as the detail request.
        presenter.refreshCoupons(goodsId, MainApplication.getInstance().getLoginKey(), MainApplication.getInstance().getAreaId());
    }

    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        rootScrollView.setOnScrollChangeListener(listener);
    }

    /** The scroll position of the evaluations. */
    public int getEvaluteTop() {
        return rlEvaluateLayout.getTop();
    }

    /** The scroll position of the picture-and-text detail. */
    public int getDetailTop() {
        return wvGoodsBody.getTop();
    }

    public void viewScrollTo(int x, int y) {
        rootScrollView.smoothScrollTo(x, y);
    }

    @Override
    public void showGoodsInfo(GoodsInfoBean goodsInfoBean, String goods_image) {
        if (goodsInfoBean == null) {
            return;
        }
        goodsInfo = goodsInfoBean;
        // Keeps only the first entry of the comma-separated image list; a null list becomes an
        // empty string, so later uses need no null check.
        goodsImage = goods_image == null ? "" : goods_image.split(",")[0];
        goodsNameID.setText(goodsInfoBean.getGoods_name());
        goodsJingleID.setText(goodsInfoBean.getGoods_jingle());
        // A non-empty promotion price replaces the shown price, and the normal price then appears
        // as the struck-through old price. Without a promotion price the old-price line is empty.
        boolean promotion = !ShopHelper.isEmpty(goodsInfoBean.getPromotion_price());
        goodsPriceID.setText(ShopHelper.getSymbol() + (promotion ? goodsInfoBean.getPromotion_price() : goodsInfoBean.getGoods_price()));
        tvGoodsMarketPrice.setText(promotion ? ShopHelper.getSymbol() + goodsInfoBean.getGoods_price() : "");
        // setFlags replaces all paint flags, so anti-aliasing is set again together with the
        // strike-through.
        tvGoodsMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        storageInfo.setText(getContext().getString(R.string.goods_storage, goodsInfoBean.getGoods_storage()));
    }

    @Override
    public void showGoodsInfo(JSONObject goodsInfoJson) {
        this.goodsInfoJson = goodsInfoJson;
        goodsSalenumID.setText(getContext().getString(R.string.goods_salenum, goodsInfoJson.optString("goods_salenum")));
        // A goods_crosstype of "1" marks cross-border goods; the type label, the country row and
        // the country text all follow this one flag.
        boolean cross = "1".equals(goodsInfoJson.optString("goods_crosstype"));
        tvGoodsType.setText(cross ? R.string.goods_cross : R.string.goods_own);
        mCountryLayout.setVisibility(cross ? VISIBLE : GONE);
        mGoodsCountry.setText(cross ? getContext().getString(R.string.goods_cross) : "");
        JSONObject spec = goodsInfoJson.optJSONObject("goods_spec");
        StringBuilder chosen = new StringBuilder();
        // Joins the value of every key in goods_spec with spaces, so two specs give their two
        // values separated by a space. The null checks let a missing or empty goods_spec leave the
        // line blank.
        for (int i = 0; spec != null && spec.names() != null && i < spec.names().length(); i++) {
            chosen.append(spec.optString(spec.names().optString(i))).append(" ");
        }
        specNameID.setText(chosen.toString().trim());
    }

    @Override
    public void showGoodsEvaluateInfo(GoodsEvaluateInfoBean info, List<EvalListBean> eval_list) {
        // A null list is kept as an empty one so showEvaluations and evaluateClicked can size it
        // without a null check.
        evaluations = eval_list == null ? new ArrayList<EvalListBean>() : eval_list;
        if (info != null) {
            mEvaluateRate.setText(getContext().getString(R.string.goods_evaluate_count, info.getAll()));
            tvEvaluateGoodPercent.setText(getContext().getString(R.string.goods_good_percent, info.getGood_percent()));
        }
        // At first only three evaluations are shown; evaluateClicked shows them all.
        showEvaluations(3);
    }

    private void showEvaluations(int count) {
        // The end index is capped at the list size, so a list of two shows both. The new ArrayList
        // gives the adapter a list of its own rather than a view into the original.
        List<GoodsEvaluateInfo> shown = new ArrayList<GoodsEvaluateInfo>(evaluations.subList(0, Math.min(count, evaluations.size())));
        mEvaluateRecycler.setAdapter(new GoodsEvaluateDetailListViewAdapter(shown));
    }

    /** The whole list of evaluations instead of the first three. */
    public void evaluateClicked() {
        if (evaluations != null) {
            showEvaluations(evaluations.size());
        }
    }

    @Override
    public void isFavorate(boolean b) {
        // Favourite state belongs to the page, so it is passed on only when the Context is the
        // goods detail Activity.
        if (getContext() instanceof GoodsDetailsActivity) {
            ((GoodsDetailsActivity) getContext()).isFavorate(b);
        }
    }

    @Override
    public void imageLoad(final List<String> stringList, String videoUrl, List<ImageBean> imageBeanList) {
        // Each banner path is loaded through ShopHelper, and a tap opens the whole image list in
        // the large-image dialog at the tapped position.
        mGoodsImageBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ShopHelper.loadImage(context, imageView, (String) path);
            }
        }).setImages(stringList).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                new ClickBigImageDialog(getContext(), stringList, position).show();
            }
        }).start();
    }

    @Override
    public void showPromotion(GoodsInfoBean goods_info, String mansong_info, String gift_array) {
        // A blank man-song text hides the promotion row. Both showPromotion overloads drive that
        // same row, so whichever runs last decides whether it shows.
        tvPromotionInfo.setText(ShopHelper.isEmpty(mansong_info) ? "" : mansong_info);
        llPromotion.setVisibility(ShopHelper.isEmpty(mansong_info) ? GONE : VISIBLE);
    }

    @Override
    public void showPromotion(List<PromoBean> promoBeanList) {
        promotions = promoBeanList == null ? new ArrayList<PromoBean>() : promoBeanList;
        llPromotion.setVisibility(promotions.isEmpty() ? GONE : VISIBLE);
        StringBuilder labels = new StringBuilder();
        for (PromoBean promo : promotions) {
            labels.append(promo.getPromo_label()).append(" ");
        }
        tvPromotionInfo.setText(labels.toString().trim());
        // The listener reads the promotions field at tap time, so the float lists whatever the
        // latest call stored.
        llPromotion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CoupeFloat coupeFloat = new CoupeFloat(getContext());
                coupeFloat.init(promotions, "");
                coupeFloat.showPopupWindow();
            }
        });
    }

    @Override
    public void showHairInfo(GoodsHairInfoBean goods_hair_info) {
        // Missing delivery info hides the whole delivery block rather than leaving old values on
        // screen.
        if (goods_hair_info == null) {
            llHairInfo.setVisibility(GONE);
            return;
        }
        llHairInfo.setVisibility(VISIBLE);
        btnHairAreaName.setText(goods_hair_info.getArea_name());
        tvHairIfStoreCn.setText(goods_hair_info.getIf_store_cn());
        tvHairContent.setText(goods_hair_info.getContent());
    }

    @Override
    public void showServiceInfo(ArrayList<ContractDetail> contractDetailArrayList) {
        services = contractDetailArrayList;
        // Tags are rebuilt from scratch on each call, and an empty list hides the service section.
        // crossDescClicked uses the stored list.
        mServiceLayout.removeAllViews();
        for (ContractDetail detail : contractDetailArrayList) {
            mServiceLayout.addView(ShopHelper.createGoodsTags(getContext(), detail.getCtiName()));
        }
        llServiceLayout.setVisibility(contractDetailArrayList.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void showStoreInfo(StoreInfoBean store_info) {
        // A null store keeps the previous one, so the store tap still opens the last store known.
        if (store_info == null) {
            return;
        }
        store = store_info;
        tvStoreName.setText(store_info.getStore_name());
        textStoreName.setText(store_info.getStore_name());
        mGoodsStore.setText(store_info.getStore_name());
        ShopHelper.loadImage(getContext(), iv_store_avatar, store_info.getStore_avatar());
    }

    @Override
    public void showCommendList(JSONArray commendList, JSONArray names) {
        // Both rows are filled before the tabs are re-added. Adding the first tab to the emptied
        // TabLayout selects it, which runs the listener from init and shows the recommended row.
        // The section hides only when both lists are empty.
        mRecommendContent.setAdapter(new HomeGoodsAdapter(ShopHelper.jsonArray2List(commendList)));
        mHotContent.setAdapter(new HomeGoodsAdapter(ShopHelper.jsonArray2List(names)));
        mRecommendLayout.removeAllTabs();
        mRecommendLayout.addTab(mRecommendLayout.newTab().setText(R.string.goods_recommend));
        mRecommendLayout.addTab(mRecommendLayout.newTab().setText(R.string.goods_hot));
        mLLRecommendLayout.setVisibility(commendList.length() + names.length() == 0 ? GONE : VISIBLE);
    }

    @Override
    public void initSpec(GoodsInfoBean goodsInfoBean, String spec_list) {
        setSpec(goodsInfoBean, spec_list);
    }

    @Override
    public void setSpec(GoodsInfoBean goodsInfoBean, String spec_list) {
        // Only the spec list is kept here; the goods itself comes from showGoodsInfo.
        specList = spec_list;
    }

    /** The spec picker of the goods: a full choice of specs switches the page to that goods. */
    public void llspecNameIDClicked() {
        // The picker needs both the goods bean and the raw JSON, so it waits until both
        // showGoodsInfo callbacks have run.
        if (goodsInfo == null || goodsInfoJson == null) {
            return;
        }
        NCGoodsSpecPopupWindow popup = new NCGoodsSpecPopupWindow(getContext(), null, new INCOnStringModify() {
            @Override
            public void onModify(String str) {
                if (onStringModify != null) {
                    onStringModify.onModify(str);
                }
                setGoodsId(str);
                loadingGoodsDetailsData();
            }
        }, "", "", "", tvStoreName.getText().toString(), goodsInfo.getGoods_crosstype(), goodsInfo.getPintuan_goods_price(),
                goodsInfo.getPintuan_price(), goodsInfo.getPintuan_min_num(), goodsInfo.getPintuan_promotion(), "");
        popup.setPrescription("1".equals(goodsInfo.getIs_prescription_drug()));
        // The picker shows the same price as the header: the promotion price when one is set,
        // otherwise the normal price.
        String price = ShopHelper.isEmpty(goodsInfo.getPromotion_price()) ? goodsInfo.getGoods_price() : goodsInfo.getPromotion_price();
        int storage = Integer.parseInt(goodsInfo.getGoods_storage());
        popup.setGoodsInfo(goodsInfo.getGoods_name(), goodsImage, price, goodsInfo.getGoods_storage(), goodsInfo.getGoods_id(), goodsInfo.getCart(),
                1, storage, "0", goodsInfo.getIs_virtual());
        popup.setSpecInfo(specList, goodsInfoJson.optString("spec_name"), goodsInfoJson.optString("spec_value"), goodsInfoJson.optString("goods_spec"));
        popup.showPopupWindow();
    }

    @Override
    public void showAdv(JSONObject adv) {
        // Only whether the adv has items matters here; an absent adv or an empty item list hides
        // the banner.
        List<JSONObject> items = ShopHelper.jsonArray2List(adv == null ? null : adv.optJSONArray("item"));
        advBanner.setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void showImageAndText(JSONArray image_array) {
        // Rebuilt on each call. Items of type image become full-width images whose height follows
        // the picture, and items of any other type become padded text.
        wvGoodsBody.removeAllViews();
        for (JSONObject item : ShopHelper.jsonArray2List(image_array)) {
            if ("image".equals(item.optString("type"))) {
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                ShopHelper.loadImage(getContext(), image, item.optString("value"));
                wvGoodsBody.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                TextView text = new TextView(getContext());
                text.setText(item.optString("value"));
                text.setPadding(ShopHelper.dp2px(12), ShopHelper.dp2px(8), ShopHelper.dp2px(12), ShopHelper.dp2px(8));
                wvGoodsBody.addView(text);
            }
        }
    }

    @Override
    public void showAreaName(GoodsHairInfoBean goodsHairInfoBean, String areaId, String areaName) {
        // Picking an area only refreshes the delivery block through showHairInfo.
        showHairInfo(goodsHairInfoBean);
    }

    @Override
    public void setBanViews(ArrayList<String> view) {
    }

    /** Coupons of the goods: the count to claim shows on the row; a tap lists them to claim. */
    @Override
    public void initStoreVoucher(List<JSONObject> vouchers, List<JSONObject> freeVouchers) {
        this.vouchers = vouchers;
        // The row hides only when both lists are empty. Its text carries both counts, but a tap
        // lists only the vouchers kept in the field.
        llStoreVoucher.setVisibility(vouchers.isEmpty() && freeVouchers.isEmpty() ? GONE : VISIBLE);
        ((TextView) findViewById(R.id.voucherText)).setText(getContext().getString(R.string.goods_vouchers, vouchers.size(), freeVouchers.size()));
        llStoreVoucher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailVoucherListViewAdapter adapter = new GoodsDetailVoucherListViewAdapter(getContext());
                // The stored JSONObjects are turned into VoucherInfoBean objects by writing the
                // list out with toString and parsing it back with fastjson.
                adapter.setVoucherLists(JSON.parseArray(GoodsInfoView.this.vouchers.toString(), VoucherInfoBean.class));
                new ShowPromotionsListDiaLog(getContext(), adapter, (AdapterView.OnItemClickListener) null).show();
            }
        });
    }

    @Override
    public void receiveCouponsSuccess(String s) {
        // The server's message for a claimed coupon is shown as it stands.
        ShopHelper.showMessage(getContext(), s);
    }

    @Override
    public void showBrand(JSONObject brand) {
        this.brand = brand;
        // A null brand hides the brand block and is stored as null, so brandClicked then does
        // nothing.
        mBrandLayout.setVisibility(brand == null ? GONE : VISIBLE);
        if (brand == null) {
            return;
        }
        ShopHelper.loadImage(getContext(), mBrandIcon, brand.optString("brand_pic"));
        mBrandName.setText(brand.optString("brand_name"));
        mBrandDesc.setText(brand.optString("brand_desc"));
        mBrandGoods.setAdapter(new HomeGoodsAdapter(ShopHelper.jsonArray2List(brand.optJSONArray("goods_list"))));
    }

    public void brandClicked() {
        if (brand != null) {
            ShopHelper.showBrand(getContext(), brand.optString("brand_id"));
        }
    }

    @Override
    public void showTemplate(String name, String value) {
    }

    @Override
    public void showShare(boolean is_distribution_goods) {
        // The share button shows only for distribution goods.
        vpShare.setVisibility(is_distribution_goods ? VISIBLE : GONE);
    }

    /** The share card of the goods. */
    public void vpShareClicked() {
        if (goodsInfo == null) {
            return;
        }
        // Uses the goods id and first image from the last load; goodsInfo supplies the name.
        GoodShareFloat shareFloat = new GoodShareFloat(getContext(), goodsId, goodsImage);
        shareFloat.init(goodsInfo.getGoods_name());
        shareFloat.showPopupWindow();
    }

    @Override
    public void showBargain(JSONObject bargain) {
        // Bargain state belongs to the page Activity; a null bargain is passed on as false
        // together with the null object.
        if (getContext() instanceof GoodsDetailsActivity) {
            ((GoodsDetailsActivity) getContext()).showBargain(bargain != null, bargain);
        }
    }

    /** The services of the goods, described. */
    public void crossDescClicked() {
        if (services != null) {
            // Shows the service list last passed to showServiceInfo.
            CrossServiceFloat serviceFloat = new CrossServiceFloat(getContext());
            serviceFloat.setData(services);
            serviceFloat.init();
            serviceFloat.showPopupWindow();
        }
    }

    public void crossMenuClicked() {
        // Both cross-border icons open the same services float.
        crossDescClicked();
    }

    /** The areas delivered to; the one picked shows its delivery of the goods. */
    public void areaNameClicked() {
        // The area list is fetched on every tap. On success the picker opens with that list, and
        // the area picked asks the presenter for this goods' delivery calculation there, passing
        // the area's id and name along.
        RemoteDataHandler.asyncDataStringGet("https://www.store.example/app/v1.6/index.php?act=area&op=area_list", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    showApiError(data.getJson());
                    return;
                }
                try {
                    AreaSelectFloat areaFloat = new AreaSelectFloat(getContext());
                    areaFloat.setAreaSelectCallback(new AreaSelectFloat.AreaSelectCallback() {
                        @Override
                        public void done(JSONObject area) {
                            // This needs loadingGoodsDetailsData to have run, since that call
                            // creates the presenter.
                            presenter.setAreaName("https://www.store.example/app/v1.6/index.php?act=goods&op=calc&goods_id=" + goodsId
                                    + "&area_id=" + area.optString("area_id"), area.optString("area_id"), area.optString("area_name"));
                        }
                    });
                    areaFloat.init(ShopHelper.jsonArray2List(new JSONObject(data.getJson()).optJSONArray("area_list")));
                    areaFloat.showPopupWindow();
                } catch (Exception e) {
                    // A malformed reply is logged, and no picker opens.
                    e.printStackTrace();
                }
            }
        });
    }

    public void clConstraintLayoutClicked() {
    }

    public void btnStoreO2oPhoneClicked() {
    }

    public void btnStoreO2oAllAddressClicked() {
    }

    /** The store of the goods. */
    public void tvStoreNameClicked() {
        if (store != null) {
            // store_id comes from the last non-null store info; until one arrives the tap does
            // nothing.
            getContext().startActivity(new Intent(getContext(), StoreActivity.class).putExtra("store_id", store.getStore_id()));
        }
    }

    /** The suggested price, explained. */
    public void onSuggestionsPriceClicked() {
        SuggestionsFloat suggestionsFloat = new SuggestionsFloat(getContext());
        // The float shows whatever text the suggested-price view holds at tap time.
        suggestionsFloat.setContent(suggestionsPrice.getText().toString());
        suggestionsFloat.init();
        suggestionsFloat.showPopupWindow();
    }
}
