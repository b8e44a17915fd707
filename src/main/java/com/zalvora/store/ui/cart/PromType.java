/*
 * Holds one mutable string, which stays null until setValue is called.
 */
package com.zalvora.store.ui.cart;

/**
 * 活动
 */
public class PromType {
    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
