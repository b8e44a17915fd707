/*
 * Binds brand coupons to the rows of a recycler list and adapts the app's own click listener to
 * the one the base adapter expects.
 */
package com.zalvora.store.ui.activity.brand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalvora.store.R;
import com.zalvora.store.model.BrandCouponList;
import com.bridevex.app.baseblock.adapter.recycler.OnItemClickListener;
import com.bridevex.app.baseblock.adapter.recyclerview.CommonAdapter;
import com.bridevex.app.baseblock.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 品牌优惠券（横向列表）：金额、名称，已领取的（is_get 为 1）标为已领取
 */
public class CouponListAdapter extends CommonAdapter<BrandCouponList.CouponListBean> {

    public CouponListAdapter(Context context, int layoutId, List<BrandCouponList.CouponListBean> data) {
        super(context, layoutId, data);
    }

    @Override
    public void convert(RecyclerViewHolder holder, BrandCouponList.CouponListBean item) {
        // The amount is prefixed with ¥, so 20 shows as ¥20.
        holder.setText(R.id.txt_amount, "¥" + item.getAmount());
        holder.setText(R.id.txt_name, item.getCoupon_name());
        // Only an is_get equal to 1 shows 已领取; any other value shows 立即领取.
        holder.setText(R.id.txt_state, 1 == item.getIs_get() ? "已领取" : "立即领取");
    }

    /**
     * An overload that takes the recycler package's listener and wraps it in the recyclerview
     * package's listener. Both click and long-click are forwarded with the same arguments, and the
     * long-click result is passed back unchanged.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        setOnItemClickListener(new com.bridevex.app.baseblock.adapter.recyclerview.OnItemClickListener<BrandCouponList.CouponListBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, BrandCouponList.CouponListBean item, int position) {
                listener.onItemClick(parent, view, item, position);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, BrandCouponList.CouponListBean item, int position) {
                return listener.onItemLongClick(parent, view, item, position);
            }
        });
    }
}
