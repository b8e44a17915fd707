/*
 * Tests evaluating the goods of order 3001 under Robolectric against the in-process ShopServer.
 * The order is seeded as "evaluating" with two goods. The list screen's operation button opens the
 * writing screen, which is built from the recorded Intent. A first evaluation needs stars and a
 * text, and a second visit adds to it. The result is checked in the server's "comments" and
 * "orders" tables. A second test first sets the order to "finished" and evaluates its second
 * goods.
 */
package com.zalvora.store.ui.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.MainLooper;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The goods of a received order evaluated: written with stars and a text (an empty one refused), then added to; a finished order's too. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateGoodsActivityTest {

    @Before
    public void start() throws Exception {
        // ButterKnife's DebouncingOnClickListener keeps a static "enabled" flag that turns off
        // after a click until a posted task runs. It is forced back to true through reflection, so
        // a state left over from an earlier test cannot swallow the first click.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        ShopServer.start();
        MainLooper.login("1");
        JsonArray goods = new JsonArray();
        goods.add(Json.obj("goods_id", "202", "spec_id", "", "name", "贝乐纸尿裤 M码 60片", "image", "https://img.shop.example/goods/202.png", "price", "99.00", "qty", "1"));
        goods.add(Json.obj("goods_id", "301", "spec_id", "", "name", "元气复合维生素 60片", "image", "https://img.shop.example/goods/301.png", "price", "69.00", "qty", "1"));
        // Seeds order 3001 for member "1" with status "evaluating" and the two goods above.
        ShopServer.get().state.table("orders").add(Json.obj("id", "3001", "user_id", "1", "time", "1765000000", "status", "evaluating", "goods", goods));
    }

    private static String operation(RecyclerView rows, int position) {
        // Reads the operation label of the bound row at a position; the holder must already exist,
        // or this throws NullPointerException.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.operation)).getText().toString();
    }

    private static EvaluateNewActivity evaluate(EvaluateGoodsActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.evaluateData);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.operation).performClick();
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        EvaluateNewActivity activity = Robolectric.buildActivity(EvaluateNewActivity.class, intent).setup().get();
        // The writing screen loads its goods asynchronously, so the helper waits until the goods
        // name is filled in.
        MainLooper.idleUntil(() -> ((TextView) activity.findViewById(R.id.goodsName)).length() > 0);
        return activity;
    }

    @Test
    public void aGoodsIsEvaluatedThenAddedTo() {
        EvaluateGoodsActivity list = Robolectric.buildActivity(EvaluateGoodsActivity.class, new Intent().putExtra("order_id", "3001")).setup().get();
        RecyclerView rows = list.findViewById(R.id.evaluateData);
        // The wait needs three adapter items and a bound holder at position 0 before any label is
        // read.
        MainLooper.idleUntil(() -> rows.getAdapter().getItemCount() == 3 && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("评价晒单", operation(rows, 0));

        EvaluateNewActivity write = evaluate(list, 0);
        assertEquals("评价晒单", ((TextView) write.findViewById(R.id.title)).getText().toString());
        ((RatingBar) write.findViewById(R.id.goodsScore)).setRating(4);
        write.findViewById(R.id.btnCommit).performClick();
        // Stars without a text are refused with a toast, and the screen stays open.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.evaluateInput)).setText("轻薄透气");
        // Idling the main looper runs the debouncer's re-enable task, so the second commit click
        // is not ignored.
        ShadowLooper.idleMainLooper();
        write.findViewById(R.id.btnCommit).performClick();
        MainLooper.idleUntil(write::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // A new list screen is built so its rows are reloaded after the first evaluation; the
        // label then changes to 追加评价.
        list = Robolectric.buildActivity(EvaluateGoodsActivity.class, new Intent().putExtra("order_id", "3001")).setup().get();
        RecyclerView again = list.findViewById(R.id.evaluateData);
        MainLooper.idleUntil(() -> again.findViewHolderForAdapterPosition(0) != null && "追加评价".equals(operation(again, 0)));
        EvaluateNewActivity add = evaluate(list, 0);
        assertEquals("追加评价", ((TextView) add.findViewById(R.id.title)).getText().toString());
        // The text of the first evaluation is shown above the follow-up input.
        assertTrue(MainLooper.shown(add.findViewById(R.id.evaluteLayout), "轻薄透气"));
        ((EditText) add.findViewById(R.id.evaluateAgainInput)).setText("用了一个月，依然好用");
        add.findViewById(R.id.btnCommit).performClick();
        MainLooper.idleUntil(add::isFinishing);
        JsonObject comment = Json.find(ShopServer.get().state.table("comments"), "order_id", "3001");
        // The stored comment keeps the 4 stars from the first evaluation, and the follow-up text
        // is saved as "message_again".
        assertEquals("4", Json.str(comment, "degree"));
        assertEquals("用了一个月，依然好用", Json.str(comment, "message_again"));
        // Adding to an evaluation leaves the order "evaluating".
        assertEquals("evaluating", Json.str(Json.find(ShopServer.get().state.table("orders"), "id", "3001"), "status"));
    }

    @Test
    public void aListedGoodsOfAFinishedOrderIsEvaluated() {
        Json.find(ShopServer.get().state.table("orders"), "id", "3001").addProperty("status", "finished");
        EvaluateGoodsActivity list = Robolectric.buildActivity(EvaluateGoodsActivity.class, new Intent().putExtra("order_id", "3001")).setup().get();
        RecyclerView rows = list.findViewById(R.id.evaluateData);
        // With the order finished, the second goods at position 1 still offers 评价晒单.
        MainLooper.idleUntil(() -> rows.findViewHolderForAdapterPosition(1) != null && "评价晒单".equals(operation(rows, 1)));
        EvaluateNewActivity write = evaluate(list, 1);
        ((RatingBar) write.findViewById(R.id.goodsScore)).setRating(5);
        ((EditText) write.findViewById(R.id.evaluateInput)).setText("每天一片");
        write.findViewById(R.id.btnCommit).performClick();
        MainLooper.idleUntil(write::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    }
}
