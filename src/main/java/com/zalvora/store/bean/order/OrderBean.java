package com.zalvora.store.bean.order;

/**
 * The order of a refund.
 */
public class OrderBean {
    public int order_state;
}
