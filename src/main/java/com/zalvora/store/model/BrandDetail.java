/*
 * Holds one string, body, which its getter returns unchanged.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

/**
 * 品牌介绍（HTML）
 */
public class BrandDetail extends Base {

    private String body;

    public String getBody() {
        return body;
    }

}
