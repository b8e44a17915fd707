/*
 * Checks WebViewActivity's bridge handlers by calling them as page script would. The calls go
 * through the native object that the BridgeWebView registers as WebViewJavascriptBridgeNative.
 * open builds the screen for a fixed activity URL. page sends a handler name with its data, and
 * the tests then read toasts, server tables or the activity that was started. Handlers that need
 * an account open LoginActivity when no one is logged in, and also once the server's sessions are
 * cleared.
 */
package com.zalvora.store.ui.activity.common;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.login.LoginActivity;
import com.zalvora.store.ui.activity.product.ProductDetailActivity;
import com.zalvora.store.ui.activity.user.UserGiftTrialReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An activity page calls the app through the bridge: add to cart, take a coupon, open a product, report or log in. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private WebViewActivity screen;

    @Before
    public void setUp() {
        Screens.start();
    }

    /**
     * In the logged-in test, login runs before open, so the screen is built with that login
     * already in place.
     */
    private void open() {
        screen = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "http://m.shop.example/act/mom.html")
                .putExtra(WebViewActivity.INTENT_TYPE, WebViewActivity.VERSION_KEY)).setup().get();
    }

    /** What the page's script does: WebViewJavascriptBridge.callHandler(name, data). */
    private void page(String handler, String data) {
        // The data goes over as one string. It is a JSON array for most handlers and a bare
        // product id for showProductInfo.
        BridgeWebView web = screen.findViewById(R.id.webview);
        ((BridgeWebView.Native) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative")).send(handler, data, "");
    }

    @Test
    public void thePageAddsToTheCartTakesACouponAndOpensAProduct() {
        Screens.login("2");
        open();
        // The last item, 1, is the quantity that the new cart row holds.
        page("addProductToCart", "[\"202\",\"贝乐纸尿裤\",\"1\"]");
        await(() -> "已添加到购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Json.str(Json.find(ShopServer.get().state.table("carts"), "user_id", "2"), "qty"));

        page("getMonCoupon", "[\"4\",\"免邮券\"]");
        await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Json.find(ShopServer.get().state.table("user_coupons"), "user_id", "2"));

        page("showProductInfo", "301");
        // An await whose condition is already true still passes through the waiting step. This
        // gives the handler's work a turn before started is read.
        await(() -> true);
        assertEquals("301", started(screen, ProductDetailActivity.class).getStringExtra("product_id"));
        page("completeTrialReport", "[\"7\",\"试用活动\"]");
        await(() -> true);
        assertEquals("7", started(screen, UserGiftTrialReportActivity.class).getStringExtra("act_id"));

        // the server's session has ended: its "log in first" answer opens the login
        ShopServer.get().state.sessions.clear();
        page("getMonCoupon", "[\"4\",\"免邮券\"]");
        // The intent that is returned goes unused; calling started is the check.
        started(screen, LoginActivity.class);
    }

    @Test
    public void loggedOutTheReportAndTheCartAskForTheLogin() {
        // There is no login before open in this test.
        open();
        page("completeTrialReport", "[\"7\",\"试用活动\"]");
        await(() -> true);
        started(screen, LoginActivity.class);
        // The cart handler, like the report handler, turns to the login screen when no one is
        // logged in.
        page("addProductToCart", "[\"202\",\"贝乐纸尿裤\",\"1\"]");
        await(() -> true);
        started(screen, LoginActivity.class);
    }
}
