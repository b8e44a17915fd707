/*
 * Holds one order as read-only strings: its state, store, amounts and a set of if_ flags. It is
 * built in bulk from JSON by the static factory. The nested goods, gift and refund parts stay as
 * JSON text, so a caller must parse that text again to reach their entries.
 */
package com.zalvora.store.bean;

/**
 * An order of an order group. Nested lists (extend_order_goods, zengpin_list, refund_list) are kept as their JSON text.
 */
public class OrderList {
    private String order_id;
    private String order_state;
    private String state_desc;
    private String store_name;
    /**
     * Amount and shipping fee are text, so any sum of them must be parsed first.
     */
    private String order_amount;
    private String shipping_fee;
    private String cross_type;
    private String ownshop;
    /**
     * Each if_ flag is held as the raw string sent, not a boolean. Tests must compare text and
     * treat null as its own case.
     */
    private String if_cancel;
    private String if_delete;
    private String if_deliver;
    private String if_evaluation;
    private String if_evaluation_again;
    private String if_receive;
    private String if_refund_cancel;
    private String if_lock;
    private String extend_order_goods;
    private String refund_list;
    private String zengpin_list;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getState_desc() {
        return state_desc;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public String getCross_type() {
        return cross_type;
    }

    public String getOwnshop() {
        return ownshop;
    }

    public String getIf_cancel() {
        return if_cancel;
    }

    public String getIf_delete() {
        return if_delete;
    }

    public String getIf_deliver() {
        return if_deliver;
    }

    public String getIf_evaluation() {
        return if_evaluation;
    }

    public String getIf_evaluation_again() {
        return if_evaluation_again;
    }

    public String getIf_receive() {
        return if_receive;
    }

    public String getIf_refund_cancel() {
        return if_refund_cancel;
    }

    public String getIf_lock() {
        return if_lock;
    }

    public String getExtend_order_goods() {
        return extend_order_goods;
    }

    public String getRefund_list() {
        return refund_list;
    }

    public String getZengpin_list() {
        return zengpin_list;
    }

    /**
     * Delegates to BeanParser.list with this class, and the text given is expected to hold a list
     * of orders.
     */
    public static java.util.ArrayList<OrderList> newInstanceList(String json) {
        return BeanParser.list(json, OrderList.class);
    }
}
