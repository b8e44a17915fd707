/*
 * Holds one evaluation of a goods: the member, date and scores, the first and again texts, the
 * explain texts and four image lists. Every field has a getter and a setter. EvalListBean extends
 * this class, so a field added or renamed here changes that subclass too. The list fields are
 * stored and returned by reference and never copied.
 */
package com.zalvora.store.bean;

/**
 * An evaluation of a goods, with the member's added evaluation and the replies.
 */
public class GoodsEvaluateInfo {
    private String evaluation_id;
    private String memberAvatar;
    private String member_nickname;
    private String gevalAddtimeDate;
    /**
     * Scores are kept as text, so a caller that needs a number must parse it and handle null or
     * non-numeric values.
     */
    private String gevalScores;
    private String gevalContent;
    private String gevalContentAgain;
    private String gevalExplain;
    private String gevalExplainAgain;
    /**
     * The 240 and 1024 lists are separate fields, and nothing here keeps them the same length or
     * pairs an entry of one with an entry of the other.
     */
    private java.util.ArrayList<String> gevalImage240;
    private java.util.ArrayList<String> gevalImage1024;
    /**
     * The Again lists sit beside the first two for the again evaluation and are likewise
     * independent of each other.
     */
    private java.util.ArrayList<String> gevalImageAgain240;
    private java.util.ArrayList<String> gevalImageAgain1024;

    public String getEvaluation_id() {
        return evaluation_id;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public String getGevalAddtimeDate() {
        return gevalAddtimeDate;
    }

    public String getGevalScores() {
        return gevalScores;
    }

    public String getGevalContent() {
        return gevalContent;
    }

    public String getGevalContentAgain() {
        return gevalContentAgain;
    }

    public String getGevalExplain() {
        return gevalExplain;
    }

    public String getGevalExplainAgain() {
        return gevalExplainAgain;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this bean.
     */
    public java.util.ArrayList<String> getGevalImage240() {
        return gevalImage240;
    }

    public java.util.ArrayList<String> getGevalImage1024() {
        return gevalImage1024;
    }

    public java.util.ArrayList<String> getGevalImageAgain240() {
        return gevalImageAgain240;
    }

    public java.util.ArrayList<String> getGevalImageAgain1024() {
        return gevalImageAgain1024;
    }

    public void setEvaluation_id(String evaluation_id) {
        this.evaluation_id = evaluation_id;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public void setGevalAddtimeDate(String gevalAddtimeDate) {
        this.gevalAddtimeDate = gevalAddtimeDate;
    }

    public void setGevalScores(String gevalScores) {
        this.gevalScores = gevalScores;
    }

    public void setGevalContent(String gevalContent) {
        this.gevalContent = gevalContent;
    }

    public void setGevalContentAgain(String gevalContentAgain) {
        this.gevalContentAgain = gevalContentAgain;
    }

    public void setGevalExplain(String gevalExplain) {
        this.gevalExplain = gevalExplain;
    }

    public void setGevalExplainAgain(String gevalExplainAgain) {
        this.gevalExplainAgain = gevalExplainAgain;
    }

    /**
     * Stores the given list by reference, so later changes the caller makes to it show through the
     * getters.
     */
    public void setGevalImage240(java.util.ArrayList<String> gevalImage240) {
        this.gevalImage240 = gevalImage240;
    }

    public void setGevalImage1024(java.util.ArrayList<String> gevalImage1024) {
        this.gevalImage1024 = gevalImage1024;
    }

    public void setGevalImageAgain240(java.util.ArrayList<String> gevalImageAgain240) {
        this.gevalImageAgain240 = gevalImageAgain240;
    }

    public void setGevalImageAgain1024(java.util.ArrayList<String> gevalImageAgain1024) {
        this.gevalImageAgain1024 = gevalImageAgain1024;
    }
}
