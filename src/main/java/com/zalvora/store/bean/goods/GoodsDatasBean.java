/*
 * Gathers the parts of a goods detail reply: the goods, images and video, promotions, shipping,
 * store, evaluations, recommended goods, specs and is_favorate. Typed nested beans sit beside
 * fields kept as raw JSON text. A caller reads the typed parts directly but must parse
 * mansong_info, gift_array and spec_list again. Every field has a getter and a setter that store
 * and return references, never copies.
 */
package com.zalvora.store.bean.goods;

/**
 * The payload of goods&op=goods_detail. Nested parts the screens parse again are kept as JSON text.
 */
public class GoodsDatasBean {
    /**
     * Stays null unless filled or set, so callers reaching into it must check first. All price and
     * stock values inside it stay text.
     */
    private com.zalvora.store.bean.goods.info.GoodsInfoBean goods_info;
    private String goods_image;
    private String video_path;
    /**
     * The getters hand back the same List that is stored, so sorting or clearing it changes this
     * bean.
     */
    private java.util.List<com.zalvora.store.bean.goods.imagelist.ImageBean> image_list;
    private java.util.List<PromoBean> promo_panel;
    /**
     * Kept as JSON text rather than a bean, so any screen reading it must parse it and handle null
     * or an empty string.
     */
    private String mansong_info;
    private String gift_array;
    private com.zalvora.store.bean.goods.hairinfo.GoodsHairInfoBean goods_hair_info;
    private com.zalvora.store.bean.goods.store.StoreInfoBean store_info;
    /**
     * A single GoodsEvaluateInfoBean, separate from goods_eval_list below. The entries of that
     * list are EvalListBean, so each carries every GoodsEvaluateInfo field.
     */
    private com.zalvora.store.bean.goods.evaluateinfo.GoodsEvaluateInfoBean goods_evaluate_info;
    private java.util.List<com.zalvora.store.bean.goods.evallist.EvalListBean> goods_eval_list;
    private java.util.List<com.zalvora.store.bean.goods.commendlist.CommendBean> goods_commend_list;
    /**
     * Spec data stays text here as well, and nothing in this class maps it to a typed structure.
     */
    private String spec_list;
    /**
     * is_favorate is a raw string, not a boolean. A caller updating it through the setter must
     * write the same form of text that readers compare against.
     */
    private String is_favorate;

    public com.zalvora.store.bean.goods.info.GoodsInfoBean getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(com.zalvora.store.bean.goods.info.GoodsInfoBean goods_info) {
        this.goods_info = goods_info;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public java.util.List<com.zalvora.store.bean.goods.imagelist.ImageBean> getImage_list() {
        return image_list;
    }

    /**
     * Replaces the list reference. The old list is not cleared and the new one is not copied.
     */
    public void setImage_list(java.util.List<com.zalvora.store.bean.goods.imagelist.ImageBean> image_list) {
        this.image_list = image_list;
    }

    public java.util.List<PromoBean> getPromo_panel() {
        return promo_panel;
    }

    public void setPromo_panel(java.util.List<PromoBean> promo_panel) {
        this.promo_panel = promo_panel;
    }

    public String getMansong_info() {
        return mansong_info;
    }

    public void setMansong_info(String mansong_info) {
        this.mansong_info = mansong_info;
    }

    public String getGift_array() {
        return gift_array;
    }

    public void setGift_array(String gift_array) {
        this.gift_array = gift_array;
    }

    public com.zalvora.store.bean.goods.hairinfo.GoodsHairInfoBean getGoods_hair_info() {
        return goods_hair_info;
    }

    public void setGoods_hair_info(com.zalvora.store.bean.goods.hairinfo.GoodsHairInfoBean goods_hair_info) {
        this.goods_hair_info = goods_hair_info;
    }

    public com.zalvora.store.bean.goods.store.StoreInfoBean getStore_info() {
        return store_info;
    }

    public void setStore_info(com.zalvora.store.bean.goods.store.StoreInfoBean store_info) {
        this.store_info = store_info;
    }

    public com.zalvora.store.bean.goods.evaluateinfo.GoodsEvaluateInfoBean getGoods_evaluate_info() {
        return goods_evaluate_info;
    }

    public void setGoods_evaluate_info(com.zalvora.store.bean.goods.evaluateinfo.GoodsEvaluateInfoBean goods_evaluate_info) {
        this.goods_evaluate_info = goods_evaluate_info;
    }

    public java.util.List<com.zalvora.store.bean.goods.evallist.EvalListBean> getGoods_eval_list() {
        return goods_eval_list;
    }

    public void setGoods_eval_list(java.util.List<com.zalvora.store.bean.goods.evallist.EvalListBean> goods_eval_list) {
        this.goods_eval_list = goods_eval_list;
    }

    public java.util.List<com.zalvora.store.bean.goods.commendlist.CommendBean> getGoods_commend_list() {
        return goods_commend_list;
    }

    public void setGoods_commend_list(java.util.List<com.zalvora.store.bean.goods.commendlist.CommendBean> goods_commend_list) {
        this.goods_commend_list = goods_commend_list;
    }

    public String getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(String spec_list) {
        this.spec_list = spec_list;
    }

    public String getIs_favorate() {
        return is_favorate;
    }

    public void setIs_favorate(String is_favorate) {
        this.is_favorate = is_favorate;
    }
}
