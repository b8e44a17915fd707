/*
 * Holds one promotion for a goods item as a plain serializable record: scalar fields for flag,
 * type, id, prices, purchase limit and label, plus lists of text details, pricing rules and
 * grouped goods. Each accessor reads or writes its field directly with no checks, so any field
 * stays null or zero until set. The nested PromoRule, PromoDetailGoods and PromoGoods classes are
 * also Serializable, so a whole PromoBean graph can go through Java serialization as long as the
 * list objects assigned to it are serializable as well.
 */
package com.zalvora.store.bean.goods;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the JVM derives one from the class shape, so adding, removing
 * or retyping a field here or in a nested class makes earlier serialized instances unreadable.
 */
public class PromoBean implements Serializable {
    String promo_flag;
    String promo_type;
    String promo_id;
    /**
     * Prices are doubles, so values such as 0.1 are not exact and sums or equality checks can show
     * rounding error.
     */
    double goods_price;
    double origin_price;
    int buy_limit;
    String promo_label;
    List<String> promo_detail;
    List<PromoRule> promo_rule;
    List<PromoDetailGoods> promo_detail_goods;

    public String getPromo_flag() {
        return promo_flag;
    }

    public List<PromoDetailGoods> getPromo_detail_goods() {
        return promo_detail_goods;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this bean; the
     * other list setters behave the same way.
     */
    public void setPromo_detail_goods(List<PromoDetailGoods> promo_detail_goods) {
        this.promo_detail_goods = promo_detail_goods;
    }

    public void setPromo_flag(String promo_flag) {
        this.promo_flag = promo_flag;
    }

    public String getPromo_type() {
        return promo_type;
    }

    public void setPromo_type(String promo_type) {
        this.promo_type = promo_type;
    }

    public String getPromo_id() {
        return promo_id;
    }

    public void setPromo_id(String promo_id) {
        this.promo_id = promo_id;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public double getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(double origin_price) {
        this.origin_price = origin_price;
    }

    public int getBuy_limit() {
        return buy_limit;
    }

    public void setBuy_limit(int buy_limit) {
        this.buy_limit = buy_limit;
    }

    public String getPromo_label() {
        return promo_label;
    }

    public void setPromo_label(String promo_label) {
        this.promo_label = promo_label;
    }

    public List<String> getPromo_detail() {
        return promo_detail;
    }

    public void setPromo_detail(List<String> promo_detail) {
        this.promo_detail = promo_detail;
    }

    public List<PromoRule> getPromo_rule() {
        return promo_rule;
    }

    public void setPromo_rule(List<PromoRule> promo_rule) {
        this.promo_rule = promo_rule;
    }

    /**
     * One pricing rule inside promo_rule; discount and price are doubles here.
     */
    public static class PromoRule implements Serializable {
        String rule_id;
        double discount;
        double price;

        public String getRule_id() {
            return rule_id;
        }

        public void setRule_id(String rule_id) {
            this.rule_id = rule_id;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }
    }

    /**
     * Groups PromoGoods entries under a title, as one element of promo_detail_goods.
     */
    public static class PromoDetailGoods implements Serializable {
        String title;
        List<PromoGoods> goods;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<PromoGoods> getGoods() {
            return goods;
        }

        public void setGoods(List<PromoGoods> goods) {
            this.goods = goods;
        }

    }

    public static class PromoGoods implements Serializable {

        String goods_id;
        String mansong_goods_name;
        /**
         * An int, unlike PromoRule.discount, so a fractional value cannot be held here.
         */
        int discount ;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getMansong_goods_name() {
            return mansong_goods_name;
        }

        public void setMansong_goods_name(String mansong_goods_name) {
            this.mansong_goods_name = mansong_goods_name;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }
    }

}
