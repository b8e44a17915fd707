package com.zalvora.store.bean;

/**
 * Orders paid together: their orders (as JSON text), pay number, amount and time.
 */
public class OrderGroupList {
    private String order_list;
    private String pay_sn;
    private String pay_amount;
    private String add_time;

    public String getOrder_list() {
        return order_list;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getAdd_time() {
        return add_time;
    }

    public static java.util.ArrayList<OrderGroupList> newInstanceList(String json) {
        return BeanParser.list(json, OrderGroupList.class);
    }
}
