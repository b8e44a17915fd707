/*
 * Hosts CategoryFragment in a plain FragmentActivity and checks that the left menu and the brand
 * wall load. It then checks that a brand tile and a category picture start
 * GoodsListFragmentManager with the right ids. Loading is awaited with MainLooper.idleUntil on
 * visible texts, and started screens are read from the activity shadow's next started intent.
 */
package com.zalvora.store.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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

/** The category screen: the brands wall and the categories, each opening its goods. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @Before
    public void start() {
        ShopServer.start();
    }

    @Test
    public void theBrandsWallAndACategoryOpenTheirGoods() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be looked up on the following
        // lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CategoryFragment()).commitNow();
        View root = activity.getWindow().getDecorView();
        RecyclerView menu = activity.findViewById(R.id.leftSlide);
        // Waits until both the brand wall and the menu text show, because both fill in after
        // loading.
        MainLooper.idleUntil(() -> MainLooper.shown(root, "贝乐") && MainLooper.shown(menu, "母婴"));
        assertEquals(4, menu.getAdapter().getItemCount());
        assertTrue(MainLooper.shown(menu, "品牌墙"));
        ((View) MainLooper.text(root, "贝乐").getParent().getParent()).performClick();
        Intent brand = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListFragmentManager.class.getName(), brand.getComponent().getClassName());
        assertEquals("2", brand.getStringExtra("b_id"));

        ((View) MainLooper.text(menu, "母婴").getParent()).performClick();
        LinearLayout right = activity.findViewById(R.id.rightContent);
        MainLooper.idleUntil(() -> MainLooper.shown(right, "贝乐婴儿奶粉 1段 800g"));
        assertEquals(3, right.getChildCount());
        ((View) MainLooper.text(right, "纸尿裤").getParent()).findViewById(R.id.ImageViewImagePic01).performClick();
        Intent category = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("22", category.getStringExtra("gc_id"));
    }
}
