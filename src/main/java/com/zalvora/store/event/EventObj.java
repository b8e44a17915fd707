package com.zalvora.store.event;

/**
 * An event with a number and a text.
 */
public class EventObj {
    private int flag;
    private String content;

    public EventObj(int flag, String content) {
        this.flag = flag;
        this.content = content;
    }

    public int getFlag() {
        return flag;
    }

    public String getContent() {
        return content;
    }
}
