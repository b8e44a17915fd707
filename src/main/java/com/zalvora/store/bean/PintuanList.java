package com.zalvora.store.bean;

/**
 * The groups of a group-buying goods.
 */
public class PintuanList {
    private java.util.List<PintuanDetailBean> list;

    public java.util.List<PintuanDetailBean> getList() {
        return list;
    }
}
