/*
 * Holds one step of a delivery's track as two strings, its time and its description, which are
 * stored as given without parsing.
 */
package com.zalvora.store.bean.item;

/**
 * A step of a delivery's track.
 */
public class Contextlist {
    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
