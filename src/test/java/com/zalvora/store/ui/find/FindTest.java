/*
 * Robolectric tests of the Find screens on a fresh ShopServer with member 1 logged in.
 * FindFirstFragment is hosted in a plain FragmentActivity, so its tabs and pager are looked up in
 * the host. The tests like an article once and follow the started intents from the list to
 * FindDetailsActivity, and from there to GoodsDetailsActivity and FindDetailsCommentActivity,
 * checking the extras each carries. One test recreates the host to check that the list loads
 * again.
 */
package com.zalvora.store.ui.find;

import static com.zalvora.store.MainLooper.idleUntil;
import static com.zalvora.store.MainLooper.login;
import static com.zalvora.store.MainLooper.row;
import static com.zalvora.store.MainLooper.shown;
import static com.zalvora.store.MainLooper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalvora.store.R;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.type.GoodsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Find: the articles by class, a thumbs-up once, and an article with its goods, its thumbs-up and its comments. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @Before
    public void start() {
        ShopServer.start();
        login("1");
    }

    @Test
    public void articlesAreListedByClassAndLikedOnce() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist for the lookups that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFirstFragment()).commitNow();
        TabLayout tabs = host.findViewById(R.id.tl_home);
        ViewPager pager = host.findViewById(R.id.rv_logestic);
        // Waits for three tabs and the recommended page's articles, which load after the fragment
        // is added.
        idleUntil(() -> tabs.getTabCount() == 3 && shown(pager, "宝宝发烧别慌，这样做就对了"));
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("健康", tabs.getTabAt(2).getText().toString());
        View feed = pager.getChildAt(0);
        assertTrue(shown(feed, "冬季补充维生素的三个误区"));
        // This article belongs to another class and must not be on the recommended page.
        assertFalse(shown(feed, "新手爸妈的奶粉选购指南"));

        View article = row(text(feed, "宝宝发烧别慌，这样做就对了"));
        // The first tap likes and raises the shown count to 2. The second is refused with 赞过了.
        article.findViewById(R.id.tv_find_dianimage).performClick();
        idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(article, "2"));
        article.findViewById(R.id.tv_find_dianimage).performClick();
        idleUntil(() -> "赞过了".equals(ShadowToast.getTextOfLatestToast()));

        article.findViewById(R.id.ll_all).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(FindDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("article_id"));
        // The details intent carries the liked state, "1", and the updated count, "2", from the
        // list.
        assertEquals("1", details.getStringExtra("ifup"));
        assertEquals("2", details.getStringExtra("article_up"));
    }

    @Test
    public void aClassListsItsArticlesAgainAfterTheScreenIsRecreated() {
        // The controller is kept so the host can be recreated later with the fragment restored in
        // it.
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFirstFragment()).commitNow();
        idleUntil(() -> shown(controller.get().findViewById(R.id.rv_logestic), "宝宝发烧别慌，这样做就对了"));
        FragmentActivity host = controller.recreate().get();
        // After recreation the restored fragment must fetch and show its articles again, not an
        // empty page.
        idleUntil(() -> shown(host.findViewById(R.id.rv_logestic), "宝宝发烧别慌，这样做就对了"));
    }

    @Test
    public void anArticleShowsItsGoodsAndLeadsToItsComments() {
        // Opens article 3 already marked liked (ifup "1"), so tapping ivUp is refused with 赞过了.
        // The extra key "postion" is used as spelled.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.zalvora.store", FindDetailsActivity.class.getName())
                .putExtra("article_id", "3").putExtra("ifup", "1").putExtra("article_up", "2").putExtra("postion", "1");
        FindDetailsActivity activity = Robolectric.buildActivity(FindDetailsActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        idleUntil(() -> shown(screen, "评论(1)"));
        assertTrue(shown(screen, "冬季补充维生素的三个误区"));
        // Trimmed because the content view may carry surrounding whitespace.
        assertEquals("均衡饮食是基础，补充剂按需服用。", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString().trim());
        idleUntil(() -> shown(screen, "元气复合维生素 60片") && shown(screen, "¥69.00"));
        activity.findViewById(R.id.ivUp).performClick();
        idleUntil(() -> "赞过了".equals(ShadowToast.getTextOfLatestToast()));

        // The goods image of the linked goods opens GoodsDetailsActivity for goods 301.
        row(text(screen, "元气复合维生素 60片")).findViewById(R.id.ImageViewImagePic01).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("301", goods.getStringExtra("goods_id"));

        // The comment link passes its count "1" on to the comments screen.
        text(screen, "评论(1)").performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindDetailsCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1", comments.getStringExtra("article_comment_count"));
    }
}
