/*
 * Wraps the channel list; getList returns null until the list is filled.
 */
package com.zalvora.store.bean;

/**
 * The group-buying channels.
 */
public class FightListBean {
    private java.util.List<FightChannelBeanList> list;

    public java.util.List<FightChannelBeanList> getList() {
        return list;
    }
}
