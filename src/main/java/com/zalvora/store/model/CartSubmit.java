/*
 * Collects the checkout data as one flat bean: address and receiver, amounts, coupons, brand
 * groups with their products, present products, receipt options and balance settings. The fields
 * mix types: the receipt and prompt values are ints that read 0 until set, balance is a float that
 * reads 0.0, and the rest are strings or lists that read null. Every member is a plain getter and
 * setter pair, so no total, count or coupon value is worked out or checked here.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

public class CartSubmit extends Base {
    private String addr_id;
    private String receiver_name;
    private String telephone;
    private String addr_detail;
    private String cart_amount;
    private String affix_money;
    private String coupon_num;
    /**
     * The element type is the CartCoupon class nested in CartCouponList, so coupons here share
     * that type rather than having one of their own.
     */
    private List<CartCouponList.CartCoupon> coupon_list;
    /**
     * Each CartSubmitBrand carries its own product and present lists, separate from the top-level
     * present_product_list below.
     */
    private List<CartSubmitBrand> brand_list;
    private String button_name;
    private String rx_exist;
    /**
     * A single string here, unlike the List<String> promote_text in CartProductList.
     */
    private String promote_text;
    private String total_qty;
    private String selected_qty;
    private String real_pay;
    private List<CartPresentProduct> present_product_list;
    /**
     * An int, so an unset value cannot be told apart from an explicit 0.
     */
    private int receive_content_id;
    private String receive_header;
    /**
     * Both default to 0 when never set; what each number means is left to the code that sets and
     * reads them.
     */
    private int if_receipt, is_show_prompt;
    /**
     * Strings rather than booleans, so callers compare their text; an unset value reads null
     * rather than false.
     */
    private String is_set_pay_password, is_balance;
    /**
     * A float keeps the nearest binary value, so an amount such as 0.1 is not held exactly and can
     * differ slightly from the string amounts beside it.
     */
    private float balance;
    private String coupon_value;
    /**
     * use_coupon_id and coupon_value are stored independently; setting one never updates the other
     * or coupon_list.
     */
    private String use_coupon_id;

    public String getUse_coupon_id() {
        return use_coupon_id;
    }

    public void setUse_coupon_id(String use_coupon_id) {
        this.use_coupon_id = use_coupon_id;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public void setCoupon_value(String coupon_value) {
        this.coupon_value = coupon_value;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getIs_balance() {
        return is_balance;
    }

    public void setIs_balance(String is_balance) {
        this.is_balance = is_balance;
    }

    public String getIs_set_pay_password() {
        return is_set_pay_password;
    }

    public void setIs_set_pay_password(String is_set_pay_password) {
        this.is_set_pay_password = is_set_pay_password;
    }

    public int getIs_show_prompt() {
        return is_show_prompt;
    }

    public void setIs_show_prompt(int is_show_prompt) {
        this.is_show_prompt = is_show_prompt;
    }

    public int getIf_receipt() {
        return if_receipt;
    }

    public void setIf_receipt(int if_receipt) {
        this.if_receipt = if_receipt;
    }

    public String getReceive_header() {
        return receive_header;
    }

    public void setReceive_header(String receive_header) {
        this.receive_header = receive_header;
    }

    /**
     * Returns 0 when setReceive_content_id was never called.
     */
    public int getReceive_content_id() {
        return receive_content_id;
    }

    public void setReceive_content_id(int receive_content_id) {
        this.receive_content_id = receive_content_id;
    }

    public List<CartPresentProduct> getPresent_product_list() {
        return present_product_list;
    }

    public void setPresent_product_list(List<CartPresentProduct> present_product_list) {
        this.present_product_list = present_product_list;
    }

    public String getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(String total_qty) {
        this.total_qty = total_qty;
    }

    public String getSelected_qty() {
        return selected_qty;
    }

    public void setSelected_qty(String selected_qty) {
        this.selected_qty = selected_qty;
    }

    public String getPromote_text() {
        return promote_text;
    }

    public void setPromote_text(String promote_text) {
        this.promote_text = promote_text;
    }

    public String getReal_pay() {
        return real_pay;
    }

    public void setReal_pay(String real_pay) {
        this.real_pay = real_pay;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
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

    public String getCart_amount() {
        return cart_amount;
    }

    public void setCart_amount(String cart_amount) {
        this.cart_amount = cart_amount;
    }

    public String getAffix_money() {
        return affix_money;
    }

    public void setAffix_money(String affix_money) {
        this.affix_money = affix_money;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }

    public List<CartSubmitBrand> getBrand_list() {
        return brand_list;
    }

    public void setBrand_list(List<CartSubmitBrand> brand_list) {
        this.brand_list = brand_list;
    }

    public List<CartCouponList.CartCoupon> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(List<CartCouponList.CartCoupon> coupon_list) {
        this.coupon_list = coupon_list;
    }

    public String getRx_exist() {
        return rx_exist;
    }

    public void setRx_exist(String rx_exist) {
        this.rx_exist = rx_exist;
    }

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }
}
