/*
 * Exercises the payment screen for order 2001 and then the success screen. setUp opens
 * SelectPayActivity from a hand-built intent and waits for the balance line, which arrives from
 * the server. Each test then pays or declines, and checks the order's status and the user's
 * balance in the server rows it reads through Orders.row.
 */
package com.zalvora.store.ui.activity.cart;

import static com.zalvora.store.ui.activity.Screens.clickInDialog;
import static com.zalvora.store.ui.activity.Orders.row;
import static com.zalvora.store.ui.activity.Orders.typePayPassword;
import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.click;
import static com.zalvora.store.ui.activity.Screens.started;
import static com.zalvora.store.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.user.UserOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying an order: by balance with the pay password (a wrong one is refused), by Alipay or WeChat (not paid here). */
@RunWith(RobolectricTestRunner.class)
public class SelectPayActivityTest {

    private SelectPayActivity pay;

    @Before
    public void setUp() {
        Screens.start();
        Screens.login("1");
        // left_amount 99.00 is the amount the balance payment takes later. balance_price 0.0 goes
        // in as a plain extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPayActivity.class)
                .putExtra("order_id", "2001").putExtra("is_global", "0").putExtra("left_amount", "99.00")
                .putExtra("balance_price", "0.0");
        pay = Robolectric.buildActivity(SelectPayActivity.class, intent).setup().get();
        // The balance text is filled in after the server answers, so no test reads it before this
        // wait.
        await(() -> text(pay, R.id.tv_yue_amount).startsWith("可用余额"));
    }

    @Test
    public void balancePaymentRefusesAWrongPayPasswordAndTakesTheRightOne() {
        assertEquals("可用余额￥500.00", text(pay, R.id.tv_yue_amount));
        click(pay, R.id.txt_pay_yue);
        // A wrong six-digit password gets an error toast and leaves the order in paying.
        typePayPassword("111111");
        await(() -> "支付密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("paying", Json.str(row("orders", "2001"), "status"));

        // The right password is typed with no new click on the balance row, so the password entry
        // stays open after a wrong try.
        typePayPassword("123456");
        Intent done = started(pay, PaySuccessActivity.class);
        assertEquals("balance", done.getStringExtra("payWay"));
        assertEquals("shipping", Json.str(row("orders", "2001"), "status"));
        // 500.00 − 99.00 leaves 401.00 in the user's row.
        assertEquals("401.00", Json.str(row("users", "1"), "balance"));
    }

    @Test
    public void thirdPartyPaymentIsReportedNotPaid() {
        click(pay, R.id.txt_pay_weixin);
        // The WeChat toast is read straight after the click, with no wait.
        assertEquals("您未安装微信或版本过低", ShadowToast.getTextOfLatestToast());

        click(pay, R.id.txt_pay_zhifubao);
        // Alipay gives nothing to wait on, so the test lets 1.5 seconds of wall time pass. It then
        // checks that no activity was started and that the order is still paying.
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("paying", Json.str(row("orders", "2001"), "status"));

        // leaving asks first; giving up the payment keeps the order unpaid
        pay.onBackPressed();
        clickInDialog("取消支付");
        assertTrue(pay.isFinishing());
    }

    @Test
    public void thePaidScreenShowsTheOrderAndLeadsToTheOrderList() {
        // The success screen is built from its own intent and does not depend on a payment made in
        // this test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class)
                .putExtra("order_id", "2001").putExtra("left_amount", "99.00").putExtra("balance_price", "0.0")
                .putExtra("payWay", "balance");
        PaySuccessActivity paid = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        assertEquals("2001", text(paid, R.id.tv_order_pay));
        assertEquals("\u00A599.00", text(paid, R.id.tv_order_pay_real));
        // The ad image's height becomes positive only after the screen has been shown, so the test
        // waits for it.
        await(() -> paid.findViewById(R.id.img_payment_ad).getLayoutParams().height > 0);

        click(paid, R.id.btn_left);
        Intent orders = started(paid, UserOrderActivity.class);
        // The defaults are -1 and 0, so a missing extra fails against the expected 0 and 10.
        assertEquals(0, orders.getIntExtra("status", -1));
        assertEquals(10, orders.getIntExtra("tag", 0));
    }
}
