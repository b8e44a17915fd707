/*
 * Holds one member of a buying group as three read-only strings: avatar, buyer name and time text.
 */
package com.zalvora.store.bean;

/**
 * A member of a buying group.
 */
public class PintuanDetailBean {
    private String avatar;
    private String buyer_name;
    private String time_text;

    public String getAvatar() {
        return avatar;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public String getTime_text() {
        return time_text;
    }
}
