/*
 * Holds one product line of an order: ids, name, image, price, quantity, packing and an is_global
 * flag, all strings with getters only.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

/**
 * 订单里的商品
 */
public class OrderProduct extends Base {

    private String product_id;
    private String product_name;
    private String default_image;
    private String price;
    /**
     * A string, as price is, so a line total needs both parsed first.
     */
    private String qty;
    private String packing;
    private String is_global;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getDefault_image() {
        return default_image;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }

    public String getPacking() {
        return packing;
    }

    public String getIs_global() {
        return is_global;
    }

}
