/*
 * Holds one ContractItem1Bean that Gson fills from the JSON key "1", since a Java field cannot be
 * named 1.
 */
package com.zalvora.store.bean.goods.info;

import com.google.gson.annotations.SerializedName;

public class ContractListBean {
    @SerializedName("1")
    private ContractItem1Bean Item1;

    public ContractItem1Bean getItem1() {
        return Item1;
    }

    public void setItem1(ContractItem1Bean item1) {
        Item1 = item1;
    }

    @Override
    public String toString() {
        return "ContractListBean{" +
                "Item1=" + Item1 +
                '}';
    }
}
