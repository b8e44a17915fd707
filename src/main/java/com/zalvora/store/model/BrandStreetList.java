/*
 * Groups three sections of brand data: a list of BrandAd entries, a list of hot Brand entries, and
 * a BrandAll block that wraps a total plus another Brand list. BrandAd, BrandAll and Brand are
 * non-static inner classes, so each instance is tied to an enclosing BrandStreetList and must be
 * created through one, as in outer.new Brand(). All values are strings or lists passed through
 * plain accessors; nothing checks them or links the sections to each other.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

public class BrandStreetList extends Base {
    private List<BrandAd> brand_ad;
    /**
     * brand_hot and brand_all.brand_list both hold Brand, so one entry type serves both sections.
     */
    private List<Brand> brand_hot;
    private BrandAll brand_all;

    /**
     * Builds the text by string concatenation, so a null field prints as "null" and each list
     * prints through List.toString and its elements' own toString.
     */
    @Override public String toString() {
        return "BrandStreetList{" +
                "brand_ad=" + brand_ad +
                ", brand_hot=" + brand_hot +
                ", brand_all=" + brand_all +
                '}';
    }

    public List<BrandAd> getBrand_ad() {
        return brand_ad;
    }

    public void setBrand_ad(List<BrandAd> brand_ad) {
        this.brand_ad = brand_ad;
    }

    public List<Brand> getBrand_hot() {
        return brand_hot;
    }

    public void setBrand_hot(List<Brand> brand_hot) {
        this.brand_hot = brand_hot;
    }

    public BrandAll getBrand_all() {
        return brand_all;
    }

    public void setBrand_all(BrandAll brand_all) {
        this.brand_all = brand_all;
    }

    /**
     * Holds one advertisement's fields as strings plus an untyped products list; its setters come
     * before most of the field declarations, which Java allows because member order does not
     * affect access.
     */
    public class BrandAd extends Base {
        private String advertisement_id;

        public void setAdvertisement_id(String advertisement_id) {
            this.advertisement_id = advertisement_id;
        }

        public void setAdvertisement(String advertisement) {
            this.advertisement = advertisement;
        }

        public void setAdp_id(String adp_id) {
            this.adp_id = adp_id;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setAdvertisement_type(String advertisement_type) {
            this.advertisement_type = advertisement_type;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setBackgroud(String backgroud) {
            this.backgroud = backgroud;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public void setAdvertisement_desc(String advertisement_desc) {
            this.advertisement_desc = advertisement_desc;
        }

        /**
         * Accepts a list of any element type; callers reading getProducts must cast the elements
         * themselves, because the wildcard gives them only Object.
         */
        public void setProducts(List<?> products) {
            this.products = products;
        }

        private String advertisement;
        private String adp_id;
        private String start_time;
        private String end_time;
        private String advertisement_type;
        private String image_url;
        private String backgroud;
        private String slogan;
        private String location;
        private String order;
        private String advertisement_desc;
        /**
         * Declared as List<?>, so after setProducts nothing here records or checks which element
         * type was stored.
         */
        private List<?> products;

        public String getAdvertisement_id() {
            return advertisement_id;
        }

        public String getAdvertisement() {
            return advertisement;
        }

        public String getAdp_id() {
            return adp_id;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getAdvertisement_type() {
            return advertisement_type;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getBackgroud() {
            return backgroud;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getLocation() {
            return location;
        }

        public String getOrder() {
            return order;
        }

        public String getAdvertisement_desc() {
            return advertisement_desc;
        }

        public List<?> getProducts() {
            return products;
        }
    }

    /**
     * total is a separate string and is never derived from brand_list, so the two are independent;
     * for example, total "10" can sit beside a list of three entries.
     */
    public class BrandAll extends Base {
        private String total;
        private List<Brand> brand_list;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<Brand> getBrand_list() {
            return brand_list;
        }

        public void setBrand_list(List<Brand> brand_list) {
            this.brand_list = brand_list;
        }
    }

    /**
     * Describes one brand with seven string fields; exist_coupon is a string as well, so callers
     * compare its text rather than test a boolean.
     */
    public class Brand extends Base {
        private String brand_id;
        private String brand_name;
        private String exist_coupon;
        private String logo;
        private String picture_path;
        private String show_title;
        private String summary;

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getPicture_path() {
            return picture_path;
        }

        public void setPicture_path(String picture_path) {
            this.picture_path = picture_path;
        }

        public String getShow_title() {
            return show_title;
        }

        public void setShow_title(String show_title) {
            this.show_title = show_title;
        }

        public String getExist_coupon() {
            return exist_coupon;
        }

        public void setExist_coupon(String exist_coupon) {
            this.exist_coupon = exist_coupon;
        }
    }
}
