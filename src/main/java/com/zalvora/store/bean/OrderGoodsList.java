/*
 * Holds one goods line of an order as read-only strings and is built in bulk from JSON by the
 * static factory. Nothing here computes a line total from price and count.
 */
package com.zalvora.store.bean;

/**
 * A goods line of an order.
 */
public class OrderGoodsList {
    private String rec_id;
    private String goods_id;
    private String goods_name;
    private String goods_price;
    /**
     * Count and price are both text, so a line total must be parsed and multiplied by the caller,
     * with null handled.
     */
    private String goods_num;
    private String goods_spec;
    private String goods_image_url;
    private String is_prescription_drug;

    /** The line's id within its order (order_goods_id of an after-sale request). */
    public String getRec_id() {
        return rec_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public String getIs_prescription_drug() {
        return is_prescription_drug;
    }

    /**
     * Delegates to BeanParser.list with this class.
     */
    public static java.util.ArrayList<OrderGoodsList> newInstanceList(String json) {
        return BeanParser.list(json, OrderGoodsList.class);
    }
}
