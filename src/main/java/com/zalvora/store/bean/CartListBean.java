/*
 * Mutable model of one guest-cart store in two levels: the store holds goods groups, and each
 * group holds goods lines. Getters exist only for the ids, price, count and lists; a line's name,
 * total, spec, image and store fields can be set but have no getter.
 */
package com.zalvora.store.bean;

import java.util.List;

/**
 * A store of the guest cart with its goods, in the server's cart_list form.
 */
public class CartListBean {
    private String store_id;
    private String store_name;
    /**
     * Either level may be null when it was never set, so callers walking goods then getList must
     * check both.
     */
    private List<GoodsBeanList> goods;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public List<GoodsBeanList> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBeanList> goods) {
        this.goods = goods;
    }

    /** A group of the store's goods. */
    public static class GoodsBeanList {
        private List<GoodsBean> list;

        public List<GoodsBean> getList() {
            return list;
        }

        public void setList(List<GoodsBean> list) {
            this.list = list;
        }
    }

    /** A goods line. */
    public static class GoodsBean {
        /**
         * Every value, prices and counts included, is a string.
         */
        private String cart_id;
        private String goods_id;
        private String goods_name;
        private String goods_price;
        /**
         * goods_num is a string, so it must be parsed before any arithmetic.
         */
        private String goods_num;
        private String goods_total;
        private String goods_spec;
        private String goods_image_url;
        /**
         * A line carries its own store_id and store_name apart from the store's, and setting one
         * does not update the other.
         */
        private String store_id;
        private String store_name;

        public String getCart_id() {
            return cart_id;
        }

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public void setGoods_total(String goods_total) {
            this.goods_total = goods_total;
        }

        public void setGoods_spec(String goods_spec) {
            this.goods_spec = goods_spec;
        }

        public void setGoods_image_url(String goods_image_url) {
            this.goods_image_url = goods_image_url;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }
    }
}
