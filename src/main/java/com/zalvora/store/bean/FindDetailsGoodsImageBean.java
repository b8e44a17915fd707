/*
 * Holds one goods entry of a Find article as four strings; with getters only and no setters, the
 * values are set only by whatever fills the fields.
 */
package com.zalvora.store.bean;

/**
 * A goods shown in a Find article.
 */
public class FindDetailsGoodsImageBean {
    private String goods_id;
    private String image;
    private String title;
    private String price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
