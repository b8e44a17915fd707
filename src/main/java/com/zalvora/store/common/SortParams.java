/*
 * Allowed list sort fields and directions; sortFields and sortTypes are the same array objects as
 * SORT_VALUES and SORT_TYPE_VALUES, not copies.
 */
package com.zalvora.store.common;

/**
 * 列表排序参数：综合、销量、价格、关注；方向 desc（降序）、asc（升序）
 */
public final class SortParams {

    public static final String[] SORT_VALUES = {"default", "num_sold", "price", "praise"};
    public static final String[] SORT_TYPE_VALUES = {"desc", "asc"};

    public static final String[] sortFields = SORT_VALUES;
    public static final String[] sortTypes = SORT_TYPE_VALUES;

    private SortParams() {
    }
}
