/*
 * Gathers the string values for one order: notify URL, pid, order number, amount, explanation,
 * product name, seller, expiry and a pair of keys. Every field is a String passed through a plain
 * accessor with no parsing or checks, so unset fields stay null and amounts or times keep exactly
 * the text that was set.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

public class AliOrder extends Base {
    private String ali_noti_url, pid, order_sn, real_pay, explain, product_name;
    private String private_key;
    private String seller;
    /**
     * Starts with a capital letter, unlike the other fields; getPublic_key and setPublic_key still
     * reach it, and the setter can omit "this." because its parameter public_key differs in case.
     */
    private String Public_key;
    /**
     * Kept as raw text; nothing here parses it or compares it as a time.
     */
    private String expire_time;

    public String getPrivate_key() {
        return private_key;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public String getPublic_key() {
        return Public_key;
    }

    public void setPublic_key(String public_key) {
        Public_key = public_key;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getAli_noti_url() {
        return ali_noti_url;
    }

    public void setAli_noti_url(String ali_noti_url) {
        this.ali_noti_url = ali_noti_url;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getReal_pay() {
        return real_pay;
    }

    public void setReal_pay(String real_pay) {
        this.real_pay = real_pay;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
