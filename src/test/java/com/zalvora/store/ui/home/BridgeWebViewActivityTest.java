/*
 * Opens BridgeWebViewActivity on a shop page URL with a title. It then sends the page's shareInApp
 * bridge message directly and works through the share popup that results. ShopServer.start runs
 * before each test. MainLooper.idleUntil lets queued work run until a popup or a toast appears,
 * and popup reads the latest popup window from the application's shadow.
 */
package com.zalvora.store.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvora.store.MainLooper;
import com.zalvora.store.R;
import com.zalvora.store.server.ShopServer;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A web page of the shop sharing its link: to WeChat (answered by the share stand-in), as a QR code, or copied. */
@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewActivityTest {

    @Before
    public void start() {
        ShopServer.start();
    }

    private static View popup() {
        // Returns the content of the latest popup window and fails if it is not showing; with no
        // popup created it would throw, so the test waits for one before the first call.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void thePagesLinkIsSharedShownAsACodeOrCopied() {
        BridgeWebViewActivity activity = Robolectric.buildActivity(BridgeWebViewActivity.class,
                new Intent().putExtra("data", "https://m.shop.example/lottery.html").putExtra("title", "抽奖")).setup().get();
        assertEquals("抽奖", ((TextView) activity.findViewById(R.id.textGoodsTabTitleName)).getText().toString());
        BridgeWebView page = activity.findViewById(R.id.webviewID);
        // Sends shareInApp through an inner Native instance of the page, with the share URL,
        // title, detail and icon packed into one JSON string and an empty third argument.
        page.new Native().send("shareInApp", "{\"share_url\":\"https://m.shop.example/lottery.html\",\"share_title\":\"幸运抽奖\","
                + "\"share_detail\":\"天天抽好礼\",\"share_icon\":\"https://img.shop.example/ad/lottery.png\"}", "");
        MainLooper.idleUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View share = popup();
        share.findViewById(R.id.rl_weixin).performClick();
        // Each WeChat entry ends in a toast, so the test waits for that toast's text rather than
        // for a started activity.
        MainLooper.idleUntil(() -> "微信分享取消了".equals(ShadowToast.getTextOfLatestToast()));
        share.findViewById(R.id.llweixincentent).performClick();
        MainLooper.idleUntil(() -> "微信朋友圈分享取消了".equals(ShadowToast.getTextOfLatestToast()));
        // The copy entry's toast and the clipboard text, which must equal share_url, are checked
        // at once, without idling.
        share.findViewById(R.id.llfuzhi).performClick();
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.shop.example/lottery.html", clipboard.getText().toString());
        // The QR entry opens a second popup, which becomes the latest one, and it must show
        // share_title "幸运抽奖".
        share.findViewById(R.id.llerweima).performClick();
        View code = popup();
        assertTrue(MainLooper.shown(code, "幸运抽奖"));
    }
}
