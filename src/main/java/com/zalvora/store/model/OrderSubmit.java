/*
 * Holds an order id with two double amounts, left_amount and balance_price, which read 0.0 until
 * set. toString prints all three in one line, quoting only the id.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

public class OrderSubmit extends Base {
    private String order_id;
    private double left_amount;
    private double balance_price;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public double getLeft_amount() {
        return left_amount;
    }

    public void setLeft_amount(double left_amount) {
        this.left_amount = left_amount;
    }

    public double getBalance_price() {
        return balance_price;
    }

    public void setBalance_price(double balance_price) {
        this.balance_price = balance_price;
    }

    @Override
    public String toString() {
        // With only order_id set to "123", the result is OrderSubmit{order_id='123',
        // left_amount=0.0, balance_price=0.0}; an unset id prints as 'null'.
        return "OrderSubmit{" +
                "order_id='" + order_id + '\'' +
                ", left_amount=" + left_amount +
                ", balance_price=" + balance_price +
                '}';
    }
}
