package com.zalvora.store.bean;

/**
 * Whether and how the goods of a checkout can have an invoice.
 */
public class InvoiceInFO {
    private String goods_inv;
    private String content;
    private String invoice_price;

    public String getGoods_inv() {
        return goods_inv;
    }

    public String getContent() {
        return content;
    }

    public String getInvoice_price() {
        return invoice_price;
    }

    public static InvoiceInFO newInstanceList(String json) {
        return BeanParser.object(json, InvoiceInFO.class);
    }
}
