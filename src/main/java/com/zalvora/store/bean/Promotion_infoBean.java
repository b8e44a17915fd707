/*
 * Holds the promotion of one cart line as four read-only strings, including the type, label and
 * spike_name. None of them is parsed here.
 */
package com.zalvora.store.bean;

/**
 * The promotion of a cart line.
 */
public class Promotion_infoBean {
    private String type;
    private String goods_promo_label;
    private String promotion_type;
    private String spike_name;

    public String getType() {
        return type;
    }

    public String getGoods_promo_label() {
        return goods_promo_label;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public String getSpike_name() {
        return spike_name;
    }
}
