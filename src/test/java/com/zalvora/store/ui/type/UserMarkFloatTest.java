/*
 * Opens the remark popup for user 2, whose current remark is Ben, on a bare activity with user 1
 * logged in. An empty remark is refused with a toast. A three-character remark updates the counter
 * to 3/16, reaches the Done callback, closes the popup and is stored as user 2's remark_name on
 * the server.
 */
package com.zalvora.store.ui.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zalvora.store.MainLooper;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A fan's remark name: an empty one refused, a new one kept for the fan. */
@RunWith(RobolectricTestRunner.class)
public class UserMarkFloatTest {

    @Before
    public void start() {
        ShopServer.start();
        MainLooper.login("1");
        // User 2 is given user 1, the logged-in user, as inviter before the remark is saved for
        // user 2.
        Json.find(ShopServer.get().state.table("users"), "id", "2").addProperty("inviter_id", "1");
    }

    @Test
    public void anEmptyMarkIsRefusedAndANewOneKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A list rather than a local variable, because the anonymous callback can only add to an
        // effectively final reference.
        final List<String> marked = new ArrayList<>();
        UserMarkFloat mark = new UserMarkFloat(activity);
        mark.setDone(new UserMarkFloat.Done("2", "Ben") {
            @Override
            protected void done(String name) {
                marked.add(name);
            }
        });
        mark.init();
        mark.showPopupWindow();
        View content = mark.getContentView();
        EditText input = content.findViewById(R.id.userMark);
        assertEquals("Ben", input.getText().toString());
        input.setText("");
        content.findViewById(R.id.save).performClick();
        // The toast says the remark name may not be empty.
        assertEquals("备注名称不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("老同学");
        // Three characters typed against a limit of 16.
        assertEquals("3/16", ((android.widget.TextView) content.findViewById(R.id.number)).getText().toString());
        content.findViewById(R.id.save).performClick();
        // The save reaches the callback only after queued work runs, so the looper is idled until
        // a name arrives.
        MainLooper.idleUntil(() -> !marked.isEmpty());
        assertEquals("老同学", marked.get(0));
        assertFalse(mark.isShowing());
        assertEquals("老同学", Json.str(Json.find(ShopServer.get().state.table("users"), "id", "2"), "remark_name"));
    }
}
