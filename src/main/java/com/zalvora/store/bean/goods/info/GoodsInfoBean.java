/*
 * Holds the goods part of a goods detail reply: identity and texts, regular, promotion and group
 * prices with their minimum counts, state, stock, limit and kind flags, plus a ContractListBean.
 * Every field has a getter and a setter. Apart from is_upgrade_giftbag and contractlist, all
 * fields are Strings, so no number or flag here is parsed or checked and callers must convert
 * them. Setting one field never updates another: for example, a new promotion_price leaves
 * promotion_min_num as it was.
 */
package com.zalvora.store.bean.goods.info;

/**
 * The goods of a goods detail: name, prices, stock, group buying and its kind.
 */
public class GoodsInfoBean {
    private String goods_id;
    private String goods_name;
    private String goods_jingle;
    /**
     * Regular and promotion prices are independent strings, and nothing here picks the lower one
     * or checks that a promotion price is set.
     */
    private String goods_price;
    private String promotion_price;
    private String promotion_min_num;
    private String goods_state;
    /**
     * Stock and upper_limit are text and unrelated here. Comparing them, say 10 against 3, needs
     * both parsed by the caller, with null handled.
     */
    private String goods_storage;
    private String cart;
    /**
     * is_virtual and goods_crosstype are raw text flags, so compare them as strings and treat null
     * separately.
     */
    private String is_virtual;
    private String upper_limit;
    /**
     * The pintuan fields form their own price set beside goods_price and promotion_price, and
     * nothing here keeps them in step.
     */
    private String pintuan_promotion;
    private String pintuan_goods_price;
    private String pintuan_price;
    private String pintuan_min_num;
    private String goods_crosstype;
    /**
     * Stored as given, with no URL form checked.
     */
    private String goods_url;
    private String is_prescription_drug;
    /**
     * An int, unlike its neighbours, so an absent value reads as 0 where the string fields read
     * null.
     */
    private int is_upgrade_giftbag;
    /**
     * A nested bean reference that the getter and setter pass by reference, so edits made through
     * it change this goods.
     */
    private ContractListBean contractlist;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_jingle() {
        return goods_jingle;
    }

    public void setGoods_jingle(String goods_jingle) {
        this.goods_jingle = goods_jingle;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getPromotion_min_num() {
        return promotion_min_num;
    }

    public void setPromotion_min_num(String promotion_min_num) {
        this.promotion_min_num = promotion_min_num;
    }

    public String getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(String goods_state) {
        this.goods_state = goods_state;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    public String getCart() {
        return cart;
    }

    public void setCart(String cart) {
        this.cart = cart;
    }

    public String getIs_virtual() {
        return is_virtual;
    }

    public void setIs_virtual(String is_virtual) {
        this.is_virtual = is_virtual;
    }

    public String getUpper_limit() {
        return upper_limit;
    }

    public void setUpper_limit(String upper_limit) {
        this.upper_limit = upper_limit;
    }

    public String getPintuan_promotion() {
        return pintuan_promotion;
    }

    public void setPintuan_promotion(String pintuan_promotion) {
        this.pintuan_promotion = pintuan_promotion;
    }

    public String getPintuan_goods_price() {
        return pintuan_goods_price;
    }

    public void setPintuan_goods_price(String pintuan_goods_price) {
        this.pintuan_goods_price = pintuan_goods_price;
    }

    public String getPintuan_price() {
        return pintuan_price;
    }

    public void setPintuan_price(String pintuan_price) {
        this.pintuan_price = pintuan_price;
    }

    public String getPintuan_min_num() {
        return pintuan_min_num;
    }

    public void setPintuan_min_num(String pintuan_min_num) {
        this.pintuan_min_num = pintuan_min_num;
    }

    public String getGoods_crosstype() {
        return goods_crosstype;
    }

    public void setGoods_crosstype(String goods_crosstype) {
        this.goods_crosstype = goods_crosstype;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getIs_prescription_drug() {
        return is_prescription_drug;
    }

    public void setIs_prescription_drug(String is_prescription_drug) {
        this.is_prescription_drug = is_prescription_drug;
    }

    public int getIs_upgrade_giftbag() {
        return is_upgrade_giftbag;
    }

    public void setIs_upgrade_giftbag(int is_upgrade_giftbag) {
        this.is_upgrade_giftbag = is_upgrade_giftbag;
    }

    public ContractListBean getContractlist() {
        return contractlist;
    }

    public void setContractlist(ContractListBean contractlist) {
        this.contractlist = contractlist;
    }
}
