/*
 * Holds a Product list and an int total; the total is a separate field and is not derived from the
 * list size.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 搜索结果；total 为总数
 */
public class ProductList extends Base {

    private int total;
    private List<Product> products;

    public int getTotal() {
        return total;
    }

    public List<Product> getProducts() {
        return products;
    }

}
