/*
 * Holds the banner list for the member centre, where each entry pairs an image address with a
 * location string, both read only.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 会员中心广告
 */
public class VipCentreAdvertisementInfo extends Base {

    private List<AdvertisementListEntity> advertisement_list;

    public List<AdvertisementListEntity> getAdvertisement_list() {
        return advertisement_list;
    }

    /** 一个广告：图片和跳转地址 */
    public static class AdvertisementListEntity extends Base {

        private String image_url;
        /**
         * Passed on as text; the caller decides how it is opened.
         */
        private String location;

        public String getImage_url() {
            return image_url;
        }

        public String getLocation() {
            return location;
        }

    }

}
