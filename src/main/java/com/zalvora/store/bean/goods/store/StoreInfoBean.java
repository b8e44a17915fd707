/*
 * Plain data holder for the store shown with a goods detail. It keeps three strings (id, name,
 * avatar) and one int, and each is read and written only through its own getter and setter, with
 * no checks or conversion.
 */
package com.zalvora.store.bean.goods.store;

/**
 * The store of a goods detail.
 */
public class StoreInfoBean {
    private String store_id;
    private String store_name;
    private String store_avatar;
    /**
     * Kept as an int rather than a boolean, and nothing here limits its range, so callers decide
     * which values count as own shop.
     */
    private int is_own_shop;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_avatar() {
        return store_avatar;
    }

    public void setStore_avatar(String store_avatar) {
        this.store_avatar = store_avatar;
    }

    public int getIs_own_shop() {
        return is_own_shop;
    }

    public void setIs_own_shop(int is_own_shop) {
        this.is_own_shop = is_own_shop;
    }
}
