/*
 * Splits a recommended product list into pages of at most six items and serves each page as a
 * ShowRecommendedProductsFragment. onRefresh rebuilds the page map and notifies the pager.
 * POSITION_NONE marks existing pages as stale, and instantiateItem pushes the current page's list
 * into whichever fragment the FragmentManager returns, so reused fragments show fresh data.
 */
package com.zalvora.store.ui.goodsdetail;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvora.store.bean.goods.commendlist.CommendBean;
import com.zalvora.store.common.LogHelper;
import com.zalvora.store.utils.CommonUtils;

import java.util.ArrayList;

public class RecommendFragmentAdapter extends FragmentPagerAdapter {
    private FragmentManager mFragmentManager;
    String TAG = getClass().getSimpleName();
    private SparseArray<ArrayList<CommendBean>> mIntegerListMap;

    public RecommendFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        mFragmentManager = fragmentManager;
        mIntegerListMap = new SparseArray<>();
    }

    public void onRefresh(ArrayList<CommendBean> dataList) {
        LogHelper.e("TAG:RecommendFragmentAdapter", "RecommendFragmentAdapter:" + dataList.toString());
        mIntegerListMap.clear();
        int mPage = 0;
        // 每页最多 6 个商品
        for (int i = 0; i < dataList.size(); i += 6, mPage += 1) {
            // For example, 14 items give pages holding items 0–5, 6–11 and 12–13, three pages in
            // all; an exact multiple such as 12 ends through the else branch, and an empty list
            // leaves no pages.
            if (dataList.size() > i + 6) {
                mIntegerListMap.put(mPage, (ArrayList<CommendBean>) CommonUtils.subListExtended(dataList, i, i + 6));
            } else
                mIntegerListMap.put(mPage, (ArrayList<CommendBean>) CommonUtils.subListExtended(dataList, i, dataList.size()));
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position exists yet.
        return ShowRecommendedProductsFragment.newInstance(mIntegerListMap.get(position));
    }

    @Override
    public int getCount() {
        return mIntegerListMap.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ShowRecommendedProductsFragment fragment = (ShowRecommendedProductsFragment) super.instantiateItem(container, position);
        if (fragment != null) {
            fragment.onRefresh(mIntegerListMap.get(position));
        }
        return fragment;
    }

    private void removeALlFragments() {
    }

}
