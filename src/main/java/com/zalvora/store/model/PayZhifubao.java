/*
 * Carries everything one payment request needs: the app's key pair, merchant account and partner
 * number, callback address, expiry, order number, amount and item text. It only holds values:
 * callers fill it through its setters and read it back through the matching getters. Nothing here
 * signs, checks or formats a value, and every field stays null until it is set.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

public class PayZhifubao extends Base {

    private String private_key;//应用私钥
    private String public_key;// 应用公钥
    private String seller;//商户支付宝账号
    /**
     * Raw string with no format enforced; it is returned unchanged.
     */
    private String expire_time;
    private String ali_noti_url;//付款回调地址
    private String pid;//合作商户号
    private String order_sn;//支付编号
    /**
     * Kept as text rather than a number, so the amount reaches the request exactly as the caller
     * formatted it, with no rounding.
     */
    private String real_pay;//支付金额
    private String explain;//商品描述
    /**
     * Free text like explain, passed through unchanged.
     */
    private String product_name;

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setAli_noti_url(String ali_noti_url) {
        this.ali_noti_url = ali_noti_url;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setReal_pay(String real_pay) {
        this.real_pay = real_pay;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public String getPublic_key() {
        return public_key;
    }

    public String getSeller() {
        return seller;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getAli_noti_url() {
        return ali_noti_url;
    }

    public String getPid() {
        return pid;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getReal_pay() {
        return real_pay;
    }

    public String getExplain() {
        return explain;
    }

    public String getProduct_name() {
        return product_name;
    }
}
