/*
 * Holds the cart-wide figures as strings (total count, selected count, cart amount, affix money,
 * real pay) alongside brand groups, promotion lines and present products. Nothing here computes or
 * cross-checks these values, so total_qty, selected_qty and the amounts read back exactly as they
 * were set.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

public class CartProductList extends Base {
    /**
     * Stored as text; it is not summed from brand_list.
     */
    private String total_qty;
    private List<CartBrand> brand_list;
    private String cart_amount;
    /**
     * A list of lines here, while CartSubmit keeps promote_text as a single string.
     */
    private List<String> promote_text;
    private List<CartPresentProduct> present_product_list;
    private String affix_money;
    /**
     * real_pay, cart_amount and affix_money are separate strings; none is derived from the others
     * here.
     */
    private String real_pay;
    private String selected_qty;//选中的商品总数

    public String getReal_pay() {
        return real_pay;
    }

    public void setReal_pay(String real_pay) {
        this.real_pay = real_pay;
    }

    public List<String> getPromote_text() {
        return promote_text;
    }

    public void setPromote_text(List<String> promote_text) {
        this.promote_text = promote_text;
    }

    public List<CartPresentProduct> getPresent_product_list() {
        return present_product_list;
    }

    public void setPresent_product_list(List<CartPresentProduct> present_product_list) {
        this.present_product_list = present_product_list;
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

    public String getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(String total_qty) {
        this.total_qty = total_qty;
    }

    public List<CartBrand> getBrand_list() {
        return brand_list;
    }

    public void setBrand_list(List<CartBrand> brand_list) {
        this.brand_list = brand_list;
    }

    public String getSelected_qty() {
        return selected_qty;
    }

    public void setSelected_qty(String selected_qty) {
        this.selected_qty = selected_qty;
    }
}
