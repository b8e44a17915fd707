package com.zalvora.store.bean;

/**
 * A spec value of a goods.
 */
public class Spec {
    private String specID;
    private String specName;

    public void setSpecID(String specID) {
        this.specID = specID;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }
}
