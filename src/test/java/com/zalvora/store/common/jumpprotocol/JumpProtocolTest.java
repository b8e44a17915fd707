/*
 * Feeds link strings to JumpProtocol and reads the intent it starts from a bare Robolectric
 * activity, checking the target screen and the extras taken from the link's value. jump only
 * starts screens and leaves the caller open. openUrl, used by the start screens, falls back to
 * AppMain for a type with no screen and finishes the caller.
 */
package com.zalvora.store.common.jumpprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalvora.store.AppContext;
import com.zalvora.store.AppMain;
import com.zalvora.store.ui.activity.brand.BrandProductActivity;
import com.zalvora.store.ui.activity.common.WebViewActivity;
import com.zalvora.store.ui.activity.product.ProductCouponListActivity;
import com.zalvora.store.ui.activity.product.ProductSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Which screen each kind of link opens, and what the start screens do with a link. */
@RunWith(RobolectricTestRunner.class)
public class JumpProtocolTest {

    /**
     * A plain activity per test instance; JUnit builds a new instance for each test, so started
     * intents never carry over between the two tests.
     */
    private final Activity page = Robolectric.setupActivity(Activity.class);

    /**
     * Returns the intent the link started, or null when it started none. getNextStartedActivity
     * takes the intent off the queue, so each call sees only later starts.
     */
    private Intent open(String url) {
        JumpProtocol.jump(page, url);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void eachKindOfLinkOpensItsScreen() {
        // A path value becomes a full web address, with /ios/help.html?id=1 put after the site's
        // origin.
        Intent web = open("app://type=3&value=/ios/help.html?id=1");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.shop.example/ios/help.html?id=1", web.getStringExtra("url"));
        // The other scheme with open? is accepted too, and the percent-encoded value is decoded
        // into the search keyword.
        Intent search = open("appbaiyang://open?type=4&value=%E9%80%80%E7%83%A7");
        assertEquals(ProductSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("退烧", search.getStringExtra("keyword"));
        // Repeated ampersands between the parts do not stop type and value from being read.
        Intent coupons = open("app://type=5&&&value=7");
        assertEquals(ProductCouponListActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals("7", coupons.getStringExtra("subject_id"));
        assertEquals("5", open("app://type=6&value=5").getStringExtra("yfz_prescription_id"));
        // The scheme still matches with an upper-case first letter.
        Intent brand = open("App://type=11&value=2");
        assertEquals(BrandProductActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("2", brand.getStringExtra("brand_id"));
        Intent packet = open("app://type=13&value=/ios/red.html?red_packet_id=9");
        assertEquals(WebViewActivity.MARKETING_RED_PACKET_TYPE, packet.getStringExtra(WebViewActivity.INTENT_TYPE));
        assertEquals("9", packet.getStringExtra("red_packet_id"));
        // Type 8 and a link without type and value both start nothing.
        assertNull(open("app://type=8&value=1"));
        assertNull(open("app://nothing"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void fromTheStartALinkWithoutScreenOpensAppMain() {
        JumpProtocol.openUrl(page, "appbaiyang://type=99&value=1");
        assertEquals(AppMain.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertFalse(AppContext.getInstance().isLocationPending());
    }
}
