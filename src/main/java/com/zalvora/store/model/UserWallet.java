/*
 * Holds a user's wallet figures, a coupon count and a credit amount, both kept as strings, with
 * plain getters and setters on top of Base.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

public class UserWallet extends Base {
    private String coupon_count;
    private String credit;

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
}
