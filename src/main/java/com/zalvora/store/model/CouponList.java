/*
 * Holds coupons as Coupon entries with a name, amount, description, validity times and a claim
 * flag, all as strings.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 商品或专题的优惠券
 */
public class CouponList extends Base {

    private List<Coupon> coupon_list;

    public List<Coupon> getCoupon_list() {
        return coupon_list;
    }

    /** 一张优惠券；is_get 为 "0" 时可领取 */
    public static class Coupon extends Base {

        private String coupon_id;
        private String coupon_name;
        private String amount;
        private String description;
        private String start_time;
        private String end_time;
        /**
         * A String, unlike the int is_get of BrandCouponList, so checks must use equals("0")
         * rather than a numeric comparison.
         */
        private String is_get;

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

        public String getIs_get() {
            return is_get;
        }

    }

}
