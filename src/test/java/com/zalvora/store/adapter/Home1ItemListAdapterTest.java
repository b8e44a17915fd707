/*
 * Shows one home-section goods, built from JSON, through Home1ItemListAdapter in a RecyclerView on
 * a bare activity, then taps its picture. The test checks three things: the promotion price is
 * shown with a yuan sign, the tap starts GoodsDetailsActivity carrying the goods id, and the
 * tracking callback receives a JSON event that carries the goods name.
 */
package com.zalvora.store.adapter;

import static com.zalvora.store.MainLooper.idleUntil;
import static com.zalvora.store.MainLooper.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvora.store.R;
import com.zalvora.store.bean.HomeGoodsList;
import com.zalvora.store.ui.type.GoodsDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A home section's goods: the picture opens the goods and is tracked with the goods' details. */
@RunWith(RobolectricTestRunner.class)
public class Home1ItemListAdapterTest {

    @Test
    public void aGoodsOpensAndIsTracked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson maps the snake_case keys onto the HomeGoodsList bean, and only the id, name, ad
        // line and promotion price are given.
        ArrayList<HomeGoodsList> goods = new Gson().fromJson("[{\"goods_id\":\"201\",\"goods_name\":\"贝乐婴儿奶粉 1段 800g\",\"goods_ad\":\"宝宝爱喝\","
                + "\"goods_promotion_price\":\"248.00\"}]", new TypeToken<ArrayList<HomeGoodsList>>() { }.getType());
        Home1ItemListAdapter adapter = new Home1ItemListAdapter(activity, goods);
        List<JSONObject> tracked = new ArrayList<>();
        // Every tracking event is collected in order, so the event raised by the click is the
        // first one in the list.
        adapter.setTrackCallback(tracked::add);
        adapter.setIfContain(true);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Rows are bound only once the main looper runs the layout, so the test waits for the
        // single row before searching its text.
        idleUntil(() -> list.getChildCount() == 1);
        text(list, "¥248.00");
        list.getChildAt(0).findViewById(R.id.ImageViewImagePic01).performClick();
        // Robolectric records started intents instead of launching them, so this returns the
        // intent the picture click sent.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("goods_id"));
        // get(0) requires the click to have sent at least one tracking event, and prodName_var
        // carries the goods name.
        assertEquals("贝乐婴儿奶粉 1段 800g", tracked.get(0).getString("prodName_var"));
    }
}
