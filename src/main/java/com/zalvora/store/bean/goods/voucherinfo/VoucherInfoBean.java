/*
 * Plain data holder for one store voucher offered on a goods detail. Every field is a string,
 * including price, limit and end date, so no parsing or validation happens here.
 */
package com.zalvora.store.bean.goods.voucherinfo;

/**
 * A voucher of a store that a goods detail offers.
 */
public class VoucherInfoBean {
    private String voucher_t_id;
    private String voucher_t_title;
    /**
     * Price and limit are text, not numbers, so any comparison must parse them first. Compared as
     * strings, "10" sorts before "9".
     */
    private String voucher_t_price;
    private String voucher_t_limit;
    /**
     * The end date is kept exactly as given; this class fixes no date format.
     */
    private String voucher_t_end_date;

    public String getVoucher_t_id() {
        return voucher_t_id;
    }

    public void setVoucher_t_id(String voucher_t_id) {
        this.voucher_t_id = voucher_t_id;
    }

    public String getVoucher_t_title() {
        return voucher_t_title;
    }

    public void setVoucher_t_title(String voucher_t_title) {
        this.voucher_t_title = voucher_t_title;
    }

    public String getVoucher_t_price() {
        return voucher_t_price;
    }

    public void setVoucher_t_price(String voucher_t_price) {
        this.voucher_t_price = voucher_t_price;
    }

    public String getVoucher_t_limit() {
        return voucher_t_limit;
    }

    public void setVoucher_t_limit(String voucher_t_limit) {
        this.voucher_t_limit = voucher_t_limit;
    }

    public String getVoucher_t_end_date() {
        return voucher_t_end_date;
    }

    public void setVoucher_t_end_date(String voucher_t_end_date) {
        this.voucher_t_end_date = voucher_t_end_date;
    }
}
