/*
 * Robolectric tests of the login screens: SMS-code login, password login through the hub,
 * registration by phone, and resetting a forgotten password by SMS. Before each test the server
 * starts fresh, the stored login key is emptied so no member is logged in, and
 * Screens.enableClicks runs. The tests fill fields and press buttons, and they pass the captcha
 * through Screens.passCaptcha. They read the sent code back with Sms.last, then check the
 * application's member id, mobile and login key, or the server's users table.
 */
package com.zalvora.store.ui.mine;

import com.zalvora.store.ui.activity.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.server.Sms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Logins of generation B: by SMS code, by password, and the password found again by SMS. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * This is the running application, whose login key, member id and mobile show whether a login
     * took effect.
     */
    private MainApplication app;

    @Before
    public void start() {
        ShopServer.start();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // The key is emptied because an empty key is the logged-out state that the refused-code
        // case later expects to remain.
        app.setLoginKey("");
        Screens.enableClicks();
    }

    @Test
    public void phoneLoginWithTheSmsCodeAndAWrongCodeRefused() {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etUsername)).setText("13800000002");
        // Asking for the SMS code first needs the captcha to be passed, and the code only reaches
        // Sms after the server replies, hence the wait.
        screen.findViewById(R.id.iv_pass).performClick();
        Screens.passCaptcha();
        Screens.await(() -> Sms.last("13800000002") != null);
        String code = Sms.last("13800000002");
        screen.findViewById(R.id.loginTip).performClick();

        ((EditText) screen.findViewById(R.id.etPassword)).setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btnLogin).performClick();
        Screens.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code clears the input and stores no login key.
        assertEquals("", ((EditText) screen.findViewById(R.id.etPassword)).getText().toString());
        assertEquals("", app.getLoginKey());

        ((EditText) screen.findViewById(R.id.etPassword)).setText(code);
        screen.findViewById(R.id.btnLogin).performClick();
        // The screen finishing is the sign of a successful login.
        Screens.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // The member id is set when the login succeeds, but the mobile comes from a later
        // member-info load, so it is awaited separately.
        assertEquals("2", app.getMemberID());
        Screens.await(() -> !app.getMobile().isEmpty());
        assertEquals("13800000002", app.getMobile());
    }

    @Test
    public void passwordLoginFromTheHub() {
        AuthenLoginActivity hub = Robolectric.buildActivity(AuthenLoginActivity.class).setup().get();
        hub.findViewById(R.id.btnPwd).performClick();
        // Robolectric only records the intent, so the hub's password button is followed by
        // building LoginActivity from that intent.
        Intent next = shadowOf(hub).getNextStartedActivity();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.etUsername)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.etPassword)).setText("wrong");
        screen.findViewById(R.id.btnLogin).performClick();
        Screens.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password shows the toast and leaves the screen open.
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.etPassword)).setText("abc12345");
        screen.findViewById(R.id.btnLogin).performClick();
        Screens.await(screen::isFinishing);
        assertEquals("1", app.getMemberID());
        // The stored login key must be a live session on the server, not just a local value.
        assertTrue(ShopServer.get().state.sessions.containsKey(app.getLoginKey()));
    }

    @Test
    public void registrationByPhone() {
        RegisteredtoPhoneActivity screen = Robolectric.buildActivity(RegisteredtoPhoneActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etPhone)).setText("13900000001");
        // tv_time is the button that sends the SMS code on this screen, and it goes through the
        // captcha first.
        screen.findViewById(R.id.tv_time).performClick();
        Screens.passCaptcha();
        Screens.await(() -> Sms.last("13900000001") != null);
        ((EditText) screen.findViewById(R.id.etCode)).setText(Sms.last("13900000001"));
        ((EditText) screen.findViewById(R.id.etPassword)).setText("pass1234");
        screen.findViewById(R.id.btnRegSubmit).performClick();
        Screens.await(screen::isFinishing);
        // Registration adds a users row holding the typed password, and the id of that row becomes
        // the logged-in member id.
        assertEquals("pass1234", Json.str(Json.find(ShopServer.get().state.table("users"), "phone", "13900000001"), "password"));
        assertEquals(Json.str(Json.find(ShopServer.get().state.table("users"), "phone", "13900000001"), "id"), app.getMemberID());
    }

    @Test
    public void aForgottenPasswordIsSetAgainBySms() {
        RetrievePasswordActivity first = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.etCode)).setText("13800000001");
        first.findViewById(R.id.tv_time).performClick();
        Screens.passCaptcha();
        Screens.await(() -> Sms.last("13800000001") != null);
        ((EditText) first.findViewById(R.id.etPhone)).setText(Sms.last("13800000001"));
        first.findViewById(R.id.btnRegSubmit).performClick();
        Screens.await(first::isFinishing);

        Intent next = shadowOf(first).getNextStartedActivity();
        // The first step passes the verified phone to the second step as the "phone" extra.
        assertEquals("13800000001", next.getStringExtra("phone"));
        RetrievePasswordCompleteActivity second = Robolectric.buildActivity(RetrievePasswordCompleteActivity.class, next).setup().get();
        ((EditText) second.findViewById(R.id.pwd)).setText("newpass1");
        ((EditText) second.findViewById(R.id.pwdPerform)).setText("newpass2");
        second.findViewById(R.id.btnRegSubmit).performClick();
        // No wait is needed here, because the mismatch toast appears right after the click, before
        // any server reply.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) second.findViewById(R.id.pwdPerform)).setText("newpass1");
        Screens.settle();
        second.findViewById(R.id.btnRegSubmit).performClick();
        Screens.await(second::isFinishing);
        // The new password is written to member 1's row, and that member ends up logged in.
        assertEquals("newpass1", Json.str(Json.find(ShopServer.get().state.table("users"), "id", "1"), "password"));
        assertEquals("1", app.getMemberID());
    }
}
