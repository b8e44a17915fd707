/*
 * Carries one page of browsing history as a total count and a list of Footprint records. Each
 * record adds a time string to the same product fields a favourite has, and select is its only
 * writable field.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 浏览足迹；total 为总数
 */
public class UserFootprintList extends Base {

    private int total;
    /**
     * Null until assigned, since the class never initialises it.
     */
    private List<Footprint> record_list;

    public int getTotal() {
        return total;
    }

    public List<Footprint> getRecord_list() {
        return record_list;
    }

    /** 一条足迹；status 为 "1" 时可查看；select 只在本地使用 */
    public static class Footprint extends Base {

        private String record_id;
        private String product_id;
        private String product_name;
        private String default_image;
        private String price;
        private String status;
        /**
         * Kept as the text it arrives in; nothing here parses or formats it.
         */
        private String time;
        /**
         * Defaults to false; setSelect lets a list screen mark rows.
         */
        private boolean select;

        public String getRecord_id() {
            return record_id;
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

        public String getTime() {
            return time;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

    }

}
