/*
 * Opens brand 1's page as logged-in user 2 and waits until the goods list has five entries and the
 * coupon list has its adapter. It then checks a goods row, claims the first coupon and opens the
 * brand story. Each step is checked against the started intent, a toast or the server's
 * user_coupons table.
 */
package com.zalvora.store.ui.activity.brand;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.click;
import static com.zalvora.store.ui.activity.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.common.WebViewActivity;
import com.zalvora.store.ui.activity.product.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A brand's page: its goods, its coupon to claim, its story. */
@RunWith(RobolectricTestRunner.class)
public class BrandProductActivityTest {

    @Test
    public void listsTheBrandsGoodsClaimsItsCouponAndShowsItsStory() {
        Screens.start();
        Screens.login("2");
        BrandProductActivity screen = Robolectric.buildActivity(BrandProductActivity.class,
                new Intent().putExtra("brand_id", "1").putExtra("brand_name", "康宁")).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        RecyclerView coupons = screen.findViewById(R.id.rv_coupon_list);
        // Both lists fill from server replies on other threads, so the checks wait for them.
        await(() -> list.getAdapter().getCount() == 5 && coupons.getAdapter() != null);
        assertEquals("康宁优惠券", ((TextView) screen.findViewById(R.id.txt_coupon_title)).getText().toString());
        // Taking the view at position 1 straight from the adapter gives a row with its own click
        // listener, which starts product detail for goods 101.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("康宁退烧贴 6贴", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        row.performClick();
        assertEquals("101", started(screen, ProductDetailActivity.class).getStringExtra("product_id"));

        // A RecyclerView creates child views only when it is laid out; without measure and layout,
        // getChildAt(0) would be null.
        coupons.measure(0, 0);
        coupons.layout(0, 0, 1000, 200);
        coupons.getChildAt(0).performClick();
        await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The claim is checked in the server's table too, not only through the toast.
        assertNotNull(Json.find(ShopServer.get().state.table("user_coupons"), "user_id", "2"));

        // The image opens a web view whose body carries the brand story.
        click(screen, R.id.image);
        Intent story = started(screen, WebViewActivity.class);
        assertTrue(story.getStringExtra("body").contains("康宁专注家庭常备药三十年"));
    }
}
