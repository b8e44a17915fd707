/*
 * Exercises ProductDetailActivity and the screens it opens for the account that setUp logs in.
 * Product 101 has 2 comments, a favourite and a cart line of 2, and product 104 leads to the
 * consult form. show builds the screen from a product id. cartLine finds this account's cart row
 * for a goods id, so quantity checks read the server rather than the view. Coupon and comment
 * screens are opened with open and read through their list adapters.
 */
package com.zalvora.store.ui.activity.product;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.click;
import static com.zalvora.store.ui.activity.Screens.open;
import static com.zalvora.store.ui.activity.Screens.text;
import static com.zalvora.store.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The product page: its tabs from the catalogue, add to cart, favourite, its coupons, its comments, the Rx consult form. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
    /**
     * The row that login returned; its id limits cartLine to this account's lines.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        Screens.start();
        user = Screens.login("1");
    }

    private static ProductDetailActivity show(String productId) {
        ProductDetailActivity screen = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("product_id", productId)).setup().get();
        // Waits only for the name view to exist. Callers read its text straight after.
        await(() -> screen.findViewById(R.id.txt_product_name) != null);
        return screen;
    }

    /**
     * Returns the first cart row matching both the goods id and the user id, or null when there is
     * none.
     */
    private JsonObject cartLine(String goodsId) {
        for (JsonElement e : ShopServer.get().state.table("carts")) {
            JsonObject line = e.getAsJsonObject();
            if (goodsId.equals(Json.str(line, "goods_id")) && Json.str(user, "id").equals(Json.str(line, "user_id"))) {
                return line;
            }
        }
        return null;
    }

    @Test
    public void showsTheProductAddsItToTheCartAndTogglesTheFavourite() {
        ProductDetailActivity screen = show("101");
        assertEquals("康宁退烧贴 6贴", text(screen, R.id.txt_product_name));
        assertEquals("¥19.90", text(screen, R.id.txt_price));
        assertEquals("商品评价（2）", text(screen, R.id.txt_comment_title));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_consult).getVisibility());

        // The quantity field sits inside add_sub, so it is looked up through that view.
        TextView amount = screen.findViewById(R.id.add_sub).findViewById(R.id.edittext);
        amount.setText("3");
        click(screen, R.id.llayout_add_cart);
        // 3 added to the 2 already in the line gives 5.
        await(() -> "5".equals(Json.str(cartLine("101"), "qty")));  // the seed cart holds 2
        // Adding 198 on top of 5 is refused with the stock toast, and the line stays at 5.
        amount.setText("198");
        click(screen, R.id.llayout_add_cart);
        await(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", Json.str(cartLine("101"), "qty"));

        assertEquals("a favourite of the seed", "已收藏", text(screen, R.id.btn_collect));
        click(screen, R.id.btn_collect);
        await(() -> "收藏".equals(text(screen, R.id.btn_collect)));
        // After the toggle, the favourites table has no row left for goods 101.
        assertNull(Json.find(ShopServer.get().state.table("favorites"), "goods_id", "101"));
    }

    @Test
    public void aLinkWithAnEmptyTypeOpensTheProductOfItsValue() {
        // With an empty type in the link, the product is still opened from value, 101.
        ProductDetailActivity screen = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("app://type=&value=101"))).setup().get();
        await(() -> "康宁退烧贴 6贴".equals(text(screen, R.id.txt_product_name)));
    }

    @Test
    public void consultBeforeTheProductHasLoadedDoesNotCrash() {
        // The storage permission is granted before the click, so the consult path runs while
        // product 999 has no loaded product.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProductDetailActivity screen = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("product_id", "999")).setup().get();
        // settle lets pending work run first. The test passes as long as the consult click does
        // not throw.
        Screens.settle();
        click(screen, R.id.btn_consult);
    }

    @Test
    public void claimsAProductCouponAndReadsTheComments() {
        ProductDetailActivity screen = show("101");
        click(screen, R.id.rl_coupon);
        ProductCouponListActivity coupons = open(screen, ProductCouponListActivity.class);
        ListView list = coupons.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The coupon's position in the list is not fixed, so the row whose coupon_id is 2 is
        // searched for. If it is missing, -1 remains and the next row read fails.
        int brandCoupon = -1;
        for (int i = 0; i < 3; i++) {
            if ("2".equals(((com.zalvora.store.model.CouponList.Coupon) list.getAdapter().getItem(i)).getCoupon_id())) {
                brandCoupon = i;
            }
        }
        // This is copied into a final local because brandCoupon is reassigned and the lambdas
        // below cannot capture it.
        final int row = brandCoupon;
        assertEquals("立即领取", state(list, row));
        shadowOf(list).performItemClick(row);
        await(() -> "已领取".equals(state(list, row)));
        assertNotNull(Json.find(ShopServer.get().state.table("user_coupons"), "coupon_id", "2"));

        click(screen, R.id.rl_comment);
        ProductCommentListActivity comments = open(screen, ProductCommentListActivity.class);
        ListView commentList = comments.findViewById(R.id.list_view);
        // Two comments are listed, matching the count in the product page's comment title.
        await(() -> commentList.getAdapter().getCount() == 2);
        View first = commentList.getAdapter().getView(0, null, commentList);
        assertEquals("效果不错，就是有点贵", ((TextView) first.findViewById(R.id.txt_content)).getText().toString());
    }

    /**
     * Reads the claim label from a freshly built row view, so it reflects the adapter's current
     * data.
     */
    private static String state(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txt_state)).getText().toString();
    }

    @Test
    public void aPrescriptionDrugOpensTheConsultForm() {
        ProductDetailActivity screen = show("104");
        click(screen, R.id.rl_consult);
        ConsultOTCActivity consult = open(screen, ConsultOTCActivity.class);
        assertEquals("康宁阿莫西林胶囊 24粒", text(consult, R.id.txt_product_name));
        type(consult, R.id.edt_truename, "Ann");
        // A seven-digit phone number is refused with a toast that is read without waiting.
        type(consult, R.id.edt_phone, "1380000");
        click(consult, R.id.btn_submit);
        assertEquals("手机号码输入错误", ShadowToast.getTextOfLatestToast());
        type(consult, R.id.edt_phone, "13800000001");
        type(consult, R.id.edt_content, "孕妇能用吗");
        click(consult, R.id.btn_submit);
        // The consult is stored as a feedback row with kind consult_otc. The test waits for that
        // row, then checks its product id.
        await(() -> Json.find(ShopServer.get().state.table("feedback"), "kind", "consult_otc") != null);
        assertEquals("104", Json.str(Json.find(ShopServer.get().state.table("feedback"), "kind", "consult_otc"), "product_id"));
    }
}
