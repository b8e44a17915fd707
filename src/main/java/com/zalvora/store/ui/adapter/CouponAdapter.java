/*
 * Lists the user's coupons with amount, name, description, validity range and a state text. When a
 * page of coupons is added, each coupon with started "1" whose start lies ahead schedules message
 * 111 on the page's handler for that moment. The page can then reload once the coupon opens.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.model.UserCouponList;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.DateUtils;

import java.util.List;

/**
 * 我的优惠券。尚未开始的券（started 为 "1"）到开始时间时，向 handler 发 111 让页面重新加载。
 */
public class CouponAdapter extends PageAdapter<UserCouponList.UserCoupon> {

    private final Handler handler;

    public CouponAdapter(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public void addData(List<UserCouponList.UserCoupon> items) {
        // The base class takes the items first; scheduling only reads them.
        super.addData(items);
        if (items == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (UserCouponList.UserCoupon coupon : items) {
            if ("1".equals(coupon.started)) {
                // start_time is in seconds, hence the factor of 1000. A start 60 seconds after now
                // gives a delay of 60,000 ms.
                long startMillis = Long.parseLong(coupon.getStart_time()) * 1000;
                // A start time that has already passed schedules nothing.
                if (startMillis > now) {
                    handler.sendEmptyMessageDelayed(111, startMillis - now);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coupon_item, parent, false);
        }
        UserCouponList.UserCoupon coupon = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_amount)).setText("¥" + coupon.getAmount());
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(coupon.getCoupon_name());
        ((TextView) convertView.findViewById(R.id.txt_desc)).setText(coupon.getDescription());
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(DateUtils.formatSeconds(coupon.getStart_time(), "yyyy.MM.dd")
                + "-" + DateUtils.formatSeconds(coupon.getEnd_time(), "yyyy.MM.dd"));
        TextView state = (TextView) convertView.findViewById(R.id.txt_state);
        boolean usable = "0".equals(coupon.getCoupon_status());
        // started "1" shows 即将开始 whatever the status. Otherwise status "0" shows 可使用 and any other
        // value shows 已使用.
        state.setText("1".equals(coupon.started) ? "即将开始" : usable ? "可使用" : "已使用");
        // The enabled state follows the status alone, so a coupon that has not started but has
        // status "0" is enabled too.
        state.setEnabled(usable);
        return convertView;
    }
}
