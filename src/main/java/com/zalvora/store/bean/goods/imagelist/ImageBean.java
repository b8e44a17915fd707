package com.zalvora.store.bean.goods.imagelist;

/**
 * An image of a goods detail.
 */
public class ImageBean {
}
