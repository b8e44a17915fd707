/*
 * Holds one submitted product review read back for display: its id, the rating text, the message
 * and the list of picture paths, all read only.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.ArrayList;

/**
 * 已提交的商品评价；degree 为评分
 */
public class ViewOrderProductComment extends Base {

    private String comment_id;
    private String degree;
    private String message;
    private ArrayList<String> pictures_path;

    public String getComment_id() {
        return comment_id;
    }

    public String getDegree() {
        return degree;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<String> getPictures_path() {
        return pictures_path;
    }

}
