/*
 * Holds a goods' store id and keeper as read-only strings, built from JSON by its static factory.
 */
package com.zalvora.store.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The store of a goods (its id and its keeper).
 */
public class StoreInfo {
    /**
     * Gson reads the key store_id into storeId. Renaming the field still works, but changing the
     * annotation value changes which key is read.
     */
    @SerializedName("store_id")
    private String storeId;
    @SerializedName("member_id")
    private String memberId;
    @SerializedName("member_name")
    private String memberName;

    public String getStoreId() {
        return storeId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public static StoreInfo newInstanceList(String json) {
        return BeanParser.object(json, StoreInfo.class);
    }
}
