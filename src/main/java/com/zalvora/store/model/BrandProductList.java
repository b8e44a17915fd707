/*
 * Holds a brand's name, picture path and product total together with its Product list.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 品牌的商品列表；total 为数字字符串
 */
public class BrandProductList extends Base {

    private String brand_name;
    private String picture_path;
    /**
     * A String, unlike the int total of ProductList, so it must be parsed before any arithmetic.
     */
    private String total;
    private List<Product> brand_product_list;

    public String getBrand_name() {
        return brand_name;
    }

    public String getPicture_path() {
        return picture_path;
    }

    public String getTotal() {
        return total;
    }

    public List<Product> getBrand_product_list() {
        return brand_product_list;
    }

}
