/*
 * Holds one return or refund reason as an id and a text, each with a getter and a setter.
 */
package com.zalvora.store.bean;

/**
 * A reason for a return or a refund.
 */
public class ReasonBean {
    private String reason_id;
    private String reason_info;

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public String getReason_info() {
        return reason_info;
    }

    public void setReason_info(String reason_info) {
        this.reason_info = reason_info;
    }

    /**
     * Delegates to BeanParser.list with this class.
     */
    public static java.util.ArrayList<ReasonBean> newInstanceList(String json) {
        return BeanParser.list(json, ReasonBean.class);
    }
}
