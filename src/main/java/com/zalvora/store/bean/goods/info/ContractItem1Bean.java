/*
 * Holds the name and description of one service promise as two strings, each with a getter and a
 * setter.
 */
package com.zalvora.store.bean.goods.info;

/**
 * The first service promise of a goods.
 */
public class ContractItem1Bean {
    private String cti_name;
    private String cti_desc;

    public String getCti_name() {
        return cti_name;
    }

    public void setCti_name(String cti_name) {
        this.cti_name = cti_name;
    }

    public String getCti_desc() {
        return cti_desc;
    }

    public void setCti_desc(String cti_desc) {
        this.cti_desc = cti_desc;
    }
}
