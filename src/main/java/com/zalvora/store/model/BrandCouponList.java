/*
 * Holds a brand's coupons as CouponListBean entries, each with a name, amount, description,
 * validity times and a claim flag, all read through getters.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 品牌的优惠券
 */
public class BrandCouponList extends Base {

    /**
     * Not initialised here, so it stays null until filled from outside this class.
     */
    private List<CouponListBean> coupon_list;

    public List<CouponListBean> getCoupon_list() {
        return coupon_list;
    }

    /** 一张优惠券；is_get 为 1 时已领取 */
    public static class CouponListBean extends Base {

        private String coupon_id;
        private String coupon_name;
        private String amount;
        private String description;
        private String start_time;
        private String end_time;
        /**
         * An int here, while CouponList.Coupon keeps its is_get as a String, so the two coupon
         * types must be checked differently.
         */
        private int is_get;

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getAmount() {
            return amount;
        }

        public String getDescription() {
            return description;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getIs_get() {
            return is_get;
        }

    }

}
