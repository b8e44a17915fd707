/*
 * Robolectric tests of member 5's order screens against an in-process ShopServer: list tabs,
 * search, detail, cancel, receipt, evaluation, logistics, buy-again, refunds and returns.
 * Robolectric only records started intents, so every hop builds the next screen from
 * shadowOf(...).getNextStartedActivity() through open. The helpers cover the rest: row draws list
 * rows, byText finds buttons by their label, and pickReason drives the reason popup. The tests
 * confirm results by reading the server's orders, carts and refunds tables, mostly through status,
 * awaiting each change because replies arrive asynchronously.
 */
package com.zalvora.store.ui.mine;

import com.zalvora.store.ui.activity.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.type.EvaluateGoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The member's orders: the list by state, search, detail, cancel, receipt, evaluation, logistics, refunds and returns. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void start() {
        ShopServer.start();
        // Every test runs as member 5 except buy-again, which logs in member 1 itself.
        Screens.loginMember("5");
    }

    /**
     * Reads the status field of the server's orders row with this id, so a test can wait for a
     * change that a screen has requested.
     */
    static String status(String orderId) {
        return Json.str(Json.find(ShopServer.get().state.table("orders"), "id", orderId), "status");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Screens.settle runs once after setup, before the screen is handed back to the caller.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle();
        return screen;
    }

    /** The list's row as its adapter draws it, laid out so that its views can be clicked. */
    static View row(Activity screen, int listId, int position) {
        // The test waits until the adapter holds more than position rows. getView is then asked
        // for a fresh row (convertView null) with the list as parent; the row is built the same
        // way the list builds it, but it is not one of the list's children.
        Screens.await(() -> ((ListView) screen.findViewById(listId)).getAdapter().getCount() > position);
        ListView list = (ListView) screen.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    static TextView byText(View root, String text) {
        // A match needs exactly the same text and the view's own VISIBLE state; the parents'
        // visibility is not checked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        // The search is depth-first in child order and returns the first match, or null if nothing
        // matches. Leaves skip the loop because the ViewGroup check is part of its condition.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = byText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static OrderListActivity list(String stateType) {
        return open(OrderListActivity.class, new Intent().putExtra("state_type", stateType));
    }

    @Test
    public void theListByStateSearchAndDetail() {
        // An empty state_type opens the tab with all seven of the member's orders; the first of
        // them is unpaid.
        OrderListActivity screen = list("");
        View first = row(screen, R.id.orderList, 0);
        assertEquals(7, ((ListView) screen.findViewById(R.id.orderList)).getAdapter().getCount());
        assertEquals("待付款", ((TextView) first.findViewById(R.id.textOrderSuccess)).getText().toString());

        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        Screens.await(() -> ((ListView) screen.findViewById(R.id.orderList)).getAdapter().getCount() == 2);
        View group = row(screen, R.id.orderList, 0);
        assertEquals("共2件  应付款：", ((TextView) group.findViewById(R.id.textOrderGoodsNum)).getText().toString());

        EditText search = (EditText) screen.findViewById(R.id.searchInput);
        search.setText("维生素");
        // The IME search action starts the search screen with the typed keyword instead of
        // filtering this list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent searching = shadowOf(screen).getNextStartedActivity();
        OrderListSearchActivity found = open(OrderListSearchActivity.class, searching);
        Screens.await(() -> ((ListView) found.findViewById(R.id.searchData)).getAdapter().getCount() == 2);
        assertEquals(2, ((ListView) found.findViewById(R.id.searchData)).getAdapter().getCount());

        View card = row(found, R.id.searchData, 0);
        View goods = byText(card, "元气维生素C泡腾片 20片");
        // The goods title itself has no click listener, so the loop climbs to the nearest ancestor
        // that has one. If no ancestor has a listener, the climb passes the row's root and fails.
        while (!goods.hasOnClickListeners()) {
            goods = (View) goods.getParent();
        }
        goods.performClick();
        Intent detail = shadowOf(found).getNextStartedActivity();
        // The searched goods belong to order 504, which the detail screen shows as awaiting
        // shipment.
        assertEquals("504", detail.getStringExtra("order_id"));
        OrderDetailsActivity details = open(OrderDetailsActivity.class, detail);
        Screens.await(() -> ((TextView) details.findViewById(R.id.orderSn)).length() > 0);
        assertEquals("订单编号：2026000504", ((TextView) details.findViewById(R.id.orderSn)).getText().toString());
        assertEquals("待发货", ((TextView) details.findViewById(R.id.textstate_desc_reason)).getText().toString());
    }

    @Test
    public void cancelAnOrderAndConfirmAReceipt() {
        OrderListActivity screen = list("state_new");
        // Row 1 of the unpaid tab is order 501, the order whose status is awaited after
        // cancelling.
        View group = row(screen, R.id.orderList, 1);
        byText(group, "取消订单").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(() -> "canceled".equals(status("501")));
        // After the cancel, the tab reloads and drops the cancelled order, leaving one row.
        Screens.await(() -> ((ListView) screen.findViewById(R.id.orderList)).getAdapter().getCount() == 1);
        assertEquals(1, ((ListView) screen.findViewById(R.id.orderList)).getAdapter().getCount());

        OrderListActivity receiving = list("state_send");
        byText(row(receiving, R.id.orderList, 0), "确认收货").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming receipt of order 505 moves it to "evaluating".
        Screens.await(() -> "evaluating".equals(status("505")));
        assertEquals("evaluating", status("505"));
    }

    @Test
    public void evaluationEntryAndLogistics() {
        OrderListActivity screen = list("state_noeval");
        View card = row(screen, R.id.orderList, 0);
        // The evaluation button opens EvaluateGoodsActivity for order 506. The same card is reused
        // for the logistics button.
        byText(card, "评价有礼").performClick();
        Intent evaluate = shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluateGoodsActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("506", evaluate.getStringExtra("order_id"));

        byText(card, "查看物流").performClick();
        OrderDeliverDetailsActivity deliver = open(OrderDeliverDetailsActivity.class, shadowOf(screen).getNextStartedActivity());
        Screens.await(() -> deliver.findViewById(R.id.deliverNameID) != null);
        assertEquals("包裹1", ((TabLayout) deliver.findViewById(R.id.tl_TabLayout)).getTabAt(0).getText().toString());
        // The regex keeps only "SF" and the digits that follow, so the label around the code does
        // not matter. For example, "运单号：SF1234567890" becomes "SF1234567890".
        assertEquals("SF1234567890", ((TextView) deliver.findViewById(R.id.deliverCodeID)).getText().toString().replaceAll(".*?(SF\\d+).*", "$1"));
        ListView traces = (ListView) deliver.findViewById(R.id.listViewID);
        // The first package has two tracking entries.
        assertEquals(2, traces.getAdapter().getCount());
    }

    @Test
    public void aPackageIsShownAgainAfterTheScreenIsRecreated() {
        org.robolectric.android.controller.ActivityController<OrderDeliverDetailsActivity> controller =
                Robolectric.buildActivity(OrderDeliverDetailsActivity.class, new Intent().putExtra("order_id", "506")).setup();
        Screens.await(() -> controller.get().findViewById(R.id.deliverCodeID) != null);
        // recreate destroys the activity and builds a new instance, as a configuration change
        // would. The test then waits for the package code on that new instance.
        OrderDeliverDetailsActivity deliver = controller.recreate().get();
        Screens.await(() -> deliver.findViewById(R.id.deliverCodeID) != null);
        assertTrue(((TextView) deliver.findViewById(R.id.deliverCodeID)).getText().toString().contains("SF1234567890"));
    }

    @Test
    public void buyAgainPutsEveryGoodsOfTheOrderInTheCart() {
        Screens.loginMember("1"); // order 2004: 201 and 302, both in stock
        OrderListActivity screen = list("state_noeval");
        View card = row(screen, R.id.orderList, 0);
        assertEquals("交易成功", ((TextView) card.findViewById(R.id.textOrderSuccess)).getText().toString());
        byText(card, "再次购买").performClick();
        Screens.started(screen, com.zalvora.store.MainFragmentManager.class);
        // Member 1's cart lines are gathered in table order. The first three lines were already in
        // the cart, and the order's 201 and 302 follow them; the trailing space comes from
        // appending after each id.
        StringBuilder cart = new StringBuilder();
        for (com.google.gson.JsonElement line : ShopServer.get().state.table("carts")) {
            if ("1".equals(Json.str(line.getAsJsonObject(), "user_id"))) {
                cart.append(Json.str(line.getAsJsonObject(), "goods_id")).append(' ');
            }
        }
        assertEquals("101 102 202 201 302 ", cart.toString());
    }

    /** Picks the reason at position in the reason popup and confirms it. */
    static void pickReason(int position) {
        // The popup is not laid out by any window here, so its content is measured and laid out at
        // 1080x1920 to create the RecyclerView rows. position is a child index within those rows.
        // tv_button confirms the choice.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        ((RecyclerView) content.findViewById(R.id.rc_list)).getChildAt(position).findViewById(R.id.reason).performClick();
        Screens.settle();
        content.findViewById(R.id.tv_button).performClick();
        Screens.settle();
    }

    @Test
    public void aRefundOfAPaidOrderIsAskedAndRevoked() {
        OrderListActivity screen = list("state_pay");
        byText(row(screen, R.id.orderList, 0), "申请退款").performClick();
        OrderExchangeActivity form = open(OrderExchangeActivity.class, shadowOf(screen).getNextStartedActivity());
        // The amount field is filled in asynchronously with the order's payable sum, 39.90.
        Screens.await(() -> ((EditText) form.findViewById(R.id.amount)).length() > 0);
        assertEquals("39.90", ((EditText) form.findViewById(R.id.amount)).getText().toString());
        form.findViewById(R.id.commit).performClick();
        // No wait is needed, because this toast appears right after the click, before any request.
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.reason).performClick();
        pickReason(0);
        ((EditText) form.findViewById(R.id.amount)).setText("50");
        form.findViewById(R.id.commit).performClick();
        // An amount of 50 is over the 39.90 limit, so the server's reply toast names the limit.
        Screens.await(() -> "退款金额不能超过39.90".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.amount)).setText("39.90");
        form.findViewById(R.id.commit).performClick();
        Screens.await(form::isFinishing);
        Intent detail = shadowOf(form).getNextStartedActivity();
        // A refund of money only carries type "money"; a return of goods later carries "goods".
        assertEquals("money", detail.getStringExtra("type"));

        NewOrderExchangeControlDetailsActivity request = open(NewOrderExchangeControlDetailsActivity.class, detail);
        Screens.await(() -> ((TextView) request.findViewById(R.id.tv_yuanyin)).length() > 0);
        assertEquals("不想要了", ((TextView) request.findViewById(R.id.tv_yuanyin)).getText().toString());
        assertEquals("¥39.90", ((TextView) request.findViewById(R.id.tv_goodsprce)).getText().toString());
        // a refund of an order not yet shipped cannot be withdrawn
        assertEquals(View.GONE, request.findViewById(R.id.textOrderSure).getVisibility());
        // A fresh list of paid orders no longer offers the refund button on that order.
        assertNull(byText(row(list("state_pay"), R.id.orderList, 0), "申请退款"));
    }

    @Test
    public void aReturnOfAReceivedGoodsAndTheParcelSentBack() {
        OrderDetailsActivity details = open(OrderDetailsActivity.class, new Intent().putExtra("order_id", "506"));
        // The goods rows of order 506's detail load asynchronously, so the test waits for the
        // after-sale button to appear.
        Screens.await(() -> byText(details.findViewById(R.id.goodsLayout), "申请售后") != null);
        byText(details.findViewById(R.id.goodsLayout), "申请售后").performClick();
        CustomerServiceTypeActivity type = open(CustomerServiceTypeActivity.class, shadowOf(details).getNextStartedActivity());
        // rl_tuihuo chooses a return of goods, which leads to OrderGoodsTuiGoodsActivity.
        type.findViewById(R.id.rl_tuihuo).performClick();
        OrderGoodsTuiGoodsActivity form = open(OrderGoodsTuiGoodsActivity.class, shadowOf(type).getNextStartedActivity());
        Screens.await(() -> ((EditText) form.findViewById(R.id.number)).length() > 0);
        form.findViewById(R.id.reason).performClick();
        // Position 2 in the reason list is stored in the new refund row as "商品质量问题".
        pickReason(2);
        form.findViewById(R.id.commit).performClick();
        Screens.await(form::isFinishing);
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals("goods", detail.getStringExtra("type"));
        assertEquals("商品质量问题", Json.str(Json.find(ShopServer.get().state.table("refunds"), "refund_id", detail.getStringExtra("id")), "reason_info"));
        NewOrderExchangeControlDetailsActivity request = open(NewOrderExchangeControlDetailsActivity.class, detail);
        Screens.await(() -> "撤销申请".equals(((TextView) request.findViewById(R.id.textOrderSure)).getText().toString()));
        request.findViewById(R.id.textOrderSure).performClick();
        // Screens.confirm accepts the revoke dialog. The refund row is then gone from the server.
        Screens.confirm();
        Screens.await(request::isFinishing);
        assertNull(Json.find(ShopServer.get().state.table("refunds"), "refund_id", detail.getStringExtra("id")));

        NewOrderExchangeControlDetailsActivity agreed = open(NewOrderExchangeControlDetailsActivity.class,
                new Intent().putExtra("id", "601").putExtra("type", "goods"));
        Screens.await(() -> "填写物流".equals(((TextView) agreed.findViewById(R.id.textOrderSure)).getText().toString()));
        agreed.findViewById(R.id.textOrderSure).performClick();
        OrderExchangeSendGoodsActivity parcel = open(OrderExchangeSendGoodsActivity.class, shadowOf(agreed).getNextStartedActivity());
        ((EditText) parcel.findViewById(R.id.expressName)).setText("顺丰速运");
        ((EditText) parcel.findViewById(R.id.invoiceNo)).setText("SF0001");
        parcel.findViewById(R.id.commit).performClick();
        Screens.await(parcel::isFinishing);
        // Sending the courier name and waybill number sets refund 601's goods_state to "2".
        assertEquals("2", Json.str(Json.find(ShopServer.get().state.table("refunds"), "refund_id", "601"), "goods_state"));
        assertTrue(parcel.isFinishing());
    }
}
