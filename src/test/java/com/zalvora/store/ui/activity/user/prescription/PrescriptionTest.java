/*
 * Covers the prescription screens for user 1, who has prescriptions, and user 2, who has none.
 * User 1's list shows the one-key-buy button on the first prescription only. Opening that
 * prescription shows three products, and buying them writes to the server's carts table and starts
 * the cart screen. For user 2 the list screen finishes itself and opens a web page instead.
 */
package com.zalvora.store.ui.activity.user.prescription;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.launch;
import static com.zalvora.store.ui.activity.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.cart.CartActivity;
import com.zalvora.store.ui.activity.common.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My prescriptions: the list, one prescription's detail, and buying it into the cart; no prescription shows the H5 page. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {

    /**
     * Both the list and the detail use this list id; returns once an adapter is set and a row is
     * laid out, so that getChildAt returns a row.
     */
    private static RecyclerView rows(android.app.Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_prescription);
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void listDetailAndBuyIntoTheCart() {
        Screens.start();
        login("1");
        MyPrescriptionAct mine = launch(MyPrescriptionAct.class, null);
        RecyclerView list = rows(mine);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_one_key_buy).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_one_key_buy).getVisibility());
        list.getChildAt(0).performClick();
        PrescriptionContentAct detail = Screens.open(mine, PrescriptionContentAct.class);
        RecyclerView products = rows(detail);
        assertEquals(3, products.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_buy).getVisibility());
        detail.findViewById(R.id.btn_buy).performClick();
        // The cart screen starts only after the buy call returns, so the test waits for it; peek
        // leaves the intent in place for the next line to take.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(CartActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Buying puts goods 104 into user 1's cart with quantity 2.
        JsonObject line = Json.find(ShopServer.get().state.table("carts"), "goods_id", "104");
        assertEquals("2", Json.str(line, "qty"));
        assertEquals("1", Json.str(line, "user_id"));
    }

    @Test
    public void noPrescriptionOpensTheDoctorAppPage() {
        Screens.start();
        login("2");
        MyPrescriptionAct mine = launch(MyPrescriptionAct.class, null);
        // User 2 has no prescription, so the list screen finishes and starts the web view screen.
        await(mine::isFinishing);
        Intent page = shadowOf(mine).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the end of the url, with this query parameter exactly as sent, is checked.
        assertTrue(page.getStringExtra("url").endsWith("baidoctorInstalled=flase"));
    }
}
