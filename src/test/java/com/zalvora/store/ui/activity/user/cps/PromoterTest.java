/*
 * Covers the promoter programme for two users. User 2, not yet a promoter, reads the help page and
 * applies. User 1, an approved promoter, views income and rank. The class has no setUp, so each
 * test starts the server and logs in its own user. Screens are reached by tapping and taking the
 * started activity with open, then awaited until their text loads.
 */
package com.zalvora.store.ui.activity.user.cps;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.clickInDialog;
import static com.zalvora.store.ui.activity.Screens.launch;
import static com.zalvora.store.ui.activity.Screens.login;
import static com.zalvora.store.ui.activity.Screens.open;
import static com.zalvora.store.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The promoter programme: its help page, applying, and an approved promoter's income and rank. */
@RunWith(RobolectricTestRunner.class)
public class PromoterTest {

    @Test
    public void applyingLeavesTheUserWaitingForReview() {
        Screens.start();
        login("2");
        PopularizeActivity home = launch(PopularizeActivity.class, null);
        // A user with no application sees the invitation to become a promoter.
        await(() -> text(home, R.id.txt_submit_tip).equals("成为示例网店推广员"));
        home.findViewById(R.id.txt_right).performClick();
        WebmanualActivity manual = open(home, WebmanualActivity.class);
        // The help button loads this fixed manual URL into the web view.
        assertEquals("http://img.shop.example/ios/index/invitemanualnew/index.html",
                shadowOf((WebView) manual.findViewById(R.id.web_view)).getLastLoadedUrl());
        home.findViewById(R.id.btn_bucome).performClick();
        ApplyActivity apply = open(home, ApplyActivity.class);
        // An empty form shows a dialog titled 请输入您的姓名!, asking for the name; closing it with 确定
        // leaves the form open for filling in.
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的姓名!", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());
        clickInDialog("确定");
        ((EditText) apply.findViewById(R.id.edt_idcard_name)).setText("本");
        ((EditText) apply.findViewById(R.id.edt_idcard_phone)).setText("13800000002");
        apply.findViewById(R.id.btn_submit).performClick();
        await(apply::isFinishing);
        // The application is stored in cps_applications for user 2 with status "0"; the home
        // screen then shows it as submitted and hides the apply button.
        assertEquals("0", Json.str(Json.find(ShopServer.get().state.table("cps_applications"), "user_id", "2"), "status"));
        // The apply screen starts the home screen again as it finishes.
        PopularizeActivity again = open(apply, PopularizeActivity.class);
        await(() -> text(again, R.id.txt_submit_tip).equals("提交成功！"));
        assertEquals(View.GONE, again.findViewById(R.id.btn_bucome).getVisibility());
    }

    @Test
    public void incomeByPeriodAndRankByMonth() {
        Screens.start();
        login("1");
        PopularizeActivity home = launch(PopularizeActivity.class, null);
        // The home screen shows user 1 in second place.
        await(() -> text(home, R.id.text_wodepaiming).equals("第2名"));
        home.findViewById(R.id.relative_left).performClick();
        IncomeActivity income = open(home, IncomeActivity.class);
        // The current period totals 32.5 over two daily rows; txt_last switches to the previous
        // period, which totals 8.0.
        await(() -> text(income, R.id.tv_amount).equals("32.5"));
        RecyclerView days = (RecyclerView) income.findViewById(R.id.rv_income_content);
        assertEquals(2, days.getAdapter().getItemCount());
        income.findViewById(R.id.txt_last).performClick();
        await(() -> text(income, R.id.tv_amount).equals("8.0"));

        income.findViewById(R.id.txt_right).performClick();
        MyRankAct rank = open(income, MyRankAct.class);
        // Rank 2 is 27.50 behind the rank above this month; the first month page lists three
        // entries, and last month's gap is 82.00.
        await(() -> text(rank, R.id.tv_rank_tip).equals("距离上一名还差27.50元"));
        assertEquals("2", text(rank, R.id.tv_rank));
        ViewPager months = (ViewPager) rank.findViewById(R.id.vp_rank_content);
        assertEquals(3, ((RecyclerView) months.getChildAt(0)).getAdapter().getItemCount());
        rank.findViewById(R.id.tv_last_month_rank).performClick();
        await(() -> text(rank, R.id.tv_rank_tip).equals("距离上一名还差82.00元"));
    }
}
