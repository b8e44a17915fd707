/*
 * Holds one goods entry as nineteen string fields and turns JSON array text into a list of them.
 * newInstanceList walks the array, reads each object's keys with optString, whose names match the
 * field names one for one, and hands the values to the constructor in field order. Missing keys
 * become empty strings. The method never returns null: bad input yields an empty or shortened
 * list. TimiLimitrecommend_goodsList holds a list of these entries.
 */
package com.zalvora.store.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeLimitbottomBean {

    private String entered_time;
    private String goods_id;
    private String goods_image;
    private String goods_image_url;
    private String goods_name;
    /**
     * Prices such as goods_price and platform_spike_price, and counts such as goods_stock and
     * sold_number, stay text; callers must parse them, and the empty string left by a missing key
     * fails Integer.parseInt or new BigDecimal.
     */
    private String goods_price;
    private String goods_stock;
    private String platform_spike_goods_id;
    private String platform_spike_id;
    private String platform_spike_price;
    private String reviewed_member_id;
    private String reviewed_state;
    private String reviewed_time;
    private String sold_number;
    private String sort_index;
    private String spike_store_id;
    private String store_id;
    private String store_name;
    private String upper_limit;

    /**
     * Nineteen String parameters taken by position, in the same order as the field declarations;
     * because they share one type, swapping two arguments compiles and silently stores values in
     * the wrong fields.
     */
    public TimeLimitbottomBean(String entered_time, String goods_id, String goods_image, String goods_image_url, String goods_name, String goods_price, String goods_stock, String platform_spike_goods_id, String platform_spike_id, String platform_spike_price, String reviewed_member_id, String reviewed_state, String reviewed_time, String sold_number, String sort_index, String spike_store_id, String store_id, String store_name, String upper_limit) {
        this.entered_time = entered_time;
        this.goods_id = goods_id;
        this.goods_image = goods_image;
        this.goods_image_url = goods_image_url;
        this.goods_name = goods_name;
        this.goods_price = goods_price;
        this.goods_stock = goods_stock;
        this.platform_spike_goods_id = platform_spike_goods_id;
        this.platform_spike_id = platform_spike_id;
        this.platform_spike_price = platform_spike_price;
        this.reviewed_member_id = reviewed_member_id;
        this.reviewed_state = reviewed_state;
        this.reviewed_time = reviewed_time;
        this.sold_number = sold_number;
        this.sort_index = sort_index;
        this.spike_store_id = spike_store_id;
        this.store_id = store_id;
        this.store_name = store_name;
        this.upper_limit = upper_limit;
    }


    /**
     * Returns a fresh list. Example: [{"goods_id":"3","goods_name":"Tea"}] gives one bean with
     * goods_id "3", goods_name "Tea" and empty strings in the other seventeen fields; "[]" or text
     * that is not an array gives an empty list.
     */
    public static ArrayList<TimeLimitbottomBean> newInstanceList(String json) {
        ArrayList<TimeLimitbottomBean> list = new ArrayList<TimeLimitbottomBean>();

        try {
            // Text that is not a JSON array throws here, before any element is added, so the empty
            // list is returned.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws if an element is not an object; the loop then stops, items
                // already added are kept and the rest are dropped. For [{...},5,{...}] the result
                // holds only the first bean.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String entered_time = jsonObject.optString("entered_time");
                String goods_id = jsonObject.optString("goods_id");
                String goods_image = jsonObject.optString("goods_image");
                String goods_image_url = jsonObject.optString("goods_image_url");
                String goods_name = jsonObject.optString("goods_name");
                String goods_price = jsonObject.optString("goods_price");
                String goods_stock = jsonObject.optString("goods_stock");
                String platform_spike_goods_id = jsonObject.optString("platform_spike_goods_id");
                String platform_spike_id = jsonObject.optString("platform_spike_id");
                String platform_spike_price = jsonObject.optString("platform_spike_price");
                String reviewed_member_id = jsonObject.optString("reviewed_member_id");
                String reviewed_state = jsonObject.optString("reviewed_state");
                String reviewed_time = jsonObject.optString("reviewed_time");
                String sold_number = jsonObject.optString("sold_number");
                String sort_index = jsonObject.optString("sort_index");
                String spike_store_id = jsonObject.optString("spike_store_id");
                String store_id = jsonObject.optString("store_id");
                String store_name = jsonObject.optString("store_name");
                String upper_limit = jsonObject.optString("upper_limit");

                // Arguments are passed in constructor order, so adding a field means updating the
                // reads above, this call and the constructor together.
                TimeLimitbottomBean timeLimitbean = new TimeLimitbottomBean(entered_time, goods_id, goods_image, goods_image_url, goods_name, goods_price, goods_stock, platform_spike_goods_id, platform_spike_id, platform_spike_price, reviewed_member_id, reviewed_state, reviewed_time, sold_number, sort_index, spike_store_id, store_id, store_name, upper_limit);
                list.add(timeLimitbean);
            }

        } catch (
                JSONException e) {
            // The caller gets no error and cannot tell malformed text from an empty array, since
            // both return an empty list.
            e.printStackTrace();
        }
        return list;
    }


    public String getEntered_time() {
        return entered_time;
    }

    public void setEntered_time(String entered_time) {
        this.entered_time = entered_time;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }

    public String getPlatform_spike_goods_id() {
        return platform_spike_goods_id;
    }

    public void setPlatform_spike_goods_id(String platform_spike_goods_id) {
        this.platform_spike_goods_id = platform_spike_goods_id;
    }

    public String getPlatform_spike_id() {
        return platform_spike_id;
    }

    public void setPlatform_spike_id(String platform_spike_id) {
        this.platform_spike_id = platform_spike_id;
    }

    public String getPlatform_spike_price() {
        return platform_spike_price;
    }

    public void setPlatform_spike_price(String platform_spike_price) {
        this.platform_spike_price = platform_spike_price;
    }

    public String getReviewed_member_id() {
        return reviewed_member_id;
    }

    public void setReviewed_member_id(String reviewed_member_id) {
        this.reviewed_member_id = reviewed_member_id;
    }

    public String getReviewed_state() {
        return reviewed_state;
    }

    public void setReviewed_state(String reviewed_state) {
        this.reviewed_state = reviewed_state;
    }

    public String getReviewed_time() {
        return reviewed_time;
    }

    public void setReviewed_time(String reviewed_time) {
        this.reviewed_time = reviewed_time;
    }

    public String getSold_number() {
        return sold_number;
    }

    public void setSold_number(String sold_number) {
        this.sold_number = sold_number;
    }

    public String getSort_index() {
        return sort_index;
    }

    public void setSort_index(String sort_index) {
        this.sort_index = sort_index;
    }

    public String getSpike_store_id() {
        return spike_store_id;
    }

    public void setSpike_store_id(String spike_store_id) {
        this.spike_store_id = spike_store_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getUpper_limit() {
        return upper_limit;
    }

    public void setUpper_limit(String upper_limit) {
        this.upper_limit = upper_limit;
    }

    /**
     * Lists all nineteen fields in declaration order, giving a whole row in one string for
     * logging.
     */
    @Override
    public String toString() {
        return "TimeLimitbottomBean{" +
                "entered_time='" + entered_time + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_image='" + goods_image + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", goods_stock='" + goods_stock + '\'' +
                ", platform_spike_goods_id='" + platform_spike_goods_id + '\'' +
                ", platform_spike_id='" + platform_spike_id + '\'' +
                ", platform_spike_price='" + platform_spike_price + '\'' +
                ", reviewed_member_id='" + reviewed_member_id + '\'' +
                ", reviewed_state='" + reviewed_state + '\'' +
                ", reviewed_time='" + reviewed_time + '\'' +
                ", sold_number='" + sold_number + '\'' +
                ", sort_index='" + sort_index + '\'' +
                ", spike_store_id='" + spike_store_id + '\'' +
                ", store_id='" + store_id + '\'' +
                ", store_name='" + store_name + '\'' +
                ", upper_limit='" + upper_limit + '\'' +
                '}';
    }
}
