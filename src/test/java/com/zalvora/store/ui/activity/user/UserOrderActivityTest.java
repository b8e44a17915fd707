/*
 * Exercises user 1's order screens: the order list and its state tab, an order's detail screen
 * whose buttons change with the order's state, the refund form and the logistics screen. Each
 * screen is built with the extras the app passes, awaited while it loads, and checked through its
 * text. After each action the test also reads the server's orders table. Each order id stands for
 * one state: 2001 unpaid, 2002 refundable, 2003 awaiting receipt, 2004 received.
 */
package com.zalvora.store.ui.activity.user;

import static com.zalvora.store.ui.activity.Screens.clickInDialog;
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
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.cart.SelectPayActivity;
import com.zalvora.store.ui.activity.order.OrderLogisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My orders: the list by state, an order's detail and what it offers in each state, refunds and logistics. */
@RunWith(RobolectricTestRunner.class)
public class UserOrderActivityTest {

    @Before
    public void setUp() {
        Screens.start();
        Screens.login("1");
    }

    /**
     * Waits until row 0 shows a non-empty order number, which marks the order as loaded, so
     * callers never read a half-filled screen.
     */
    private static UserOrderDetailActivity detail(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserOrderDetailActivity.class)
                .putExtra("order_id", orderId).putExtra("is_global", "0");
        UserOrderDetailActivity detail = Robolectric.buildActivity(UserOrderDetailActivity.class, intent).setup().get();
        await(() -> !text(row(detail, 0), R.id.order_sn).isEmpty());
        return detail;
    }

    /**
     * The state label sits in the header row, row 0, of the detail list.
     */
    private static String state(UserOrderDetailActivity detail) {
        return text(row(detail, 0), R.id.state);
    }

    @Test
    public void theListFiltersByStateAndOpensTheDetail() {
        // With status 0 the list shows five orders, and 20260002005 comes first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserOrderActivity.class).putExtra("status", 0);
        UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class, intent).setup().get();
        await(() -> rows(orders) == 5);
        assertEquals("订单编号：20260002005", text(row(orders, 0), R.id.txt_order_sn));

        // The shipped tab reloads the list down to the single order awaiting receipt, 2003.
        click(orders, R.id.txt_shipped);
        await(() -> rows(orders) == 1);
        assertEquals("待收货", text(row(orders, 0), R.id.txt_order_status));
        tapRow(orders, 0);
        // Tapping the row passes the order id to the detail screen as a string extra.
        assertEquals("2003", started(orders, UserOrderDetailActivity.class).getStringExtra("order_id"));
    }

    @Test
    public void anUnpaidOrderIsPaidAgainOrCancelled() {
        UserOrderDetailActivity detail = detail("2001");
        assertEquals("待付款", state(detail));
        // For an unpaid order the right button pays and the center button cancels.
        assertEquals("付款", text(detail, R.id.btn_right));
        click(detail, R.id.btn_right);
        Intent pay = started(detail, SelectPayActivity.class);
        // The pay screen receives the outstanding amount as a string, 99.00.
        assertEquals("99.00", pay.getStringExtra("left_amount"));

        // Cancelling goes through a yes/no dialog; afterwards the detail screen finishes and the
        // server status becomes canceled.
        click(detail, R.id.btn_center);
        clickInDialog("是");
        await(detail::isFinishing);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("canceled", Json.str(row("orders", "2001"), "status"));
    }

    @Test
    public void aReceivedOrderIsConfirmedThenDeleted() {
        UserOrderDetailActivity detail = detail("2003");
        assertEquals("待收货", state(detail));
        // Confirming receipt moves 2003 to evaluating, and the open screen reloads so that the
        // state label and the center button change in place.
        click(detail, R.id.btn_right);
        await(() -> "待评价".equals(state(detail)));
        assertEquals("evaluating", Json.str(row("orders", "2003"), "status"));
        assertEquals("删除订单", text(detail, R.id.btn_center));

        // Deleting sets the deleted flag on the server row, which can still be read afterwards.
        click(detail, R.id.btn_center);
        clickInDialog("是");
        await(detail::isFinishing);
        assertEquals("1", Json.str(row("orders", "2003"), "deleted"));
    }

    @Test
    public void aRefundNeedsAReason() {
        UserOrderDetailActivity detail = detail("2002");
        assertEquals("申请退款", text(detail, R.id.btn_right));
        click(detail, R.id.btn_right);
        RefundSubmitActivity refund = open(detail, RefundSubmitActivity.class);
        assertEquals("\u00A579.00", text(refund, R.id.txt_price));
        // A submission without a reason is refused with a toast asking for one.
        click(refund, R.id.btn_confirm);
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());

        type(refund, R.id.edt_content, "买错了");
        click(refund, R.id.btn_confirm);
        // Once a reason is given, the form starts the order list on status 2, and the server row
        // stores the refund status and the reason text.
        Intent orders = started(refund, UserOrderActivity.class);
        assertEquals(2, orders.getIntExtra("status", -1));
        assertEquals("refund", Json.str(row("orders", "2002"), "status"));
        assertEquals("买错了", Json.str(row("orders", "2002"), "refund_reason"));
    }

    @Test
    public void logisticsComeFromTheOrderAndFromTheCarriersPage() {
        // Order 2003 is shipped: four rows with the delivery steps, read from the order's own
        // data.
        UserOrderDetailActivity shipped = detail("2003");
        row(shipped, 0).findViewById(R.id.see_logistics).performClick();
        OrderLogisticsActivity data = open(shipped, OrderLogisticsActivity.class);
        await(() -> rows(data) == 4);
        assertEquals("派送中", text(row(data, 1), R.id.txt_context));
        assertEquals("已揽收", text(row(data, 3), R.id.txt_context));

        // Order 2004 is received: three rows from the carrier page, with the carrier's name in row
        // 0 and the steps in rows 1 and 2.
        UserOrderDetailActivity received = detail("2004");
        View button = row(received, 0).findViewById(R.id.see_logistics);
        button.performClick();
        OrderLogisticsActivity page = open(received, OrderLogisticsActivity.class);
        await(() -> rows(page) == 3);
        assertEquals("已签收，签收人：前台", text(row(page, 1), R.id.txt_context));
        assertEquals("2025-12-10 09:00:00", text(row(page, 2), R.id.txt_time));
        // Only checks that the carrier name appears somewhere in the header's company text.
        assertTrue(text(row(page, 0), R.id.logistics_com).contains("圆通"));
    }
}
