package com.zalvora.store.bean;

/**
 * The group-buying goods of a channel.
 */
public class PintuanList {
    private java.util.List<fightbean> list;

    public java.util.List<fightbean> getList() {
        return list;
    }
}
