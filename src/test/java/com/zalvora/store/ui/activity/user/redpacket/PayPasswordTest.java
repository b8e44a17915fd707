/*
 * Robolectric tests that drive the pay-password screens against the fake backend started by
 * Screens.start, with a member logged in through login. They click buttons and read toasts and
 * texts. The helper checkCode walks the SMS-code screen through to SetPayPswAct. The helper enter
 * types digits into a grid field and presses confirm. Each test ends by comparing the user's
 * pay_password with PasswordEncoder.encode of the digits confirmed last, so the stored record is
 * checked as well as the screen.
 */
package com.zalvora.store.ui.activity.user.redpacket;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.launch;
import static com.zalvora.store.ui.activity.Screens.login;
import static com.zalvora.store.ui.activity.Screens.open;
import static com.zalvora.store.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalvora.store.R;
import com.zalvora.store.common.PasswordEncoder;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.Sms;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.user.MyWalletActivity;
import com.zalvora.store.ui.view.GridEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pay password: set with an SMS code (the repeat must match), changed with the old one, reset with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    /**
     * Appends the digits one char at a time to the grid's text instead of replacing it, so any
     * earlier content stays in front. Then it clicks the screen's btn_confirm, which every screen
     * passed here is expected to have.
     */
    private static void enter(Activity screen, int grid, String digits) {
        GridEditText field = (GridEditText) screen.findViewById(grid);
        for (char c : digits.toCharArray()) {
            field.getText().append(c);
        }
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    /** Asks for the code, checks that the confirm button wants it, enters it and goes on to SetPayPswAct. */
    private static SetPayPswAct checkCode(CheckMobileCodeAct check, String phone) {
        // The phone field must already hold the member's number, such as 13800000002 for member 2,
        // before any code is asked for.
        assertEquals(phone, ((EditText) check.findViewById(R.id.et_phoneno)).getText().toString());
        // Confirming before a code is entered must be refused with the toast asking for the SMS
        // code.
        check.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        check.findViewById(R.id.tv_get_checkcode).performClick();
        // The code request completes later, so this waits until the fake SMS store holds a code
        // for the phone; reading Sms.last earlier could give null.
        await(() -> Sms.last(phone) != null);
        ((EditText) check.findViewById(R.id.et_checkcode)).setText(Sms.last(phone));
        check.findViewById(R.id.btn_confirm).performClick();
        // The code check also completes later, so this waits for a started activity before opening
        // it.
        await(() -> org.robolectric.Shadows.shadowOf(check).peekNextStartedActivity() != null);
        return open(check, SetPayPswAct.class);
    }

    /**
     * Member 2 has no pay password yet, so the wallet label first reads 设置支付密码. After a successful
     * set it must read 修改支付密码.
     */
    @Test
    public void setFromTheWalletWithAMatchingRepeat() {
        Screens.start();
        JsonObject user = login("2");
        MyWalletActivity wallet = launch(MyWalletActivity.class, null);
        await(() -> text(wallet, R.id.tv_set_reset_pay_psw).equals("设置支付密码"));
        wallet.findViewById(R.id.wallet_set_pay_psw).performClick();
        SetPayPswAct first = checkCode(open(wallet, CheckMobileCodeAct.class), "13800000002");
        enter(first, R.id.get_set_psw, "135790");
        ConfirmPayPswAct repeat = open(first, ConfirmPayPswAct.class);
        // A repeat that differs in the last digit (135791 against 135790) must be refused with the
        // mismatch toast.
        enter(repeat, R.id.get_confirm_psw, "135791");
        assertEquals("两次密码不一样", ShadowToast.getTextOfLatestToast());
        // After a mismatch the flow goes back to SetPayPswAct, so the first entry is typed again
        // before the matching repeat.
        first = open(repeat, SetPayPswAct.class);
        enter(first, R.id.get_set_psw, "135790");
        repeat = open(first, ConfirmPayPswAct.class);
        enter(repeat, R.id.get_confirm_psw, "135790");
        // The repeat screen finishing marks that the save returned, so the stored value is read
        // only after that.
        await(repeat::isFinishing);
        assertEquals(PasswordEncoder.encode("135790"), Json.str(user, "pay_password"));
        assertEquals("修改支付密码", text(wallet, R.id.tv_set_reset_pay_psw));
    }

    /**
     * Member 1 already has a pay password. A wrong old one is refused, and only the accepted one
     * leads on to SetPayPswAct.
     */
    @Test
    public void changedAfterTheOldOneIsChecked() {
        Screens.start();
        JsonObject user = login("1");
        ResetPayPswAct reset = launch(ResetPayPswAct.class, null);
        reset.findViewById(R.id.tv_remember_old).performClick();
        InputOldPayPswAct old = open(reset, InputOldPayPswAct.class);
        enter(old, R.id.get_old_psw, "111111");
        await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The grid must be emptied after a wrong entry; since enter appends, a leftover would make
        // the next entry twelve digits.
        assertEquals("", ((GridEditText) old.findViewById(R.id.get_old_psw)).getRealText());
        enter(old, R.id.get_old_psw, "123456");
        await(() -> org.robolectric.Shadows.shadowOf(old).peekNextStartedActivity() != null);
        SetPayPswAct first = open(old, SetPayPswAct.class);
        enter(first, R.id.get_set_psw, "246800");
        ConfirmPayPswAct repeat = open(first, ConfirmPayPswAct.class);
        enter(repeat, R.id.get_confirm_psw, "246800");
        await(repeat::isFinishing);
        assertEquals(PasswordEncoder.encode("246800"), Json.str(user, "pay_password"));
    }

    @Test
    public void resetWithAnSmsCodeWhenTheOldOneIsForgotten() {
        Screens.start();
        JsonObject user = login("1");
        ResetPayPswAct reset = launch(ResetPayPswAct.class, null);
        // The tip shows the member's number masked: 13800000001 keeps its first three and last
        // four digits as 138****0001.
        assertTrue(text(reset, R.id.tv_reset_tip).contains("138****0001"));
        reset.findViewById(R.id.tv_forget_old).performClick();
        // The forgotten-password route goes through the same SMS check as a first set, using
        // member 1's phone.
        SetPayPswAct first = checkCode(open(reset, CheckMobileCodeAct.class), "13800000001");
        enter(first, R.id.get_set_psw, "975310");
        ConfirmPayPswAct repeat = open(first, ConfirmPayPswAct.class);
        enter(repeat, R.id.get_confirm_psw, "975310");
        await(repeat::isFinishing);
        assertEquals(PasswordEncoder.encode("975310"), Json.str(user, "pay_password"));
    }
}
