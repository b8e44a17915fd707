/*
 * Builds the home page from one HomePage request fired in onCreateView. The reply fills the top
 * banner, then inflates one section per ad position, holding the ads of all its child groups in
 * order. Each ad's image and product grid get their own click targets. The three header entries
 * open the category, search-history and scan screens. Each reply clears the position list before
 * rebuilding it, so sections never stack.
 */
package com.zalvora.store.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.DensityUtil;
import com.zalvora.store.common.jumpprotocol.JumpProtocol;
import com.zalvora.store.model.HomePage;
import com.zalvora.store.ui.activity.home.CaptureActivity;
import com.zalvora.store.ui.activity.home.ClassifyActivity;
import com.zalvora.store.ui.activity.product.ProductDetailActivity;
import com.zalvora.store.ui.activity.product.ProductSearchHistoryActivity;
import com.zalvora.store.ui.adapter.HomeProductAdapter;
import com.zalvora.store.ui.view.AutoBannerView;
import com.zalvora.store.ui.view.GridViewForScroll;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.common.IntentUtils;

/**
 * 首页：顶部的分类、搜索、扫一扫，轮播广告，各个广告位（广告图和它的商品）。
 */
public class HomeFragment extends AppBaseFragment implements View.OnClickListener {

    private AutoBannerView banner;
    private LinearLayout positionLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        banner = (AutoBannerView) view.findViewById(R.id.banner);
        // The banner height is 150 dp converted to pixels for the screen's density.
        banner.setBannerHeight(DensityUtil.dp2px(getActivity(), 150));
        positionLayout = (LinearLayout) view.findViewById(R.id.llayout_positions);
        view.findViewById(R.id.txt_classify).setOnClickListener(this);
        view.findViewById(R.id.txt_search).setOnClickListener(this);
        view.findViewById(R.id.txt_scan).setOnClickListener(this);
        // The reply arrives in onDataLoaded, which does not check the tag because this is the only
        // request this class makes.
        ApiCalls.getHomePage(createCallback(ApiPaths.HOME_PAGE));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_classify:
                IntentUtils.startActivity(getActivity(), ClassifyActivity.class);
                break;
            case R.id.txt_search:
                IntentUtils.startActivity(getActivity(), ProductSearchHistoryActivity.class);
                break;
            case R.id.txt_scan:
                IntentUtils.startActivity(getActivity(), CaptureActivity.class);
                break;
        }
    }

    @Override
    protected void onDataLoaded(Object data, String tag) {
        HomePage page = (HomePage) data;
        // A missing top-ad block passes null to the banner rather than leaving the old images.
        banner.setImageList(page.getHomeTopAds() == null ? null : page.getHomeTopAds().getAd());
        // Old sections are removed first, so a later reply replaces rather than appends.
        positionLayout.removeAllViews();
        // With no positions, the page keeps just the banner.
        if (page.getPosition_list() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (HomePage.HomePagePosition position : page.getPosition_list()) {
            // The view is inflated against positionLayout without being attached, so it gets that
            // parent's layout params; it is added only after its ads are filled.
            View positionView = inflater.inflate(R.layout.home_position_item, positionLayout, false);
            ((TextView) positionView.findViewById(R.id.txt_title)).setText(position.getAdpositionid_name());
            LinearLayout adLayout = (LinearLayout) positionView.findViewById(R.id.llayout_ads);
            if (position.getChildren_list() != null) {
                // Null child lists and null ad lists are skipped. The ads of all children of one
                // position go into one ad column, in order.
                for (HomePage.HomePageChildren child : position.getChildren_list()) {
                    if (child.getAd() != null) {
                        for (HomePage.HomePageAd ad : child.getAd()) {
                            adLayout.addView(adView(inflater, adLayout, ad));
                        }
                    }
                }
            }
            positionLayout.addView(positionView);
        }
    }

    /** 广告图（点开它的链接）和它的商品（点开商品详情） */
    private View adView(LayoutInflater inflater, ViewGroup parent, final HomePage.HomePageAd ad) {
        View view = inflater.inflate(R.layout.home_ad_item, parent, false);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.img_ad);
        appContext.imageLoader.display(ad.getImage_url(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured ad's location string decides where the tap leads.
                JumpProtocol.open(getActivity(), ad.getLocation());
            }
        });
        ((TextView) view.findViewById(R.id.txt_slogan)).setText(ad.getSlogan());
        // Each ad gets its own adapter, which the item listener reads to find the tapped product's
        // id.
        final HomeProductAdapter adapter = new HomeProductAdapter(getActivity());
        adapter.setData(ad.getProducts());
        GridViewForScroll grid = (GridViewForScroll) view.findViewById(R.id.grid_products);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("product_id", adapter.getItem(position).getProduct_id());
                IntentUtils.startActivity(getActivity(), ProductDetailActivity.class, bundle);
            }
        });
        return view;
    }
}
