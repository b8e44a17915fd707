/*
 * Holds one cart line's product data as strings, plus a list of CartPresentProduct entries and two
 * edit fields. editQty falls back to qty the first time it is read while empty, which gives an
 * editable copy of the quantity that later changes to qty do not follow; editSelected has no such
 * fallback.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.model.Base;

import java.util.List;

public class CartProduct extends Base {
    private String product_id, product_name, default_image;
    private String price, qty, selected;
    private String stock, stock_out, is_online, is_edit, is_valid;
    private String is_coupon;
    private List<CartPresentProduct> present_product_list;
    /**
     * editQty and editSelected are separate from qty and selected; only editQty is ever filled
     * from its counterpart, and only inside getEditQty.
     */
    private String editQty, editSelected;

    /**
     * Copies qty into editQty when StringUtils.isEmpty reports editQty empty, then returns it.
     * Example: with qty "3" and editQty unset, it returns "3" and stores it, so a later
     * setQty("5") still leaves getEditQty at "3" until editQty is set again or emptied.
     */
    public String getEditQty() {
        if (StringUtils.isEmpty(editQty)) {
            // Storing the copy, rather than just returning qty, fixes the value at this first
            // read.
            editQty = qty;
        }
        return editQty;
    }

    public void setEditQty(String editQty) {
        this.editQty = editQty;
    }

    public String getEditSelected() {
        return editSelected;
    }

    public void setEditSelected(String editSelected) {
        this.editSelected = editSelected;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getStock_out() {
        return stock_out;
    }

    public void setStock_out(String stock_out) {
        this.stock_out = stock_out;
    }

    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    public String getIs_edit() {
        return is_edit;
    }

    public void setIs_edit(String is_edit) {
        this.is_edit = is_edit;
    }

    public String getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getDefault_image() {
        return default_image;
    }

    public void setDefault_image(String default_image) {
        this.default_image = default_image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }

    public List<CartPresentProduct> getPresent_product_list() {
        return present_product_list;
    }

    public void setPresent_product_list(List<CartPresentProduct> present_product_list) {
        this.present_product_list = present_product_list;
    }
}
