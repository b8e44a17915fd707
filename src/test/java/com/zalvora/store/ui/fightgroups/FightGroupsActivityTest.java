/*
 * Robolectric tests of FightGroupsActivity on a ShopServer restarted before each test.
 * MainLooper's helpers log in, idle the main looper until a condition holds, and look for shown
 * text. Member 1 sees two groups: one complete, and one 3-person group still short of 2 people, so
 * 1 has joined. A guest gets a login toast and the empty view's message.
 */
package com.zalvora.store.ui.fightgroups;

import static com.zalvora.store.MainLooper.idleUntil;
import static com.zalvora.store.MainLooper.login;
import static com.zalvora.store.MainLooper.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zalvora.store.R;
import com.zalvora.store.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The member's groups: each with its goods, how it stands and who is in it; a guest is asked to log in. */
@RunWith(RobolectricTestRunner.class)
public class FightGroupsActivityTest {

    @Before
    public void start() {
        ShopServer.start();
    }

    @Test
    public void theMembersGroupsShowHowTheyStand() {
        login("1");
        FightGroupsActivity activity = Robolectric.buildActivity(FightGroupsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewID);
        // The list fills asynchronously, so the test waits for exactly two rows before checking
        // that the empty view is gone.
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.rlListEmpty).getVisibility());
        assertTrue(shown(list, "元气复合维生素 60片") && shown(list, "2人团 ¥59.00") && shown(list, "拼团成功"));
        assertTrue(shown(list, "3人团 ¥19.90") && shown(list, "拼团中，还差2人"));
    }

    @Test
    public void aGuestIsAskedToLogIn() {
        // No login here, so the screen runs as a guest.
        FightGroupsActivity activity = Robolectric.buildActivity(FightGroupsActivity.class).setup().get();
        idleUntil(() -> "请登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(activity.findViewById(R.id.rlListEmpty), "您还没有参加拼团，快去参加拼团吧"));
    }
}
