/*
 * Describes the delivery of one order: shipping codes, goods count and image, carrier name,
 * status, time, a goods string and a list of Contextlist entries. Every field except the list is a
 * String, and the accessors read and write fields directly, so anything never set stays null.
 */
package com.zalvora.store.bean.item;

import java.util.List;

public class Deliverinfo {

    /**
     * Kept apart from shipping_code; both are plain strings, and nothing here links them or splits
     * one into the other.
     */
    private String shipping_code_list;
    private String shipping_code;
    /**
     * A String rather than a number, so callers must parse it before counting.
     */
    private String goods_number;
    private String goods_image_url;
    private String express_name;
    private String deliverystatus;
    private String delivery_time;
    /**
     * The setter keeps the caller's list reference rather than a copy.
     */
    private List<Contextlist> context_list;
    private String goods;
    private String order_sn;

    /**
     * Lists every field except order_sn and prints goods_image_url under the label goods_image;
     * context_list prints through the list's own toString and each Contextlist's toString.
     */
    @Override
    public String toString() {
        return "Deliverinfo{" +
                "shipping_code_list='" + shipping_code_list + '\'' +
                ", shipping_code='" + shipping_code + '\'' +
                ", goods_number='" + goods_number + '\'' +
                ", goods_image='" + goods_image_url + '\'' +
                ", express_name='" + express_name + '\'' +
                ", deliverystatus='" + deliverystatus + '\'' +
                ", delivery_time='" + delivery_time + '\'' +
                ", context_list=" + context_list +
                ", goods='" + goods + '\'' +
                '}';
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getShipping_code_list() {
        return shipping_code_list;
    }

    public void setShipping_code_list(String shipping_code_list) {
        this.shipping_code_list = shipping_code_list;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getDeliverystatus() {
        return deliverystatus;
    }

    public void setDeliverystatus(String deliverystatus) {
        this.deliverystatus = deliverystatus;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public List<Contextlist> getContext_list() {
        return context_list;
    }

    public void setContext_list(List<Contextlist> context_list) {
        this.context_list = context_list;
    }

}
