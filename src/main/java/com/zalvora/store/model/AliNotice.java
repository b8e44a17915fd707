/*
 * Carries an order_id and a real_pay value as strings through plain getters and setters; nothing
 * is parsed, checked or defaulted, so unset fields read as null.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

public class AliNotice extends Base {
    private String order_id, real_pay;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getReal_pay() {
        return real_pay;
    }

    public void setReal_pay(String real_pay) {
        this.real_pay = real_pay;
    }
}
