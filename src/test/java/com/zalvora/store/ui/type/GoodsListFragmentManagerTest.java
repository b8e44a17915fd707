/*
 * Tests the goods list screen, opened with a keyword, category ("gc_id") or brand ("b_id") extra,
 * as a guest because the login key is cleared. The keyword test adds copies of a goods to the
 * catalogue so the list has to load a second page. The category test picks a sort from the sort
 * dialog, which swaps in a new list view, and then switches to grid mode. The brand test opens a
 * goods detail from a row.
 */
package com.zalvora.store.ui.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.MainLooper;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The goods found by keyword, category or brand, in the order picked, page by page, as a list or a grid. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListFragmentManagerTest {

    @Before
    public void start() {
        ShopServer.start();
        MainApplication.getInstance().setLoginKey("");
    }

    private static GoodsListFragmentManager open(String extra, String value) {
        return Robolectric.buildActivity(GoodsListFragmentManager.class, new Intent().putExtra(extra, value)).setup().get();
    }

    /**
     * Works only for positions that are currently laid out, since findViewHolderForAdapterPosition
     * returns null for any other.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.goodsName)).getText().toString();
    }

    @Test
    public void aKeywordSearchPagesToTheLastPage() {
        // Adds eleven copies of goods 202 with ids 900 to 909 and 9010; it copies the goods so the
        // original row is left unchanged.
        for (int i = 0; i < 11; i++) {
            // Json.copy keeps the new rows apart from the original, so changing a copy's id leaves
            // goods 202 as it was.
            JsonObject copy = Json.copy(Json.find(ShopServer.get().state.table("goods"), "id", "202"));
            copy.addProperty("id", "90" + i);
            ShopServer.get().state.table("goods").add(copy);
        }
        GoodsListFragmentManager activity = open("keyword", "纸尿裤");
        final RecyclerView list = activity.findViewById(R.id.listViewID);
        // The first load shows 11 items; scrolling to the bottom loads the rest, to 13. A further
        // scroll only shows the end text, and the count stays at 13.
        MainLooper.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        list.scrollBy(0, 100000);
        MainLooper.idleUntil(() -> list.getAdapter().getItemCount() == 13);
        list.scrollBy(0, 100000);
        MainLooper.idleUntil(() -> MainLooper.shown(list, "已经到底咯~"));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void aCategoryIsSortedByPriceAndShownAsAGrid() {
        GoodsListFragmentManager activity = open("gc_id", "1");
        RecyclerView list = activity.findViewById(R.id.listViewID);
        MainLooper.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        activity.findViewById(R.id.btnSort).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        // Sorting replaces the list view, so the wait is for a new instance with an adapter
        // instead of reusing list.
        MainLooper.idleUntil(() -> activity.findViewById(R.id.listViewID) != list && ((RecyclerView) activity.findViewById(R.id.listViewID)).getAdapter() != null);
        RecyclerView sorted = activity.findViewById(R.id.listViewID);
        MainLooper.idleUntil(() -> sorted.getAdapter().getItemCount() == 5);
        assertEquals("价格从高到低", ((TextView) activity.findViewById(R.id.btnSort)).getText().toString());
        assertEquals("康宁止咳糖浆 100ml", name(sorted, 0));
        // The fourth item is read from the adapter's data, since its row may not be laid out.
        assertEquals("康宁阿莫西林胶囊 24粒", ((com.zalvora.store.goods.GoodsListAdapter) sorted.getAdapter()).getData().get(3).optString("goods_name"));

        // The model button switches to the grid, which lives in a separate recycler view with id
        // goodsData.
        activity.findViewById(R.id.btnModel).performClick();
        MainLooper.idleUntil(() -> activity.findViewById(R.id.goodsData) != null
                && ((RecyclerView) activity.findViewById(R.id.goodsData)).getAdapter() != null);
        RecyclerView grid = activity.findViewById(R.id.goodsData);
        MainLooper.idleUntil(() -> grid.getAdapter().getItemCount() == 5);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("康宁止咳糖浆 100ml", name(grid, 0));
    }

    @Test
    public void aBrandShowsItsGoodsOnSaleAndTheirDetailOpens() {
        GoodsListFragmentManager activity = open("b_id", "3");
        RecyclerView list = activity.findViewById(R.id.listViewID);
        MainLooper.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("元气复合维生素 60片", name(list, 0));
        assertEquals("元气维生素C泡腾片 20片", name(list, 1));
        // Clicking the second row opens the detail of goods 302.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("302", detail.getStringExtra("goods_id"));
    }
}
