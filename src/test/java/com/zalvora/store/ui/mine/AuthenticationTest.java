/*
 * Walks member 1 through real-name authentication. The state screen first reports no
 * authentication, and its edit button opens the add screen. There an ID number is refused, a front
 * card photo is picked and uploaded, and a corrected number saves the record. The state screen's
 * controller is kept so it can be paused and resumed at the end, after which it must show the new
 * state and a masked number. Results are checked on screen and in ShopServer's authentications and
 * uploads tables.
 */
package com.zalvora.store.ui.mine;

import com.zalvora.store.ui.activity.Screens;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.auth.AuthenticationActivity;
import com.zalvora.store.auth.AuthenticationAddActivity;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The real-name authentication: its state, and a name, an ID number and the card's photos added. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    @Before
    public void start() {
        ShopServer.start();
        Screens.loginMember("1");
    }

    @Test
    public void anAuthenticationIsAdded() throws Exception {
        // The controller, not just the activity, is kept so pause and resume can be driven at the
        // end.
        ActivityController<AuthenticationActivity> state = Robolectric.buildActivity(AuthenticationActivity.class).setup();
        Screens.await(() -> ((TextView) state.get().findViewById(R.id.state)).length() > 0);
        assertEquals("未认证", ((TextView) state.get().findViewById(R.id.state)).getText().toString());
        state.get().findViewById(R.id.edit).performClick();
        // The intent started by the edit button is fed to AuthenticationAddActivity, so the add
        // screen gets the same extras the state screen sent.
        AuthenticationAddActivity add = Robolectric.buildActivity(AuthenticationAddActivity.class, shadowOf(state.get()).getNextStartedActivity()).setup().get();

        ((EditText) add.findViewById(R.id.name)).setText("安娜");
        ((EditText) add.findViewById(R.id.card)).setText("440305199005010024");
        Screens.click(add.findViewById(R.id.sure));
        // The error dialog is given window focus before it is read; its title and second title
        // joined must form the ID error message.
        ShadowDialog.getLatestDialog().onWindowFocusChanged(true);
        assertEquals("身份证号码有误,请核对后重试", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString()
                + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.secondTitle)).getText().toString());

        Screens.click(add.findViewById(R.id.frontCardLayout));
        // The front-card tap starts a picker for a result, and the test answers it with RESULT_OK
        // and a picker_result list holding one path.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        // A real 40 by 30 JPEG is written to a temporary file so the picked path points at an
        // image that can be decoded.
        File photo = File.createTempFile("card", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        // The upload is awaited in the uploads table, then settle lets the remaining work finish
        // before the number is typed again.
        Screens.await(() -> ShopServer.get().state.table("uploads").size() == 1);
        Screens.settle();

        ((EditText) add.findViewById(R.id.card)).setText("440305199005010023");
        Screens.click(add.findViewById(R.id.sure));
        Screens.await(add::isFinishing);
        // The saved record for member 1 holds the number and, as id_card_img1, the upload base URL
        // followed by the stored file_name.
        com.google.gson.JsonObject record = Json.find(ShopServer.get().state.table("authentications"), "member_id", "1");
        assertEquals("440305199005010023", Json.str(record, "id_number"));
        assertEquals("https://img.shop.example/upload/" + Json.str(ShopServer.get().state.table("uploads").get(0).getAsJsonObject(), "file_name"),
                Json.str(record, "id_card_img1"));

        // After the state screen is paused and resumed, it must report the new state and a number
        // masked to its first four and last four digits.
        state.pause().resume();
        Screens.await(() -> "已认证".equals(((TextView) state.get().findViewById(R.id.state)).getText().toString()));
        assertEquals("4403**********0023", ((TextView) state.get().findViewById(R.id.number)).getText().toString());
    }
}
