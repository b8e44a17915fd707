/*
 * Mutable id and name pair for a group-buying channel, both kept as strings under the server's
 * gc_id and gc_name keys.
 */
package com.zalvora.store.bean;

/**
 * A channel (goods class) of group buying.
 */
public class FightChannelBeanList {
    private String gc_id;
    private String gc_name;

    public String getGc_id() {
        return gc_id;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }
}
