/*
 * Tests the mother-and-baby activity pages and the screens they lead to, logged in as member 2.
 * The web pages are WebViewActivity instances. The test sees what they receive through the last
 * JavaScript evaluated in the BridgeWebView. It also calls the bridge's native interface directly,
 * as the page script would, to make the native side start screens. The gift application tests fill
 * the form, pick a photo from the gallery or a camera, and check the row the server stores. The
 * trial report test checks that empty text is refused and that the report is sent with its
 * activity id.
 */
package com.zalvora.store.ui.activity.user;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.settle;
import static com.zalvora.store.ui.activity.Screens.started;
import static com.zalvora.store.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.zalvora.store.R;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.common.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The mother-and-baby activities: the list and detail pages, the gift application and the trial report. */
@RunWith(RobolectricTestRunner.class)
public class MomGiftTest {

    @Before
    public void setUp() {
        Screens.start();
        // Every test here runs as member 2.
        Screens.login("2");
    }

    /**
     * Builds a web screen on a fixed page URL with the given type and activity id; the list page
     * passes a null id.
     */
    private static WebViewActivity page(String type, String actId) {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "http://m.shop.example/act/mom.html")
                .putExtra(WebViewActivity.INTENT_TYPE, type).putExtra("act_id", actId)).setup().get();
    }

    private static BridgeWebView web(Activity page) {
        return page.findViewById(R.id.webview);
    }

    @Test
    public void theListPageGetsTheActivitiesAndOpensTheDetailAndTheApplication() {
        WebViewActivity list = page(WebViewActivity.MILLION_MOM_TYPE, null);
        // String.valueOf turns a missing script into "null", so the poll does not throw before the
        // first evaluation.
        await(() -> String.valueOf(shadowOf(web(list)).getLastEvaluatedJavascript()).contains("millionMomActList"));
        assertTrue(shadowOf(web(list)).getLastEvaluatedJavascript().contains("孕妈营养包"));
        // The object registered under this name receives calls from the page. send takes a handler
        // name, its data and a callback id.
        BridgeWebView.Native script = (BridgeWebView.Native) shadowOf(web(list)).getJavascriptInterface("WebViewJavascriptBridgeNative");
        script.send("completeMaternalAndChildInfo", "", "");
        await(() -> true);
        started(list, UserApplyGiftActivity.class);
        // The data is a JSON array holding the activity id and its title.
        script.send("showDetailActivity", "[\"7\",\"试用活动\"]", "");
        await(() -> true);
        Intent detail = started(list, WebViewActivity.class);
        assertTrue(detail.getStringExtra("url").endsWith("/ios/app/mom/detail.html"));

        // The detail screen is built from the very intent the list started, so it loads that
        // activity's detail.
        WebViewActivity shown = Robolectric.buildActivity(WebViewActivity.class, detail).setup().get();
        await(() -> String.valueOf(shadowOf(web(shown)).getLastEvaluatedJavascript()).contains("postMomActivityDetail"));
        assertTrue(shadowOf(web(shown)).getLastEvaluatedJavascript().contains("新生儿纸尿裤免费试用"));
    }

    /**
     * Writes a 40x30 PNG to a new temp file and returns its path. The stream is closed by
     * try-with-resources before the path is handed out.
     */
    private static String photo() throws Exception {
        File file = File.createTempFile("baby", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void anApplicationNeedsItsPhotoAndIsSentWithNameAndBirthday() throws Exception {
        UserApplyGiftActivity apply = Robolectric.buildActivity(UserApplyGiftActivity.class).setup().get();
        type(apply, R.id.edit_username, "王丽");
        apply.findViewById(R.id.tv_date).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date appears only after the dialog's positive button has been handled.
        await(() -> !Screens.text(apply, R.id.tv_date).isEmpty());
        apply.findViewById(R.id.txt_right).performClick();
        assertEquals("请选择要上传的图片", ShadowToast.getTextOfLatestToast());
        // Any request started by the refused submit gets time to arrive, so an empty table really
        // means nothing was sent.
        settle();
        assertEquals(0, ShopServer.get().state.table("gift_applications").size());

        // Without the storage permission the gallery would not be opened.
        shadowOf(apply.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        apply.findViewById(R.id.taking_picture).performClick();
        Screens.clickInDialog("从相册中选择");
        Intent gallery = shadowOf(apply).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo());
        // The gallery's answer is a list of file paths under "select_result"; this list holds the
        // one temp photo.
        shadowOf(apply).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        apply.findViewById(R.id.txt_right).performClick();
        await(apply::isFinishing);
        JsonObject sent = ShopServer.get().state.table("gift_applications").get(0).getAsJsonObject();
        assertEquals("王丽", sent.get("name").getAsString());
        // The birthday is sent in seconds, so it is multiplied by 1000 before comparing it with
        // the current milliseconds; it must not lie in the future.
        assertTrue(Long.parseLong(sent.get("birthday").getAsString()) * 1000 <= System.currentTimeMillis());
        // The images field must not be empty once a photo was attached.
        assertTrue(!sent.get("images").getAsString().isEmpty());
    }

    @Test
    public void takingAPhotoHandsTheCameraAContentUriToWriteTo() {
        // Registers a camera activity for ACTION_IMAGE_CAPTURE with the default category, so the
        // capture intent can be resolved.
        ComponentName camera = new ComponentName("com.camera", "com.camera.Capture");
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capturing);
        UserApplyGiftActivity apply = Robolectric.buildActivity(UserApplyGiftActivity.class).setup().get();
        // The camera permission is granted before the photo option is tapped.
        shadowOf(apply.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        apply.findViewById(R.id.taking_picture).performClick();
        Screens.clickInDialog("拍照");
        Intent capture = shadowOf(apply).getNextStartedActivityForResult().intent;
        // The output location given to the camera must be a content: URI.
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void aTrialReportNeedsItsTextAndIsSentForTheActivity() {
        Bundle extras = new Bundle();
        extras.putString("act_id", "7");
        extras.putString("title", "试用活动");
        // The title extra is shown on the report screen, and act_id is sent with the report.
        UserGiftTrialReportActivity report = Screens.launch(UserGiftTrialReportActivity.class, extras);
        assertEquals("试用活动", Screens.text(report, R.id.act_text));
        report.findViewById(R.id.txt_right).performClick();
        // Submitting with no text only shows a toast.
        assertEquals("请填写报告内容", ShadowToast.getTextOfLatestToast());

        type(report, R.id.et_content, "宝宝用着不红屁屁");
        report.findViewById(R.id.txt_right).performClick();
        await(report::isFinishing);
        // The sent report is the first row of gift_reports and keeps the id "7" from the extras.
        JsonObject sent = ShopServer.get().state.table("gift_reports").get(0).getAsJsonObject();
        assertEquals("7", sent.get("act_id").getAsString());
        assertEquals("宝宝用着不红屁屁", sent.get("content").getAsString());
    }
}
