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
        idleUntil(() -> tabs.getTabCount() == 3 && shown(pager, "贝乐婴儿奶粉 1段 800g"));
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("药品", tabs.getTabAt(1).getText().toString());
        assertEquals("母婴", tabs.getTabAt(2).getText().toString());
        View recommended = pager.getChildAt(0);
        assertTrue(shown(recommended, "2人团 ¥228.00") && shown(recommended, "已拼2件") && shown(recommended, "康宁退烧贴 6贴"));
        assertFalse(shown(recommended, "贝乐纸尿裤 M码 60片"));

        pager.setCurrentItem(2);
        idleUntil(() -> shown(pager, "3人团 ¥79.00"));
        row(text(pager, "3人团 ¥79.00")).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("202", goods.getStringExtra("goods_id"));

        // the goods' detail offers it alone or in a group, each at its price
        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class, goods).setup().get();
        idleUntil(() -> shown(detail.getWindow().getDecorView(), "¥ 79.00  3人团"));
        assertTrue(shown(detail.getWindow().getDecorView(), "¥ 99.00  单独购买"));
    }
}
