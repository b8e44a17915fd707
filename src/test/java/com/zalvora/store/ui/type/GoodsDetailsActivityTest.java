/*
 * Exercises the goods detail screen against the shop server's catalogue, logged in as user "1"
 * unless a test clears the login key. Every test first calls open with a goods id, which builds
 * the activity and waits for the name, the spec and the add-cart float view to be filled. Popups
 * are read back through the application's latest PopupWindow and dialogs through ShadowDialog.
 * After clicks, server tables such as carts, favorites and evaluation_reports are read to check
 * what the screen sent. Before each test, ButterKnife's click-debouncing flag is forced on by
 * reflection.
 */
package com.zalvora.store.ui.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvora.store.MainLooper;
import com.zalvora.store.R;
import com.zalvora.store.custom.dialog.ClickBigImageDialog;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.base.zalvora.widget.BYQuantityView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The goods detail: pictures, price, specs, favourite, coupons, buying and sharing, on the server's catalogue; a guest's and a prescription drug's menus. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {
    /**
     * Set by open; text, root and every test body depend on open having run first.
     */
    private GoodsDetailsActivity activity;
    private View root;

    @Before
    public void start() throws Exception {
        // ButterKnife lets one click through until the main looper runs; a looper reset between tests
        // can leave it shut
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        ShopServer.start();
        MainLooper.login("1");
    }

    /**
     * The wait covers three things that load separately: the goods name, the spec name and the
     * public addCartFloat field, which the screen sets after it loads.
     */
    private void open(String goodsId) {
        activity = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra("goods_id", goodsId)).setup().get();
        root = activity.getWindow().getDecorView();
        MainLooper.idleUntil(() -> text(R.id.goodsNameID).length() > 0 && text(R.id.specNameID).length() > 0 && activity.addCartFloat != null);
    }

    /** The content of the popup shown last. */
    private static View popup() {
        // Asserting that the popup is showing makes a dismissed, stale popup fail here instead of
        // on a later click.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, pre-order search that can return the view itself; it returns the first match,
     * or null when none of the descendants has the type.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        // The instanceof test sits in the loop condition, so leaf views skip the loop and fall
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theGoodsShowsItsPicturesPriceAndEvaluationsAndAPictureOpensBig() {
        open("101");
        assertEquals("康宁退烧贴 6贴", text(R.id.goodsNameID));
        assertEquals("¥19.90", text(R.id.goodsPriceID));
        assertEquals("6贴/盒", text(R.id.specNameID));
        MainLooper.idleUntil(() -> MainLooper.shown(root, "孩子发烧时很好用"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_share1).getVisibility());
        activity.findViewById(R.id.tvStoreName).performClick();
        // Clicking the store name starts the store screen for store 1.
        assertEquals("1", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("store_id"));
        // Running the main looper here lets ButterKnife re-enable clicks after the store click, so
        // the picture click below registers.
        ShadowLooper.idleMainLooper();

        ViewPager pictures = (ViewPager) find(activity.findViewById(R.id.goodsImageBanner), ViewPager.class);
        // The goods has two pictures, so the big image dialog shows its position as "1/2" when
        // opened from the first one.
        assertEquals(2, pictures.getAdapter().getCount());
        pictures.getChildAt(0).performClick();
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big instanceof ClickBigImageDialog && big.isShowing());
        assertTrue(MainLooper.shown(big.getWindow().getDecorView(), "1/2"));
        big.findViewById(R.id.tvOut).performClick();
        assertFalse(big.isShowing());
    }

    @Test
    public void aGuestSeesASoldOutGoods() {
        // An empty login key makes the screen load as a guest.
        com.zalvora.store.common.MainApplication.getInstance().setLoginKey("");
        open("103");
        assertEquals("康宁健胃消食片 36片", text(R.id.goodsNameID));
        assertEquals("¥15.50", text(R.id.goodsPriceID));
        // Goods 103 is off sale, so the cart button shows the sold-out label and is disabled.
        assertEquals("已下架", text(R.id.addCartID));
        assertFalse(activity.findViewById(R.id.addCartID).isEnabled());
    }

    @Test
    public void aPrescriptionGoodsGoesOnTheNeedList() {
        // Goods 104 is a prescription drug, so the menu offers the need list and no cart button.
        open("104");
        assertTrue(MainLooper.shown(root, "加入需求清单"));
        assertFalse(MainLooper.shown(root, "加入购物车"));
        activity.findViewById(R.id.prescriptionAddCartID).performClick();
        // The prescription button opens a popup, and its perform button confirms the add.
        popup().findViewById(R.id.perform).performClick();
        // the need list's badge counts the drug
        MainLooper.idleUntil(() -> MainLooper.shown(activity.findViewById(R.id.prescriptionMenu), "1"));
    }

    @Test
    public void anotherSpecIsChosenWithinItsStock() {
        open("101");
        activity.findViewById(R.id.llspecNameID).performClick();
        View spec = popup();
        // Choosing the 12-patch spec switches both the spec label and the price, to ¥35.00.
        MainLooper.text(spec, "12贴/盒").performClick();
        MainLooper.idleUntil(() -> "12贴/盒".equals(text(R.id.specNameID)));
        assertEquals("¥35.00", text(R.id.goodsPriceID));

        activity.findViewById(R.id.llspecNameID).performClick();
        spec = popup();
        ((BYQuantityView) spec.findViewById(R.id.llll)).setQuantity(81);
        spec.findViewById(R.id.buyStepID).performClick();
        assertEquals("库存不足，请重新选择", ShadowToast.getTextOfLatestToast());
        ((BYQuantityView) spec.findViewById(R.id.llll)).setQuantity(80);
        spec.findViewById(R.id.buyStepID).performClick();
        Intent buy = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyStep1Activity.class.getName(), buy.getComponent().getClassName());
        // The cart_id extra joins the spec id 1012 and the quantity 80 with a pipe.
        assertEquals("1012|80", buy.getStringExtra("cart_id"));

        // Letting the looper run re-enables the debounced click before the spec popup is opened
        // again.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.llspecNameID).performClick();
        spec = popup();
        ((BYQuantityView) spec.findViewById(R.id.llll)).setQuantity(2);
        spec.findViewById(R.id.addCartID).performClick();
        MainLooper.idleUntil(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new cart line for goods 101, spec 1012, holds the quantity of 2 set in the popup.
        assertEquals("2", Json.str(cartLine("101", "1012"), "qty"));
    }

    /**
     * Scans the carts table for user 1's line with this goods and spec. It returns an empty
     * object, not null, when no line matches.
     */
    private static JsonObject cartLine(String goodsId, String specId) {
        for (JsonElement e : ShopServer.get().state.table("carts")) {
            JsonObject line = e.getAsJsonObject();
            if ("1".equals(Json.str(line, "user_id")) && goodsId.equals(Json.str(line, "goods_id")) && specId.equals(Json.str(line, "spec_id"))) {
                return line;
            }
        }
        return new JsonObject();
    }

    @Test
    public void theGoodsIsAddedToTheCart() {
        open("201");
        activity.findViewById(R.id.addCartID).performClick();
        View addCart = popup();
        ((BYQuantityView) addCart.findViewById(R.id.quantity)).setQuantity(2);
        addCart.findViewById(R.id.perform).performClick();
        MainLooper.idleUntil(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", Json.str(cartLine("201", "2011"), "qty"));
    }

    @Test
    public void buyNowGoesToTheCheckOutWithTheQuantity() {
        open("201");
        activity.findViewById(R.id.buyStepID).performClick();
        View addCart = popup();
        ((BYQuantityView) addCart.findViewById(R.id.quantity)).setQuantity(3);
        addCart.findViewById(R.id.perform).performClick();
        Intent buy = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyStep1Activity.class.getName(), buy.getComponent().getClassName());
        // Buying at once passes goods id and quantity ("201|3") as cart_id.
        assertEquals("201|3", buy.getStringExtra("cart_id"));
        // An ifcart of 0 marks a direct purchase; the default -1 would show the extra is missing.
        assertEquals(0, buy.getIntExtra("ifcart", -1));
    }

    @Test
    public void theFavouriteIsAddedAndTakenAway() {
        open("202");
        // the page loads its goods three times; a late answer would reset the favourite's state
        com.zalvora.store.ui.activity.Screens.settle();
        View favourite = activity.findViewById(R.id.moremenu1);
        assertFalse(favourite.isActivated());
        favourite.performClick();
        MainLooper.idleUntil(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourite.isActivated());
        // The click writes a favorites row for goods 202 owned by user 1; the second click removes
        // it, so find then gives null.
        assertEquals("1", Json.str(Json.find(ShopServer.get().state.table("favorites"), "goods_id", "202"), "user_id"));
        favourite.performClick();
        MainLooper.idleUntil(() -> "已取消收藏!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(favourite.isActivated());
        assertEquals(null, Json.find(ShopServer.get().state.table("favorites"), "goods_id", "202"));
    }

    @Test
    public void aCouponOfTheGoodsIsClaimed() {
        open("101");
        MainLooper.idleUntil(() -> activity.findViewById(R.id.llStoreVoucher).getVisibility() == View.VISIBLE);
        // The voucher line counts one claimable coupon, already claimed once.
        assertEquals("1张可领，已领1张", text(R.id.voucherText));
        activity.findViewById(R.id.llStoreVoucher).performClick();
        ListView vouchers = ShadowDialog.getLatestDialog().findViewById(R.id.lv_promotions);
        assertEquals(1, vouchers.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, and the claim button on that row
        // works through the adapter.
        View row = vouchers.getAdapter().getView(0, null, vouchers);
        assertEquals("康宁品牌券 满50减10", ((TextView) row.findViewById(R.id.tvLimit)).getText().toString());
        row.findViewById(R.id.btnGetVoucher).performClick();
        MainLooper.idleUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Claiming the same coupon a second time is refused with a toast.
        row.findViewById(R.id.btnGetVoucher).performClick();
        MainLooper.idleUntil(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));

        // the claimed coupon is among the member's coupons to use
        androidx.fragment.app.FragmentActivity coupons = Robolectric.buildActivity(com.zalvora.store.ui.mine.VoucherListActivity.class).setup().get();
        // The coupon list screen loads in its first fragment, so the wait checks that the
        // fragment's view exists before reading the recycler adapter's data.
        MainLooper.idleUntil(() -> coupons.getSupportFragmentManager().getFragments().get(0).getView() != null
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) coupons.getSupportFragmentManager()
                .getFragments().get(0).getView().findViewById(R.id.recyclerView)).getAdapter()).getData().toString().contains("康宁品牌券 满50减10"));
    }

    @Test
    public void theShareCardShowsTheGoodsAndIsSaved() {
        open("201");
        activity.findViewById(R.id.vp_share).performClick();
        View card = popup();
        // The share card loads its price and name asynchronously, so the test waits for both
        // before saving.
        MainLooper.idleUntil(() -> MainLooper.shown(card, "¥248.00") && MainLooper.shown(card, "贝乐婴儿奶粉 1段 800g"));
        card.findViewById(R.id.xiazai).performClick();
        // The save button's toast confirms that the picture was saved to the system album.
        assertEquals("图片已保存到系统相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAreaDeliveredToIsPicked() {
        open("203");
        // Before any pick, the delivery area reads "全国".
        assertEquals("全国", text(R.id.btnHairAreaName));
        activity.findViewById(R.id.btnHairAreaName).performClick();
        // The area popup opens only after the area list loads, so the test waits for it to exist
        // before reading it.
        MainLooper.idleUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View areas = popup();
        MainLooper.idleUntil(() -> MainLooper.shown(areas, "上海市"));
        MainLooper.text(areas, "上海市").performClick();
        MainLooper.idleUntil(() -> "上海市".equals(text(R.id.btnHairAreaName)));
        // Picking Shanghai sets the area label and the delivery note given for goods 203 to that
        // area.
        assertEquals("海外仓发货，预计7-15天送达", text(R.id.tvHairContent));
    }

    @Test
    public void anEvaluationsPictureOpensBigAndTheEvaluationIsReported() {
        open("101");
        MainLooper.idleUntil(() -> MainLooper.shown(root, "效果不错，就是有点贵"));
        // The text view's parent is the evaluation row, so the row's own image strip and more
        // button can be found.
        View row = (View) MainLooper.text(root, "效果不错，就是有点贵").getParent();
        ((ViewGroup) row.findViewById(R.id.llImage)).getChildAt(0).performClick();
        Intent pictures = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSwitchActivity.class.getName(), pictures.getComponent().getClassName());
        // The image_list extra holds this evaluation's single picture url.
        assertEquals("[https://img.shop.example/comment/2_1.png]", pictures.getStringArrayListExtra("image_list").toString());

        row.findViewById(R.id.more).performClick();
        // Each menu step opens a new popup, so popup() is called again each time to read the
        // newest one.
        popup().findViewById(R.id.option).performClick();
        MainLooper.idleUntil(() -> MainLooper.shown(popup(), "广告或垃圾信息"));
        MainLooper.text(popup(), "广告或垃圾信息").performClick();
        MainLooper.idleUntil(() -> "举报成功，平台将在24小时内处理该内容".equals(ShadowToast.getTextOfLatestToast()));
        // The first report row records the reported evaluation's id "2".
        assertEquals("2", Json.str(ShopServer.get().state.table("evaluation_reports").get(0).getAsJsonObject(), "evaluation_id"));
    }
}
