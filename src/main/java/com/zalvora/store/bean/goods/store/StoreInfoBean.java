package com.zalvora.store.bean.goods.store;

/**
 * The store of a goods detail.
 */
public class StoreInfoBean {
}
