/*
 * Holds one goods of a home or brand section as read-only strings, with no setters.
 */
package com.zalvora.store.bean;

/**
 * A goods of a home or brand section.
 */
public class HomeGoodsList {
    private String goods_id;
    private String goods_name;
    private String goods_image;
    /**
     * Only a promotion price is held here, with no separate regular price field, and it stays text
     * for the caller to parse.
     */
    private String goods_promotion_price;
    private String goods_ad;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_promotion_price() {
        return goods_promotion_price;
    }

    public String getGoods_ad() {
        return goods_ad;
    }
}
