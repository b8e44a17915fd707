/*
 * Opens BargainActivity through a deep link on a tall screen and drives the bargain flow against
 * the in-process ShopServer as member 1. page() finds a fragment's view by type and popup()
 * returns the showing popup's content. The first test starts a bargain, has member 2 help through
 * the server's help call, and checks the lowered price in the second tab. It then buys at that
 * price and sees the check-out price the goods there. The second test buys another bargain at the
 * price reached and submits the check-out.
 */
package com.zalvora.store.bargain;

import static com.zalvora.store.MainLooper.idleUntil;
import static com.zalvora.store.MainLooper.login;
import static com.zalvora.store.MainLooper.row;
import static com.zalvora.store.MainLooper.shown;
import static com.zalvora.store.MainLooper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import com.zalvora.store.R;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.Session;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.type.BuyStep1Activity;
import com.zalvora.store.ui.type.OrderSubmissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** Bargains: the activity's goods, starting a bargain (the member's own first cut), a friend's cut, and buying at the price reached. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BargainActivityTest {
    /**
     * Built fresh for each test by start().
     */
    private BargainActivity activity;

    @Before
    public void start() {
        ShopServer.start();
        login("1");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("storeapp://bargain?index=0"));
        activity = Robolectric.buildActivity(BargainActivity.class, link).setup().get();
    }

    /**
     * Returns null until a fragment of that type exists, which is why the waits on the second tab
     * check for null first.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * When no popup is showing this returns an empty View, so shown() finds nothing and idleUntil
     * keeps waiting instead of failing.
     */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : new View(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aBargainStartsGoesDownWithAFriendsCutAndIsBought() {
        idleUntil(() -> shown(page(BargainFragment.class), "贝乐进口奶粉 2段 900g"));
        View goods = page(BargainFragment.class);
        // A fully cut goods has its option button disabled and shows the sold-out mark.
        assertFalse(row(text(goods, "元气维生素C泡腾片 20片")).findViewById(R.id.option).isEnabled());
        assertTrue(shown(row(text(goods, "元气维生素C泡腾片 20片")), "已砍光"));
        View milk = row(text(goods, "贝乐进口奶粉 2段 900g"));
        // The row shows both the floor price and the original price.
        assertTrue(shown(milk, "¥199.00") && shown(milk, "¥329.00"));
        text(milk, "砍价").performClick();
        // the member's own first cut: a fifth of the way to the floor price
        idleUntil(() -> shown(popup(), "成功砍掉¥26.00"));
        // The price range 329 − 199 = 130, a fifth of that is 26, and 329 − 26 = 303.
        assertTrue(shown(popup(), "当前价 ¥303.00 底价 ¥199.00"));
        // After the first cut the row's button turns into "continue bargaining".
        idleUntil(() -> shown(row(text(page(BargainFragment.class), "贝乐进口奶粉 2段 900g")), "继续砍价"));

        // a friend helps through the shared page
        String bargain = Json.str(ShopServer.get().state.table("bargains").get(0).getAsJsonObject(), "id");
        HashMap<String, String> help = new HashMap<>();
        help.put("bargain_goods_id", bargain);
        // A server session for member 2 is opened so the help is counted as a friend's and not the
        // owner's.
        help.put("key", Session.open(Json.find(ShopServer.get().state.table("users"), "id", "2")));
        boolean[] helped = new boolean[1];
        // The post goes straight to the server's help endpoint, and the flag is set only on code
        // 200.
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/Bargain/helpBargain", help, data -> helped[0] = data.getCode() == 200);
        idleUntil(() -> helped[0]);

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        // The friend's cut of 26 brings 303 down to 277, so 52 has been cut in all.
        idleUntil(() -> page(BargainMineFragment.class) != null && shown(page(BargainMineFragment.class), "¥277.00"));
        View mine = row(text(page(BargainMineFragment.class), "贝乐进口奶粉 2段 900g"));
        assertTrue(shown(mine, "¥52.00") && shown(mine, "后结束") && shown(mine, "继续砍价"));
        text(mine, "立即购买").performClick();
        // The bargain is still running, so buying asks for confirmation at the current price.
        idleUntil(() -> shown(popup(), "砍价还未结束，确定以当前价格¥277.00购买吗？"));
        text(popup(), "立即购买").performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyStep1Activity.class.getName(), buy.getComponent().getClassName());
        assertEquals(bargain, buy.getStringExtra("bargain_goods_id"));
        assertEquals("203|1", buy.getStringExtra("cart_id"));
        // the check-out prices the goods at the bargain's price
        View checkout = Robolectric.buildActivity(BuyStep1Activity.class, buy).setup().get().getWindow().getDecorView();
        idleUntil(() -> shown(checkout, "贝乐进口奶粉 2段 900g"));
        assertTrue(shown(checkout, "¥277.00"));
    }

    @Test
    public void theOtherBargainOnOfferIsBoughtAtThePriceReached() {
        // The third bargain goods is picked by index, and its name is looked up in the goods table
        // so the test need not hard-code it.
        String goodsId = Json.str(ShopServer.get().state.table("bargain_goods").get(2).getAsJsonObject(), "goods_id");
        String name = Json.str(Json.find(ShopServer.get().state.table("goods"), "id", goodsId), "name");
        idleUntil(() -> shown(page(BargainFragment.class), name));
        text(row(text(page(BargainFragment.class), name)), "砍价").performClick();
        idleUntil(() -> shown(row(text(page(BargainFragment.class), name)), "继续砍价"));
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        idleUntil(() -> page(BargainMineFragment.class) != null && shown(page(BargainMineFragment.class), name));
        text(row(text(page(BargainMineFragment.class), name)), "立即购买").performClick();
        idleUntil(() -> shown(popup(), "立即购买"));
        text(popup(), "立即购买").performClick();
        // The check-out is built from the intent that the popup's buy button started.
        BuyStep1Activity checkOut = Robolectric.buildActivity(BuyStep1Activity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idleUntil(() -> shown(checkOut.getWindow().getDecorView(), name));
        // The submit button is expected to lead to OrderSubmissionActivity.
        checkOut.findViewById(R.id.commitID).performClick();
        Screens.started(checkOut, OrderSubmissionActivity.class);
    }
}
