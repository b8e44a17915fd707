/*
 * Holds a single string, mobile, with a getter and no setter.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

/**
 * 第三方登录或绑定手机后的结果：绑定的手机号
 */
public class ByOtherPlatform extends Base {

    private String mobile;

    public String getMobile() {
        return mobile;
    }

}
