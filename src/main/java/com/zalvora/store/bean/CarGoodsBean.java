/*
 * Cart goods line whose fields are read by name; only promotion_info can be replaced after
 * reading, through its setter.
 */
package com.zalvora.store.bean;

/**
 * A goods line of the cart as its list shows it.
 */
public class CarGoodsBean {
    /**
     * state and storage_state are plain booleans and read false when unset, while flags such as
     * is_own_shop stay as the server's strings.
     */
    private boolean state;
    private boolean storage_state;
    private String goods_crosstype;
    private String is_own_shop;
    private String goods_name;
    private String goods_image_url;
    private String goods_spec;
    private String goods_price;
    private String tax_price;
    private String goods_num;
    /**
     * A nested bean rather than JSON text; null unless it is set or filled from JSON.
     */
    private Promotion_infoBean promotion_info;

    public boolean getState() {
        return state;
    }

    public boolean getStorage_state() {
        return storage_state;
    }

    public String getGoods_crosstype() {
        return goods_crosstype;
    }

    public String getIs_own_shop() {
        return is_own_shop;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getTax_price() {
        return tax_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public Promotion_infoBean getPromotion_info() {
        return promotion_info;
    }

    public void setPromotion_info(Promotion_infoBean promotion_info) {
        this.promotion_info = promotion_info;
    }
}
