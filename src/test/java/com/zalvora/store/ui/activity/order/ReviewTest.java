/*
 * Covers the review of order 2004. The first test goes from its goods list to the comment form and
 * adds a rating, text and a picture, passing through the album and crop steps. The second test
 * adds a picture to an existing review. No picker is ever shown: ShadowActivity hands back the
 * results those pickers would return, one request at a time. Outcomes are checked in the server's
 * comments table and, after a lifecycle cycle, in the label of the goods row's button.
 */
package com.zalvora.store.ui.activity.order;

import static com.zalvora.store.ui.activity.Screens.clickInDialog;
import static com.zalvora.store.ui.activity.Orders.row;
import static com.zalvora.store.ui.activity.Orders.rows;
import static com.zalvora.store.ui.activity.Orders.text;
import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.click;
import static com.zalvora.store.ui.activity.Screens.open;
import static com.zalvora.store.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridLayout;
import android.widget.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Reviewing the goods of a received order: stars, text and a picture from the album, cropped. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Test
    public void eachGoodsIsReviewedWithARatingTextAndPicture() {
        Screens.start();
        Screens.login("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderEvaluatingProductStatusActivity.class)
                .putExtra("order_id", "2004").putExtra("is_global", "0");
        // The controller is kept, not only the activity, so the screen can be paused and resumed
        // later to reload its rows.
        ActivityController<OrderEvaluatingProductStatusActivity> screen = Robolectric.buildActivity(OrderEvaluatingProductStatusActivity.class, intent).setup();
        OrderEvaluatingProductStatusActivity goods = screen.get();
        await(() -> rows(goods) == 2);
        // The first goods row starts out with the button for a first review.
        assertEquals("评价", text(row(goods, 0), R.id.btn_evaluate));
        row(goods, 0).findViewById(R.id.btn_evaluate).performClick();
        OrderSubmitProductCommentActivity review = open(goods, OrderSubmitProductCommentActivity.class);
        assertEquals("贝乐婴儿奶粉 1段 800g", Screens.text(review, R.id.txt_product_name));

        ((RatingBar) review.findViewById(R.id.rb_degree)).setRating(4);
        type(review, R.id.message, "宝宝很喜欢");
        click(review, R.id.taking_picture);
        // Choosing the album option starts the first activity for result, which is read on the
        // next lines.
        clickInDialog("从相册中选择");
        ShadowActivity shadow = shadowOf(review);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        // The album answers with a content uri. The screen then starts the crop intent, which is
        // taken next and must carry the crop action.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 400 × 300 bitmap filled with one colour is returned as the crop's data extra.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 80));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // After one picture the grid has two children, so a count of 1 would mean the crop result
        // was lost.
        assertEquals(2, ((GridLayout) review.findViewById(R.id.taking_picture_layout)).getChildCount());

        click(review, R.id.confirm_button);
        await(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Scans every comment and keeps the last one for order 2004. If none matches it stays
        // null, and the next line then fails.
        JsonObject comment = null;
        for (com.google.gson.JsonElement e : ShopServer.get().state.table("comments")) {
            if ("2004".equals(Json.str(e.getAsJsonObject(), "order_id"))) {
                comment = e.getAsJsonObject();
            }
        }
        assertEquals("4", Json.str(comment, "degree"));
        assertEquals("宝宝很喜欢", Json.str(comment, "message"));
        assertEquals(1, comment.getAsJsonArray("pictures").size());

        // Cycling the lifecycle makes the goods list load again. The first row's button then
        // offers to append to the review.
        screen.pause().stop().restart().resume();
        await(() -> "追加晒单".equals(text(row(goods, 0), R.id.btn_evaluate)));
    }
    /** Appending to a review with a picture of the server's: deleting the new picture keeps showing the server's. */
    @Test
    public void afterANewPictureIsDeletedTheServersPictureStillShows() {
        Screens.start();
        Screens.login("1");
        String stored = "https://img.shop.example/comment/2_1.png";
        // A stored comment on goods 201, holding one server picture, is added before the screen
        // opens, so the form has something to load.
        JsonArray storedPictures = new JsonArray();
        storedPictures.add(stored);
        ShopServer.get().state.table("comments").add(Json.obj("id", "9", "order_id", "2004", "goods_id", "201", "user_id", "1",
                "degree", "4", "message", "宝宝很喜欢", "time", "1765400000", "pictures", storedPictures));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSubmitProductCommentActivity.class)
                .putExtra("comment_status", "2").putExtra("order_id", "2004").putExtra("product_id", "201").putExtra("is_global", "0");
        OrderSubmitProductCommentActivity review = Robolectric.buildActivity(OrderSubmitProductCommentActivity.class, intent).setup().get();
        GridLayout pictures = review.findViewById(R.id.taking_picture_layout);
        // The form shows the server's picture plus one other child, two in all.
        await(() -> pictures.getChildCount() == 2);
        ShadowActivity shadow = shadowOf(review);
        // cropImage is called directly and skips the album step. The next result the screen waits
        // for is the crop.
        review.cropImage(Uri.parse("content://media/external/images/media/7"), 300, 300, 1);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        // Tapping the first picture opens the preview for result.
        pictures.getChildAt(0).findViewById(R.id.image).performClick();
        Intent preview = shadow.getNextStartedActivityForResult().intent;
        // the preview's first page is the new picture; its delete answers with the mirrored entry
        shadow.receiveResult(preview, 2, new Intent().putExtra("index", stored));
        // After the delete result there are still two children, and the first image has a
        // controller, so it still has a picture to show.
        assertEquals(2, pictures.getChildCount());
        SimpleDraweeView left = pictures.getChildAt(0).findViewById(R.id.image);
        assertTrue(left.hasController());
    }
}
