/*
 * Drives the order-confirmation screen for carts 1 and 2, a ¥69.70 order for user 1, through both
 * ways to pay, then checks what the server's tables hold afterwards. The first test pays from the
 * balance. A wrong pay password leaves the balance at 500.00. The right one takes 69.70 off,
 * removes cart 1 and opens the success screen, whose order button starts the order list and then
 * the home screen. The second test goes on to the payment-choice screen and tries its three
 * payment rows, after which the order is still paying. The third builds the success screen
 * straight from extras for a mixed payment.
 */
package com.zalvora.store.ui.type;

import static com.zalvora.store.ui.type.BuyStep1ActivityTest.next;
import static com.zalvora.store.ui.type.BuyStep1ActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zalvora.store.MainFragmentManager;
import com.zalvora.store.R;
import com.zalvora.store.Shop;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.mine.OrderListActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying the order: from the pre-deposit with the pay password, or through a payment service that reports nothing paid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Set before each test; used to build intents and to read the broadcasts sent during a test.
     */
    private Application app;

    @Before
    public void start() {
        // Shop.start gives the application every test builds on; user 1 is then logged in, the
        // user whose balance and carts are checked.
        app = Shop.start();
        Shop.login("1");
    }

    /**
     * Opens the confirmation screen as a cart purchase of carts 1 and 2 and settles once, so the
     * screen's amounts are in place before any test reads them.
     */
    private BuyStep1Activity confirm() {
        Intent intent = new Intent(app, BuyStep1Activity.class).putExtra("ifcart", 1).putExtra("isPrescription", false)
                .putExtra("g_crosstype", "2").putExtra("is_huangdao", "0").putExtra("cart_id", "1|2,2|1");
        BuyStep1Activity screen = Robolectric.buildActivity(BuyStep1Activity.class, intent).setup().get();
        Shop.settle();
        return screen;
    }

    /**
     * Types into the most recent popup window, the one the commit button opens, and presses its
     * confirm button; callers must click commit first or an older popup would be used.
     */
    private void password(String password) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.pet_pwd)).setText(password);
        popup.getContentView().findViewById(R.id.btnConfirm).performClick();
        Shop.settle();
    }

    /**
     * Looks up user 1's row when called, so each call sees the balance as the server holds it at
     * that moment.
     */
    private JsonObject user() {
        return Json.find(ShopServer.get().state.table("users"), "id", "1");
    }

    @Test
    public void theBalancePaysOnlyWithTheRightPayPassword() {
        BuyStep1Activity screen = confirm();
        ((CheckBox) screen.findViewById(R.id.cb_yue)).setChecked(true);
        // With the balance box ticked, the shown total is ¥0.00 because the 500.00 balance covers
        // the whole 69.70.
        assertEquals("¥0.00", text(screen, R.id.textviewAllPrice));

        screen.findViewById(R.id.commitID).performClick();
        password("111111");
        // The toast reads "pay password wrong", and the unchanged balance shows that nothing was
        // taken.
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("500.00", user().get("balance").getAsString());

        // Commit is clicked again so that a fresh popup becomes the latest one that password()
        // fills.
        screen.findViewById(R.id.commitID).performClick();
        password("123456");
        PaymentSuccessfulActivity done = next(screen, PaymentSuccessfulActivity.class);
        assertEquals("支付成功", text(done, R.id.payTitle2));
        assertEquals("支付方式：余额支付", text(done, R.id.tv_payment_method));
        assertEquals("支付金额：¥69.70", text(done, R.id.tv_payment_amount));
        // 500.00 − 69.70 = 430.30, the amount the success screen reports as paid.
        assertEquals("430.30", user().get("balance").getAsString());
        // The paid cart row is gone from the server.
        assertNull(Json.find(ShopServer.get().state.table("carts"), "id", "1"));

        done.findViewById(R.id.tv_check_order).performClick();
        // getNextStartedActivity removes each intent it returns, so this call yields the order
        // list and the next call yields the home screen.
        Intent orders = shadowOf(done).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("", orders.getStringExtra("state_type"));
        assertEquals(MainFragmentManager.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "1".equals(i.getAction())));
        assertTrue(done.isFinishing());
    }

    @Test
    public void paymentServicesReportTheOrderNotPaid() {
        BuyStep1Activity screen = confirm();
        screen.findViewById(R.id.commitID).performClick();
        Shop.settle();
        OrderSubmissionActivity pay = next(screen, OrderSubmissionActivity.class);
        // The amount due on the payment-choice screen matches the one the balance paid in the
        // first test.
        assertEquals("¥69.70", text(pay, R.id.tv_tatoeall));
        pay.findViewById(R.id.rl_zhifubao).performClick();
        Shop.settle();
        pay.findViewById(R.id.rl_weixin).performClick();
        Shop.settle();
        assertEquals("正常调起支付", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_yun).performClick();
        Shop.settle();
        // The third row ends with the toast "-1" and, as the next two checks show, starts nothing
        // and keeps the screen open.
        assertEquals("-1", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        // The order is found through the pay_sn the confirmation screen passed on, and its status
        // is still paying.
        JsonObject order = Json.find(ShopServer.get().state.table("orders"), "pay_sn", pay.getIntent().getStringExtra("pay_sn"));
        assertEquals("paying", order.get("status").getAsString());
    }

    @Test
    public void theSuccessScreenShowsAMixedPaymentAndLeadsHome() {
        Intent intent = new Intent(app, PaymentSuccessfulActivity.class).putExtra("OrderNumber", "8100001001")
                .putExtra("PaymentMethod", "支付宝支付").putExtra("PaymentAmount", "20.00").putExtra("pd_amount", 5.5)
                .putExtra("online", "支付宝支付");
        PaymentSuccessfulActivity done = Robolectric.buildActivity(PaymentSuccessfulActivity.class, intent).setup().get();
        // Both pd_amount and an online method are given, so the method reads mixed and the amount
        // is 20.00 + 5.5 = 25.50.
        assertEquals("支付方式：混合支付", text(done, R.id.tv_payment_method));
        assertEquals("支付金额：¥25.50", text(done, R.id.tv_payment_amount));
        assertEquals(2, ((android.view.ViewGroup) done.findViewById(R.id.contentLayout)).getChildCount());

        done.findViewById(R.id.tv_return_home).performClick();
        assertEquals(MainFragmentManager.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // After the home intent is taken, no other screen was started.
        assertNull(shadowOf(done).getNextStartedActivity());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "9".equals(i.getAction())));
    }
}
