/*
 * Carries one page of favourites as a total count and a list of Collection entries. Each entry is
 * read through getters, and select is the only field a caller can change, which holds local
 * selection state.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 收藏；total 为总数
 */
public class UserCollectList extends Base {

    private int total;
    /**
     * Null until assigned, since the class itself never initialises it.
     */
    private List<Collection> collection_list;

    public int getTotal() {
        return total;
    }

    public List<Collection> getCollection_list() {
        return collection_list;
    }

    /** 一个收藏的商品；status 为 "1" 时可查看；select 只在本地使用 */
    public static class Collection extends Base {

        private String collection_id;
        private String product_id;
        private String product_name;
        private String default_image;
        private String price;
        private String status;
        /**
         * Defaults to false. setSelect is the only setter on the entry, so a list screen can
         * toggle each row.
         */
        private boolean select;

        public String getCollection_id() {
            return collection_id;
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

        public String getStatus() {
            return status;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

    }

}
