/*
 * Walks through registration on real activities. Each step's screen is opened from the intent the
 * previous step started. The success test reads the SMS code the server recorded, tries a wrong
 * code first, and then checks the session, the stored user row and the new-user coupon. It then
 * builds the main screen under a watchdog thread that stops the whole run if setup never returns.
 * The second test checks that an existing phone and an unknown invite code are both refused before
 * leaving the first screen.
 */
package com.zalvora.store.ui.activity.register;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.click;
import static com.zalvora.store.ui.activity.Screens.open;
import static com.zalvora.store.ui.activity.Screens.started;
import static com.zalvora.store.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zalvora.store.AppContext;
import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.server.Sms;
import com.zalvora.store.ui.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration in three steps: the phone, the SMS code the server sent, the password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The first registration screen, rebuilt for every test.
     */
    private RegisterInputActivity input;

    @Before
    public void setUp() {
        Screens.start();
        // The agreement checkbox is ticked right after the screen is built, before any test types
        // into it.
        input = Robolectric.buildActivity(RegisterInputActivity.class).setup().get();
        ((android.widget.CheckBox) input.findViewById(R.id.cbx_protocol)).setChecked(true);
    }

    /**
     * Counts the toasts before running the action and waits until that count grows. An older toast
     * with the same text therefore cannot pass the check; only the newest toast is compared.
     */
    private void toastAfter(Runnable action, String expected) {
        int toasts = ShadowToast.shownToastCount();
        action.run();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Ends on the main screen's user centre with the new user's coupons (its layout once never ended). */
    @Test
    public void registersWithTheSmsCode() {
        // A number not used by any account, so the first step lets it through.
        String phone = "13900000009";
        type(input, R.id.edt_username, phone);
        click(input, R.id.btn_next);
        RegisterCheckCodeActivity check = open(input, RegisterCheckCodeActivity.class);
        assertEquals(phone, Screens.text(check, R.id.tv_phone));

        click(check, R.id.btn_code);
        // The code button becomes unclickable once the request has been sent, so the code is read
        // only after that.
        await(() -> !check.findViewById(R.id.btn_code).isClickable());
        String code = Sms.last(phone);
        assertNotNull(code);
        // Picks a code that surely differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(check, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        toastAfter(() -> click(check, R.id.btn_next), "验证码错误");
        type(check, R.id.edt_code, code);
        click(check, R.id.btn_next);
        RegisterSetPswActivity setPsw = open(check, RegisterSetPswActivity.class);

        type(setPsw, R.id.edt_password, "pass1234");
        click(setPsw, R.id.btn_submit);
        Intent main = started(setPsw, AppMain.class);
        // The main screen is told it was reached by registering.
        assertTrue(main.getBooleanExtra("isRegister", false));
        assertTrue(AppContext.getInstance().isLoggedIn());
        assertEquals(phone, AppContext.getInstance().get("phone"));
        // The user row is looked up by phone in the server's users table; its id then links it to
        // the coupon row.
        JsonObject user = Json.find(ShopServer.get().state.table("users"), "phone", phone);
        assertEquals("pass1234", Json.str(user, "password"));
        assertNotNull("the new-user coupon", Json.find(ShopServer.get().state.table("user_coupons"), "user_id", Json.str(user, "id")));

        // a layout that never ends keeps this thread busy: the run stops instead of waiting for ever
        Thread watchdog = new Thread(() -> {
            try {
                // Sleeps for 60 seconds; if AppMain's setup has not returned by then, it halts the
                // JVM with status 1, skipping shutdown hooks.
                Thread.sleep(60000);
                System.err.println("AppMain's layout never ended");
                Runtime.getRuntime().halt(1);
            } catch (InterruptedException opened) {
            }
        });
        // As a daemon, the thread cannot keep the JVM alive after the tests finish.
        watchdog.setDaemon(true);
        watchdog.start();
        AppMain home = Robolectric.buildActivity(AppMain.class, main).setup().get();
        // Setup returned, so the interrupt ends the sleep and the empty catch lets the thread exit
        // quietly.
        watchdog.interrupt();
        // After registration the pager is expected on page index 3.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        // The coupon dialog may show up after setup, so the test waits for it to be showing before
        // reading its text.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1张优惠券", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.new_user_top)).getText().toString());
    }

    @Test
    public void aRegisteredPhoneOrAnUnknownInviteCodeStopsAtTheFirstStep() {
        // This phone already belongs to an account, so the server refuses it.
        type(input, R.id.edt_username, "13800000002");
        toastAfter(() -> click(input, R.id.btn_next), "用户已存在");
        // With a fresh phone, the unknown invite code alone is enough to stop the step.
        type(input, R.id.edt_username, "13900000008");
        type(input, R.id.edt_invite_code, "NOSUCH");
        toastAfter(() -> click(input, R.id.btn_next), "邀请码不存在");
        assertFalse(AppContext.getInstance().isLoggedIn());
        // Neither refusal started the next screen, and the user is still logged out.
        org.junit.Assert.assertNull(shadowOf(input).getNextStartedActivity());
    }
}
