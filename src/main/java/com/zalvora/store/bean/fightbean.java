/*
 * Holds one group-buying goods as read-only strings: its regular and group prices and its group
 * size. It also holds a list of group members as PintuanDetailBean entries.
 */
package com.zalvora.store.bean;

import java.util.ArrayList;

/**
 * A group-buying goods: its group price and size, and, in the member's own list, the state of the
 * member's group and its members.
 */
public class fightbean {
    private String pintuan_id;
    private String goods_id;
    private String goods_name;
    private String goods_image;
    private String goods_price;
    private String pintuan_price;
    /**
     * Minimum size and joined count are text, so the number still needed must be found by parsing
     * both, for example 5 minus 3 gives 2.
     */
    private String pintuan_min_num;
    private String join_num;
    private String state_text;
    private ArrayList<PintuanDetailBean> members;

    public String getPintuan_id() {
        return pintuan_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getPintuan_price() {
        return pintuan_price;
    }

    public String getPintuan_min_num() {
        return pintuan_min_num;
    }

    public String getJoin_num() {
        return join_num;
    }

    public String getState_text() {
        return state_text;
    }

    /**
     * Returns the list itself, not a copy, and returns null when members were not filled.
     */
    public ArrayList<PintuanDetailBean> getMembers() {
        return members;
    }
}
