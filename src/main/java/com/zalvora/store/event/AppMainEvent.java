/*
 * Carries a tag with either an int currentItem or a String qty, set by the matching constructor;
 * the other field stays 0 or null. isAction always returns true.
 */
package com.zalvora.store.event;

public class AppMainEvent extends BaseEvent {

    public String tag;
    public int currentItem;
    public String qty;

    public static final String SET_CURRENT = "SET_CURRENT";
    public static final String CART_QTY = "CART_QTY";

    public AppMainEvent(String tag, int currentItem) {
        this.tag = tag;
        this.currentItem = currentItem;
    }

    public AppMainEvent(String tag, String qty) {
        this.tag = tag;
        this.qty = qty;
    }

    @Override
    public boolean isAction() {
        return true;
    }

    @Override
    public String toString() {
        return "AppMainEvent{" +
                "tag='" + tag + '\'' +
                ", currentItem=" + currentItem +
                ", qty='" + qty + '\'' +
                '}';
    }

}
