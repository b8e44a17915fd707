/*
 * Shows recommended goods in a grid. newInstance stores the list in the arguments under
 * "RecommendedGoods", and onViewCreated builds the adapter and loads that list. onRefresh can
 * later swap in new data once the view exists. Tapping an item opens GoodsDetailsActivity for that
 * item's goods_id and finishes the current activity.
 */
package com.zalvora.store.ui.goodsdetail;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalvora.store.R;
import com.zalvora.store.base.BaseFragment;
import com.zalvora.store.bean.goods.commendlist.CommendBean;
import com.zalvora.store.common.LogHelper;
import com.zalvora.store.ui.type.GoodsDetailsActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐商品
 */
public class ShowRecommendedProductsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Both fields are set in onViewCreated and stay null before it runs.
     */
    GridView mGvRecommendedProducts;
    RecommendedProductsAdapter mRecommendedProductsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_detail_recommended_products, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogHelper.e("TAG:ShowRecommendedProductsFragment", "onViewCreated");
        mGvRecommendedProducts = (GridView) view.findViewById(R.id.gv_recommended_products);

        mRecommendedProductsAdapter = new RecommendedProductsAdapter(getContext());
        mGvRecommendedProducts.setAdapter(mRecommendedProductsAdapter);
        // Reads the list newInstance stored; a fragment created without those arguments throws
        // NullPointerException at getArguments().
        mRecommendedProductsAdapter.onRefresh((ArrayList<CommendBean>) getArguments().getSerializable("RecommendedGoods"));
        mGvRecommendedProducts.setOnItemClickListener(this);
    }

    public void onRefresh(List<CommendBean> pCommendBeanList) {
        LogHelper.e("TAG:ShowRecommendedProductsFragment", "onRefresh");
        // Before onViewCreated the adapter is null and the call is dropped, so early data must
        // arrive through the arguments.
        if (mRecommendedProductsAdapter != null)
            mRecommendedProductsAdapter.onRefresh(pCommendBeanList);
    }

    public static ShowRecommendedProductsFragment newInstance(ArrayList<CommendBean> pCommendBeanList) {
        LogHelper.e("TAG:ShowRecommendedProductsFragment", "ShowRecommendedProductsFragment");
        Bundle args = new Bundle();
        // The key must match the one read in onViewCreated; the beans must be serializable for the
        // bundle to be saved.
        args.putSerializable("RecommendedGoods", pCommendBeanList);
        ShowRecommendedProductsFragment fragment = new ShowRecommendedProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        // The tapped item's goods_id is the only extra the details screen receives.
        intent.putExtra("goods_id", mRecommendedProductsAdapter.getItem(position).getGoods_id());
        context.startActivity(intent);
        // Finishing here makes the new details screen replace the current one instead of stacking
        // on top of it.
        getActivity().finish();
    }
}
