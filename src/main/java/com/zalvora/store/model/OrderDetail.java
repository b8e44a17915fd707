/*
 * Holds the full details of a single order: identifiers and statuses, money amounts, receiver and
 * contact data, logistics data, and separate lists of ordered and present products. It is a plain
 * value holder with one getter and one setter per field and no logic, so no total is derived or
 * checked: goods_amount, full_reduce, coupon_amount, affix_money and real_pay are stored
 * independently as strings. Most numeric-looking fields are Strings, while balance_price is a
 * double, balance a float and allow_comment an int; these three read as zero rather than null when
 * never set.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

public class OrderDetail extends Base {
    private String order_id;
    private String order_sn;
    /**
     * balance_price (double) and balance (float) are separate fields with separate accessors;
     * setting one leaves the other unchanged.
     */
    private double balance_price;
    private String order_status;
    private String refund_status;
    private String receiver_name;
    private String order_time;
    /**
     * The amount fields in this block are text, so any arithmetic needs parsing first; real_pay,
     * for example, is not computed from goods_amount and coupon_amount here.
     */
    private String goods_amount;
    private String payment_id;
    private String full_reduce;
    private String coupon_amount;
    private String affix_money;
    private String real_pay;
    /**
     * Both lists are held by reference and are null until set; ordered products and present
     * products are never merged into one list.
     */
    private List<OrderProduct> product_list;
    private List<OrderPresentProduct> present_product_list;

    private String receive_header;
    private String receive_content;
    private String telephone;
    private String addr_detail;
    private String leave_word;

    private String refund_reason;
    /**
     * An int that reads 0 when never set, so an unset value cannot be told apart from an explicit
     * 0.
     */
    private int allow_comment;

    /**
     * Plain strings with no link enforced between them; en_logistics_com and
     * used_logistics_wap_api below are further logistics fields stored alongside these.
     */
    private String logistics_com ;
    private String logistics_id ;
    private String rx_exist;
    private String callback_phone;
    private String ordonnance_photo;
    private String audit_state;
    private String is_global;
    private String order_tax_amount;
    /**
     * Held as text, so leading zeros and any non-digit characters are kept unchanged.
     */
    private String identity_number;
    private String cancel_time;
    private String en_logistics_com;
    private String payment_name;
    /**
     * Kept as a String, separate from the numeric balance fields; nothing here parses it or
     * relates it to them.
     */
    private String left_unpaid;

    private String used_logistics_wap_api;


    /**
     * float rather than double, so it keeps only about seven significant digits:
     * setBalance(1234567.89f) stores a value that prints as 1234567.9.
     */
    private float balance;

    public String getUsed_logistics_wap_api() {
        return used_logistics_wap_api;
    }

    public void setUsed_logistics_wap_api(String used_logistics_wap_api) {
        this.used_logistics_wap_api = used_logistics_wap_api;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public String getEn_logistics_com() {
        return en_logistics_com;
    }

    public void setEn_logistics_com(String en_logistics_com) {
        this.en_logistics_com = en_logistics_com;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getIs_global() {
        return is_global;
    }

    public void setIs_global(String is_global) {
        this.is_global = is_global;
    }

    public String getIdentity_number() {
        return identity_number;
    }

    public void setIdentity_number(String identity_number) {
        this.identity_number = identity_number;
    }

    public String getOrder_tax_amount() {
        return order_tax_amount;
    }

    public void setOrder_tax_amount(String order_tax_amount) {
        this.order_tax_amount = order_tax_amount;
    }

    public String getLeft_unpaid() {
        return left_unpaid;
    }

    public void setLeft_unpaid(String left_unpaid) {
        this.left_unpaid = left_unpaid;
    }

    public double getBalance_price() {
        return balance_price;
    }

    public void setBalance_price(double balance_price) {
        this.balance_price = balance_price;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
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

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddr_detail() {
        return addr_detail;
    }

    public void setAddr_detail(String addr_detail) {
        this.addr_detail = addr_detail;
    }

    public String getReceive_header() {
        return receive_header;
    }

    public void setReceive_header(String receive_header) {
        this.receive_header = receive_header;
    }

    public String getReceive_content() {
        return receive_content;
    }

    public void setReceive_content(String receive_content) {
        this.receive_content = receive_content;
    }

    public String getLeave_word() {
        return leave_word;
    }

    public void setLeave_word(String leave_word) {
        this.leave_word = leave_word;
    }

    public List<OrderProduct> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<OrderProduct> product_list) {
        this.product_list = product_list;
    }

    public List<OrderPresentProduct> getPresent_product_list() {
        return present_product_list;
    }

    public void setPresent_product_list(List<OrderPresentProduct> present_product_list) {
        this.present_product_list = present_product_list;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getFull_reduce() {
        return full_reduce;
    }

    public void setFull_reduce(String full_reduce) {
        this.full_reduce = full_reduce;
    }

    public String getAffix_money() {
        return affix_money;
    }

    public void setAffix_money(String affix_money) {
        this.affix_money = affix_money;
    }

    public String getReal_pay() {
        return real_pay;
    }

    public void setReal_pay(String real_pay) {
        this.real_pay = real_pay;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getLogistics_id() {
        return logistics_id;
    }

    public void setLogistics_id(String logistics_id) {
        this.logistics_id = logistics_id;
    }

    public String getLogistics_com() {
        return logistics_com;
    }

    public void setLogistics_com(String logistics_com) {
        this.logistics_com = logistics_com;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    /**
     * Returns the float field, not balance_price; callers wanting the double amount use
     * getBalance_price instead.
     */
    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public int getAllow_comment() {
        return allow_comment;
    }

    public void setAllow_comment(int allow_comment) {
        this.allow_comment = allow_comment;
    }

    /**
     * A flag kept as text, grouped with callback_phone, ordonnance_photo and audit_state; no rule
     * here ties their values together.
     */
    public String getRx_exist() {
        return rx_exist;
    }

    public void setRx_exist(String rx_exist) {
        this.rx_exist = rx_exist;
    }

    public String getCallback_phone() {
        return callback_phone;
    }

    public void setCallback_phone(String callback_phone) {
        this.callback_phone = callback_phone;
    }

    public String getOrdonnance_photo() {
        return ordonnance_photo;
    }

    public void setOrdonnance_photo(String ordonnance_photo) {
        this.ordonnance_photo = ordonnance_photo;
    }

    public String getAudit_state() {
        return audit_state;
    }

    public void setAudit_state(String audit_state) {
        this.audit_state = audit_state;
    }
}
