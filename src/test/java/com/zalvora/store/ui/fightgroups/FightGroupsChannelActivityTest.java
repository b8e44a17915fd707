/*
 * Robolectric test of FightGroupsChannelActivity on a fresh ShopServer. It waits for three tabs
 * and the first page's goods, then checks the tab titles and which goods the recommended page
 * shows. Next it moves to the third page, clicks a goods row and reads the intent that starts
 * GoodsDetailsActivity. The detail screen is then built from that same intent, so the goods_id the
 * channel passes is the one the detail shows.
 */
package com.zalvora.store.ui.fightgroups;

import static com.zalvora.store.MainLooper.idleUntil;
import static com.zalvora.store.MainLooper.row;
import static com.zalvora.store.MainLooper.shown;
import static com.zalvora.store.MainLooper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalvora.store.R;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.type.GoodsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The group-buy channel: "推荐" and the channels as tabs, each with its goods at their group price; a goods opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class FightGroupsChannelActivityTest {

    @Before
    public void start() {
        ShopServer.start();
    }

    @Test
    public void channelsListTheirGroupBuyGoods() {
        FightGroupsChannelActivity activity = Robolectric.buildActivity(FightGroupsChannelActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tl_home);
        ViewPager pager = activity.findViewById(R.id.rv_logestic);
        // Tabs and page content arrive after setup, so the test waits for both before reading
        // either.
        idleUntil(() -> tabs.getTabCount() == 3 && shown(pager, "元气复合维生素 60片"));
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("药品", tabs.getTabAt(1).getText().toString());
        assertEquals("保健", tabs.getTabAt(2).getText().toString());
        View recommended = pager.getChildAt(0);
        assertTrue(shown(recommended, "2人团 ¥59.00") && shown(recommended, "已拼2件") && shown(recommended, "康宁止咳糖浆 100ml"));
        // The recommended page holds only some goods; this one must not appear there.
        assertFalse(shown(recommended, "元气维生素C泡腾片 20片"));

        // Index 2 is the third tab, 保健.
        pager.setCurrentItem(2);
        idleUntil(() -> shown(pager, "3人团 ¥19.90"));
        // The row holding the price text is clicked, not the text view alone.
        row(text(pager, "3人团 ¥19.90")).performClick();
        // getNextStartedActivity takes the intent off the queue, so a second call would not return
        // it again.
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("302", goods.getStringExtra("goods_id"));

        // the goods' detail offers it alone or in a group, each at its price
        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class, goods).setup().get();
        idleUntil(() -> shown(detail.getWindow().getDecorView(), "¥ 19.90  3人团"));
        // The detail offers the group price 19.90 for three people beside the single price 29.90.
        assertTrue(shown(detail.getWindow().getDecorView(), "¥ 29.90  单独购买"));
    }
}
