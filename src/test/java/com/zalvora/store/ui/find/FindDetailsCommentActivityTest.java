/*
 * Robolectric tests of FindDetailsCommentActivity for article 1, with member 1 logged in on a
 * fresh ShopServer. start passes a comment count of 16 in the intent and waits for the first rows.
 * row forces a measure and layout so the RecyclerView binds a holder at the asked position. The
 * tests write, delete, reply to and like comments, then read back item counts, toasts and row
 * texts.
 */
package com.zalvora.store.ui.find;

import static com.zalvora.store.MainLooper.idleUntil;
import static com.zalvora.store.MainLooper.login;
import static com.zalvora.store.MainLooper.shown;
import static com.zalvora.store.MainLooper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The comments of a Find article: the list and its pages, writing, deleting, replies and thumbs-up. */
@RunWith(RobolectricTestRunner.class)
public class FindDetailsCommentActivityTest {
    /**
     * Built in start for each test.
     */
    private FindDetailsCommentActivity activity;
    private RecyclerView list;

    @Before
    public void start() {
        ShopServer.start();
        login("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindDetailsCommentActivity.class)
                .putExtra("article_id", "1").putExtra("article_comment_count", "16");
        activity = Robolectric.buildActivity(FindDetailsCommentActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.rv_comment_recylerview);
        // Waits until the adapter is set and at least one row is drawn before any test runs.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    private View row(int position) {
        // An exact 480 by 20000 layout is tall enough for every row to be bound; without a layout,
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // while a reload has emptied the list there is no row yet
        return holder == null ? new View(activity) : holder.itemView;
    }

    @Test
    public void commentsArePagedWrittenAndDeleted() {
        assertEquals("16条评论", ((TextView) activity.findViewById(R.id.tvCommonTitle)).getText().toString());
        TextView more = activity.findViewById(R.id.tv_comment_more_button);
        assertEquals("查看全部16条评论>", more.getText().toString());
        // The first page holds 10 comments. See-all loads the rest, leaving 11, then disables
        // itself with the end-of-list text.
        assertEquals(10, list.getAdapter().getItemCount());
        more.performClick();
        idleUntil(() -> !more.isEnabled());
        assertEquals("我是有底线的", more.getText().toString());
        assertEquals(11, list.getAdapter().getItemCount());

        EditText box = activity.findViewById(R.id.tvSearchD);
        // Spaces alone are refused as empty.
        box.setText("  ");
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        box.setText("学到了");
        activity.findViewById(R.id.tv_send).performClick();
        // A sent comment is added at the end (position 11, making 12), and the box is cleared.
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("", box.getText().toString());
        text(row(11), "学到了");

        // the member's own comment offers deleting, another's replying
        text(row(0), "·回复");
        text(row(1), "·删除").performClick();
        // Runs the click's posted work before waiting on the count.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aOneCharacterNameIsShownMasked() {
        // Renames member 1 on the server to one character before sending, so the new comment and
        // the member's reply both show it as 李****.
        Json.find(ShopServer.get().state.table("users"), "id", "1").addProperty("nickname", "李");
        EditText box = activity.findViewById(R.id.tvSearchD);
        box.setText("学到了");
        activity.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        // the member's comment, and the member's reply under the first comment
        text(row(11), "李****");
        text(row(0).findViewById(R.id.recylerview), "李****");
    }

    @Test
    public void repliesUnfoldAreAnsweredAndLiked() {
        // The first comment shows its first reply, hides the third, and offers all 5. Tapping
        // ll_subcomment unfolds them and switches the label to 收起全部评论.
        View first = row(0);
        text(first, "回复1");
        assertFalse(shown(first, "回复3"));
        text(first, "查看全部5条回复");
        first.findViewById(R.id.ll_subcomment).performClick();
        // a reply to a reply names the member it answers
        idleUntil(() -> shown(row(0), "回复 @Ben  : 回复5"));
        text(row(0), "收起全部评论");

        // Tapping reply aims the box at the first comment, shown by its hint. Sending then adds a
        // sixth reply, not a new comment.
        text(row(0), "·回复").performClick();
        EditText box = activity.findViewById(R.id.tvSearchD);
        idleUntil(() -> "回复 ： @Ben".equals(box.getHint().toString()));
        box.setText("谢谢");
        activity.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> shown(row(0), "查看全部6条回复"));
        // the next one is a comment again, not a second reply
        box.setText("再说一句");
        activity.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 12 && shown(row(0), "查看全部6条回复"));

        // The first tap likes and shows a count of 1. A second tap is refused with 赞过了 instead of
        // counting twice.
        row(0).findViewById(R.id.tv_find_dianimage).performClick();
        idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        text(row(0), "1");
        row(0).findViewById(R.id.tv_find_dianimage).performClick();
        idleUntil(() -> "赞过了".equals(ShadowToast.getTextOfLatestToast()));
    }
}
