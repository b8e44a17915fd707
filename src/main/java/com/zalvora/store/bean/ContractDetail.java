/*
 * Pairs the name and description of a service promise; an instance is built empty or from the two
 * values.
 */
package com.zalvora.store.bean;

/**
 * A service promise of a goods (name and description).
 */
public class ContractDetail {
    private String ctiName;
    private String desc;

    public ContractDetail() {
    }

    public ContractDetail(String ctiName, String desc) {
        this.ctiName = ctiName;
        this.desc = desc;
    }

    public String getCtiName() {
        return ctiName;
    }

    public String getDesc() {
        return desc;
    }

    /** The promises of a goods' contract list. */
    public static java.util.ArrayList<ContractDetail> newInstanceList(com.zalvora.store.bean.goods.info.ContractListBean contracts) {
        java.util.ArrayList<ContractDetail> list = new java.util.ArrayList<>();
        // Only item1 of the contract list is read, so the result holds at most one entry, and a
        // null list or null item1 gives an empty list.
        if (contracts != null && contracts.getItem1() != null) {
            list.add(new ContractDetail(contracts.getItem1().getCti_name(), contracts.getItem1().getCti_desc()));
        }
        return list;
    }
}
