/*
 * Tests the wallet for user 1 and the screens it opens, against ShopServer, whose state tables the
 * tests read and change directly. setUp keeps the user object returned by login, launches the
 * wallet and waits for the balance, then checks the red-packet, coupon and pay-password entries
 * that the tests start from. A test taps a wallet entry, takes the started screen with open, waits
 * for its data, then compares the views with the server tables. The VIP test reads the new balance
 * from the user object kept in setUp.
 */
package com.zalvora.store.ui.activity.user;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.launch;
import static com.zalvora.store.ui.activity.Screens.login;
import static com.zalvora.store.ui.activity.Screens.open;
import static com.zalvora.store.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridevex.app.baseblock.view.refreshlayout.BGARefreshLayout;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.common.WebViewActivity;
import com.zalvora.store.ui.activity.user.redpacket.RedPacketAct;
import com.zalvora.store.ui.activity.user.vip.AddSucceedActivity;
import com.zalvora.store.ui.activity.user.vip.VipCentreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wallet and what it opens: points, balance history, red packets, coupons (a code claims one); a red packet grabbed; VIP cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The server record of the logged-in user; it shows the balance after a VIP card is redeemed.
     */
    private JsonObject user;
    private MyWalletActivity wallet;

    @Before
    public void setUp() {
        Screens.start();
        user = login("1");
        wallet = launch(MyWalletActivity.class, null);
        // Only the balance is awaited; the other figures are checked straight after, so they must
        // be filled by the same load.
        await(() -> text(wallet, R.id.walletyue_num).equals("¥500.00"));
        assertEquals("¥7.00", text(wallet, R.id.wallet_redpacket_num));
        assertEquals("2", text(wallet, R.id.wallet_coupon_num));
        assertEquals("修改支付密码", text(wallet, R.id.tv_set_reset_pay_psw));
    }

    @Test
    public void pointsAndBalanceHistory() {
        wallet.findViewById(R.id.wallet_integral).performClick();
        // The points screen shows user 1's 120 points.
        assertEquals("120", text(open(wallet, IntegralActivity.class), R.id.txtt_integral));

        wallet.findViewById(R.id.wallet_yue).performClick();
        BalanceActivity balance = open(wallet, BalanceActivity.class);
        assertEquals("500.00", text(balance, R.id.txt_balance_amount));
        // The history is grouped: two groups, the second with two entries, so the first holds one
        // and user 1 starts with three records.
        ExpandableListView history = (ExpandableListView) balance.findViewById(R.id.expand_listview);
        await(() -> history.getExpandableListAdapter() != null);
        assertEquals(2, history.getExpandableListAdapter().getGroupCount());
        assertEquals(2, history.getExpandableListAdapter().getChildrenCount(1));
    }

    /** A load-more that fails ends its footer, and the next one asks for the same page again. */
    @Test
    public void aFailedLoadMoreEndsAndTheNextOneLoadsTheSamePage() {
        // Adds fifteen logs to the server before the screen opens, making eighteen in all, so the
        // history needs a second page.
        JsonArray logs = ShopServer.get().state.table("balance_logs");
        for (int i = 0; i < 15; i++) {
            // The ids run "90" to "914", and each time is 1700000000 plus i, as a string.
            logs.add(Json.obj("id", "9" + i, "user_id", "1", "title", "订单支付", "amount", "1.00", "balance_type", "0", "time", String.valueOf(1700000000 + i)));
        }
        wallet.findViewById(R.id.wallet_yue).performClick();
        BalanceActivity balance = open(wallet, BalanceActivity.class);
        ExpandableListView history = (ExpandableListView) balance.findViewById(R.id.expand_listview);
        // The first page holds 15 of the 18 records, leaving 3 for the next page.
        await(() -> records(history) == 15);
        BGARefreshLayout more = (BGARefreshLayout) balance.findViewById(R.id.refreshlayout);
        // This log has no title or amount and a time that is not a number; it is added after the
        // first page so that only the load-more request fails.
        JsonObject broken = Json.obj("id", "99", "user_id", "1", "time", "not a time");
        logs.add(broken);
        // beginLoadingMore adds a loading footer at once; when the count falls back to this
        // baseline, the failed load has ended.
        int footers = history.getFooterViewsCount();
        more.beginLoadingMore();
        assertEquals(footers + 1, history.getFooterViewsCount());
        await(() -> history.getFooterViewsCount() == footers);
        // With the bad log removed the table holds 18 again, and reaching 18 shows that the retry
        // loaded page two rather than skipping past it.
        logs.remove(broken);
        more.beginLoadingMore();
        await(() -> records(history) == 18);
    }

    /**
     * Adds the children of every group and returns 0 while the adapter is null, so it can be
     * polled before the history has loaded.
     */
    private static int records(ExpandableListView history) {
        int n = 0;
        for (int g = 0; history.getExpandableListAdapter() != null && g < history.getExpandableListAdapter().getGroupCount(); g++) {
            n += history.getExpandableListAdapter().getChildrenCount(g);
        }
        return n;
    }

    @Test
    public void redPacketRecordsByTab() {
        wallet.findViewById(R.id.wallet_redpacket).performClick();
        RedPacketAct packets = open(wallet, RedPacketAct.class);
        await(() -> text(packets, R.id.tv_balance).equals("7.00"));
        ViewPager pages = (ViewPager) packets.findViewById(R.id.vp_redpackte_content);
        // Child 0 of the pager is the first tab's list, with two records.
        RecyclerView all = (RecyclerView) pages.getChildAt(0);
        assertEquals(2, all.getAdapter().getItemCount());
        pages.setCurrentItem(2);
        // A one-element array, because the lambda below cannot assign a local variable directly.
        RecyclerView[] expend = new RecyclerView[1];
        // Keeps the last pager child that is not the first tab and has an adapter, and waits until
        // such a page exists after tab 2 is selected.
        await(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                RecyclerView page = (RecyclerView) pages.getChildAt(i);
                expend[0] = page != all && page.getAdapter() != null ? page : expend[0];
            }
            return expend[0] != null;
        });
        assertEquals(1, expend[0].getAdapter().getItemCount());
    }

    /** The red-packet page (its script calls the bridge) learns the packet's status, then grabs it, once. */
    @Test
    public void aRedPacketIsGrabbedOnceFromItsPage() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "http://m.shop.example/act/red.html")
                .putExtra(WebViewActivity.INTENT_TYPE, WebViewActivity.MARKETING_RED_PACKET_TYPE).putExtra("red_packet_id", "1")).setup().get();
        BridgeWebView web = page.findViewById(R.id.webview);
        // The screen passes the packet status into the page as evaluated JavaScript; the escaped
        // quote in the check matches JSON embedded as a string in that script.
        await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("postRedEnvelopStatus"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("is_grabbed\\\":false"));
        // Gets the native bridge object and sends grabRedEnvelop the way the page script would.
        BridgeWebView.Native script = (BridgeWebView.Native) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        script.send("grabRedEnvelop", "", "");
        await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("postGrabRedEnvelopInfo"));
        // The first grab adds one record, making three in red_packet_records.
        assertEquals(3, ShopServer.get().state.table("red_packet_records").size());
        script.send("grabRedEnvelop", "", "");
        // The second grab produces a script containing 31091 and adds no record, so the packet is
        // grabbed only once.
        await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("31091"));
        assertEquals(3, ShopServer.get().state.table("red_packet_records").size());
    }

    @Test
    public void aCouponCodeClaimsTheCouponAndAnEmptyOneIsNotSent() {
        wallet.findViewById(R.id.wallet_coupon).performClick();
        UserCouponListActivity coupons = open(wallet, UserCouponListActivity.class);
        ListView list = (ListView) coupons.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() == 2);
        coupons.findViewById(R.id.txt_right).performClick();
        GetCouponActivity get = open(coupons, GetCouponActivity.class);
        // With the code field empty, the tap sends nothing: after settle the screen is still open
        // and user_coupons still has three rows.
        get.findViewById(R.id.add).performClick();
        Screens.settle();
        assertEquals(false, get.isFinishing());
        assertEquals(3, ShopServer.get().state.table("user_coupons").size());
        ((EditText) get.findViewById(R.id.edittext)).setText("KN10");
        get.findViewById(R.id.add).performClick();
        await(get::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, ShopServer.get().state.table("user_coupons").size());
        await(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void vipCardPutsItsAmountIntoTheBalanceOnce() {
        VipCentreActivity vip = launch(VipCentreActivity.class, null);
        await(() -> ((ListView) vip.findViewById(R.id.list_view)).getAdapter().getCount() == 1);
        EditText password = (EditText) vip.findViewById(R.id.edt_password);
        // VIP200000002 is an already used card, so it is refused with 该卡已被使用 and the balance stays
        // at 500.00.
        password.setText("VIP200000002");
        vip.findViewById(R.id.add).performClick();
        await(() -> "该卡已被使用".equals(ShadowToast.getTextOfLatestToast()));
        // VIP100000001 adds 100.00, which takes the balance from 500.00 to 600.00, and its success
        // screen names the amount.
        password.setText("VIP100000001");
        vip.findViewById(R.id.add).performClick();
        await(vip::isFinishing);
        assertEquals("100.00元已放入您的余额", text(open(vip, AddSucceedActivity.class), R.id.txt_content));
        assertEquals("600.00", Json.str(user, "balance"));
    }
}
