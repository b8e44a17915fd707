/*
 * Holds one Find article for a list and is built in bulk from JSON by the static factory. Only
 * article_up and ifup have setters, so those two are the only values a caller can change on an
 * entry after parsing.
 */
package com.zalvora.store.bean;

/**
 * A Find article in its list.
 */
public class FindListBean {
    private String article_id;
    private String article_image;
    private String article_title;
    private String article_title_short;
    private String member_avatar;
    private String member_name;
    private String article_up;
    private int ifup;

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_image() {
        return article_image;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_title_short() {
        return article_title_short;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getArticle_up() {
        return article_up;
    }

    /**
     * Takes the new count as text, and no check is made that it is numeric.
     */
    public void setArticle_up(String article_up) {
        this.article_up = article_up;
    }

    public int getIfup() {
        return ifup;
    }

    public void setIfup(int ifup) {
        this.ifup = ifup;
    }

    /**
     * Delegates to BeanParser.list with this class.
     */
    public static java.util.ArrayList<FindListBean> newInstanceList(String json) {
        return BeanParser.list(json, FindListBean.class);
    }
}
