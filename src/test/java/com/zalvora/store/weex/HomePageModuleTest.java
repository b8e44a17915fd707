/*
 * Checks where home-page items lead. A call into the Weex module homePage with showPage, type
 * goods and id 201 starts the goods details screen with that id. ShopHelper.globalClick maps each
 * item type to its screen and passes the item's value under an extra that depends on the type.
 */
package com.zalvora.store.weex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.ui.home.CrossChannelActivity;
import com.zalvora.store.ui.home.CrossSpecialActivity;
import com.zalvora.store.ui.home.SpecialActivityOld;
import com.zalvora.store.ui.type.GoodsDetailsActivity;
import com.zalvora.store.ui.type.GoodsListFragmentManager;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The home page's Weex module and the clicks of home and special items (ShopHelper.globalClick). */
@RunWith(RobolectricTestRunner.class)
public class HomePageModuleTest {

    @Test
    public void aWeexPageOpensWhatItsItemPointsAt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The started intent is looked for on the activity built just above, after the main looper
        // has been idled.
        WXSDKEngine.callModuleMethod("homePage", "showPage", "goods", "201");
        ShadowLooper.idleMainLooper();
        Intent goods = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("201", goods.getStringExtra("goods_id"));
    }

    @Test
    public void eachItemTypeOpensItsScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each row holds an item type, its value, the screen expected and the extra that should
        // carry the value, or null where no extra is checked.
        String[][] clicks = {
                {"keyword", "奶粉", GoodsListFragmentManager.class.getName(), "keyword"},
                {"goods_class", "21", GoodsListFragmentManager.class.getName(), "gc_id"},
                {"brand", "2", GoodsListFragmentManager.class.getName(), "b_id"},
                {"special", "1", SpecialActivityOld.class.getName(), "special_id"},
                {"cmsspecial", "2", CrossChannelActivity.class.getName(), "id"},
                {"cross_channel", "", CrossSpecialActivity.class.getName(), null}};
        for (String[] click : clicks) {
            ShopHelper.globalClick(activity, click[0], click[1], "标题");
            // getNextStartedActivity consumes the intent, so each row sees only the one its own
            // click started.
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            // The item type is the assertion message, so a failure names the row.
            assertEquals(click[0], click[2], started.getComponent().getClassName());
            if (click[3] != null) {
                assertEquals(click[0], click[1], started.getStringExtra(click[3]));
            }
        }
    }
}
