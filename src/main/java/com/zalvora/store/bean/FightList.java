package com.zalvora.store.bean;

/**
 * The group-buying goods of a list.
 */
public class FightList {
    private java.util.List<fightbean> list;

    public java.util.List<fightbean> getList() {
        return list;
    }
}
