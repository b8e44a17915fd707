/*
 * Holds a home page layout as a tree of plain value holders: a HomePage owns a list of
 * HomePagePosition entries and one HomeTopAds object, each position owns HomePageChildren entries,
 * children can nest further children and carry HomePageAd entries, and each ad lists
 * HomePageProduct entries. None of the classes computes or validates anything. Each getter returns
 * the stored reference exactly as it was set, so callers share the same list objects, and every
 * reference field holds null until its setter runs. The four nested classes are inner (non-static)
 * classes, so an instance can only be created through an enclosing HomePage, for example page.new
 * HomePagePosition().
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * Root of the tree; both fields start null, so a page whose setters were never called has no
 * position list and no top ads at all, rather than empty ones.
 */
public class HomePage extends Base {
    /**
     * Top-level positions in the order the list holds them; nothing here sorts them by their order
     * field, so display order is whatever order the list was filled in.
     */
    private List<HomePagePosition> position_list;

    /**
     * Kept beside the positions rather than inside any of them, so code that walks position_list
     * never reaches it.
     */
    private HomeTopAds homeTopAds;

    /**
     * Returns the same list object that was passed to the setter, so adding to or removing from
     * the result changes this page's positions directly.
     */
    public List<HomePagePosition> getPosition_list() {
        return position_list;
    }

    public void setPosition_list(List<HomePagePosition> position_list) {
        this.position_list = position_list;
    }

    /**
     * Returns null until setHomeTopAds has been called.
     */
    public HomeTopAds getHomeTopAds() {
        return homeTopAds;
    }

    public void setHomeTopAds(HomeTopAds homeTopAds) {
        this.homeTopAds = homeTopAds;
    }

    /**
     * One slot of the layout; it has the same field names as HomePageChildren but no ad list, so
     * ads are reached only one level down, through children_list. Being an inner class, each
     * instance keeps a reference to the HomePage that created it.
     */
    public class HomePagePosition extends Base {
        private String adposition_type;

        /**
         * Typed Object, like category_id and simple_name in this class, so whatever value the
         * setter receives is kept without conversion and readers must check its runtime type
         * before casting.
         */
        private Object adpositionid_desc;

        private String adpositionid_name;

        private Object category_id;

        private List<HomePageChildren> children_list;

        /**
         * Held as text, like status, with no set of allowed values enforced here; checks must
         * match the exact string.
         */
        private String display_status;

        private String id;

        private String image_size;

        /**
         * A flag kept as a String; nothing here parses it to a boolean, so callers compare the
         * exact text.
         */
        private String is_group;

        /**
         * Held as a String, so comparing two values directly is textual: "10" sorts before "9"
         * unless the caller parses them as numbers first.
         */
        private String order;

        private String parent_id;

        /**
         * Object here but String in HomePageChildren, so code copying a name between the two
         * levels needs a cast or conversion.
         */
        private Object simple_name;

        private String status;

        public void setId(String id) {
            this.id = id;
        }



        public void setAdpositionid_name(String adpositionid_name) {
            this.adpositionid_name = adpositionid_name;
        }

        public void setSimple_name(Object simple_name) {
            this.simple_name = simple_name;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAdposition_type(String adposition_type) {
            this.adposition_type = adposition_type;
        }

        public void setImage_size(String image_size) {
            this.image_size = image_size;
        }

        public void setAdpositionid_desc(Object adpositionid_desc) {
            this.adpositionid_desc = adpositionid_desc;
        }

        public void setCategory_id(Object category_id) {
            this.category_id = category_id;
        }

        public void setIs_group(String is_group) {
            this.is_group = is_group;
        }

        public void setOrder(String order) {
            this.order = order;
        }



        /**
         * Stores the reference as given; a null list and an empty list stay distinct, so readers
         * have to handle both.
         */
        public void setChildren_list(List<HomePageChildren> children_list) {
            this.children_list = children_list;
        }

        public String getId() {
            return id;
        }



        public String getAdpositionid_name() {
            return adpositionid_name;
        }

        public Object getSimple_name() {
            return simple_name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getStatus() {
            return status;
        }

        public String getAdposition_type() {
            return adposition_type;
        }

        public String getImage_size() {
            return image_size;
        }

        public Object getAdpositionid_desc() {
            return adpositionid_desc;
        }

        public Object getCategory_id() {
            return category_id;
        }

        public String getIs_group() {
            return is_group;
        }

        public String getOrder() {
            return order;
        }



        public List<HomePageChildren> getChildren_list() {
            return children_list;
        }

        public String getDisplay_status() {
            return display_status;
        }

        public void setDisplay_status(String display_status) {
            this.display_status = display_status;
        }
    }

    /**
     * A child of a position; its children_list has this same element type, so children can nest to
     * any depth and a full walk of the tree needs recursion or an explicit stack. Unlike
     * HomePagePosition, it also carries a list of ads.
     */
    public class HomePageChildren extends Base {
        private String adposition_type;

        private Object adpositionid_desc;

        private String adpositionid_name;

        private Object category_id;

        /**
         * Self-typed list; nothing here checks how deep the nesting goes or that it ends, so any
         * recursive walk depends on the data forming a finite tree.
         */
        private List<HomePageChildren> children_list;

        private String display_status;

        private String id;

        private String image_size;

        private String is_group;

        private String order;

        private String parent_id;

        private String simple_name;

        private String status;

        /**
         * Ads attached to this child; null until setAd runs, and shared by reference with whoever
         * supplied the list.
         */
        private List<HomePageAd> ad;

        public void setId(String id) {
            this.id = id;
        }



        public void setAdpositionid_name(String adpositionid_name) {
            this.adpositionid_name = adpositionid_name;
        }

        public void setSimple_name(String simple_name) {
            this.simple_name = simple_name;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAdposition_type(String adposition_type) {
            this.adposition_type = adposition_type;
        }

        public void setImage_size(String image_size) {
            this.image_size = image_size;
        }

        public void setAdpositionid_desc(Object adpositionid_desc) {
            this.adpositionid_desc = adpositionid_desc;
        }

        public void setCategory_id(Object category_id) {
            this.category_id = category_id;
        }

        public void setIs_group(String is_group) {
            this.is_group = is_group;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public void setAd(List<HomePageAd> ad) {
            this.ad = ad;
        }

        public void setChildren_list(List<HomePageChildren> children_list) {
            this.children_list = children_list;
        }

        public String getId() {
            return id;
        }



        public String getAdpositionid_name() {
            return adpositionid_name;
        }

        public String getSimple_name() {
            return simple_name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getStatus() {
            return status;
        }

        public String getAdposition_type() {
            return adposition_type;
        }

        public String getImage_size() {
            return image_size;
        }

        public Object getAdpositionid_desc() {
            return adpositionid_desc;
        }

        public Object getCategory_id() {
            return category_id;
        }

        public String getIs_group() {
            return is_group;
        }

        public String getOrder() {
            return order;
        }

        public List<HomePageAd> getAd() {
            return ad;
        }

        public List<HomePageChildren> getChildren_list() {
            return children_list;
        }

        public String getDisplay_status() {
            return display_status;
        }

        public void setDisplay_status(String display_status) {
            this.display_status = display_status;
        }
    }

    /**
     * One advertisement inside a child; its times and order are plain strings, so no date parsing,
     * no range check and no comparison of start_time with end_time happens here.
     */
    public class HomePageAd extends Base {
        private String advertisement_id;

        private String advertisement;

        private String adp_id;

        /**
         * Raw text; any check that an ad is currently active has to parse start_time and end_time
         * itself.
         */
        private String start_time;

        private String end_time;

        private String advertisement_type;

        private String image_url;

        /**
         * The field and its accessors all use this exact spelling, so calls must be written as
         * getBackgroud and setBackgroud.
         */
        private String backgroud;

        private String slogan;

        private String order;

        private String advertisement_desc;

        /**
         * author, create_time and update_time are Object, so their runtime types are whatever the
         * setters were given and readers must check before casting.
         */
        private Object author;

        private Object create_time;

        private Object update_time;

        /**
         * Products shown with this ad; held by reference like every list in this file, so changes
         * made through the getter affect this ad.
         */
        private List<HomePageProduct> products;

        /**
         * Declared after the other fields with its accessors placed first, but it behaves like the
         * rest: null until setLocation runs.
         */
        private String location;
        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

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

        public void setOrder(String order) {
            this.order = order;
        }

        public void setAdvertisement_desc(String advertisement_desc) {
            this.advertisement_desc = advertisement_desc;
        }

        public void setAuthor(Object author) {
            this.author = author;
        }

        public void setCreate_time(Object create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(Object update_time) {
            this.update_time = update_time;
        }

        public void setProducts(List<HomePageProduct> products) {
            this.products = products;
        }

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

        public String getOrder() {
            return order;
        }

        public String getAdvertisement_desc() {
            return advertisement_desc;
        }

        public Object getAuthor() {
            return author;
        }

        public Object getCreate_time() {
            return create_time;
        }

        public Object getUpdate_time() {
            return update_time;
        }

        public List<HomePageProduct> getProducts() {
            return products;
        }
    }

    /**
     * A product entry inside an ad; every field, including price and sort, is a String, so
     * arithmetic or numeric sorting requires parsing and must cope with text that is not a number.
     */
    public class HomePageProduct extends Base {
        private String product_id;

        private String product_name;

        private String sort;

        private String packing;

        /**
         * Price stays as text, which keeps the exact characters received but means "12.50" and
         * "12.5" are unequal strings even though they are the same amount.
         */
        private String price;

        private String promotion;

        private String default_image;

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setPacking(String packing) {
            this.packing = packing;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public void setDefault_image(String default_image) {
            this.default_image = default_image;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getSort() {
            return sort;
        }

        public String getPacking() {
            return packing;
        }

        public String getPrice() {
            return price;
        }

        public String getPromotion() {
            return promotion;
        }

        public String getDefault_image() {
            return default_image;
        }
    }
}
