/*
 * Runs password retrieval for one phone number: it requests an SMS code, reads it back through
 * Sms.last, tries a password that is too short, then a valid one. After success, AppMain is
 * started with current set to 3, the user is logged in and the server's users row holds the new
 * password.
 */
package com.zalvora.store.ui.activity.login;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.click;
import static com.zalvora.store.ui.activity.Screens.started;
import static com.zalvora.store.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvora.store.AppContext;
import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.server.Sms;
import com.zalvora.store.ui.activity.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password retrieval: the SMS code sent to the phone sets a new password and logs the user in. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePswActivityTest {

    @Test
    public void theSmsCodeSetsANewPassword() {
        Screens.start();
        RetrievePswActivity screen = Robolectric.buildActivity(RetrievePswActivity.class).setup().get();
        type(screen, R.id.edt_username, "13800000002");
        click(screen, R.id.btn_code);
        // The code button stops being clickable once the request has gone out. Waiting on that
        // means Sms.last has a code to return.
        await(() -> !screen.findViewById(R.id.btn_code).isClickable());
        type(screen, R.id.edt_code, Sms.last("13800000002"));
        // Five characters is below the 6 to 18 range. The toast is read with no wait, so this
        // check answers at once.
        type(screen, R.id.edt_password, "12345");
        click(screen, R.id.btn_submit);
        assertEquals("密码长度为6~18位", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edt_password, "newpass88");
        click(screen, R.id.btn_submit);
        // getIntExtra defaults to 0, so a missing extra fails against the expected 3.
        assertEquals(3, started(screen, AppMain.class).getIntExtra("current", 0));
        assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppContext.getInstance().isLoggedIn());
        assertEquals("newpass88", Json.str(Json.find(ShopServer.get().state.table("users"), "phone", "13800000002"), "password"));
    }
}
