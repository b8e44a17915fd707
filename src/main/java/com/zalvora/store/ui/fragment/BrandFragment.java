/*
 * Shows the brand street: an ad banner and a grid of hot brands in the list header, with every
 * brand in the list below. One request is sent from onCreateView, and onDataLoaded fills the
 * banner and both adapters from its result. The grid and the list share this fragment as click
 * listener. Each click reads the brand from the view that was clicked and opens its product screen
 * with the brand's id and name.
 */
package com.zalvora.store.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.BrandApi;
import com.zalvora.store.common.DensityUtil;
import com.zalvora.store.model.BrandStreetList;
import com.zalvora.store.ui.activity.brand.BrandProductActivity;
import com.zalvora.store.ui.adapter.BrandStreetAdapter;
import com.zalvora.store.ui.view.AutoBannerView;
import com.zalvora.store.ui.view.GridViewForScroll;
import com.bridevex.app.baseblock.common.IntentUtils;

/**
 * 品牌街：品牌广告轮播、热门品牌、全部品牌；点品牌打开它的商品。
 */
public class BrandFragment extends AppBaseFragment implements AdapterView.OnItemClickListener {

    private AutoBannerView banner;
    private BrandStreetAdapter hotAdapter;
    private BrandStreetAdapter allAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.brand_fragment, container, false);
        // Inflated without a parent because addHeaderView attaches it to the list.
        View header = inflater.inflate(R.layout.brand_fragment_header, null);
        banner = (AutoBannerView) header.findViewById(R.id.banner);
        // 150 dp is converted to pixels for the current screen density before it is applied.
        banner.setBannerHeight(DensityUtil.dp2px(getActivity(), 150));
        GridViewForScroll hotGrid = (GridViewForScroll) header.findViewById(R.id.grid_hot);
        hotAdapter = new BrandStreetAdapter(getActivity(), R.layout.brand_hot_item);
        hotGrid.setAdapter(hotAdapter);
        // the list takes the focus back on each layout, and a grid that loses it asks for another layout
        hotGrid.setFocusable(false);
        hotGrid.setOnItemClickListener(this);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        // Added before setAdapter and marked as not selectable, so the header takes no clicks as a
        // list row.
        listView.addHeaderView(header, null, false);
        allAdapter = new BrandStreetAdapter(getActivity(), R.layout.brand_item);
        listView.setAdapter(allAdapter);
        listView.setOnItemClickListener(this);
        // The API path doubles as the tag; onDataLoaded ignores it because this is the fragment's
        // only request.
        BrandApi.getBrandStreet(createCallback(ApiPaths.BRAND_STREET));
        return view;
    }

    @Override
    protected void onDataLoaded(Object data, String tag) {
        BrandStreetList street = (BrandStreetList) data;
        banner.setImageList(street.getBrand_ad());
        hotAdapter.setData(street.getBrand_hot());
        // A missing brand_all gives the adapter null instead of throwing.
        allAdapter.setData(street.getBrand_all() == null ? null : street.getBrand_all().getBrand_list());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition on the clicked view lets the list account for its header row, while
        // grid positions map straight to its items.
        BrandStreetList.Brand brand = (BrandStreetList.Brand) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString("brand_id", brand.getBrand_id());
        bundle.putString("brand_name", brand.getBrand_name());
        IntentUtils.startActivity(getActivity(), BrandProductActivity.class, bundle);
    }
}
