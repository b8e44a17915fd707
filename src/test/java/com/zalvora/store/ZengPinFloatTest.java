/*
 * Tests the gift-rule float of promotion manzeng-1. The rule the member's cart reaches is checked,
 * a rule it does not reach is disabled, and confirming with no gift stores rule id "0" on the
 * server. Each test logs a member in, then open builds the float on a bare activity, inits it for
 * the promotion, collects the confirmed value through the callback, shows it and settles its
 * requests.
 */
package com.zalvora.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The gift of a "buy for so much" promotion: the rule the cart reaches is chosen, one it does not reach is not. */
@RunWith(RobolectricTestRunner.class)
public class ZengPinFloatTest {

    @Before
    public void start() {
        Shop.start();
        // Member 1 by default; the second test switches to member 2 before opening the float.
        Shop.login("1");
    }

    @Test
    public void theReachedRuleIsInForceAndNoGiftCanBeChosen() {
        final List<Boolean> picked = new ArrayList<>();
        ZengPinFloat zeng = open(picked);
        View content = zeng.getContentView();
        RecyclerView rules = content.findViewById(R.id.zengContent);
        // A RecyclerView creates its rows only when laid out, and the popup is never laid out
        // here, so measure and layout are called by hand; without them getChildCount is 0.
        rules.measure(0, 0);
        rules.layout(0, 0, 1000, 2000);
        assertEquals(2, rules.getChildCount());
        // Row 0 is the reached rule and row 1 the one not reached, in the list's order.
        CheckedTextView reached = rules.getChildAt(0).findViewById(R.id.checked);
        CheckedTextView notReached = rules.getChildAt(1).findViewById(R.id.checked);
        assertEquals("满50元赠退烧贴1件", reached.getText().toString());
        assertTrue(reached.isChecked());
        assertFalse(notReached.isEnabled());
        ViewGroup gifts = rules.getChildAt(0).findViewById(R.id.contentLayout);
        // The reached rule's first gift row shows a quantity of one.
        assertEquals("x1", ((TextView) gifts.getChildAt(0).findViewById(R.id.goodsNum)).getText().toString());

        // Clicking isZeng clears the reached rule's check, so nothing is chosen when confirming.
        content.findViewById(R.id.isZeng).performClick();
        assertFalse(reached.isChecked());
        content.findViewById(R.id.confirm).performClick();
        // The callback runs when the reply comes back on the main looper, so the test waits for
        // it.
        Shop.until(() -> !picked.isEmpty());
        assertEquals(Boolean.TRUE, picked.get(0));
        assertFalse(zeng.isShowing());
        // Confirming with no rule checked must leave rule id "0" on the promotion's row in the
        // server's cart_promotions table.
        assertEquals("0", Json.str(Json.find(ShopServer.get().state.table("cart_promotions"), "promo_flag", "manzeng-1"),
                "manzeng_rule_id"));
    }

    @Test
    public void aMemberShortOfEveryRuleCanStillSayNoGift() {
        // Member 2's cart reaches no rule, yet choosing no gift must still be confirmed with true
        // and store "0".
        Shop.login("2");
        final List<Boolean> picked = new ArrayList<>();
        ZengPinFloat zeng = open(picked);
        View content = zeng.getContentView();
        content.findViewById(R.id.isZeng).performClick();
        content.findViewById(R.id.confirm).performClick();
        Shop.settle();
        assertEquals("[true]", picked.toString());
        assertEquals("0", Json.str(Json.find(ShopServer.get().state.table("cart_promotions"), "promo_flag", "manzeng-1"),
                "manzeng_rule_id"));
    }

    /** Opens the gift-rule float of promotion manzeng-1; what the member confirms goes to picked. */
    private static ZengPinFloat open(List<Boolean> picked) {
        ZengPinFloat zeng = new ZengPinFloat(Robolectric.buildActivity(Activity.class).setup().get());
        zeng.init("manzeng-1");
        // Every value the float confirms is appended, so a test can check both what was sent and
        // how many times.
        zeng.setCallback(picked::add);
        zeng.showPopupWindow();
        Shop.settle();
        return zeng;
    }
}
