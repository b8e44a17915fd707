/*
 * Tests the safety centre's two flows, which share UserChangePasswordActivity. The verify helper
 * runs the shared first step: it requests a code, submits a wrong one, then submits the real code
 * read from the server. After that the same fields change the password or the phone. Assertions
 * read the user object returned by login, so they see the values the server saved.
 */
package com.zalvora.store.ui.activity.user;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.launch;
import static com.zalvora.store.ui.activity.Screens.login;
import static com.zalvora.store.ui.activity.Screens.open;
import static com.zalvora.store.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.Sms;
import com.zalvora.store.ui.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The safety centre's two flows: the SMS code sent to the user's phone proves who asks, then the password or the phone changes. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /**
     * The JSON user returned by login; the tests check it after each change.
     */
    private JsonObject user;
    /**
     * The safety centre, launched with the phone that member 1 is expected to have.
     */
    private UserSafeCenterActivity safe;

    @Before
    public void setUp() {
        Screens.start();
        user = login("1");
        Bundle extras = new Bundle();
        extras.putString("phone", "13800000001");
        safe = launch(UserSafeCenterActivity.class, extras);
        // The middle four digits are masked: "13800000001" is shown as "138****0001".
        assertEquals("138****0001", text(safe, R.id.txt_phone));
    }

    /**
     * Sets text directly, without the shared Screens helper, for this one screen type.
     */
    private static void type(UserChangePasswordActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Step one: a wrong code is refused, the code sent is accepted and the button turns to "确认". */
    private void verify(UserChangePasswordActivity change) {
        change.findViewById(R.id.btn_code).performClick();
        // The code is read only once the server has recorded one for this phone.
        await(() -> Sms.last("13800000001") != null);
        String code = Sms.last("13800000001");
        // Uses "111111" when the real code is "000000", and "000000" otherwise, so the code is
        // always wrong.
        type(change, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        change.findViewById(R.id.btn_submit).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the button on its first-step label.
        assertEquals("下一步", text(change, R.id.btn_submit));
        type(change, R.id.edt_code, code);
        change.findViewById(R.id.btn_submit).performClick();
        // The label changes to "确认" only after the server accepts the code.
        await(() -> text(change, R.id.btn_submit).equals("确认"));
    }

    @Test
    public void passwordChangesAfterTheIdentityCheck() {
        safe.findViewById(R.id.llayout_password).performClick();
        UserChangePasswordActivity change = open(safe, UserChangePasswordActivity.class);
        verify(change);
        type(change, R.id.edt_password, "newpass1");
        type(change, R.id.edt_confim, "newpass2");
        change.findViewById(R.id.btn_submit).performClick();
        // The mismatch toast is read right after the click, with no wait.
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.edt_confim, "newpass1");
        change.findViewById(R.id.btn_submit).performClick();
        // The screen finishing is the sign that the change succeeded; the stored password is
        // checked after that.
        await(change::isFinishing);
        assertEquals("newpass1", Json.str(user, "password"));
    }

    @Test
    public void phoneChangesToOneNoAccountHas() {
        // The phone row opens the same screen; in this mode the password field carries the new
        // phone number.
        safe.findViewById(R.id.llayout_phone).performClick();
        UserChangePasswordActivity change = open(safe, UserChangePasswordActivity.class);
        verify(change);
        // This number belongs to another account, so requesting a code for it is refused.
        type(change, R.id.edt_password, "13800000002");
        change.findViewById(R.id.btn_code).performClick();
        await(() -> "账户已存在".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.edt_password, "13900000009");
        change.findViewById(R.id.btn_code).performClick();
        // The second code goes to the new number, not the old one.
        await(() -> Sms.last("13900000009") != null);
        type(change, R.id.edt_code, Sms.last("13900000009"));
        change.findViewById(R.id.btn_submit).performClick();
        await(change::isFinishing);
        assertEquals("13900000009", Json.str(user, "phone"));
        // Both the server row and the app's stored phone must hold the new number.
        assertEquals("13900000009", AppContext.getInstance().get("phone"));
    }
}
