/*
 * Drives the evaluation list screen under Robolectric against the in-process shop server, seeded
 * with one order of user "1" in the "evaluating" status and a comment on that order's goods. The
 * test opens the screen on tab 2 and waits for the goods name and the add-to-evaluation label. It
 * then switches to tab 1 and waits for its label. Last, it clicks the first banner page and checks
 * which special screen that click started.
 */
package com.zalvora.store.ui.type;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvora.store.MainLooper;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.home.SpecialActivityOld;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The evaluation centre: the member's received goods by tab (all, to evaluate, to add to) under its banner. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateListActivityTest {

    /**
     * Order matters: the server is started and user "1" logged in before the rows are added. The
     * order and the comment share goods id 202 and order id 3001, and both must exist before the
     * activity is built.
     */
    @Before
    public void start() {
        ShopServer.start();
        MainLooper.login("1");
        JsonArray goods = new JsonArray();
        goods.add(Json.obj("goods_id", "202", "name", "贝乐纸尿裤 M码 60片", "image", "https://img.shop.example/goods/202.png"));
        ShopServer.get().state.table("orders").add(Json.obj("id", "3001", "user_id", "1", "time", "1765000000", "status", "evaluating", "goods", goods));
        ShopServer.get().state.table("comments").add(Json.obj("id", "3100", "goods_id", "202", "user_id", "1", "order_id", "3001", "degree", "5",
                "message", "好", "time", "1765000000", "pictures", new JsonArray()));
    }

    @Test
    public void eachTabListsItsGoodsAndTheBannerOpensItsSpecial() {
        // The "index" extra picks the starting tab; the assertion after the wait checks that the
        // pager really sits on page 2.
        EvaluateListActivity activity = Robolectric.buildActivity(EvaluateListActivity.class, new Intent().putExtra("index", 2)).setup().get();
        View root = activity.getWindow().getDecorView();
        // The list fills asynchronously from the server, so the test waits for both texts instead
        // of asserting at once.
        MainLooper.idleUntil(() -> MainLooper.shown(root, "贝乐纸尿裤 M码 60片") && MainLooper.shown(root, "追加评价"));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // Passing false to setCurrentItem switches the page without smooth scrolling, so only the
        // new tab's load has to be waited for.
        MainLooper.idleUntil(() -> MainLooper.shown(root, "评价晒单"));

        // The banner pager is the first child of the "advance" container, and its pages appear
        // only after the banner data loads, hence the wait on its child count.
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) activity.findViewById(R.id.advance)).getChildAt(0);
        MainLooper.idleUntil(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        // getNextStartedActivity returns the intent started by the banner click; special_id "1"
        // comes from the server's banner data.
        Intent special = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialActivityOld.class.getName(), special.getComponent().getClassName());
        assertEquals("1", special.getStringExtra("special_id"));
    }
}
