package com.zalvora.store.bean;

/**
 * A reason to return goods.
 */
public class ReasonBean {
}
