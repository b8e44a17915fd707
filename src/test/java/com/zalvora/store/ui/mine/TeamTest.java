/*
 * Drives the team and earnings screens under Robolectric against the in-process ShopServer, with
 * member "1" logged in before each test. Each test moves between screens as a user would. It
 * clicks a view, takes the Intent the activity's shadow recorded as the next started activity, and
 * builds the new screen from it. Screens.await polls until server-fed data reaches the views.
 * Assertions check both the shown text and the server's state tables, such as the remark written
 * to the "users" row with id "5". The static helpers get the adapter, the row count and the first
 * fragment's list out of a screen.
 */
package com.zalvora.store.ui.mine;

import com.zalvora.store.ui.activity.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.MainLooper;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The team: fans, a fan with the chain above and its orders, the remark; the earnings and a settlement's orders. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    /**
     * Runs before each test: the server is started, then member "1" is logged in.
     */
    @Before
    public void start() {
        ShopServer.start();
        Screens.loginMember("1");
    }

    static RecyclerView.Adapter<?> adapter(View list) {
        // The cast throws ClassCastException if the view is not a RecyclerView.
        return ((RecyclerView) list).getAdapter();
    }

    /** The rows a BRVAH list holds (its header, footer and empty view aside). */
    static int rows(View list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) adapter(list)).getData().size();
    }

    /** The list's first fragment page shown by a pager of the screen. */
    static View page(androidx.fragment.app.FragmentActivity screen) {
        // Takes the fragment at index 0 of the activity's fragment manager and looks up its
        // recyclerView, so it assumes that fragment's view already exists.
        return screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
    }

    /** The member page of the main screen, logged in. */
    static androidx.fragment.app.Fragment minePage() {
        com.zalvora.store.MainFragmentManager main = Robolectric.buildActivity(com.zalvora.store.MainFragmentManager.class).setup().get();
        // The main screen may attach its fragments after setup(), so the test waits for all four;
        // without the wait, get(3) could throw IndexOutOfBoundsException.
        Screens.await(() -> main.getSupportFragmentManager().getFragments().size() == 4);
        return main.getSupportFragmentManager().getFragments().get(3);
    }

    @Test
    public void fansAFanAndItsOrdersAndRemark() {
        androidx.fragment.app.Fragment mine = minePage();
        RecyclerView icons = (RecyclerView) mine.getView().findViewById(R.id.iconRecycler);
        // A RecyclerView creates its child rows only during layout, so it is measured 1080 wide
        // (exactly) and at most 1920 tall, then laid out; otherwise getChildAt(5) would return
        // null.
        icons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        icons.layout(0, 0, 1080, icons.getMeasuredHeight());
        icons.getChildAt(5).findViewById(R.id.icon).performClick();
        // The sixth icon starts the team screen, which is rebuilt from the Intent recorded on the
        // main activity.
        MineFunsAct team = Robolectric.buildActivity(MineFunsAct.class, shadowOf(mine.getActivity()).getNextStartedActivity()).setup().get();
        View fans = team.findViewById(R.id.funsView);
        Screens.await(() -> rows(fans) > 0);
        assertEquals(2, rows(fans));
        // The header text must mention the fan count of 2 that was just asserted.
        assertTrue(((TextView) team.findViewById(R.id.content)).getText().toString().contains("2"));
        EditText search = (EditText) team.findViewById(R.id.searchInput);
        search.setText("Eve");
        // The search is sent as an IME search action, as the keyboard's search key would send it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait ends on any change from the unfiltered count of 2, and the assert then pins the
        // filtered count to exactly 1.
        Screens.await(() -> rows(fans) != 2);
        assertEquals(1, rows(fans));
        // the fan's row is shown on the screen and taken by a tap
        Screens.await(() -> MainLooper.shown(fans, "Eve") && MainLooper.text(fans, "Eve").getWidth() > 0);
        Screens.click(MainLooper.row(MainLooper.text(fans, "Eve")));
        Intent one = shadowOf(team).getNextStartedActivity();
        // The fan's id "5" travels in the "data" extra; the remark check later reads the "users"
        // row with that same id.
        assertEquals("5", one.getStringExtra("data"));

        MyTeamActivity fan = Robolectric.buildActivity(MyTeamActivity.class, one).setup().get();
        Screens.await(() -> "Eve".equals(((TextView) fan.findViewById(R.id.name)).getText().toString()));
        Screens.click(fan.findViewById(R.id.type4));
        // The pattern needs a digit from 1 to 9 after the "¥", so a zero placeholder such as
        // "¥0.00" does not end the wait before the figures arrive.
        Screens.await(() -> ((TextView) fan.findViewById(R.id.totalEaring)).getText().toString().matches("¥[1-9].*"));
        assertEquals("¥54.15", ((TextView) fan.findViewById(R.id.totalEaring)).getText().toString());
        assertEquals("6", ((TextView) fan.findViewById(R.id.avisbleOrder)).getText().toString());

        Screens.click(fan.findViewById(R.id.userMark));
        // The remark editor is a popup, found as the application's latest popup window.
        View mark = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) mark.findViewById(R.id.userMark)).setText("老客户");
        mark.findViewById(R.id.save).performClick();
        // The save is checked on the server side: the wait ends once the "remark_name" of user "5"
        // is non-empty, and then the exact value is compared.
        Screens.await(() -> !Json.str(Json.find(ShopServer.get().state.table("users"), "id", "5"), "remark_name").isEmpty());
        assertEquals("老客户", Json.str(Json.find(ShopServer.get().state.table("users"), "id", "5"), "remark_name"));

        Screens.click(fan.findViewById(R.id.allOrder));
        FunsOrderActivity orders = Robolectric.buildActivity(FunsOrderActivity.class, shadowOf(fan).getNextStartedActivity()).setup().get();
        Screens.await(() -> rows(page(orders)) > 0);
        // The first page of the fan's order list shows 8 orders.
        assertEquals(8, rows(page(orders)));
    }

    @Test
    public void aFanWithAnOrderThisMonthShowsTheBadge() {
        // Order 501's time is set to the current time in seconds (currentTimeMillis / 1000), so it
        // falls in this month.
        Json.find(ShopServer.get().state.table("orders"), "id", "501").addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        // Unlike the first test, the team screen is built without a starting Intent.
        MineFunsAct team = Robolectric.buildActivity(MineFunsAct.class).setup().get();
        View fans = team.findViewById(R.id.funsView);
        Screens.await(() -> MainLooper.shown(fans, "Eve") && MainLooper.text(fans, "Eve").getWidth() > 0);
        Screens.click(MainLooper.row(MainLooper.text(fans, "Eve")));

        MyTeamActivity fan = Robolectric.buildActivity(MyTeamActivity.class, shadowOf(team).getNextStartedActivity()).setup().get();
        TextView badge = fan.findViewById(R.id.badgeView);
        // The badge must be visible and read "1" for the single order moved into this month.
        assertEquals("the new-order badge is shown", View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void earningsAndTheOrdersOfASettlement() {
        androidx.fragment.app.Fragment mine = minePage();
        // Waiting for the earnings row to become visible makes sure the member page has loaded
        // before the click.
        Screens.await(() -> mine.getView().findViewById(R.id.llYuguEaring).getVisibility() == View.VISIBLE);
        mine.getView().findViewById(R.id.llYuguEaring).performClick();
        EarningsActivity screen = Robolectric.buildActivity(EarningsActivity.class, shadowOf(mine.getActivity()).getNextStartedActivity()).setup().get();
        // The wait ends once earning_unready has any text; the three amounts are then compared
        // exactly.
        Screens.await(() -> ((TextView) screen.findViewById(R.id.earning_unready)).length() > 0);
        assertEquals("¥12.00", ((TextView) screen.findViewById(R.id.earning_already)).getText().toString());
        assertEquals("¥9.90", ((TextView) screen.findViewById(R.id.earning_alreading)).getText().toString());
        assertEquals("¥44.25", ((TextView) screen.findViewById(R.id.earning_unready)).getText().toString());

        // The history list's item-click listener is called directly for position 1 with a null
        // view, so no layout of the RecyclerView is needed.
        RecyclerView history = (RecyclerView) screen.findViewById(R.id.earningsHistory);
        ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) history.getAdapter()).getOnItemClickListener()
                .onItemClick((com.chad.library.adapter.base.BaseQuickAdapter) history.getAdapter(), null, 1);
        Intent settlement = shadowOf(screen).getNextStartedActivity();
        // Item 1 opens the orders of settlement "702".
        assertEquals("702", settlement.getStringExtra("settlement_id"));
        FunsOrderActivity orders = Robolectric.buildActivity(FunsOrderActivity.class, settlement).setup().get();
        Screens.await(() -> rows(page(orders)) > 0);
        // That settlement holds a single order, with the shuihoushifa total of ¥8.91.
        assertEquals(1, rows(page(orders)));
        assertEquals("¥8.91", ((TextView) orders.findViewById(R.id.shuihoushifa)).getText().toString());

        Screens.click(screen.findViewById(R.id.weijiesuanLayout));
        Intent unsettled = shadowOf(screen).getNextStartedActivity();
        // The unsettled entry is sent as settlement_id "-1". Its first "commission" element
        // matches the ¥44.25 shown in earning_unready above.
        assertEquals("-1", unsettled.getStringExtra("settlement_id"));
        assertEquals("¥44.25", unsettled.getStringArrayExtra("commission")[0]);
    }
}
