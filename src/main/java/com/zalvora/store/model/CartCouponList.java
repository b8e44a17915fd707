/*
 * Holds the coupons offered at checkout as CartCoupon entries. Each has two ids, a name, an
 * amount, a type, and start and end times, all as strings.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 结算时可用的优惠券
 */
public class CartCouponList extends Base {

    private List<CartCoupon> coupon_list;

    public List<CartCoupon> getCoupon_list() {
        return coupon_list;
    }

    /** 一张优惠券 */
    public static class CartCoupon extends Base {

        private String coupon_id;
        /**
         * Stored next to coupon_id as a separate value; this class does not relate the two.
         */
        private String use_coupon_id;
        private String coupon_name;
        /**
         * A string, so it must be parsed before being subtracted from a price.
         */
        private String amount;
        private String type;
        private String start_time;
        private String end_time;

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getUse_coupon_id() {
            return use_coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getAmount() {
            return amount;
        }

        public String getType() {
            return type;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

    }

}
