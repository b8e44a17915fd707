package com.zalvora.store.bean;

/**
 * A store of the cart.
 */
public class CarShoplistBean {
}
