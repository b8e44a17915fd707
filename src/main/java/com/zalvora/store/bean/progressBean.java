package com.zalvora.store.bean;

/**
 * A step of a refund's progress.
 */
public class progressBean {
}
