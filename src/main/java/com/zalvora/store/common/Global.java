package com.zalvora.store.common;

import com.zalvora.store.bean.CartListBean;

import java.util.ArrayList;

/**
 * The guest cart, kept while no member is logged in: its count, its lines "goodsId,num|" and its
 * stores with their goods.
 */
public class Global {
    public static int cartnum = 0;
    public static String cartlist = "";
    public static String cartListString = "";
    public static ArrayList<CartListBean> cartListBeanArrayList = new ArrayList<>();
}
