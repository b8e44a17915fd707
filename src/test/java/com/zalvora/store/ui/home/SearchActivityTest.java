/*
 * Checks SearchActivity. A typed keyword, a hot word or a kept history entry each start
 * GoodsListFragmentManager with that keyword, and clearing the history hides it. An empty input
 * searches the hint's hot term, or shows a toast when there is none. open builds the activity and
 * waits for the hot words, and searched takes the next started intent and checks its target.
 */
package com.zalvora.store.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalvora.store.MainLooper;
import com.zalvora.store.R;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.type.GoodsListFragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods search with the hot words and the searches kept. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Replaced by each open call, so searched reads intents from the latest activity.
     */
    private SearchActivity activity;
    private View root;

    @Before
    public void start() {
        ShopServer.start();
    }

    private void open() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
        // Waits until the hot word "纸尿裤" shows, so the hot words have arrived before any step of a
        // test.
        MainLooper.idleUntil(() -> MainLooper.shown(root, "纸尿裤"));
    }

    private Intent searched() {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        // Each call consumes one started intent, so every search needs its own searched call; if
        // nothing was started, the intent is null and this line throws.
        assertEquals(GoodsListFragmentManager.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aTypedKeywordOrAHotWordSearchesAndIsKept() {
        open();
        EditText input = activity.findViewById(R.id.searchInput);
        input.setText("退烧");
        // IME_ACTION_SEARCH on the input acts as the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("退烧", searched().getStringExtra("keyword"));
        MainLooper.text(activity.findViewById(R.id.hotLayout), "维生素").performClick();
        assertEquals("维生素", searched().getStringExtra("keyword"));
        // After the two searches, "退烧" and "维生素", the history area holds two children.
        assertEquals(2, ((android.view.ViewGroup) activity.findViewById(R.id.historyLayout)).getChildCount());

        // A second open builds a fresh activity, and the history from the first one is still
        // listed there.
        open();
        MainLooper.text(activity.findViewById(R.id.historyLayout), "退烧").performClick();
        assertEquals("退烧", searched().getStringExtra("keyword"));
        activity.findViewById(R.id.clearHistory).performClick();
        // Clearing asks first: the latest dialog's yes button confirms, the dialog closes and the
        // history title is hidden.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_yes).performClick();
        assertFalse(ask.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.historyTitle).getVisibility());
    }

    @Test
    public void anEmptyKeywordSearchesTheHintsHotTermOrIsRefused() {
        open();
        // Waits until the hint holds the hot term, so that pressing search with empty text
        // searches "奶粉".
        MainLooper.idleUntil(() -> "奶粉".equals(String.valueOf(((EditText) activity.findViewById(R.id.searchInput)).getHint())));
        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals("奶粉", searched().getStringExtra("keyword"));

        // Clears the application's hot value and removes rows from the front of the server's
        // hot_words table until it is empty, so the next activity gets no hot term.
        com.zalvora.store.common.MainApplication.getInstance().setSearchHotValue("");
        while (ShopServer.get().state.table("hot_words").size() > 0) {
            ShopServer.get().state.table("hot_words").remove(0);
        }
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With no hot term the hint is "搜索商品", and searching only shows a toast and starts
        // nothing.
        MainLooper.idleUntil(() -> "搜索商品".equals(String.valueOf(((EditText) activity.findViewById(R.id.searchInput)).getHint())));
        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
