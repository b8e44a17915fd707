/*
 * True for null text or text that is only whitespace.
 */
package com.zalvora.store.common.zalvora;

public class Check {
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
