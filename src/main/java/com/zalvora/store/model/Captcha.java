/*
 * Holds an image_url and a cache_name as strings, each set and read through a plain accessor with
 * no checks, so unset values stay null.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

public class Captcha extends Base {

    private String image_url;
    private String cache_name;

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setCache_name(String cache_name) {
        this.cache_name = cache_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCache_name() {
        return cache_name;
    }
}
