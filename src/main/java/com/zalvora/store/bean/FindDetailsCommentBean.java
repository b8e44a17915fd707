/*
 * Comment on a Find article, read from JSON through BeanParser; every field except the reply list
 * is read-only once parsed. The reply list is attached through its setter and is null until then,
 * unless the JSON carries a key of the same name.
 */
package com.zalvora.store.bean;

/**
 * A comment of a Find article, with the replies to it.
 */
public class FindDetailsCommentBean {
    private String comment_id;
    private String member_avatar;
    private String member_name;
    private String comment_message;
    private String comment_time;
    private String comment_up;
    /**
     * ifup and ishf are ints, unlike the string fields, and stay 0 when their keys are absent.
     */
    private int ifup;
    private int ishf;
    private java.util.ArrayList<FindDetailsSubCommentBean> findDetailsSubCommentBeans;

    public String getComment_id() {
        return comment_id;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public String getMember_name() {
        return member_name;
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

    public java.util.ArrayList<FindDetailsSubCommentBean> getFindDetailsSubCommentBeans() {
        return findDetailsSubCommentBeans;
    }

    public void setFindDetailsSubCommentBeans(java.util.ArrayList<FindDetailsSubCommentBean> findDetailsSubCommentBeans) {
        this.findDetailsSubCommentBeans = findDetailsSubCommentBeans;
    }

    public static java.util.ArrayList<FindDetailsCommentBean> newInstanceList(String json) {
        // Returns an empty list when json is not a readable array; each comment's replies stay
        // null until they are set.
        return BeanParser.list(json, FindDetailsCommentBean.class);
    }
}
