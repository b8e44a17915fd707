/*
 * Wraps a list of TimeLimitbottomBean entries in the field recommend_goods, reached through
 * getSpike_list and setSpike_list; it starts empty.
 */
package com.zalvora.store.bean;

import java.util.ArrayList;

public class TimiLimitrecommend_goodsList {

 ArrayList<TimeLimitbottomBean> recommend_goods = new ArrayList<TimeLimitbottomBean>();

    public ArrayList<TimeLimitbottomBean> getSpike_list() {
        return recommend_goods;
    }

    public void setSpike_list(ArrayList<TimeLimitbottomBean> recommend_goods) {
        this.recommend_goods = recommend_goods;
    }
}
