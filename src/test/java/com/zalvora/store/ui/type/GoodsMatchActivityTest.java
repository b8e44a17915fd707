package com.zalvora.store.ui.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.MainLooper;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The goods a coupon is used on (the gather page), reached by the coupon's link, with the member's cart total. */
@RunWith(RobolectricTestRunner.class)
public class GoodsMatchActivityTest {

    @Before
    public void start() {
        ShopServer.start();
        MainLooper.login("1");
    }

    @Test
    public void aCouponsLinkListsItsGoodsAndTheCartTotal() {
        // A bare activity serves as the click's context, so the link it starts can be read from
        // that activity's shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ShopHelper.globalClick(home, "coupon", "2");
        Intent link = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("shopapp://gather?voucher_id=2"), link.getData());

        GoodsMatchActivity activity = Robolectric.buildActivity(GoodsMatchActivity.class, link).setup().get();
        RecyclerView goods = activity.findViewById(R.id.dataView);
        // The adapter is used as a raw type, and its data items are org.json JSONObjects.
        MainLooper.idleUntil(() -> goods.getAdapter() != null && ((BaseQuickAdapter) goods.getAdapter()).getData().size() == 4);
        // The total, the coupon text and the gift line come from user 1's seeded cart and coupon
        // 2.
        assertEquals("¥64.60", ((TextView) activity.findViewById(R.id.total)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.coupeInfo)).getText().toString().startsWith("康宁品牌券 满50减10"));
        assertEquals("已经满足满赠条件", ((TextView) activity.findViewById(R.id.zengText)).getText().toString());

        activity.findViewById(R.id.btnPrice).performClick();
        // The price button re-sorts the list, so goods 102 comes first.
        MainLooper.idleUntil(() -> "102".equals(((JSONObject) ((BaseQuickAdapter) goods.getAdapter()).getData().get(0)).optString("goods_id")));
    }

    @Test
    public void aKeywordWithAnAmpersandIsSearchedWhole() {
        // Renaming goods 201 to include "&" means only a search on the whole string, "&" included,
        // matches just this goods.
        Json.find(ShopServer.get().state.table("goods"), "id", "201").addProperty("name", "贝乐婴儿奶粉&米粉 1段 800g");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ShopHelper.globalClick(home, "coupon", "1");
        GoodsMatchActivity activity = Robolectric.buildActivity(GoodsMatchActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView goods = activity.findViewById(R.id.dataView);
        // The wait for more than two goods first ensures that the later "two or fewer" check
        // reflects the search and not an unfinished load.
        MainLooper.idleUntil(() -> goods.getAdapter() != null && ((BaseQuickAdapter) goods.getAdapter()).getData().size() > 2);

        EditText search = activity.findViewById(R.id.tvSearch);
        search.setText("奶粉&米粉");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
        // key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MainLooper.idleUntil(() -> ((BaseQuickAdapter) goods.getAdapter()).getData().size() <= 2);
        assertEquals("goods found by the whole keyword", 1, ((BaseQuickAdapter) goods.getAdapter()).getData().size());
        assertEquals("201", ((JSONObject) ((BaseQuickAdapter) goods.getAdapter()).getData().get(0)).optString("goods_id"));
    }
}
