/*
 * Checks three special screens. SpecialActivityOld with special_id 1 lays out sections, opens a
 * product and offers a share list, and a raw tap on its back button closes it.
 * CrossSpecialActivity shows the cross-border goods, and CrossChannelActivity loads an HTML page
 * into its web view. Each screen is built with ShopServer started, and each test waits with
 * MainLooper.idleUntil before asserting.
 */
package com.zalvora.store.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalvora.store.MainLooper;
import com.zalvora.store.R;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.type.GoodsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** Special pages built from the server's sections, the cross-border channel, and the CMS special page. */
@RunWith(RobolectricTestRunner.class)
public class SpecialActivityOldTest {

    @Before
    public void start() throws Exception {
        // Butter Knife's debouncing listener clears this static flag on a click and posts a task
        // to set it again. Setting it to true by reflection before each test stops a flag left off
        // by an earlier test from swallowing these clicks.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        ShopServer.start();
    }

    @Test
    public void aSpecialShowsItsSectionsAndItsGoodsOpen() {
        SpecialActivityOld activity = Robolectric.buildActivity(SpecialActivityOld.class, new Intent().putExtra("special_id", "1")).setup().get();
        View root = activity.getWindow().getDecorView();
        MainLooper.idleUntil(() -> MainLooper.shown(root, "贝乐进口奶粉 2段 900g"));
        assertEquals("母婴专场", ((android.widget.TextView) activity.findViewById(R.id.title)).getText().toString());
        // The content container holds four section views for this special, with the 纸尿裤 section
        // and the brand section among them.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.content)).getChildCount());
        assertTrue(MainLooper.shown(root, "纸尿裤") && MainLooper.shown(root, "专场品牌"));
        ((View) MainLooper.text(root, "贝乐进口奶粉 2段 900g").getParent()).performClick();
        Intent goods = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("203", goods.getStringExtra("goods_id"));

        activity.findViewById(R.id.share).performClick();
        // The share button opens an AlertDialog list with four choices; tapping the first one is
        // not followed by any check, so it only has to run without throwing.
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(4, board.getListView().getAdapter().getCount());
        board.getListView().performItemClick(null, 0, 0);
    }

    @Test
    public void theHeadersBackTappedWhereItShowsClosesThePage() {
        SpecialActivityOld activity = Robolectric.buildActivity(SpecialActivityOld.class, new Intent().putExtra("special_id", "1")).setup().get();
        View back = activity.findViewById(R.id.btnBack);
        // The tap is aimed at the centre of the back button in window coordinates and sent from
        // the decor view, so it goes through normal hit testing rather than a direct performClick.
        int[] at = new int[2];
        back.getLocationInWindow(at);
        float x = at[0] + back.getWidth() / 2f, y = at[1] + back.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        // A down and an up event at the same point make one tap, and the test passes once the
        // activity is finishing.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        MainLooper.idleUntil(activity::isFinishing);
    }

    @Test
    public void theCrossBorderChannelShowsTheGlobalGoods() {
        CrossSpecialActivity activity = Robolectric.buildActivity(CrossSpecialActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        MainLooper.idleUntil(() -> MainLooper.shown(root, "贝乐进口奶粉 2段 900g"));
        assertTrue(MainLooper.shown(root, "跨境频道") && MainLooper.shown(root, "海外母婴"));
        // The cross-border channel puts one view in content.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.content)).getChildCount());
    }

    @Test
    public void theCmsSpecialShowsItsPage() {
        CrossChannelActivity activity = Robolectric.buildActivity(CrossChannelActivity.class, new Intent().putExtra("id", "2")).setup().get();
        android.webkit.WebView page = activity.findViewById(R.id.wv_details);
        // With id "2", the page's HTML goes through loadDataWithBaseURL; the test waits for that
        // call, then looks for the goods name in the data.
        MainLooper.idleUntil(() -> Shadows.shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("康宁止咳糖浆 100ml"));
    }
}
