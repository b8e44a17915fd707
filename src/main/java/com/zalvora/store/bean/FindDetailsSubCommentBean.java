/*
 * Holds one reply as strings plus two int fields, and turns JSON text into a list of replies
 * through its static factory. There are no setters, so the fields take their values only when the
 * parser fills them.
 */
package com.zalvora.store.bean;

/**
 * A reply to a comment of a Find article.
 */
public class FindDetailsSubCommentBean {
    private String comment_id;
    private String member_avatar;
    private String member_name;
    private String comment_quote;
    private String quote_name;
    private String comment_message;
    private String comment_time;
    private String comment_up;
    /**
     * Unlike the string fields, ifup and ishf are ints, so an absent value reads as 0 rather than
     * null.
     */
    private int ifup;
    private int ishf;

    public String getComment_id() {
        return comment_id;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getComment_quote() {
        return comment_quote;
    }

    public String getQuote_name() {
        return quote_name;
    }

    public String getComment_message() {
        return comment_message;
    }

    public String getComment_time() {
        return comment_time;
    }

    public String getComment_up() {
        return comment_up;
    }

    public int getIfup() {
        return ifup;
    }

    public int getIshf() {
        return ishf;
    }

    /**
     * Passes the JSON text and this class to BeanParser.list and returns that ArrayList as it
     * comes.
     */
    public static java.util.ArrayList<FindDetailsSubCommentBean> newInstanceList(String json) {
        return BeanParser.list(json, FindDetailsSubCommentBean.class);
    }
}
