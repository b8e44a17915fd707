/*
 * Covers the member's money screens. Payout accounts are listed, edited and added; gift cards are
 * shown by state, with one card's orders; coupons take a wrong and then a right exchange code; and
 * the invitation code is copied and shown on a poster. Each test starts ShopServer and logs in
 * member 1 first, then waits with Screens.await for adapters or texts that fill in after loading.
 * Results are checked in the views or in ShopServer's state tables, and laidOut forces a
 * RecyclerView layout so its rows exist before they are read.
 */
package com.zalvora.store.ui.mine;

import com.zalvora.store.ui.activity.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Payout accounts, gift cards and the member's invitation. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void start() {
        ShopServer.start();
        // Login follows the server start and comes before any screen is built, so every screen
        // loads as member 1.
        Screens.loginMember("1");
    }

    static View laidOut(RecyclerView list, int position) {
        // Measures the list at exactly 1080 px wide and at most 1920 px tall, then lays it out at
        // its measured height. Only laid-out rows become children, so position counts from the
        // first row shown, and a position past the last row returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    @Test
    public void payoutAccountsAddedAndEdited() {
        AccountActivity accounts = Robolectric.buildActivity(AccountActivity.class).setup().get();
        RecyclerView list = (RecyclerView) accounts.findViewById(R.id.accountView);
        // Waits for one account in the adapter's data before laying out, since rows appear only
        // after both data and layout.
        Screens.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        View row = laidOut(list, 0);
        // The account number is masked, showing only its first four and last four digits.
        assertEquals("收款账户：6222 **** **** **** 4567", ((TextView) row.findViewById(R.id.account)).getText().toString());
        row.findViewById(R.id.delete).performClick();
        // The intent that the row's delete control starts is handed to AccountEditActivity, which
        // then edits record 851.
        AccountEditActivity edit = Robolectric.buildActivity(AccountEditActivity.class, shadowOf(accounts).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.bankb)).setText("深圳南山支行");
        // After commit, the screen finishes; record 851 has the new branch and keeps its account
        // number.
        Screens.click(edit.findViewById(R.id.commit));
        Screens.await(edit::isFinishing);
        assertEquals("深圳南山支行", Json.str(Json.find(ShopServer.get().state.table("receive_accounts"), "id", "851"), "deposit_other_bank"));
        assertEquals("6222020200001234567", Json.str(Json.find(ShopServer.get().state.table("receive_accounts"), "id", "851"), "account_num"));

        // Built without an intent, the edit screen adds a new account; committing with every field
        // empty first gives the name-required toast.
        AccountEditActivity add = Robolectric.buildActivity(AccountEditActivity.class).setup().get();
        Screens.click(add.findViewById(R.id.commit));
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.name)).setText("安娜");
        ((EditText) add.findViewById(R.id.identity)).setText("11010119900501002X");
        ((EditText) add.findViewById(R.id.account)).setText("6228480000000000001");
        ((EditText) add.findViewById(R.id.bank)).setText("中国农业银行");
        ((EditText) add.findViewById(R.id.bankb)).setText("福田支行");
        Screens.click(add.findViewById(R.id.commit));
        Screens.await(add::isFinishing);
        // Saving the new account finishes with RESULT_OK, and the table grows from one row to two.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(2, ShopServer.get().state.table("receive_accounts").size());
    }

    @Test
    public void giftCardsByStateAndWhatOnePaidFor() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftFragment available = new GiftFragment();
        // An empty Bundle leaves type unset, and this list must show one card with balance
        // "80.00"; type 2 below gives the second list.
        available.setArguments(new Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, available).commitNow();
        RecyclerView cards = (RecyclerView) available.getView().findViewById(R.id.recyclerView);
        Screens.await(() -> ((BaseQuickAdapter<?, ?>) cards.getAdapter()).getData().size() == 1);
        View card = laidOut(cards, 0);
        assertEquals("80.00", ((TextView) card.findViewById(R.id.yue)).getText().toString());
        // The detail control shows a popup titled with the card's name, whose first order line
        // contains order number 20260002004.
        card.findViewById(R.id.giftDetail).performClick();
        Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("新年礼品卡", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) ((LinearLayout) detail.findViewById(R.id.orders)).getChildAt(0)).getText().toString().contains("20260002004"));

        GiftFragment expired = new GiftFragment();
        Bundle args = new Bundle();
        args.putInt("type", 2);
        expired.setArguments(args);
        // replace swaps the second fragment into the same container, and commitNow lets its view
        // be read at once.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, expired).commitNow();
        RecyclerView old = (RecyclerView) expired.getView().findViewById(R.id.recyclerView);
        Screens.await(() -> ((BaseQuickAdapter<?, ?>) old.getAdapter()).getData().size() == 1);
        assertEquals("中秋礼品卡", ((TextView) laidOut(old, 0).findViewById(R.id.giftName)).getText().toString());
    }

    @Test
    public void couponsByStateAndACodeTaken() {
        VoucherListActivity coupons = Robolectric.buildActivity(VoucherListActivity.class).setup().get();
        // settle runs before the first fragment is looked up, since that fragment is added by the
        // activity, not by the test.
        Screens.settle();
        RecyclerView usable = (RecyclerView) coupons.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        Screens.await(() -> ((BaseQuickAdapter<?, ?>) usable.getAdapter()).getData().size() > 0);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) usable.getAdapter()).getData().size());

        ((EditText) coupons.findViewById(R.id.exchangeInput)).setText("NOPE");
        Screens.click(coupons.findViewById(R.id.exchange));
        // An unknown code gives the not-found toast and adds nothing.
        Screens.await(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) coupons.findViewById(R.id.exchangeInput)).setText("KN10");
        Screens.click(coupons.findViewById(R.id.exchange));
        Screens.await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The valid code KN10 adds a row, bringing user_coupons to four.
        assertEquals(4, ShopServer.get().state.table("user_coupons").size());
    }

    @Test
    public void theInvitationCodeQrAndPoster() {
        MineShareAct share = Robolectric.buildActivity(MineShareAct.class).setup().get();
        Screens.await(() -> "ANN001".equals(((TextView) share.findViewById(R.id.inviteCode)).getText().toString()));
        // copyCode puts the loaded code on the clipboard as the first item of the primary clip.
        Screens.click(share.findViewById(R.id.copyCode));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ANN001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Screens.click(share.findViewById(R.id.share));
        // The wait ends only when the latest popup contains shareView, so a different popup shown
        // first does not end it.
        Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shareView) != null);
        View poster = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The poster's name fills in after the popup shows, so it is awaited before the assert.
        Screens.await(() -> ((TextView) poster.findViewById(R.id.name)).length() > 0);
        assertEquals("Ann", ((TextView) poster.findViewById(R.id.name)).getText().toString());
    }
}
