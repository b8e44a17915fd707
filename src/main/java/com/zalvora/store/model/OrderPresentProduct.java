/*
 * Holds a gift line of an order: its product name and present_num, the count kept as a string.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

/**
 * 订单里的赠品
 */
public class OrderPresentProduct extends Base {

    private String product_name;
    private String present_num;

    public String getProduct_name() {
        return product_name;
    }

    public String getPresent_num() {
        return present_num;
    }

}
