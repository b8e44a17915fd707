/*
 * Shows one brand's products in a paged list, under a header that holds the brand image, four sort
 * tabs and a horizontal coupon strip. initViews inflates the header and wires its clicks, and
 * initExtra reads brand_name and brand_id, sizes the image, attaches the header and fetches the
 * coupons. Every reply (product pages, brand detail, the coupon list and coupon receipt) comes
 * into onDataLoaded and is routed by its URL. Non-success codes go through handleResultWithEmpty.
 * sortIndex and sortTypeIndex are set by the tab clicks and read by prepareRequest, so a new sort
 * only applies on the reload that onSortClick starts.
 */
package com.zalvora.store.ui.activity.brand;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.BrandApi;
import com.zalvora.store.common.DensityUtil;
import com.zalvora.store.common.SortParams;
import com.zalvora.store.model.BrandCouponList;
import com.zalvora.store.model.BrandDetail;
import com.zalvora.store.model.BrandProductList;
import com.zalvora.store.ui.adapter.BrandProductAdapter;
import com.zalvora.store.ui.activity.base.BaseListActivity;
import com.zalvora.store.ui.activity.common.WebViewActivity;
import com.zalvora.store.ui.activity.login.LoginActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.adapter.recycler.OnItemClickListener;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌产品列表页
 */
public class BrandProductActivity extends BaseListActivity {

    private View headerView;
    /**
     * Index into SortParams.SORT_VALUES that onClick sets: 0 for the sort tab, 1 for sold count, 2
     * for price, 3 for praise.
     */
    private int sortIndex = 0;
    /**
     * Index into SortParams.SORT_TYPE_VALUES. Only the price tab flips it between 0 and 1, and
     * choosing any other tab resets it to 0.
     */
    private int sortTypeIndex = 0;

    private List<View> headerViews;
    private RelativeLayout couponLayout;
    private TextView sortView;
    private TextView couponTitleView;
    private RecyclerView couponRecyclerView;
    private TextView numSoldView;
    private LinearLayout priceLayout;
    private TextView priceView;
    private TextView praiseView;
    private SimpleDraweeView brandImage;
    /**
     * Holds at most one BrandProductList. Page 1 replaces it, and later pages append their
     * products to its inner list, so the adapter always gets a list of one element.
     */
    private List<BrandProductList> productList = new ArrayList<>();
    /**
     * Sent as the page size and also used to work out when the last page has been reached.
     */
    private int pageSize2 = 10;
    /**
     * Title passed in by the caller. It is shown before the first page arrives and is preferred
     * for the coupon heading.
     */
    private String brandName;
    private String brandId;
    /**
     * Brand name returned by the product list, used as the title of the brand detail web page.
     */
    private String loadedBrandName;

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated without a parent so that initExtra can add it to the list as a header view.
        headerView = View.inflate(this, R.layout.brand_product_head, null);
        couponLayout = (RelativeLayout) headerView.findViewById(R.id.rl_coupon_list);
        couponTitleView = (TextView) headerView.findViewById(R.id.txt_coupon_title);
        couponRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_coupon_list);
        // Coupons scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        couponRecyclerView.setLayoutManager(linearLayoutManager);


        brandImage = (SimpleDraweeView) headerView.findViewById(R.id.image);
        sortView = (TextView) headerView.findViewById(R.id.txt_sort);
        numSoldView = (TextView) headerView.findViewById(R.id.txt_num_sold);
        priceLayout = (LinearLayout) headerView.findViewById(R.id.llayout_price);
        priceView = (TextView) headerView.findViewById(R.id.txt_price);
        praiseView = (TextView) headerView.findViewById(R.id.txt_show_praise);


        sortView.setOnClickListener(this);
        numSoldView.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        // The sort tab starts selected to match sortIndex 0, so tapping it first does nothing
        // until another tab has been chosen.
        sortView.setSelected(true);
        brandImage.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        brandName = extras.getString("brand_name");
        if (brandName != null) {
            topBarView.setTitle(brandName);
        }
        //调整高度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The image height is 47% of the screen width. For example, 1080 px × 0.47 = 507.6, which
        // is truncated to 507 px. Despite its name, screenWidth holds that height.
        double scale = 0.47;
        int screenWidth = (int) (dm.widthPixels * scale);
        ViewGroup.LayoutParams linearParams = brandImage.getLayoutParams();
        linearParams.height = screenWidth;
        brandImage.setLayoutParams(linearParams);


        brandId = extras.getString("brand_id");
        listView.addHeaderView(headerView);
        // Only load-more paging is used. Pull-down refresh is off, so a sort change is the only
        // thing that restarts the list.
        refreshLayout.setPullDownRefreshEnable(false);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_dadada)));
        listView.setDividerHeight(DensityUtil.dp2px(this, 0.5f));
        emptyIv.setImageResource(R.mipmap.search_empty);
        emptyMsg.setText("品牌产品列表为空!");
        // The coupon request carries its own URL tag, so its reply and its error codes can be told
        // apart from the product list's.
        BrandApi.getBrandCoupons(brandId, createCallback(false, ApiPaths.BRAND_COUPON_LIST, false));
    }

    @Override
    protected ApiClient prepareRequest(ApiClient request) {
        request.put("brand_id", brandId);
        // The tab and the direction choose the values. For example, the price tab with
        // sortTypeIndex 1 sends SORT_VALUES[2] and SORT_TYPE_VALUES[1].
        request.put("sort", SortParams.SORT_VALUES[sortIndex]);
        request.put("sort_type", SortParams.SORT_TYPE_VALUES[sortTypeIndex]);
        request.put("size", pageSize2 + "");
        request.put("page", page + "");
        return request;
    }

    @Override
    protected String getRequestUrl() {
        return ApiPaths.BRAND_PRODUCT_LIST;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<Result<BrandProductList>>() {
        }.getType();
    }

    @Override
    protected PageAdapter createAdapter() {
        return new BrandProductAdapter(this);
    }

    @Override
    protected void onDataLoaded(Object data, boolean isEmpty, String url) {
        if (url.equals(ApiPaths.BRAND_PRODUCT_LIST)) {
            BrandProductList brandProductList = (BrandProductList) data;
            // Every product page overwrites the coupon heading and the title with the name the
            // server returns.
            loadedBrandName = brandProductList.getBrand_name();
            couponTitleView.setText(loadedBrandName + "优惠券");
            topBarView.setTitle(loadedBrandName);
            // The first page resets the held list and loads the brand image. Later pages leave the
            // image alone.
            if (page == 1) {
                productList.clear();
                productList.add(brandProductList);
                appContext.imageLoader.displayImage(brandProductList.getPicture_path(), brandImage);
            } else if (productList.size() > 0 && !StringUtils.isEmptyList(brandProductList.getBrand_product_list())) {
                productList.get(0).getBrand_product_list().addAll(brandProductList.getBrand_product_list());
            }
            // Stops load-more once the pages cover the total. With total "25" and size 10, page 3
            // gives 30 ≥ 25. total must be a numeric string.
            if (page * pageSize2 >= Integer.parseInt(brandProductList.getTotal())) {
                refreshLayout.setIsLoadingMoreEnabled(false);
            }
            // The same single-element list is handed over each time, so appended items show up
            // after the merge.
            adapter.setItems(productList);
        } else if (url.equals(ApiPaths.BRAND_DETAIL)) {
            BrandDetail brandDetail = (BrandDetail) data;
            // Wraps the brand detail body in a full HTML page. The viewport meta and the img
            // max-width rule make pictures fit the screen width in WebViewActivity.
            String html = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
                    + "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
                    + "<head>"
                    + "<meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1,user-scalable=no\" />"
                    + "<title>" + loadedBrandName + "</title><style>img{max-width: 100%; width:auto; height: auto;}</style></head>"
                    + "<body>" + brandDetail.getBody()
                    + "</body></html>";
            Bundle extras = new Bundle();
            extras.putString("title", loadedBrandName);
            extras.putString("body", html);
            IntentUtils.startWithExtras(this, WebViewActivity.class, extras);
        } else if (url.equals(ApiPaths.BRAND_COUPON_LIST)) {
            BrandCouponList brandCouponList = (BrandCouponList) data;
            // The strip appears whenever the coupon list is non-null, even if that list is empty.
            if (brandCouponList.getCoupon_list() != null) {
                couponLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(brandName)) {
                    couponTitleView.setText(brandName + "优惠券");
                }
                // A new adapter is built on every coupon reply, so the re-fetch after a receipt
                // replaces the whole strip.
                CouponListAdapter couponListAdapter = new CouponListAdapter(this, R.layout.band_coupon_list_item, brandCouponList.getCoupon_list());
                couponListAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                        return onCouponLongClick(viewGroup, view, (BrandCouponList.CouponListBean) o, i);
                    }

                    @Override
                    public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
                        onCouponClick(viewGroup, view, (BrandCouponList.CouponListBean) o, i);
                    }


                    public void onCouponClick(ViewGroup viewGroup, View view, BrandCouponList.CouponListBean item, int position) {
                        // A receive request is sent only for coupons whose is_get is not 1.
                        // Tapping any other coupon does nothing.
                        if(1 != item.getIs_get()){//是否可领取
                            ApiCalls.receiveCoupon(item.getCoupon_id(), createCallback(true, ApiPaths.RECEIVE_COUPON, false));
                        }

                    }

                    // Returns false, so long presses are not consumed.
                    public boolean onCouponLongClick(ViewGroup viewGroup, View view, BrandCouponList.CouponListBean couponListBean, int i) {
                        return false;
                    }
                });
                couponRecyclerView.setAdapter(couponListAdapter);

            }
        } else if (url.equals(ApiPaths.RECEIVE_COUPON)) {
            ToastUtils.showMessage("领取成功");
            // Re-fetches the coupons so the strip shows the state after the receipt.
            BrandApi.getBrandCoupons(brandId, createCallback(false, ApiPaths.BRAND_COUPON_LIST, false));
        }
    }

    @Override
    protected void handleResultWithEmpty(Result result, boolean isRefresh, boolean isEmpty, String url) {
        if (url.equals(ApiPaths.BRAND_COUPON_LIST)) {
            // Code 30001 on the coupon list hides the strip entirely.
            if ("30001".equals(result.code)) {
                couponLayout.setVisibility(View.GONE);
            }
        } else if (url.equals(ApiPaths.RECEIVE_COUPON)) {
            // Code 201 on a receive attempt sends the user to LoginActivity.
            if ("201".equals(result.code)) {
                IntentUtils.start(this, LoginActivity.class);
            }
        } else if (url.equals(ApiPaths.BRAND_DETAIL)) {
            // Code 30001 on brand detail still opens WebViewActivity, with a fixed full-width
            // image in place of the body.
            if ("30001".equals(result.code)) {
                String html = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
                        + "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
                        + "<head>"
                        + "<meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1,user-scalable=no\" />"
                        + "<title>" + loadedBrandName + "</title></head>"
                        + "<body><img src=\"http://img.shop.example/ios/images/other/construction.png\" " +
                        "data-info=\"none\" alt=\"\" style=\"margin:0;padding:0;width:100%\" ></body></html>";
                Bundle extras = new Bundle();
                extras.putString("title", loadedBrandName);
                extras.putString("body", html);
                IntentUtils.startWithExtras(this, WebViewActivity.class, extras);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image:
                // Tapping the brand image opens its detail page.
                loadBrandDetail();
                break;
            case R.id.txt_sort:
                // Each tab sets its sortIndex before onSortClick, so the reload started there
                // sends the new sort.
                sortIndex = 0;
                onSortClick(v);
                break;
            case R.id.txt_num_sold:
                sortIndex = 1;
                onSortClick(v);
                break;
            case R.id.llayout_price:
                sortIndex = 2;
                onSortClick(v);
                break;
            case R.id.txt_show_praise:
                sortIndex = 3;
                onSortClick(v);
                break;
        }
    }

    private void loadBrandDetail() {
        BrandApi.getBrandDetail(brandId, createCallback(true, ApiPaths.BRAND_DETAIL, false));
    }

    @Override
    protected int getLayoutResId() {
        return super.getLayoutResId();
    }

    private void onSortClick(View view) {
        // Tapping a non-price tab that is already selected is ignored. The price tab always goes
        // on, so repeated taps flip its direction.
        if (!view.isSelected() || view.getId() == R.id.llayout_price) {
            sortView.setSelected(false);
            numSoldView.setSelected(false);
            praiseView.setSelected(false);
            if (view.getId() == R.id.llayout_price) {
                // The direction flips only if price was already the active tab. A first tap keeps
                // sortTypeIndex at 0, a second switches to 1 with the up icon, and a third goes
                // back to 0.
                if (priceView.isSelected()) {
                    if (sortTypeIndex == 0) {
                        sortTypeIndex = 1;
                        Drawable drawable = getResources().getDrawable(R.drawable.brand_price_up_select);
                        // setCompoundDrawables draws using the drawable's bounds, so they are set
                        // first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        priceView.setCompoundDrawables(null, null, drawable, null);
                    } else if (sortTypeIndex == 1) {
                        sortTypeIndex = 0;
                        Drawable drawable = getResources().getDrawable(R.drawable.brand_price_down_select);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        priceView.setCompoundDrawables(null, null, drawable, null);
                    }
                }
                priceView.setSelected(true);
            } else {
                // Leaving price resets its direction to 0 and restores the down icon, so price
                // starts over the next time it is chosen.
                sortTypeIndex = 0;
                Drawable drawable = getResources().getDrawable(R.drawable.brand_price_down_select);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                priceView.setCompoundDrawables(null, null, drawable, null);
                priceView.setSelected(false);
                view.setSelected(true);
            }
            // Reloads the list so prepareRequest sends the new sort.
            loadData(true, false);
        }
    }
}
