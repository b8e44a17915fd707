/*
 * Holds one ordered product as listed for evaluation: order and product ids, name, image, price,
 * comment id and status, and an is_global flag, all strings read through getters.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

/**
 * 待评价（或已评价）的订单商品；comment_status 为 "1" 时已评价
 */
public class EvaluatingProduct extends Base {

    private String order_id;
    private String product_id;
    private String product_name;
    private String default_image;
    /**
     * A string, not a number, so formatting or summing needs parsing first.
     */
    private String price;
    private String comment_id;
    private String comment_status;
    private String is_global;

    public String getOrder_id() {
        return order_id;
    }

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

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_status() {
        return comment_status;
    }

    public String getIs_global() {
        return is_global;
    }

}
