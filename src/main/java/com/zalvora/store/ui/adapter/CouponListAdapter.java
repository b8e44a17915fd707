/*
 * Lists the coupons usable on an order with amount, name, validity range and a tick. When a new
 * list arrives through setData, the coupon whose use_coupon_id equals selectedId is passed to the
 * activity's setLastCouponListEntity.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.model.UseCouponFreight;
import com.zalvora.store.ui.activity.order.OrderCouponListActivity;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.DateUtils;

import java.util.List;

/**
 * 订单可用的优惠券，选中的打勾。列表到来时，订单已用的券（selectedId）作为页面上一次的选择。
 */
public class CouponListAdapter extends PageAdapter<UseCouponFreight.CouponListEntity> {

    /**
     * Id of the coupon the order already uses. When it is null, no coupon is passed to the
     * activity.
     */
    private String selectedId;
    private final OrderCouponListActivity activity;

    public CouponListAdapter(Context context, String selectedId, OrderCouponListActivity activity) {
        super(context);
        this.selectedId = selectedId;
        this.activity = activity;
    }

    /**
     * Takes effect only at the next setData and does not redraw.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public void setData(List<UseCouponFreight.CouponListEntity> items) {
        super.setData(items);
        // The loop runs to the end, so if ids repeat, the activity is left with the last match.
        for (UseCouponFreight.CouponListEntity coupon : list) {
            if (selectedId != null && selectedId.equals(coupon.getUse_coupon_id())) {
                activity.setLastCouponListEntity(coupon);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_coupon_item, parent, false);
        }
        UseCouponFreight.CouponListEntity coupon = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_amount)).setText("\u00A5" + coupon.getAmount());
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(coupon.getCoupon_name());
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(DateUtils.formatSeconds(coupon.getStart_time(), "yyyy.MM.dd")
                + "-" + DateUtils.formatSeconds(coupon.getEnd_time(), "yyyy.MM.dd"));
        // The tick follows each coupon's own selected flag, not selectedId.
        convertView.findViewById(R.id.txt_selected).setVisibility(coupon.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
