/*
 * Robolectric tests of the settings area and the personal-info screen against an in-process
 * ShopServer, with member "1" logged in before each test. The covered flows are nickname, avatar,
 * payment password, login password, unbinding and binding the phone, agreements, about, logout and
 * closing the account. The tests click through screens, use popup to lay out the latest popup
 * window before clicking inside it, and read SMS codes back with Sms.last. Results are checked in
 * the server's users row through user, and in the application's login state.
 */
package com.zalvora.store.ui.mine;

import com.zalvora.store.ui.activity.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ProtocolActivity;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.server.Sms;
import com.zalvora.store.ui.mine.upgrade.PersonInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings: profile, phone, passwords, agreements, logout (the member page with it) and closing the account; the personal info. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * This is the running application, whose login key and mobile show whether logout and
     * member-info loading took effect.
     */
    private MainApplication app;

    @Before
    public void start() {
        ShopServer.start();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        Screens.loginMember("1");
    }

    static JsonObject user(String id) {
        // Member rows are read from the server itself, so a test sees what a screen has actually
        // saved.
        return Json.find(ShopServer.get().state.table("users"), "id", id);
    }

    static View popup() {
        Screens.settle();
        // The latest popup's content is measured and laid out at 1080x1920 so that its rows exist
        // and can be clicked. Where a popup appears only after a server reply, tests wait for it
        // to be non-null before calling this.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        return content;
    }

    static SettingActivity settings() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The nickname "Ann" appearing is the sign that the settings screen has loaded member 1's
        // data.
        Screens.await(() -> "Ann".equals(((TextView) screen.findViewById(R.id.nickname)).getText().toString()));
        return screen;
    }

    @Test
    public void nicknameAndAvatar() throws Exception {
        SettingActivity screen = settings();
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.tvMobile)).getText().toString());
        screen.findViewById(R.id.nickLayout).performClick();
        View nick = popup();
        ((EditText) nick.findViewById(R.id.input)).setText("安妮");
        nick.findViewById(R.id.save).performClick();
        Screens.await(() -> "安妮".equals(((TextView) screen.findViewById(R.id.nickname)).getText().toString()));
        assertEquals("安妮", Json.str(user("1"), "nickname"));

        Screens.settle();
        screen.findViewById(R.id.avatorLayout).performClick();
        popup().findViewById(R.id.item2).performClick();
        // item2 starts the photo picker for a result. The test answers for it with a three-byte
        // temporary file passed in the CAMEAR_PATH extra, then waits for the server to store an
        // uploaded avatar URL.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("me.iwf.photopicker.PhotoPickerActivity", picker.getComponent().getClassName());
        File photo = File.createTempFile("avatar", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("CAMEAR_PATH", photo.getPath()));
        Screens.await(() -> Json.str(user("1"), "avatar").contains("/upload/"));
        assertTrue(Json.str(user("1"), "avatar").startsWith("https://img.shop.example/upload/avatar_"));
    }

    @Test
    public void payPasswordBySms() {
        SettingActivity screen = settings();
        screen.findViewById(R.id.rlPayPassword).performClick();
        // The payment-password screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        PayPwdSmsFloat sms = Robolectric.buildActivity(PayPwdSmsFloat.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        Screens.await(() -> ((TextView) sms.findViewById(R.id.tvMobile)).length() > 0);
        sms.findViewById(R.id.btnGetSmsCaptcha).performClick();
        Screens.await(() -> Sms.last("13800000001") != null);
        ((EditText) sms.findViewById(R.id.etSmsCaptcha)).setText(Sms.last("13800000001"));
        sms.findViewById(R.id.btnNext).performClick();
        Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View keys = popup();
        // Splitting "654321654321" with "" gives twelve one-character strings. Each one presses
        // the key whose tag is that digit, so the same six digits are entered twice, and the
        // stored payment password is "654321".
        for (String digit : "654321654321".split("")) {
            keys.findViewWithTag(digit).performClick();
        }
        Screens.await(sms::isFinishing);
        assertEquals("654321", Json.str(user("1"), "pay_password"));
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
    }

    @Test
    public void unbindAndBindThePhoneAndChangeThePassword() {
        SettingActivity screen = settings();
        screen.findViewById(R.id.rlModifyPassword).performClick();
        // Changing the login password needs the SMS code and the same new password in both fields;
        // it is then stored on member 1's row.
        ModifyPasswordStep1Activity password = Robolectric.buildActivity(ModifyPasswordStep1Activity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        password.findViewById(R.id.btnGetCode).performClick();
        Screens.await(() -> Sms.last("13800000001") != null);
        ((EditText) password.findViewById(R.id.etCode)).setText(Sms.last("13800000001"));
        ((EditText) password.findViewById(R.id.etPassword)).setText("secret99");
        ((EditText) password.findViewById(R.id.etPassword2)).setText("secret99");
        password.findViewById(R.id.btnSubmit).performClick();
        Screens.await(password::isFinishing);
        assertEquals("secret99", Json.str(user("1"), "password"));

        screen.findViewById(R.id.rlBindMobile).performClick();
        Intent unbinding = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The unbind screen receives the current mobile as the "mobile" extra, and a successful
        // unbind empties the phone on the server.
        assertEquals("13800000001", unbinding.getStringExtra("mobile"));
        UnbindMobileActivity unbind = Robolectric.buildActivity(UnbindMobileActivity.class, unbinding).setup().get();
        unbind.findViewById(R.id.btnGetCode).performClick();
        Screens.await(() -> Sms.last("13800000001") != null);
        ((EditText) unbind.findViewById(R.id.etCode)).setText(Sms.last("13800000001"));
        unbind.findViewById(R.id.btnSubmit).performClick();
        Screens.await(unbind::isFinishing);
        assertEquals("", Json.str(user("1"), "phone"));

        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.etMobile)).setText("13800000002");
        bind.findViewById(R.id.btnGetCode).performClick();
        // A number already bound to another member is refused before any code is sent.
        Screens.await(() -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.etMobile)).setText("13900000009");
        bind.findViewById(R.id.btnGetCode).performClick();
        Screens.await(() -> Sms.last("13900000009") != null);
        ((EditText) bind.findViewById(R.id.etCode)).setText(Sms.last("13900000009"));
        bind.findViewById(R.id.btnSubmit).performClick();
        Screens.await(bind::isFinishing);
        assertEquals("13900000009", Json.str(user("1"), "phone"));
    }

    @Test
    public void aboutAgreementsAndLogout() {
        // The member page is kept so it can be checked after logout. Its llYuguEaring block being
        // visible marks that member data has been shown.
        View mine = TeamTest.minePage().getView();
        Screens.await(() -> mine.findViewById(R.id.llYuguEaring).getVisibility() == View.VISIBLE);
        SettingActivity screen = settings();
        screen.findViewById(R.id.rlRegistrotocol).performClick();
        Intent protocol = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        // The registration agreement opens ProtocolActivity with type 2.
        assertEquals(2, protocol.getIntExtra("type", 0));

        // btnAboutClick is called directly with a null view; about's phone row starts a dial
        // intent.
        screen.btnAboutClick(null);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.tv_phone).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(about).getNextStartedActivity().getAction());

        Screens.settle();
        screen.findViewById(R.id.btnLogout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // Confirming logout empties the login key and closes settings. The member page kept above
        // then shows no role, and its llYuguEaring block is hidden.
        assertEquals("", app.getLoginKey());
        assertTrue(screen.isFinishing());
        // the member page no longer shows the member
        assertEquals("", ((TextView) mine.findViewById(R.id.roleName)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.llYuguEaring).getVisibility());
    }

    @Test
    public void theAccountIsClosedAfterItsCheck() {
        // Member info is loaded first, because the masking tip is built from the stored mobile:
        // 13800000001 shows as 138****0001.
        app.loadingUserInfo(app.getLoginKey(), "1");
        Screens.await(() -> !app.getMobile().isEmpty());
        LogoutPerformActivity screen = Robolectric.buildActivity(LogoutPerformActivity.class).setup().get();
        assertEquals("您当前使用的手机号是138****0001", ((TextView) screen.findViewById(R.id.tip)).getText().toString());
        ((EditText) screen.findViewById(R.id.phone)).setText("13800000002");
        screen.findViewById(R.id.countDown).performClick();
        // A phone different from the bound one is refused at once, with no code sent and no wait
        // needed.
        assertEquals("您输入的手机号与绑定手机号不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.phone)).setText("13800000001");
        Screens.settle();
        screen.findViewById(R.id.countDown).performClick();
        Screens.await(() -> Sms.last("13800000001") != null);
        ((EditText) screen.findViewById(R.id.code)).setText("000000".equals(Sms.last("13800000001")) ? "111111" : "000000");
        screen.findViewById(R.id.commit).performClick();
        Screens.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("0".equals(Json.str(user("1"), "state")));

        ((EditText) screen.findViewById(R.id.code)).setText(Sms.last("13800000001"));
        screen.findViewById(R.id.commit).performClick();
        // A state of "0" marks the account as closed. Once closed, no session value on the server
        // still refers to member "1".
        Screens.await(() -> "0".equals(Json.str(user("1"), "state")));
        assertTrue(ShopServer.get().state.sessions.isEmpty() || !ShopServer.get().state.sessions.containsValue("1"));
        Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View logout = popup();
        // The final popup names the closed member's ID, and its ok button closes the screen.
        assertTrue(((TextView) logout.findViewById(R.id.text)).getText().toString().contains("ID：1"));
        logout.findViewById(R.id.ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void personalInfoSexBirthdayAndCity() {
        PersonInfoActivity screen = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        Screens.await(() -> ((TextView) screen.findViewById(R.id.birthday)).length() > 0);
        // Member 1's birthday on file is 1990-05-01.
        assertEquals("1990-05-01", ((TextView) screen.findViewById(R.id.birthday)).getText().toString());

        screen.findViewById(R.id.sexLayout).performClick();
        LinearLayout rows = (LinearLayout) popup().findViewById(R.id.contentLayout);
        // Every TextView row reading "男" in the sex popup is clicked, and the server then stores
        // gender "1".
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView && "男".equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        Screens.await(() -> "1".equals(Json.str(user("1"), "gender")));

        Screens.settle();
        screen.findViewById(R.id.birthdayLayout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The date dialog's button bar is reached by position, as the first child of the first
        // child of its content, and its second child is pressed. The test only requires the stored
        // birthday to change and keep the yyyy-MM-dd shape.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        bar.getChildAt(1).performClick();
        Screens.await(() -> !"1990-05-01".equals(Json.str(user("1"), "birthday")));
        assertTrue(Json.str(user("1"), "birthday").matches("\\d{4}-\\d{2}-\\d{2}"));

        Screens.settle();
        screen.findViewById(R.id.cityLayout).performClick();
        Screens.settle();
        RecyclerView areas = (RecyclerView) popup().findViewById(R.id.areaData);
        ((TextView) areas.getChildAt(0)).performClick();
        Screens.settle();
        areas = (RecyclerView) popup().findViewById(R.id.areaData);
        areas.getChildAt(1).performClick();
        // The regex drops everything up to the last space. For example, "广东省 深圳市" leaves "深圳市".
        // The server then stores area_id 440300.
        Screens.await(() -> "深圳市".equals(((TextView) screen.findViewById(R.id.city)).getText().toString().replaceAll(".* ", "")));
        assertEquals("440300", Json.str(user("1"), "area_id"));
    }
}
