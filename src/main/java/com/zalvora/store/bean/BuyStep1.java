package com.zalvora.store.bean;

/**
 * What the checkout needs of the first step: the stores' cart lines, the address, invoice and balances.
 * Nested objects (store_cart_list, address_info, inv_info) are kept as their JSON text.
 */
public class BuyStep1 {
    private String first_store_id;
    private String store_cart_list;
    private String address_info;
    private String vat_hash;
    private String available_rc_balance;
    private String inv_info;
    private String ifshow_offpay;
    private String can_pd_pay;
    private String available_predeposit;

    public String getFirst_store_id() {
        return first_store_id;
    }

    public String getStore_cart_list() {
        return store_cart_list;
    }

    public String getAddress_info() {
        return address_info;
    }

    public String getVat_hash() {
        return vat_hash;
    }

    public String getAvailable_rc_balance() {
        return available_rc_balance;
    }

    public String getInv_info() {
        return inv_info;
    }

    public String getIfshow_offpay() {
        return ifshow_offpay;
    }

    public String getCan_pd_pay() {
        return can_pd_pay;
    }

    public String getAvailable_predeposit() {
        return available_predeposit;
    }

    public static BuyStep1 newInstanceList(String json) {
        return BeanParser.object(json, BuyStep1.class);
    }
}
