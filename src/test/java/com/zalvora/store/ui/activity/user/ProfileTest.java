/*
 * Tests the profile screen of member 1 and the screens it opens for a result. setUp waits until
 * the name, gender and birthday have loaded. The open helper taps a row, builds the started screen
 * from that same intent, and keeps the intent in opened. The back helper waits for that screen to
 * finish and delivers its result code and data to the profile. Birthday and avatar are edited on
 * the profile itself, through a date dialog or the gallery and crop intents. The last tests cover
 * a crop with no bitmap, a field edited after loading failed, and logout.
 */
package com.zalvora.store.ui.activity.user;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.launch;
import static com.zalvora.store.ui.activity.Screens.login;
import static com.zalvora.store.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The profile (UserManagementAccountActivity) and the screens it opens for nick, gender and baby; birthday and avatar in place. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The server's JSON row for member 1; assertions read saved values from it.
     */
    private JsonObject user;
    /**
     * The profile screen, loaded in setUp before each test.
     */
    private UserManagementAccountActivity account;
    /**
     * The intent of the last screen opened for a result, needed by back to route the answer.
     */
    private Intent opened;

    @Before
    public void setUp() {
        Screens.start();
        user = login("1");
        account = launch(UserManagementAccountActivity.class, null);
        // The profile fills in after setup, so the name is polled before the other fields are
        // read.
        await(() -> text(account, R.id.txt_username).equals("Ann"));
        assertEquals("女", text(account, R.id.txt_user_gender));
        assertEquals("1990-05-01", text(account, R.id.txt_birthday));
    }

    /** Taps a row of the profile and starts the screen it opened for a result. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        account.findViewById(row).performClick();
        opened = shadowOf(account).getNextStartedActivityForResult().intent;
        // Checks that the row opened the expected screen, then builds that screen from the same
        // intent so it gets the same extras.
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /** After the opened screen finished on the server's answer, its result reaches the profile. */
    private void back(Activity from) {
        await(from::isFinishing);
        // Passes the finished screen's result code and data back to the profile.
        shadowOf(account).receiveResult(opened, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void nickIsCheckedSavedAndShown() {
        UserManagementUsernameActivity nick = open(R.id.llayout_username, UserManagementUsernameActivity.class);
        assertEquals("Ann", text(nick, R.id.txt_username));
        ((EditText) nick.findViewById(R.id.edit_username)).setText("a!");
        nick.findViewById(R.id.txt_right).performClick();
        // "a!" has fewer than four characters, so it is refused.
        assertEquals("用户名不能少于4个字符", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.edit_username)).setText("安娜 妈妈");
        nick.findViewById(R.id.txt_right).performClick();
        back(nick);
        // The nick is saved without its space: "安娜 妈妈" becomes "安娜妈妈".
        assertEquals("安娜妈妈", Json.str(user, "nickname"));
        assertEquals("安娜妈妈", text(account, R.id.txt_username));
    }

    @Test
    public void genderIsSavedAndShown() {
        UserManagementUserGenderActivity gender = open(R.id.llayout_user_gender, UserManagementUserGenderActivity.class);
        // The gender screen opens with the profile's current gender, female, already selected.
        assertTrue(gender.findViewById(R.id.img_female).isSelected());
        gender.findViewById(R.id.llayout_male).performClick();
        gender.findViewById(R.id.txt_right).performClick();
        back(gender);
        // Choosing male stores "1" and shows "男".
        assertEquals("1", Json.str(user, "gender"));
        assertEquals("男", text(account, R.id.txt_user_gender));
    }

    private static void pick(int year, int month, int day) {
        // The date dialog's view is a DatePicker. Its months count from 0, so (1991, 2, 3) means 3
        // March 1991.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(year, month, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted on the main looper before any check.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void birthdayIsSavedUnlessAfterToday() {
        account.findViewById(R.id.llayout_user_birthday).performClick();
        // 1 January 2120 lies after today, so the date is refused with a toast.
        pick(2120, 0, 1);
        assertEquals("不能大于当前日期", ShadowToast.getTextOfLatestToast());
        account.findViewById(R.id.llayout_user_birthday).performClick();
        // Month index 2 is March, so the stored and shown value is "1991-03-03".
        pick(1991, 2, 3);
        await(() -> "1991-03-03".equals(Json.str(user, "birthday")));
        await(() -> text(account, R.id.txt_birthday).equals("1991-03-03"));
    }

    @Test
    public void babyDateIsSavedWithTheIdentity() {
        UserManagementBabyActivity baby = open(R.id.llayout_user_baby_information, UserManagementBabyActivity.class);
        // The "ready" baby checkbox is already ticked when the screen opens.
        assertTrue(((android.widget.CheckBox) baby.findViewById(R.id.cbx_baby_ready)).isChecked());
        baby.findViewById(R.id.llayout_baby_birthday).performClick();
        // Month index 5 is June, so the date is 1 June 2025.
        pick(2025, 5, 1);
        baby.findViewById(R.id.txt_right).performClick();
        back(baby);
        assertEquals("3", Json.str(user, "identity_id"));
        // baby_birthday is stored in seconds and multiplied by 1000 to build a Date, which is
        // formatted in the default time zone.
        assertEquals("2025-06-01", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.parseLong(Json.str(user, "baby_birthday")) * 1000)));
        assertEquals("宝宝", text(account, R.id.txt_baby));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() {
        account.findViewById(R.id.llayout_user_picture).performClick();
        Screens.clickInDialog("从相册中选择");
        ShadowActivity.IntentForResult gallery = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery answers with a content URI, and the profile then asks for a crop of it.
        shadowOf(account).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop answers with a 400x320 bitmap under "data", which is then uploaded.
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(400, 320, Bitmap.Config.ARGB_8888)));
        await(() -> Json.str(user, "avatar").contains("/upload/"));
        assertEquals(1, ShopServer.get().state.table("uploads").size());
        Screens.settle();
        // After the upload settles, the other fields still show their loaded values.
        assertEquals("1990-05-01", text(account, R.id.txt_birthday));
    }

    @Test
    public void aCropWithoutAPictureSendsNothingAndAWideSmallOneIsUploaded() {
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
        // Calls cropImage directly with 300, 300 and 1.
        account.cropImage(picked, 300, 300, 1);
        ShadowActivity.IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        // This crop result carries no "data" bitmap.
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", "written"));
        account.cropImage(picked, 300, 300, 1);
        crop = shadowOf(account).getNextStartedActivityForResult();
        // The second crop result carries a 200x100 bitmap.
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        await(() -> Json.str(user, "avatar").contains("/upload/"));
        // Exactly one upload: the crop without a bitmap sent nothing.
        assertEquals(1, ShopServer.get().state.table("uploads").size());
    }

    @Test
    public void aFieldEditedAfterTheInfoFailedIsShown() {
        // Clearing the sessions makes the new profile's info request fail.
        ShopServer.get().state.sessions.clear();
        UserManagementAccountActivity refused = launch(UserManagementAccountActivity.class, null);
        Screens.settle();
        refused.findViewById(R.id.llayout_user_gender).performClick();
        Intent gender = shadowOf(refused).getNextStartedActivityForResult().intent;
        // Delivers a gender result with result code 2 straight to the screen whose load failed.
        shadowOf(refused).receiveResult(gender, 2, new Intent().putExtra("gender", "2"));
        // The screen still shows the edited field after its info failed to load.
        assertEquals("男", text(refused, R.id.txt_user_gender));
    }

    @Test
    public void logoutEndsTheSession() {
        account.findViewById(R.id.logout_btn).performClick();
        Screens.clickInDialog("确定");
        // After the dialog is confirmed the screen finishes, the app is logged out and the server
        // keeps no session.
        await(account::isFinishing);
        assertTrue(!com.zalvora.store.AppContext.getInstance().isLoggedIn());
        assertTrue(ShopServer.get().state.sessions.isEmpty());
    }
}
