/*
 * Wraps a list of Deliverinfo; its accessors are named getGoods_info and setGoods_info but read
 * and write the deliver_info field.
 */
package com.zalvora.store.bean.item;

import java.util.List;

public class DeliverinfoList {


    private List<Deliverinfo> deliver_info;

    public List<Deliverinfo> getGoods_info() {
        return deliver_info;
    }

    public void setGoods_info(List<Deliverinfo> deliver_info) {
        this.deliver_info = deliver_info;
    }

    @Override
    public String toString() {
        return "DeliverinfoList{" +
                "deliver_info=" + deliver_info +
                '}';
    }
}
