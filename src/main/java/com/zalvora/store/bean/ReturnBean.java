/*
 * Holds one refund or return as eleven strings, each with a getter and a setter, so a caller can
 * read a parsed record or build and edit one field by field. Nothing links the fields: a setter
 * checks nothing against the other fields, updates none of them, and parses no value.
 */
package com.zalvora.store.bean;

/**
 * A refund or return of goods.
 */
public class ReturnBean {
    private String refund_id;
    private String refund_sn;
    private String order_id;
    private String order_sn;
    private String add_time;
    /**
     * The amount stays text, so adding refunds together requires parsing each value and handling
     * null.
     */
    private String refund_amount;
    private String reason_info;
    private String goods_img_360;
    /**
     * Seller and goods states are separate raw strings, and no mapping to display text is made
     * here.
     */
    private String seller_state;
    private String goods_state;
    /**
     * Stays null until set or parsed, as every field here does.
     */
    private String invoice_no;

    public String getRefund_id() {
        return refund_id;
    }

    public void setRefund_id(String refund_id) {
        this.refund_id = refund_id;
    }

    public String getRefund_sn() {
        return refund_sn;
    }

    public void setRefund_sn(String refund_sn) {
        this.refund_sn = refund_sn;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public String getReason_info() {
        return reason_info;
    }

    public void setReason_info(String reason_info) {
        this.reason_info = reason_info;
    }

    public String getGoods_img_360() {
        return goods_img_360;
    }

    public void setGoods_img_360(String goods_img_360) {
        this.goods_img_360 = goods_img_360;
    }

    public String getSeller_state() {
        return seller_state;
    }

    public void setSeller_state(String seller_state) {
        this.seller_state = seller_state;
    }

    public String getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(String goods_state) {
        this.goods_state = goods_state;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }
}
