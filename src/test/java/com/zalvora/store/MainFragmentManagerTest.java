/*
 * Drives the main screen under Robolectric against the seeded shop server. Each test resets shared
 * state in start, changes the server's state or Global before calling open, and waits for replies
 * with Shop.until or Shop.settle before asserting. The tests check four things: that tab i selects
 * page i of the ViewPager and which fragment sits at each page; that broadcast actions switch
 * pages or refresh the cart badge; that a guest is sent to log in; and that a higher version code
 * offers an update and downloads it.
 */
package com.zalvora.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvora.store.common.Global;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.cart.CartFragment;
import com.zalvora.store.ui.home.WeexHomePageFragment;
import com.zalvora.store.ui.mine.AuthenLoginActivity;
import com.zalvora.store.ui.mine.MineFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The main screen of generation B: its four tabs, and what its broadcasts switch and refresh. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentManagerTest {
    /**
     * Kept from start so tests can send broadcasts through it and read the activities and popups
     * its shadow recorded.
     */
    private MainApplication app;

    @Before
    public void start() {
        // Runs before every test: it starts the server state afresh, clears the login key and
        // empties the cart globals, so no test depends on another's order.
        app = Shop.start();
    }

    private MainFragmentManager open() {
        MainFragmentManager screen = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
        // Building the activity alone is not enough; the test idles the looper, for up to five
        // seconds, until all four tabs exist.
        Shop.until(() -> ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabCount() == 4);
        // Lets the requests the screen sent on creation, and any their replies trigger, come back
        // before the test looks at it.
        Shop.settle();
        return screen;
    }

    private String badge(MainFragmentManager screen) {
        TextView badge = screen.mBadgeView;
        // A hidden badge reads as "", so "no count shown" compares equal whatever text the hidden
        // view still holds.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void theFourTabsShowHomeHotListCartAndMine() {
        MainFragmentManager screen = open();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // Tab index 2's custom view carries the label asserted here.
        assertEquals("购物车", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.main)).getText().toString());
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            Shop.settle();
            // Selecting tab i must leave ViewPager item i current, for i from 0 to 3.
            assertEquals(i, screen.mContent.getCurrentItem());
        }
        // The page fragments are taken in the order the fragment manager lists them, and pages are
        // indexed by that order.
        Fragment[] pages = screen.getSupportFragmentManager().getFragments().toArray(new Fragment[0]);
        assertTrue(pages[0] instanceof WeexHomePageFragment && pages[2] instanceof CartFragment && pages[3] instanceof MineFragment);
        // Page 1 is checked through the first child of its weex container, whose content
        // description holds the script URL it loaded.
        assertEquals("https://m.shop.example/weex/special.js?special_id=1",
                ((android.view.ViewGroup) pages[1].getView().findViewById(R.id.weexContainer)).getChildAt(0).getContentDescription());
        assertEquals("https://m.shop.example/weex/home.js",
                ((android.view.ViewGroup) pages[0].getView().findViewById(R.id.weexContainer)).getChildAt(0).getContentDescription());
    }

    @Test
    public void broadcastsSwitchTabsAndRefreshTheCartBadge() {
        // Set before open so the badge already shows 3 when the screen is created.
        Global.cartnum = 3;
        MainFragmentManager screen = open();
        assertEquals("3", badge(screen));
        // Each pair is a broadcast action and the page index it must select: "3" gives 2, "9"
        // gives 0, "7" gives 1, "1" gives 3.
        String[][] moves = {{"3", "2"}, {"9", "0"}, {"7", "1"}, {"1", "3"}};
        for (String[] move : moves) {
            app.sendBroadcast(new Intent(move[0]));
            Shop.settle();
            // The action is the assertion message, so a failure names the broadcast that went
            // wrong.
            assertEquals(move[0], Integer.parseInt(move[1]), screen.mContent.getCurrentItem());
        }
        // After member 1 logs in, action "22" makes the screen fetch the count again; the badge
        // must then read 4.
        Shop.login("1");
        app.sendBroadcast(new Intent("22"));
        Shop.until(() -> "4".equals(badge(screen)));
        assertEquals("4", badge(screen));

        // This broadcast must show a toast with the asserted text.
        app.sendBroadcast(new Intent("loginWX"));
        Shop.settle();
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMineTabAsksAGuestToLogIn() {
        // The member is a guest here because start cleared the login key.
        MainFragmentManager screen = open();
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(3).getCustomView().performClick();
        // Clicking the tab's custom view starts the login activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthenLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewerAppVersionIsOffered() {
        // Raising version_code in the server's settings before open makes the screen show its
        // update popup, labelled with the version name.
        ShopServer.get().state.object("app_settings").getAsJsonObject("apk_version").addProperty("version_code", 150);
        open();
        PopupWindow update = shadowOf(app).getLatestPopupWindow();
        assertTrue(update.isShowing());
        assertEquals("v5.9.1", ((TextView) update.getContentView().findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void theUpdateDownloadsIntoTheAppsOwnFolder() {
        JsonObject version = ShopServer.get().state.object("app_settings").getAsJsonObject("apk_version");
        version.addProperty("version_code", 150);
        // The stand-in answers any image path, so the update's bytes come from one.
        version.addProperty("url", "https://static.example/app/storeapp-5.9.1.png");
        open();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.experience).performClick();
        // The download is expected under the app's external files folder, at storeapp/5.9.1.apk.
        File apk = new File(app.getExternalFilesDir(null), "storeapp/5.9.1.apk");
        // Waits for the install activity without consuming it, so the next line can still read its
        // MIME type.
        Shop.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        assertTrue(apk.length() > 0);
    }
}
