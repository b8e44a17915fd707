/*
 * Holds the two strings of a launch ad, image_url and location, each with a getter and no setter.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

/**
 * 启动广告页：图片和点击后的跳转地址（JumpProtocol）
 */
public class LaunchPage extends Base {

    private String image_url;
    private String location;

    public String getImage_url() {
        return image_url;
    }

    public String getLocation() {
        return location;
    }

}
