/*
 * Read-only Find article class with an id, name and sort value, all strings, built either directly
 * or from JSON.
 */
package com.zalvora.store.bean;

/**
 * A class of Find articles.
 */
public class FindClassBean {
    private String class_id;
    private String class_name;
    private String class_sort;

    public FindClassBean() {
    }

    public FindClassBean(String class_id, String class_name, String class_sort) {
        this.class_id = class_id;
        this.class_name = class_name;
        this.class_sort = class_sort;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getClass_sort() {
        return class_sort;
    }

    public static java.util.ArrayList<FindClassBean> newInstanceList(String json) {
        // Returns an empty list when json is not an array; class_sort stays a string, so sorting
        // by it needs parsing first.
        return BeanParser.list(json, FindClassBean.class);
    }
}
