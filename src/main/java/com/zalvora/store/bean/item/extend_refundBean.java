/*
 * Holds the refund status of an order as five strings: type, id, refund state, description and
 * seller state. It can be built empty and filled through setters, or filled all at once through
 * the five-argument constructor.
 */
package com.zalvora.store.bean.item;

public class extend_refundBean {

    private String refund_type;
    private String refund_id;
    /**
     * refund_state and seller_state are separate strings, and nothing here relates one to the
     * other.
     */
    private String refund_state;
    private String refund_desc;
    private String seller_state;

    public extend_refundBean() {
    }

    /**
     * Arguments are assigned in declaration order, so swapping two string arguments at a call site
     * still compiles but stores them in the wrong fields.
     */
    public extend_refundBean(String refund_type, String refund_id, String refund_state, String refund_desc, String seller_state) {
        this.refund_type = refund_type;
        this.refund_id = refund_id;
        this.refund_state = refund_state;
        this.refund_desc = refund_desc;
        this.seller_state = seller_state;
    }

    /**
     * Prints all five fields, with unset ones shown as null.
     */
    @Override
    public String toString() {
        return "extend_refundBean{" +
                "refund_type='" + refund_type + '\'' +
                ", refund_id='" + refund_id + '\'' +
                ", refund_state='" + refund_state + '\'' +
                ", refund_desc='" + refund_desc + '\'' +
                ", seller_state='" + seller_state + '\'' +
                '}';
    }

    public String getSeller_state() {
        return seller_state;
    }

    public void setSeller_state(String seller_state) {
        this.seller_state = seller_state;
    }

    public String getRefund_desc() {
        return refund_desc;
    }

    public void setRefund_desc(String refund_desc) {
        this.refund_desc = refund_desc;
    }

    public String getRefund_type() {
        return refund_type;
    }

    public void setRefund_type(String refund_type) {
        this.refund_type = refund_type;
    }

    public String getRefund_id() {
        return refund_id;
    }

    public void setRefund_id(String refund_id) {
        this.refund_id = refund_id;
    }

    public String getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }
}
