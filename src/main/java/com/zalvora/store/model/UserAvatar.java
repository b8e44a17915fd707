/*
 * Holds the portrait address returned after an avatar upload, read only through its getter.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

/**
 * 上传后的头像地址
 */
public class UserAvatar extends Base {

    private String portrait;

    public String getPortrait() {
        return portrait;
    }

}
