/*
 * Wraps one picture path string; ProductDetail keeps a list of these as its image field.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

public class PictureList extends Base {
    private String picture_path;

    public String getPicture_path() {
        return picture_path;
    }

    public void setPicture_path(String picture_path) {
        this.picture_path = picture_path;
    }

}
