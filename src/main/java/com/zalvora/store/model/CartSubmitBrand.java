/*
 * Groups one brand's order products and present products under a brand id and name; only the name
 * getter adds any logic.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.model.Base;

import java.util.List;

public class CartSubmitBrand extends Base {
    private String brand_id;
    private String brand_name;
    private List<OrderProduct> product_list;
    private List<CartPresentProduct> present_product_list;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    /**
     * Returns "" whenever StringUtils.isEmpty reports brand_name empty, so callers get an empty
     * string rather than whatever empty value was stored; other values pass through unchanged, for
     * example "A1" returns "A1".
     */
    public String getBrand_name() {
        return StringUtils.isEmpty(brand_name) ? "" : brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public List<OrderProduct> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<OrderProduct> product_list) {
        this.product_list = product_list;
    }

    public List<CartPresentProduct> getPresent_product_list() {
        return present_product_list;
    }

    public void setPresent_product_list(List<CartPresentProduct> present_product_list) {
        this.present_product_list = present_product_list;
    }
}
