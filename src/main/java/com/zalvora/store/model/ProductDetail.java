/*
 * Full record for a single product, holding the same price, stock and limit fields as Product plus
 * body text, an image list, a CommentList, notices and a medicine category. Unlike Product, every
 * getter returns its field exactly as stored: there is no image fallback and no special-price
 * substitution. Callers that want the effective price must therefore choose between price and
 * special_price themselves. Its sales_promotion refers to the package's top-level SalesPromotion,
 * which provides getAllGift.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

public class ProductDetail extends Base {
    private String product_id;
    private String product_name;
    /**
     * No fallback to another path here; a null is returned as null.
     */
    private String default_image;

    private String body;

    private String packing;
    private String otc_yes;

    /**
     * Primitive int, so an instance that is never given a value reads 0, the first code in the
     * note.
     */
    private int medicine_type;//0:处方药；1：OTC；2：非药品

    private String is_show_button;

    private String num_sold;
    private String market_price;
    /**
     * Stored and returned as is; when special_price is also set, both are exposed side by side,
     * for example price "12.00" and special_price "9.90".
     */
    private String price;
    private String special_price;
    private String end_time;
    private String stock;
    /**
     * Kept separately from stock; no code here derives one from the other.
     */
    private String stock_out;

    private String kindly_reminder;//温馨提示
    private String limit_buy;
    private String limit_buy_status;

    private String collect;
    /**
     * Image entries, each a PictureList holding one path; null when never set.
     */
    private List<PictureList> image;

    /**
     * Resolves to the top-level SalesPromotion in this package, not Product's nested type, so
     * getAllGift is available on it.
     */
    private SalesPromotion sales_promotion;
    private String praise;

    /**
     * Held as given; its contents are defined by CommentList.
     */
    private CommentList comment;

    private String show_comments;

    /**
     * Notices kept as a plain string list and returned by reference.
     */
    private List<String> notice;
    private String is_global;

    public String getIs_global() {
        return is_global;
    }

    public void setIs_global(String is_global) {
        this.is_global = is_global;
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

    public String getDefault_image() {
        return default_image;
    }

    public void setDefault_image(String default_image) {
        this.default_image = default_image;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public String getOtc_yes() {
        return otc_yes;
    }

    public void setOtc_yes(String otc_yes) {
        this.otc_yes = otc_yes;
    }

    /**
     * Returns 0, 1 or 2 by the note on the field, though nothing here rejects other values passed
     * to the setter.
     */
    public int getMedicine_type() {
        return medicine_type;
    }

    public void setMedicine_type(int medicine_type) {
        this.medicine_type = medicine_type;
    }

    public String getIs_show_button() {
        return is_show_button;
    }

    public void setIs_show_button(String is_show_button) {
        this.is_show_button = is_show_button;
    }

    public String getNum_sold() {
        return num_sold;
    }

    public void setNum_sold(String num_sold) {
        this.num_sold = num_sold;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    /**
     * Plain getter; see the price field for how this differs from Product.getPrice.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getKindly_reminder() {
        return kindly_reminder;
    }

    public void setKindly_reminder(String kindly_reminder) {
        this.kindly_reminder = kindly_reminder;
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

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public List<PictureList> getImage() {
        return image;
    }

    public void setImage(List<PictureList> image) {
        this.image = image;
    }

    public SalesPromotion getSales_promotion() {
        return sales_promotion;
    }

    public void setSales_promotion(SalesPromotion sales_promotion) {
        this.sales_promotion = sales_promotion;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public CommentList getComment() {
        return comment;
    }

    public void setComment(CommentList comment) {
        this.comment = comment;
    }

    public String getShow_comments() {
        return show_comments;
    }

    public void setShow_comments(String show_comments) {
        this.show_comments = show_comments;
    }

    public List<String> getNotice() {
        return notice;
    }

    public void setNotice(List<String> notice) {
        this.notice = notice;
    }
}
