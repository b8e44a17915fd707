/*
 * Product summary shared by listing and search responses, with almost every value held as a
 * string. Two getters derive their result instead of returning the stored field: the image falls
 * back to small_path, and the price prefers special_price. So a getter can return something other
 * than what its setter stored. The sales_promotion field uses the nested SalesPromotion declared
 * inside this class, which shadows the package's top-level class of the same name.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

public class Product extends Base {

    /**
     * 商品信息
     **/
    private String product_id;
    private String product_name;
    private String default_image;
    private String market_price;
    private String price;
    private String num_sold;
    private String praise;
    private String num_comments;
    private String special_price;//如果是秒杀的话返回
    private String end_time;//如果是秒杀的话返回
    private String stock;
    private String limit_buy;
    private String limit_buy_status;
    private String sort;
    //以上为首页 秒杀等模块返回内容
    private String show_comments;
    //搜索返回的内容
    private String packing;
    /**
     * Typed as Product.SalesPromotion, whose three lists match the top-level class but which has
     * no getAllGift joining helper.
     */
    private SalesPromotion sales_promotion;
    /**
     * Fallback source for the image: getDefault_image reads it whenever default_image is null, and
     * setDefault_image copies it when given null.
     */
    private String small_path;
    private String stock_out;
    private String otc_yes;
    private String is_global;

    /**
     * Returns small_path only while default_image is null; for example, with default_image unset
     * and small_path "s.jpg" this yields "s.jpg".
     */
    public String getDefault_image() {
        return default_image == null ? small_path : default_image;
    }

    /**
     * A null argument copies small_path as it is at this moment, so call order matters. For
     * example, setSmall_path("a.jpg") then setDefault_image(null) stores "a.jpg", and a later
     * setSmall_path("b.jpg") no longer changes the result. If this is called before small_path is
     * set, the field stays null and the getter keeps falling back.
     */
    public void setDefault_image(String default_image) {
        if (default_image != null) {
            this.default_image = default_image;
        } else {
            this.default_image = getSmall_path();
        }
    }

    public String getSmall_path() {
        return small_path;
    }

    public void setSmall_path(String small_path) {
        this.small_path = small_path;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    /**
     * Only a null special_price counts as absent: with special_price "9.90" and price "12.00" this
     * returns "9.90", and an empty special_price string is returned as it is, never price.
     */
    public String getPrice() {
        return getSpecial_price() != null ? getSpecial_price() : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum_sold() {
        return num_sold;
    }

    public void setNum_sold(String num_sold) {
        this.num_sold = num_sold;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getNum_comments() {
        return num_comments;
    }

    public void setNum_comments(String num_comments) {
        this.num_comments = num_comments;
    }

    public String getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getStock_out() {
        return stock_out;
    }

    public void setStock_out(String stock_out) {
        this.stock_out = stock_out;
    }

    public String getLimit_buy() {
        return limit_buy;
    }

    public void setLimit_buy(String limit_buy) {
        this.limit_buy = limit_buy;
    }

    public String getLimit_buy_status() {
        return limit_buy_status;
    }

    public void setLimit_buy_status(String limit_buy_status) {
        this.limit_buy_status = limit_buy_status;
    }

    public SalesPromotion getSales_promotion() {
        return sales_promotion;
    }

    public void setSales_promotion(SalesPromotion sales_promotion) {
        this.sales_promotion = sales_promotion;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }


    /**
     * 销售促销
     **/
    public static class SalesPromotion extends Base {
        /**
         * All three lists are stored by reference as given and may be null.
         */
        private List<String> discount;
        private List<String> shipping;
        private List<String> gift;

        public List<String> getDiscount() {
            return discount;
        }

        public void setDiscount(List<String> discount) {
            this.discount = discount;
        }

        public List<String> getShipping() {
            return shipping;
        }

        public void setShipping(List<String> shipping) {
            this.shipping = shipping;
        }

        public List<String> getGift() {
            return gift;
        }

        public void setGift(List<String> gift) {
            this.gift = gift;
        }
    }


    public String getShow_comments() {
        return show_comments;
    }

    public void setShow_comments(String show_comments) {
        this.show_comments = show_comments;
    }

    public String getOtc_yes() {
        return otc_yes;
    }

    public void setOtc_yes(String otc_yes) {
        this.otc_yes = otc_yes;
    }

    public String getIs_global() {
        return is_global;
    }

    public void setIs_global(String is_global) {
        this.is_global = is_global;
    }
}
