/*
 * Holds one goods of a goods list as read-only strings, including price, image and the promotion
 * fields, with no setters.
 */
package com.zalvora.store.bean;

/**
 * A goods in a goods list.
 */
public class GoodsList {
    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_image_url;
    /**
     * promotion_type and mansong are passed through as raw text with no parsing or check.
     */
    private String promotion_type;
    private String mansong;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public String getMansong() {
        return mansong;
    }
}
