/*
 * Holds one coupon's id, use and cancel states, user limits and validity window, all as strings
 * through plain accessors with no parsing or checks.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

public class CouponByCode extends Base {
    private String coupon_id;
    /**
     * is_use and is_cancel are strings, so callers test their text; unset values read null.
     */
    private String is_use;
    private String user_limit;
    private String for_users;
    private String is_cancel;
    /**
     * start_time and end_time stay raw text; nothing here compares them, so whether a coupon falls
     * inside its window is left to callers.
     */
    private String start_time;
    private String end_time;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }

    public String getUser_limit() {
        return user_limit;
    }

    public void setUser_limit(String user_limit) {
        this.user_limit = user_limit;
    }

    public String getFor_users() {
        return for_users;
    }

    public void setFor_users(String for_users) {
        this.for_users = for_users;
    }

    public String getIs_cancel() {
        return is_cancel;
    }

    public void setIs_cancel(String is_cancel) {
        this.is_cancel = is_cancel;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

}
