/*
 * Drives one checkout from the cart to the payment screen with Robolectric activities, then reads
 * the order that ShopServer stored. Each step follows the same path. The confirm screen is
 * clicked, the intent it started is taken with started, the target activity is built from that
 * intent and used, and its result is passed back with handBack. The price line is checked before
 * and after the coupon, so the freight deduction shows. The stored order is found by the order id
 * that was passed to SelectPayActivity.
 */
package com.zalvora.store.ui.activity.cart;

import static com.zalvora.store.ui.activity.Orders.handBack;
import static com.zalvora.store.ui.activity.Orders.row;
import static com.zalvora.store.ui.activity.Orders.rows;
import static com.zalvora.store.ui.activity.Orders.tapRow;
import static com.zalvora.store.ui.activity.Orders.text;
import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.click;
import static com.zalvora.store.ui.activity.Screens.open;
import static com.zalvora.store.ui.activity.Screens.started;
import static com.zalvora.store.ui.activity.Screens.text;
import static com.zalvora.store.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioButton;

import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.order.OrderCouponListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Checking the cart out: another address, an invoice and a coupon, the totals from the server, then payment. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    @Before
    public void setUp() {
        Screens.start();
        // Every later step acts for this account, including the cart that CartActivity lists and
        // the order that is placed at the end.
        Screens.login("1");
    }

    @Test
    public void addressInvoiceAndCouponArePickedAndTheOrderGoesToPayment() {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The settle label carries a count, 3 here. Waiting for it means the cart has loaded
        // before settle is clicked.
        await(() -> text(cart, R.id.btn_settle).equals("结算(3)"));
        click(cart, R.id.btn_settle);
        ConfirmOrderActivity confirm = open(cart, ConfirmOrderActivity.class);
        // 39.80 + 24.80 of goods, 10.00 freight below 99, less the 7.00 red-packet credit
        assertEquals("\u00A567.60", text(confirm, R.id.txt_price));

        click(confirm, R.id.rl_address_msg);
        // The intent confirm started is reused in two places: as the intent the address screen is
        // built from, and again in handBack, which needs it to return the pick to confirm.
        Intent pick = started(confirm, AddressSelectActivity.class);
        AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class, pick).setup().get();
        // The list holds two addresses. Index 1 is the second one, which is not the address shown
        // at first, so the receiver name has to change once the pick reaches confirm.
        await(() -> rows(select) == 2);
        tapRow(select, 1);
        handBack(confirm, pick, select);
        // The new address shows only after handBack has been processed, so the name is awaited.
        // The detail line is then read without waiting.
        await(() -> "Ann 公司".equals(text(confirm, R.id.txt_receiver_name)));
        assertEquals("上海市上海市浦东新区世纪大道 100 号", text(confirm, R.id.txt_addr_detail));

        click(confirm, R.id.rlayout_invoice);
        Intent invoiceIntent = started(confirm, InvoiceActivity.class);
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, invoiceIntent).setup().get();
        ((RadioButton) invoice.findViewById(R.id.rbtn_yaopin)).setChecked(true);
        type(invoice, R.id.edt_name, "Ann 个人");
        click(invoice, R.id.btn_confirm);
        handBack(confirm, invoiceIntent, invoice);
        // The invoice lines are read straight after handBack with no wait, so the invoice result
        // is applied at once.
        assertEquals("Ann 个人", text(confirm, R.id.txt_invoice_center));
        assertEquals("药品", text(confirm, R.id.txt_invoice_bottom));

        click(confirm, R.id.rlayout_coupon);
        Intent couponIntent = started(confirm, OrderCouponListActivity.class);
        OrderCouponListActivity coupons = Robolectric.buildActivity(OrderCouponListActivity.class, couponIntent).setup().get();
        // Only one coupon is offered for this order.
        await(() -> rows(coupons) == 1);
        assertEquals("免邮券", text(row(coupons, 0), R.id.txt_name));
        tapRow(coupons, 0);
        click(coupons, R.id.btn_confirm);
        // Waiting for finishing means the chosen coupon has been set as the result before handBack
        // delivers it.
        await(coupons::isFinishing);
        handBack(confirm, couponIntent, coupons);
        // the free-shipping coupon takes the 10.00 freight off
        assertEquals("\u00A557.60", text(confirm, R.id.txt_price));

        click(confirm, R.id.btn_confirm_order);
        Intent pay = started(confirm, SelectPayActivity.class);
        // left_amount carries the plain number 57.6, while the screen shows ¥57.60.
        assertEquals("57.6", pay.getStringExtra("left_amount"));
        // The id handed to the pay screen finds the row the server created for this order. That
        // row carries the invoice, the picked address and the 10.00 coupon.
        com.google.gson.JsonObject order = Json.find(ShopServer.get().state.table("orders"), "id", pay.getStringExtra("order_id"));
        assertEquals("Ann 个人", Json.str(order, "receive_header"));
        assertEquals("药品", Json.str(order, "receive_content"));
        assertEquals("上海市上海市浦东新区世纪大道 100 号", Json.str(order, "addr_detail"));
        assertEquals("10.00", Json.str(order, "coupon_amount"));
        // After the order, the carts table holds exactly one row.
        assertEquals(1, ShopServer.get().state.table("carts").size());
    }
}
