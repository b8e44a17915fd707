/*
 * Tests password login on LoginActivity for the phone number typed in setUp. tryPassword types a
 * password, clicks login and waits until a new toast appears or the screen is finishing, so each
 * attempt is settled before its outcome is checked. The captcha test finds the code to type in the
 * server's captchas object, using the newest key there.
 */
package com.zalvora.store.ui.activity.login;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.click;
import static com.zalvora.store.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Password login: a wrong password is refused, the right one logs in; after failed tries the captcha is asked for. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        Screens.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_username, "13800000001");
    }

    private void tryPassword(String password) {
        // The toast count is taken before the click so the wait can tell a new toast from an
        // earlier one, even when both carry the same text.
        int toasts = ShadowToast.shownToastCount();
        type(login, R.id.edt_password, password);
        click(login, R.id.btn_login);
        await(() -> ShadowToast.shownToastCount() > toasts || login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneLogsIn() {
        tryPassword("abc00000");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppContext.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());

        tryPassword("abc12345");
        assertTrue(login.isFinishing());
        assertTrue(AppContext.getInstance().isLoggedIn());
        assertEquals("13800000001", AppContext.getInstance().get("phone"));
        assertFalse(AppContext.getInstance().getToken().isEmpty());
    }

    /**
     * Gson's JsonObject keeps its insertion order, so the last key met is the most recently added
     * captcha. An empty object gives "".
     */
    private static String lastCaptcha() {
        String last = "";
        for (Map.Entry<String, ?> e : ShopServer.get().state.object("captchas").entrySet()) {
            last = e.getKey();
        }
        return last;
    }

    @Test
    public void afterThreeFailuresTheCaptchaIsNeeded() {
        // Three failed tries turn the captcha on. The fourth try, with the right password, is
        // refused because no code was entered.
        for (int i = 0; i < 3; i++) {
            tryPassword("abc00000");
        }
        // This key is taken before the fourth try so that the wait below can see a new captcha
        // appear.
        String shown = lastCaptcha();
        tryPassword("abc12345");
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.llayout_code).getVisibility());
        assertFalse(AppContext.getInstance().isLoggedIn());

        // the failure loads a new captcha; its code is read off the server, as a person reads the image
        await(() -> !lastCaptcha().equals(shown));
        // The code to type is the value stored under the newest key.
        String code = ShopServer.get().state.object("captchas").get(lastCaptcha()).getAsString();
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
        type(login, R.id.edt_code, code);
        tryPassword("abc12345");
        assertTrue(AppContext.getInstance().isLoggedIn());
    }
}
