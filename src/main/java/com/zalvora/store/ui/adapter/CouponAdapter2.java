/*
 * Shows coupons in the new-user coupon dialog, each row just the amount with a ¥ sign and the
 * coupon name.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.model.UserCouponList;
import com.bridevex.app.baseblock.adapter.PageAdapter;

/**
 * 新用户优惠券弹窗里的券：金额和名称。
 */
public class CouponAdapter2 extends PageAdapter<UserCouponList.UserCoupon> {

    public CouponAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_user_coupon_item, parent, false);
        }
        // Only the amount and name are read; the other coupon fields are not shown in this dialog.
        UserCouponList.UserCoupon coupon = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_amount)).setText("¥" + coupon.getAmount());
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(coupon.getCoupon_name());
        return convertView;
    }
}
