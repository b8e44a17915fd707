/*
 * Tests the footprints screen against the shop server with user "1" logged in. Without extras, the
 * member's own two footprints are listed newest first, and the delete button followed by the
 * dialog's yes button empties the list. With a "fans_id" extra naming a user whose inviter is the
 * member, only that user's footprint is listed and the delete button is hidden.
 */
package com.zalvora.store.ui.type;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.MainLooper;
import com.zalvora.store.R;
import com.zalvora.store.goods.GoodsListAdapter;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The goods looked at: the member's own, newest first, cleared on request; a fan's, only to look at. */
@RunWith(RobolectricTestRunner.class)
public class GoodsBrowseActivityTest {

    @Before
    public void start() {
        ShopServer.start();
        MainLooper.login("1");
    }

    /**
     * Looks the adapter up on every call, so the conditions passed to idleUntil always read the
     * current data.
     */
    private static GoodsListAdapter goods(GoodsBrowseActivity activity) {
        return (GoodsListAdapter) ((RecyclerView) activity.findViewById(R.id.goodsData)).getAdapter();
    }

    @Test
    public void theMembersFootprintsAreListedAndCleared() {
        GoodsBrowseActivity activity = Robolectric.buildActivity(GoodsBrowseActivity.class).setup().get();
        // The two footprints come from the server's seed data for user 1; goods 202 coming first
        // shows the newest-first order.
        MainLooper.idleUntil(() -> goods(activity).getData().size() == 2);
        assertEquals("202", goods(activity).getData().get(0).optString("goods_id"));
        activity.findViewById(R.id.delete).performClick();
        // The delete click only opens a confirmation dialog, and tv_yes confirms it; the list
        // empties only after that answer.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_yes).performClick();
        MainLooper.idleUntil(() -> goods(activity).getData().isEmpty());
    }

    @Test
    public void aFansFootprintsAreShownWithoutClearing() {
        // Setting inviter_id to "1" on user 2 makes that user a fan of the member, which is the
        // link the fans_id lookup relies on.
        Json.find(ShopServer.get().state.table("users"), "id", "2").addProperty("inviter_id", "1");
        // The added footprint, for goods 301, is the only one user 2 has, so the list should hold
        // exactly one entry.
        ShopServer.get().state.table("footprints").add(Json.obj("id", "3200", "user_id", "2", "goods_id", "301", "time", "1780000300"));
        GoodsBrowseActivity activity = Robolectric.buildActivity(GoodsBrowseActivity.class, new Intent().putExtra("fans_id", "2")).setup().get();
        MainLooper.idleUntil(() -> goods(activity).getData().size() == 1);
        assertEquals("元气复合维生素 60片", goods(activity).getData().get(0).optString("goods_name"));
        assertEquals(View.GONE, activity.findViewById(R.id.delete).getVisibility());
    }
}
