/*
 * Robolectric tests of CartActivity against the fake shop from Shop.start, covering two cases. A
 * member's cart lines live in the server's carts table. A guest's cart is built directly in
 * Global.cartListBeanArrayList and Global.cartnum. The screen field is set by open and read by
 * text, row and confirm, so open must run before any of them. Shop.settle and Shop.until let
 * queued work finish before an assert. The delete actions show a popup, which confirm answers.
 */
package com.zalvora.store.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.Shop;
import com.zalvora.store.bean.CartListBean;
import com.zalvora.store.common.Global;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The cart of a member (kept by the server) and of a guest (kept on the phone). */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {
    /**
     * Null until open runs; each test opens it once.
     */
    private CartActivity screen;

    @Before
    public void start() {
        Shop.start();
    }

    private CartActivity open() {
        // Builds the activity through setup, then settles so the first cart load is done before
        // anything is read.
        screen = Robolectric.buildActivity(CartActivity.class).setup().get();
        Shop.settle();
        return screen;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The goods row of the ordinary list whose name starts with the text. */
    private View row(String name) {
        ViewGroup list = screen.findViewById(R.id.llCartList);
        // Each touchable view is walked up its parents to the enclosing R.id.sll row, whose goods
        // name is then matched by prefix, so "康宁止咳糖浆" matches a longer name. The result is null
        // when no row matches, which tests use to show a row is gone.
        for (View v : list.getTouchables()) {
            View parent = (View) v.getParent();
            while (parent != null && parent.getId() != R.id.sll) {
                // Stops at the view root, whose parent is not a View.
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
            if (parent != null && ((TextView) parent.findViewById(R.id.tvGoodsName)).getText().toString().startsWith(name)) {
                return parent;
            }
        }
        return null;
    }

    private void confirm() {
        // The delete confirmation is a PopupWindow outside the activity's view tree, so it is
        // reached through the application shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btnConfirm).performClick();
        Shop.settle();
    }

    @Test
    public void aMemberSelectsChangesDeletesAndClearsInvalidGoods() {
        Shop.login("1");
        // Adds a selected line for goods 303, which is shown later as 商品已下架 in the invalid section
        // rather than in the ordinary list.
        ShopServer.get().state.table("carts").add(Json.obj("id", "9", "user_id", "1", "goods_id", "303", "spec_id", "", "qty", "1", "selected", "1"));
        open();
        assertEquals("¥158.70", text(R.id.tvSum));
        assertEquals("去结算(4)", text(R.id.btnSubmit));

        // Unselecting 贝乐纸尿裤 drops the sum from 158.70 to 59.70, so that line counted 99.00, and
        // the settle count falls from 4 to 3.
        row("贝乐纸尿裤").findViewById(R.id.btnSelect).performClick();
        assertEquals("¥59.70", text(R.id.tvSum));
        assertEquals("去结算(3)", text(R.id.btnSubmit));

        row("康宁退烧贴").findViewById(R.id.btnAppCommonAdd).performClick();
        Shop.until(() -> "¥79.60".equals(text(R.id.tvSum)));
        assertEquals("¥79.60", text(R.id.tvSum));
        assertEquals("3", Json.find(ShopServer.get().state.table("carts"), "id", "1").get("qty").getAsString());

        row("康宁止咳糖浆").findViewById(R.id.tv_delete).performClick();
        confirm();
        Shop.until(() -> row("康宁止咳糖浆") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(Json.find(ShopServer.get().state.table("carts"), "id", "2"));

        View invalid = screen.findViewById(R.id.ll_shixiao);
        assertEquals("商品已下架", ((TextView) invalid.findViewById(R.id.tv_lucun)).getText().toString());
        screen.findViewById(R.id.tv_delete_lnvalid).performClick();
        confirm();
        Shop.until(() -> screen.findViewById(R.id.ll_shixiao) == null);
        assertNull(Json.find(ShopServer.get().state.table("carts"), "id", "9"));
    }

    @Test
    public void theStoreSumAfterReselectingCountsTheNewQuantity() {
        Shop.login("5");
        // Member 5 has one selected line of goods 102, spec 1021, qty 1, shown in the store sum at
        // 19.90.
        ShopServer.get().state.table("carts").add(Json.obj("id", "9", "user_id", "5", "goods_id", "102", "spec_id", "1021", "qty", "1", "selected", "1"));
        open();
        assertEquals("¥19.90", text(R.id.storeSum)); // its spike price
        row("康宁止咳糖浆").findViewById(R.id.btnAppCommonAdd).performClick();
        Shop.until(() -> "2".equals(Json.find(ShopServer.get().state.table("carts"), "id", "9").get("qty").getAsString()));
        // Settles after the server reaches qty 2 so the screen's refresh is done before the store
        // checkbox is toggled.
        Shop.settle();
        screen.findViewById(R.id.storeSelectAll).performClick();
        // Turning the store off gives 0.00. Turning it on again gives 39.80 = 2 × 19.90, so the
        // recomputed sum uses the new quantity, and the overall sum agrees.
        assertEquals("¥0.00", text(R.id.storeSum));
        screen.findViewById(R.id.storeSelectAll).performClick();
        assertEquals("¥39.80", text(R.id.storeSum));
        assertEquals("¥39.80", text(R.id.tvSum));
    }

    @Test
    public void theSelectedGoodsMoveToTheFavourites() {
        Shop.login("1");
        open();
        // Collecting works in edit mode, entered through tv_edittext, and moves only the goods
        // still selected.
        screen.findViewById(R.id.tv_edittext).performClick();
        row("贝乐纸尿裤").findViewById(R.id.btnSelect).performClick();
        screen.findViewById(R.id.collect).performClick();
        Shop.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        int favourites = 0;
        for (com.google.gson.JsonElement f : ShopServer.get().state.table("favorites")) {
            // Counts only favourites whose user_id is "1".
            favourites += "1".equals(Json.str(f.getAsJsonObject(), "user_id")) ? 1 : 0;
        }
        assertEquals(4, favourites); // 102 joins, 101 was one already, 202 is no longer selected
    }

    @Test
    public void aGuestCartIsDrawnAndLosesADeletedGoods() {
        // Builds two single-goods stores for a guest: goods 101 with qty 2 at 19.90 and goods 202
        // with qty 1 at 99.00. That gives a sum of 2 × 19.90 + 99.00 = 138.80 and a cartnum of 3.
        // Cart ids are the goods id plus "1", as in "1011".
        for (String[] g : new String[][] {{"101", "2", "19.90"}, {"202", "1", "99.00"}}) {
            CartListBean.GoodsBean goods = new CartListBean.GoodsBean();
            goods.setGoods_id(g[0]);
            goods.setGoods_num(g[1]);
            goods.setGoods_price(g[2]);
            goods.setGoods_name("goods " + g[0]);
            goods.setStore_id("1");
            goods.setCart_id(g[0] + "1");
            CartListBean.GoodsBeanList group = new CartListBean.GoodsBeanList();
            group.setList(new java.util.ArrayList<>(java.util.Collections.singletonList(goods)));
            CartListBean store = new CartListBean();
            store.setStore_id("1");
            store.setGoods(new java.util.ArrayList<>(java.util.Collections.singletonList(group)));
            Global.cartListBeanArrayList.add(store);
            Global.cartnum += Integer.parseInt(g[1]);
        }
        open();
        // No one is logged in, so the not-logged-in bar is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNoLogin).getVisibility());
        assertEquals("¥138.80", text(R.id.tvSum));

        // Deleting goods 101 on the phone takes its qty 2 off cartnum, leaving 1 and a sum of
        // 99.00. The other store keeps the list non-empty.
        row("goods 101").findViewById(R.id.tv_delete).performClick();
        confirm();
        assertNull(row("goods 101"));
        assertTrue(row("goods 202") != null);
        assertEquals(1, Global.cartnum);
        assertEquals("¥99.00", text(R.id.tvSum));
        assertFalse(Global.cartListBeanArrayList.isEmpty());
    }
}
