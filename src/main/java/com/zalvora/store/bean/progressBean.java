package com.zalvora.store.bean;

/**
 * A step of a refund's progress: when, and what happened.
 */
public class progressBean {
    private String time;
    private String content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
