/*
 * Holds an ad's image path, its width and height, and a location string, with getters only.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

/**
 * 支付结果页广告；image_url 相对于 BASE_URL，宽高为数字字符串
 */
public class PaySuccessAd extends Base {

    private String image_url;
    /**
     * Parse width and height before any numeric use, such as working out an aspect ratio.
     */
    private String width;
    private String height;
    private String location;

    public String getImage_url() {
        return image_url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getLocation() {
        return location;
    }

}
