package com.zalvora.store.bean.goods.hairinfo;

/**
 * Where a goods ships from and to.
 */
public class GoodsHairInfoBean {
}
