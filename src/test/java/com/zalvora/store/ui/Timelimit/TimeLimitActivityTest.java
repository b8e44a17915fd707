/*
 * Runs the spike sale screen against the seed ShopServer; setup waits until both session pages,
 * found through their fragments' type argument, show their goods. The first test reads prices,
 * enabled buttons and the sold-out mask, compares the countdown with a time worked out from the
 * clock, and follows the goods and rule links. The second test lowers a spike item's stock and
 * buys the rest through goods detail, cart and check-out. It then reopens the screen to see that
 * the item can no longer be bought.
 */
package com.zalvora.store.ui.Timelimit;

import static com.zalvora.store.MainLooper.idleUntil;
import static com.zalvora.store.MainLooper.login;
import static com.zalvora.store.MainLooper.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.home.SpecialActivityOld;
import com.zalvora.store.ui.type.BuyStep1Activity;
import com.zalvora.store.ui.type.GoodsDetailsActivity;
import com.zalvora.store.ui.type.OrderSubmissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

/** The spike sale: the running session and the next, each counting down to 10:00; sold-out and next-session goods cannot be bought. */
@RunWith(RobolectricTestRunner.class)
public class TimeLimitActivityTest {
    /**
     * The screen under test. The second test replaces it with a fresh one after the order, and
     * page() always reads from this field.
     */
    private TimeLimitActivity activity;

    @Before
    public void start() {
        ShopServer.start();
        Screens.enableClicks();
        activity = Robolectric.buildActivity(TimeLimitActivity.class).setup().get();
        // Page 0 is the running session and page 1 the next one; both need a view and their first
        // goods before any test starts.
        idleUntil(() -> page(0) != null && page(1) != null && shown(page(0), "止咳糖浆限时秒杀") && shown(page(1), "元气复合维生素 60片"));
    }

    /**
     * Returns the view of the fragment whose type argument equals the given number as text, or
     * null while that fragment has no view yet.
     */
    private View page(int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && String.valueOf(type).equals(f.getArguments().getString("type"))) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Looks only at the rows the RecyclerView has laid out as children, and fails the test when
     * none of them shows the name.
     */
    private static View row(View page, String name) {
        RecyclerView list = page.findViewById(R.id.content);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void sessionsCountDownAndSoldOutOrNextSessionGoodsCannotBeBought() {
        View now = page(0);
        assertTrue(shown(now, "距离本场结束：") && shown(now, "¥19.90") && shown(now, "直降\n¥8.10"));
        View spike = row(now, "止咳糖浆限时秒杀");
        // A buyable item has an enabled button and no mask; a sold-out one is the reverse.
        assertTrue(spike.findViewById(R.id.option).isEnabled());
        assertEquals(View.GONE, spike.findViewById(R.id.zhezhao).getVisibility());
        View soldOut = row(now, "贝乐纸尿裤 M码 60片");
        assertFalse(soldOut.findViewById(R.id.option).isEnabled());
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.zhezhao).getVisibility());

        // the countdown to the next 10:00, second by second
        Calendar next = Calendar.getInstance();
        // From 10:00 on, the target moves to the next day's 10:00. At 14:30:00, for example, that
        // is 19.5 hours ahead, so left is 70200 seconds.
        if (next.get(Calendar.HOUR_OF_DAY) >= 10) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        next.set(Calendar.HOUR_OF_DAY, 10);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        long left = (next.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        long shownLeft = seconds(now);
        // The display may be up to 2 s ahead of or 5 s behind the worked value, allowing for time
        // between the screen's reading of the clock and this one. One second of looper time then
        // lowers it by exactly one.
        assertTrue(shownLeft <= left + 2 && shownLeft >= left - 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shownLeft - 1, seconds(now));

        View later = page(1);
        assertTrue(shown(later, "距离本场开始："));
        // An item of the coming session cannot be bought yet.
        assertFalse(row(later, "元气复合维生素 60片").findViewById(R.id.option).isEnabled());

        row(now, "止咳糖浆限时秒杀").findViewById(R.id.option).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        // The running item's button opens goods detail for id 102, and the rule button opens
        // special page 3.
        assertEquals("102", goods.getStringExtra("goods_id"));
        activity.findViewById(R.id.rule).performClick();
        Intent rule = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialActivityOld.class.getName(), rule.getComponent().getClassName());
        assertEquals("3", rule.getStringExtra("special_id"));
    }

    @Test
    public void aSpikeGoodsIsShownAndChargedAtItsSpikePriceWhileTheSessionsStockLasts() {
        login("1");
        // The first goods of the first spike session in the server's table. Gson hands back the
        // element itself, so setting its stock changes what the server serves at once.
        JsonObject spike = ShopServer.get().state.table("spikes").get(0).getAsJsonObject().getAsJsonArray("goods").get(0).getAsJsonObject();
        spike.addProperty("stock", "14"); // 12 sold, 2 left
        row(page(0), "止咳糖浆限时秒杀").findViewById(R.id.option).performClick();
        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View goods = detail.getWindow().getDecorView();
        idleUntil(() -> shown(goods, "¥19.90") && shown(goods, "¥ 19.90  单独购买"));
        detail.findViewById(R.id.addCartID).performClick();
        // The add-to-cart popup's perform button sends the item, and the wait holds until cart row
        // 2 has quantity 2.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.perform).performClick();
        idleUntil(() -> "2".equals(Json.str(Json.find(ShopServer.get().state.table("carts"), "id", "2"), "qty")));

        // the cart's two are the two left: charged at the spike price (and freight), then sold out
        Intent buy = new Intent(activity, BuyStep1Activity.class).putExtra("ifcart", 1).putExtra("g_crosstype", "2").putExtra("cart_id", "2|2");
        BuyStep1Activity checkOut = Robolectric.buildActivity(BuyStep1Activity.class, buy).setup().get();
        // The total is two items at the spike price plus freight: 2 × 19.90 = 39.80, so 49.80
        // leaves 10.00 of freight.
        idleUntil(() -> "¥49.80".equals(((TextView) checkOut.findViewById(R.id.textviewAllPrice)).getText().toString()));
        checkOut.findViewById(R.id.commitID).performClick();
        Screens.started(checkOut, OrderSubmissionActivity.class);
        // A new screen is built so its pages load the stock left after the order. The wait ends
        // only once the item's button is disabled.
        activity = Robolectric.buildActivity(TimeLimitActivity.class).setup().get();
        idleUntil(() -> page(0) != null && shown(page(0), "止咳糖浆限时秒杀") && !row(page(0), "止咳糖浆限时秒杀").findViewById(R.id.option).isEnabled());
    }

    /**
     * Adds the hour, minute and second fields as whole seconds: 01:02:03 gives 3600 + 120 + 3 =
     * 3723.
     */
    private static long seconds(View page) {
        return Long.parseLong(((TextView) page.findViewById(R.id.hour)).getText().toString()) * 3600
                + Long.parseLong(((TextView) page.findViewById(R.id.minute)).getText().toString()) * 60
                + Long.parseLong(((TextView) page.findViewById(R.id.second)).getText().toString());
    }
}
