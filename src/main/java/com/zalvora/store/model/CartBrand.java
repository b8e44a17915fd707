/*
 * Groups one brand's cart entries: the regular CartProduct items and, separately, the
 * CartPresentProduct gifts.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 购物车里一个品牌的商品
 */
public class CartBrand extends Base {

    private String brand_id;
    private String brand_name;
    private List<CartProduct> product_list;
    /**
     * Kept apart from product_list, so code that walks the cart must read both lists.
     */
    private List<CartPresentProduct> present_product_list;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public List<CartProduct> getProduct_list() {
        return product_list;
    }

    public List<CartPresentProduct> getPresent_product_list() {
        return present_product_list;
    }

}
