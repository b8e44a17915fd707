/*
 * Holds a category tree. Categories sit at the top, each with an optional Ad and a list of
 * Children_list nodes, which nest through their own children_list to any depth. All fields are
 * read-only except the selected flag of Children_list, the one value this class lets the app
 * change.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 商品分类：一级分类，其下二级、三级分类
 */
public class CateGoryList extends Base {

    private List<Categories> category_list;

    public List<Categories> getCategory_list() {
        return category_list;
    }

    /** 一级分类；ad 为分类广告 */
    public static class Categories extends Base {

        private String id;
        private String name;
        private String image_url;
        private Ad ad;
        /**
         * Top-level children use the same Children_list type as every deeper level.
         */
        private List<Children_list> children_list;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage_url() {
            return image_url;
        }

        public Ad getAd() {
            return ad;
        }

        public List<Children_list> getChildren_list() {
            return children_list;
        }

    }

    /** 下级分类；selected 只在本地使用 */
    public static class Children_list extends Base {

        private String id;
        private String name;
        private String image_url;
        /**
         * Defaults to false, and setSelected is its only writer, so any code that marks one node
         * must clear the others itself.
         */
        private boolean selected;
        /**
         * Same type as its owner, so levels nest without a fixed depth. A walk over the tree must
         * recurse and allow for null lists.
         */
        private List<Children_list> children_list;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage_url() {
            return image_url;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<Children_list> getChildren_list() {
            return children_list;
        }

    }

    /** 分类广告 */
    public static class Ad extends Base {

        private String image_url;
        private String location;

        public String getImage_url() {
            return image_url;
        }

        public String getLocation() {
            return location;
        }

    }

}
