/*
 * Holds one gift item of a cart brand: id, name, image and quantity, all as strings.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

/**
 * 赠品
 */
public class CartPresentProduct extends Base {

    private String product_id;
    private String product_name;
    private String default_image;
    /**
     * A string, so it must be parsed before any count is computed.
     */
    private String qty;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getDefault_image() {
        return default_image;
    }

    public String getQty() {
        return qty;
    }

}
