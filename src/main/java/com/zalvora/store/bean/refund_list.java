/*
 * Read-only view of one refund entry. Its three fields have getters but no setters, so they are
 * filled by BeanParser, which both static factories call with this class as the target.
 */
package com.zalvora.store.bean;

/**
 * A refund of an order.
 */
public class refund_list {
    private String goods_id;
    private String seller_state;
    private String refund_state;

    public String getGoods_id() {
        return goods_id;
    }

    public String getSeller_state() {
        return seller_state;
    }

    public String getRefund_state() {
        return refund_state;
    }

    /**
     * Parses a JSON array into a list; newInstanceLists below parses a single object instead.
     */
    public static java.util.ArrayList<refund_list> newInstanceList(String json) {
        return BeanParser.list(json, refund_list.class);
    }

    public static refund_list newInstanceLists(String json) {
        return BeanParser.object(json, refund_list.class);
    }
}
