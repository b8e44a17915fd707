package com.zalvora.store.bean;

/**
 * The payment of an order: what was paid already and the ways left.
 */
public class PayMenuBean {
    private String pay_code;
    private double payed_pd_amount;
    private double payed_rcb_amount;
    private java.util.List<PayMenuItemBean> payment_list;

    public String getPay_code() {
        return pay_code;
    }

    public double getPayed_pd_amount() {
        return payed_pd_amount;
    }

    public double getPayed_rcb_amount() {
        return payed_rcb_amount;
    }

    public java.util.List<PayMenuItemBean> getPayment_list() {
        return payment_list;
    }
}
