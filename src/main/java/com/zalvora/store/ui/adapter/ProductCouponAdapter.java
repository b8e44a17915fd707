/*
 * Shows claimable coupons with amount, name, description, validity period and a state label. The
 * label reads as claimable and stays enabled only when is_get is "0".
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.model.CouponList;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.DateUtils;

/**
 * 可领取的优惠券：金额、名称、说明、有效期，is_get 为 "0" 时可领取
 */
public class ProductCouponAdapter extends PageAdapter<CouponList.Coupon> {

    public ProductCouponAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coupon_item, parent, false);
        }
        CouponList.Coupon coupon = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_amount)).setText("¥" + coupon.getAmount());
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(coupon.getCoupon_name());
        ((TextView) convertView.findViewById(R.id.txt_desc)).setText(coupon.getDescription());
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(DateUtils.formatSeconds(coupon.getStart_time(), "yyyy.MM.dd")
                + "-" + DateUtils.formatSeconds(coupon.getEnd_time(), "yyyy.MM.dd"));
        TextView state = (TextView) convertView.findViewById(R.id.txt_state);
        boolean canGet = "0".equals(coupon.getIs_get());
        state.setText(canGet ? "立即领取" : "已领取");
        // Enabled follows canGet, so any is_get other than "0", including null, disables the
        // label. No click handler is attached here.
        state.setEnabled(canGet);
        return convertView;
    }
}
