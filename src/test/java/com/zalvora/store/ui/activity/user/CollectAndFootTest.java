/*
 * Tests the favourites and footprints lists of member 1. Each test starts and logs in on its own,
 * since there is no shared setup. The favourites tests go through favouritesInEditMode and then
 * delete either a chosen subset or everything. The footprint test clears the list with one
 * confirmed tap. Each test checks both the list adapter and the matching server table.
 */
package com.zalvora.store.ui.activity.user;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.clickInDialog;
import static com.zalvora.store.ui.activity.Screens.launch;
import static com.zalvora.store.ui.activity.Screens.login;
import static com.zalvora.store.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.zalvora.store.R;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Favourites: edit mode, several deleted at once; footprints: all cleared. */
@RunWith(RobolectricTestRunner.class)
public class CollectAndFootTest {

    @Test
    public void favouritesSelectedInEditModeAreDeleted() {
        UserMyCollectActivity collect = favouritesInEditMode();
        ListView list = (ListView) collect.findViewById(R.id.list_view);
        // In edit mode the right-hand button reads "完成" and the selection bar is visible.
        assertEquals("完成", text(collect, R.id.txt_right));
        assertEquals(View.VISIBLE, collect.findViewById(R.id.llayout_select_collect).getVisibility());
        collect.findViewById(R.id.del_collect).performClick();
        // Deleting with nothing selected only shows a toast.
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
        // Rows 0 and 2 are selected, so after the delete one of the three favourites remains, both
        // in the list and on the server.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        collect.findViewById(R.id.del_collect).performClick();
        clickInDialog("确定");
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, ShopServer.get().state.table("favorites").size());
    }

    @Test
    public void selectAllDeletesEveryFavourite() {
        UserMyCollectActivity collect = favouritesInEditMode();
        ListView list = (ListView) collect.findViewById(R.id.list_view);
        // The select-all checkbox marks all three rows at once.
        collect.findViewById(R.id.cbx_product_footc).performClick();
        collect.findViewById(R.id.del_collect).performClick();
        assertNull(ShadowToast.getTextOfLatestToast()); // not "请选择要删除的商品": all three are selected
        clickInDialog("确定");
        await(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, ShopServer.get().state.table("favorites").size());
        // An empty list shows the "暂无收藏" message.
        assertEquals("暂无收藏", text(collect, R.id.empty_msg));
    }

    @Test
    public void footprintsAreClearedAll() {
        // This test starts and logs in itself; it does not use favouritesInEditMode.
        Screens.start();
        login("1");
        UserMyFootActivity foot = launch(UserMyFootActivity.class, null);
        ListView list = (ListView) foot.findViewById(R.id.list_view);
        // Member 1 is expected to have two footprints.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("清空", text(foot, R.id.txt_right));
        // On this screen the right-hand button clears everything after the dialog is confirmed.
        foot.findViewById(R.id.txt_right).performClick();
        clickInDialog("确定");
        await(() -> ShopServer.get().state.table("footprints").size() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Member 1's three favourites, with the screen switched to edit mode. */
    private static UserMyCollectActivity favouritesInEditMode() {
        // Waits for all three favourites to load before tapping the button that turns on edit
        // mode.
        Screens.start();
        login("1");
        UserMyCollectActivity collect = launch(UserMyCollectActivity.class, null);
        ListView list = (ListView) collect.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() == 3);
        collect.findViewById(R.id.txt_right).performClick();
        return collect;
    }
}
