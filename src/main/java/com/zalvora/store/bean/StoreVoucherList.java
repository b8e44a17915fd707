/*
 * Holds one store voucher's data as strings and builds it from JSON object text. newInstanceList
 * parses the text, reads each known key with optString, passes seven values to the full
 * constructor and sets the rest through setters. A parsed instance therefore has an empty string,
 * not null, for any absent key. The Attr constants name the keys for the first thirteen values
 * read, and the last nine are read by literal key names. The result is null when the text is not a
 * JSON object or the object is empty.
 */
package com.zalvora.store.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreVoucherList {

    /**
     * Package-visible, like the eight fields from id onward, so classes in com.zalvora.store.bean
     * can read it without the getter; filled from the literal "is_give" key.
     */
    String is_give;

    public String getVoucher_date_str() {
        return voucher_date_str;
    }

    public void setVoucher_date_str(String voucher_date_str) {
        this.voucher_date_str = voucher_date_str;
    }

    public String getVoucher_start_date_str() {
        return voucher_start_date_str;
    }

    public void setVoucher_start_date_str(String voucher_start_date_str) {
        this.voucher_start_date_str = voucher_start_date_str;
    }

    private String voucher_date_str;

    private String voucher_start_date_str;

    private String voucher_t_id;//优惠券ID

    /**
     * Read from the JSON key voucher_store_id (Attr.STORE_ID), not from a key named store_id, so a
     * payload carrying only "store_id" leaves this as an empty string.
     */
    private String store_id;//店铺ID

    /**
     * Kept as text exactly as optString returns it; a numeric JSON value such as 10 arrives as
     * "10", so callers parse it before doing arithmetic.
     */
    private String voucher_price;//优惠券面值

    private String desc;//说明


    private String voucher_title;//优惠券名称

    private String voucher_limit;

    private String voucher_end_date_str;//到期日期

    private String voucher_id;

    private String store_tag;

    private String store_tag_color;

    private String voucher_t_color;//优惠券标题颜色

    String id;

    String goods_market_price;

    String discount_price;

    String coupon_name;

    String goods_id;

    String start_validity_time_str;

    String coupon_type;

    String end_validity_time_str;

    /**
     * Key names looked up in the parsed JSON; changing a value here changes which member
     * newInstanceList reads into the matching field.
     */
    public static class Attr {

        /**
         * 优惠券ID
         */
        public static final String VOUCHER_T_ID = "voucher_t_id";

        public static final String STORE_TAG = "store_tag";

        public static final String STORE_TAG_COLOR = "store_tag_color";

        /**
         * 店铺ID
         */
        public static final String STORE_ID = "voucher_store_id";

        /**
         * 优惠券面值
         */
        public static final String VOUCHER_PRICE = "voucher_price";

        public static final String VOUCHER_DATE_STR = "voucher_date_str";

        /**
         * 优惠券开始使用时间
         */
        public static final String VOUCHER_START_DATE_STR = "voucher_start_date_str";

        /**
         * 说明
         */
        public static final String DESC = "desc";

        public static final String VOUCHER_ID = "voucher_id";
        /**
         * 优惠券名称
         */
        public static final String VOUCHER_TITLE = "voucher_title";

        /**
         * 优惠券标题颜色
         */
        public static final String VOUCHER_T_COLOR = "voucher_t_color";

        public static final String VOUCHER_LIMIT = "voucher_limit";

        /**
         * 到期日期
         */
        public static final String VOUCHER_END_DATE_STR = "voucher_end_date_str";
    }

    /**
     * Leaves every field null, unlike an instance from newInstanceList, where absent keys become
     * empty strings.
     */
    public StoreVoucherList() {

    }

    public String getStore_tag() {
        return store_tag;
    }

    public void setStore_tag(String store_tag) {
        this.store_tag = store_tag;
    }

    public String getStore_tag_color() {
        return store_tag_color;
    }

    public void setStore_tag_color(String store_tag_color) {
        this.store_tag_color = store_tag_color;
    }

    public String getVoucher_t_color() {
        return voucher_t_color;
    }

    public void setVoucher_t_color(String voucher_t_color) {
        this.voucher_t_color = voucher_t_color;
    }

    /**
     * Sets only these seven fields; the others stay null until their setters run. All parameters
     * are Strings, so arguments in the wrong order compile and land in the wrong fields.
     */
    public StoreVoucherList(String voucher_t_id, String store_id, String voucher_price, String desc, String voucher_title,
                            String voucher_limit, String voucher_end_date_str) {
        super();
        this.voucher_t_id = voucher_t_id;
        this.store_id = store_id;
        this.voucher_price = voucher_price;
        this.desc = desc;
        this.voucher_title = voucher_title;
        this.voucher_limit = voucher_limit;
        this.voucher_end_date_str = voucher_end_date_str;
    }

    /**
     * Returns one instance, or null in two cases: the text is an empty object such as "{}", or
     * parsing throws JSONException, which is caught and printed. Example:
     * {"voucher_store_id":"7","voucher_price":"20"} gives store_id "7", voucher_price "20" and an
     * empty string in each of the other twenty fields.
     */
    public static StoreVoucherList newInstanceList(String json) {

        StoreVoucherList storeVoucherList = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // An empty object skips construction, so the result stays null rather than an instance
            // full of empty strings.
            if (jsonObject.length() > 0) {
                String voucherTId = jsonObject.optString(Attr.VOUCHER_T_ID);
                String storeId = jsonObject.optString(Attr.STORE_ID);
                String voucherPrice = jsonObject.optString(Attr.VOUCHER_PRICE);
                String desc = jsonObject.optString(Attr.DESC);
                String VoucherTitle = jsonObject.optString(Attr.VOUCHER_TITLE);
                String VoucherLimit = jsonObject.optString(Attr.VOUCHER_LIMIT);
                String voucherEndDateStr = jsonObject.optString(Attr.VOUCHER_END_DATE_STR);
                String voucherId = jsonObject.optString(Attr.VOUCHER_ID);
                String voucherStartDateStr = jsonObject.optString(Attr.VOUCHER_START_DATE_STR);
                String store_tag = jsonObject.optString(Attr.STORE_TAG);
                String store_tag_color = jsonObject.optString(Attr.STORE_TAG_COLOR);
                String voucher_t_color = jsonObject.optString(Attr.VOUCHER_T_COLOR);
                String voucher_date_str = jsonObject.optString(Attr.VOUCHER_DATE_STR);

                // Locals VoucherTitle and VoucherLimit fill the title and limit positions; this
                // argument order must follow the constructor's parameter order.
                storeVoucherList = new StoreVoucherList(voucherTId, storeId, voucherPrice, desc, VoucherTitle,
                        VoucherLimit, voucherEndDateStr);
                storeVoucherList.setVoucher_id(voucherId);
                storeVoucherList.setVoucher_start_date_str(voucherStartDateStr);
                storeVoucherList.setStore_tag(store_tag);
                storeVoucherList.setStore_tag_color(store_tag_color);
                storeVoucherList.setVoucher_t_color(voucher_t_color);
                storeVoucherList.setVoucher_date_str(voucher_date_str);
                // These nine keys are literal strings, not Attr constants, and each one matches
                // its field name exactly.
                String is_give = jsonObject.optString("is_give");
                String id = jsonObject.optString("id");
                String goods_market_price = jsonObject.optString("goods_market_price");
                String discount_price = jsonObject.optString("discount_price");
                String coupon_name = jsonObject.optString("coupon_name");
                String goods_id = jsonObject.optString("goods_id");
                String start_validity_time_str = jsonObject.optString("start_validity_time_str");
                String coupon_type = jsonObject.optString("coupon_type");
                String end_validity_time_str = jsonObject.optString("end_validity_time_str");

                storeVoucherList.setIs_give(is_give);
                storeVoucherList.setId(id);
                storeVoucherList.setGoods_market_price(goods_market_price);
                storeVoucherList.setDiscount_price(discount_price);
                storeVoucherList.setCoupon_name(coupon_name);
                storeVoucherList.setGoods_id(goods_id);
                storeVoucherList.setStart_validity_time_str(start_validity_time_str);
                storeVoucherList.setCoupon_type(coupon_type);
                storeVoucherList.setEnd_validity_time_str(end_validity_time_str);

            }
        } catch (JSONException e) {
            // The failure is only printed, so callers see it as a null return and must check for
            // null before use.
            e.printStackTrace();
        }
        return storeVoucherList;
    }

    public String getVoucher_t_id() {
        return voucher_t_id;
    }

    public void setVoucher_t_id(String voucher_t_id) {
        this.voucher_t_id = voucher_t_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getVoucher_price() {
        return voucher_price;
    }

    public void setVoucher_price(String voucher_price) {
        this.voucher_price = voucher_price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVoucher_title() {
        return voucher_title;
    }

    public void setVoucher_title(String voucher_title) {
        this.voucher_title = voucher_title;
    }

    public String getVoucher_limit() {
        return voucher_limit;
    }

    public void setVoucher_limit(String voucher_limit) {
        this.voucher_limit = voucher_limit;
    }

    public String getVoucher_end_date_str() {
        return voucher_end_date_str;
    }

    public void setVoucher_end_date_str(String voucher_end_date_str) {
        this.voucher_end_date_str = voucher_end_date_str;
    }

    public String getVoucher_id() {
        return voucher_id;
    }

    public void setVoucher_id(String voucher_id) {
        this.voucher_id = voucher_id;
    }

    /**
     * Includes only the seven constructor fields, so two vouchers that differ only in, say,
     * voucher_id or coupon_name print the same text.
     */
    @Override
    public String toString() {
        return "StoreVoucherList{" +
                "voucher_t_id='" + voucher_t_id + '\'' +
                ", store_id='" + store_id + '\'' +
                ", voucher_price='" + voucher_price + '\'' +
                ", desc='" + desc + '\'' +
                ", voucher_title='" + voucher_title + '\'' +
                ", voucher_limit='" + voucher_limit + '\'' +
                ", voucher_end_date_str='" + voucher_end_date_str + '\'' +
                '}';
    }

    public String getIs_give() {
        return is_give;
    }

    public void setIs_give(String is_give) {
        this.is_give = is_give;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_market_price() {
        return goods_market_price;
    }

    public void setGoods_market_price(String goods_market_price) {
        this.goods_market_price = goods_market_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getStart_validity_time_str() {
        return start_validity_time_str;
    }

    public void setStart_validity_time_str(String start_validity_time_str) {
        this.start_validity_time_str = start_validity_time_str;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getEnd_validity_time_str() {
        return end_validity_time_str;
    }

    public void setEnd_validity_time_str(String end_validity_time_str) {
        this.end_validity_time_str = end_validity_time_str;
    }
}
