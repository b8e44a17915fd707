/*
 * Robolectric tests of CartActivity's expandable cart list against the fake backend from
 * Screens.start. open logs a member in when given an id and builds the activity into the cart
 * field, which list, rows, row and awaitTotal read, so each test calls open first. line looks up a
 * member's cart line in the server's carts table, so the tests can check that screen actions reach
 * the server.
 */
package com.zalvora.store.ui.fragment;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.click;
import static com.zalvora.store.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.cart.CartActivity;
import com.zalvora.store.ui.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Generation A's cart (CartActivity hosts the cart page): its list, checking, quantity, delete; empty and logged out. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {
    private CartActivity cart;

    @Before
    public void setUp() {
        Screens.start();
    }

    private void open(String userId) {
        // A null id builds the cart with no one logged in.
        if (userId != null) {
            Screens.login(userId);
        }
        // Replaces the cart field; the empty-cart test opens twice, first logged out and then as
        // member 2.
        cart = Robolectric.buildActivity(CartActivity.class).setup().get();
    }

    /** The list laid out as a screen would, tall enough to show every row. */
    private ExpandableListView list() {
        ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.expand_listview);
        // An exact 480 by 2000 layout makes the list create views for every row; otherwise
        // getChildCount could be zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** The number of product rows shown. */
    private int rows() {
        int n = 0;
        // Counts only children holding txt_name, so group headers are left out. list() lays the
        // list out again on each call.
        for (int i = 0; i < list().getChildCount(); i++) {
            n += list().getChildAt(i).findViewById(R.id.txt_name) != null ? 1 : 0;
        }
        return n;
    }

    /** The shown row of the product, found by its name. */
    private View row(String name) {
        ExpandableListView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.txt_name);
            if (title != null && title.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // Throws instead of returning null, so a missing row fails the test at once.
        throw new AssertionError("no row " + name);
    }

    private static JsonObject line(String userId, String goodsId) {
        for (com.google.gson.JsonElement e : ShopServer.get().state.table("carts")) {
            JsonObject l = e.getAsJsonObject();
            // Returns the first line matching both member and goods, or null when none does, which
            // shows a deletion reached the server.
            if (userId.equals(Json.str(l, "user_id")) && goodsId.equals(Json.str(l, "goods_id"))) {
                return l;
            }
        }
        return null;
    }

    private void awaitTotal(String total) {
        await(() -> text(cart, R.id.txt_total).equals(total));
    }

    @Test
    public void listsTheCartByBrandAndCheckingChangesIt() {
        open("1");
        // The total starts at 64.60 with 3 to settle. Free shipping needs 34.40 more, so the
        // threshold works out to 64.60 + 34.40 = 99.00.
        awaitTotal("合计：¥64.60");
        assertEquals("结算(3)", text(cart, R.id.btn_settle));
        assertEquals("再购¥34.40即可免运费", text(cart, R.id.txt_promote));
        ((ViewGroup) row("康宁止咳糖浆 100ml")).findViewById(R.id.cbx_select).performClick();
        awaitTotal("合计：¥39.80");
        assertEquals("0", Json.str(line("1", "102"), "selected"));

        // Checking all gives 163.60 with 4 lines, and the free-shipping hint is hidden at this
        // total.
        click(cart, R.id.cbx_all);
        awaitTotal("合计：¥163.60");
        assertEquals("结算(4)", text(cart, R.id.btn_settle));
        assertEquals(View.GONE, cart.findViewById(R.id.txt_promote).getVisibility());
    }

    @Test
    public void quantityChangesAndTheStockIsTheLimit() {
        open("1");
        awaitTotal("合计：¥64.60");
        // One more 康宁退烧贴 adds 84.50 − 64.60 = 19.90, and the server qty becomes 3.
        row("康宁退烧贴 6贴").findViewById(R.id.add).performClick();
        awaitTotal("合计：¥84.50");
        assertEquals("3", Json.str(line("1", "101"), "qty"));

        // With stock lowered to 3 on the server, typing 5 is refused with 库存不足, and the stored qty
        // stays 3.
        Json.find(ShopServer.get().state.table("goods"), "id", "101").addProperty("stock", "3");
        ((TextView) row("康宁退烧贴 6贴").findViewById(R.id.edittext)).setText("5");
        await(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", Json.str(line("1", "101"), "qty"));
    }

    @Test
    public void editModeDeletesTheCheckedProducts() {
        open("1");
        awaitTotal("合计：¥64.60");
        // txt_right toggles edit mode, showing 完成 and the delete button.
        click(cart, R.id.txt_right);
        assertEquals("完成", text(cart, R.id.txt_right));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.btn_delete).getVisibility());
        row("贝乐纸尿裤 M码 60片").findViewById(R.id.cbx_select).performClick();
        click(cart, R.id.btn_delete);
        await(() -> line("1", "202") == null && rows() == 2);
        row("康宁退烧贴 6贴");
    }

    @Test
    public void emptyAndLoggedOutCartsSayWhatToDo() {
        open(null);
        // Logged out, the empty view asks for login, and its button starts LoginActivity.
        assertEquals("登录后可以查看购物车中的商品", text(cart, R.id.txt_empty));
        click(cart, R.id.btn_empty);
        Screens.started(cart, LoginActivity.class);

        open("2");
        // Member 2's cart is empty: the bottom bar is hidden, and the empty button finishes the
        // screen.
        await(() -> text(cart, R.id.txt_empty).equals("购物车还是空的"));
        assertEquals(View.GONE, cart.findViewById(R.id.llayout_bottom).getVisibility());
        click(cart, R.id.btn_empty);
        assertTrue(cart.isFinishing());
    }
}
