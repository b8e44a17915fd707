package com.zalvora.store.bean;

/**
 * A navigation entry.
 */
public class Navbean {
}
