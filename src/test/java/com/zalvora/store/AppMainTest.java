/*
 * Drives the main screen under Robolectric with the Screens helpers, which start before each test.
 * Tab clicks and AppMainEvent posts move the view pager and the tab selection, and the cart page
 * is told over the default EventBus. The cart badge follows CART_QTY events. After registering, a
 * logged-in user sees a coupon dialog only when there are unused coupons. Expected counts depend
 * on what Screens.login sets up for each user.
 */
package com.zalvora.store;

import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.click;
import static com.zalvora.store.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalvora.store.event.AppMainEvent;
import com.zalvora.store.event.CartEvent;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.user.UserCouponListActivity;
import com.zalvora.store.ui.view.CustomViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

/** The main screen: its four tabs, the cart badge, the new user's coupon dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppMainTest {

    @Before
    public void setUp() {
        Screens.start();
    }

    /**
     * The pager's current page: 0 to 3 for btn_home, btn_brand, tv_cart and btn_setting, as the
     * assertions show.
     */
    private static int page(AppMain main) {
        return ((CustomViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
    }

    @Test
    public void tabsSwitchPagesAndTheCartPageIsRefreshed() {
        AppMain main = Robolectric.buildActivity(AppMain.class).setup().get();
        assertEquals(0, page(main));
        assertTrue(main.findViewById(R.id.btn_home).isSelected());
        // Subscribes a recorder for what the cart page is sent. It is unregistered at the end
        // because the default bus is shared across tests.
        CartEvents cart = new CartEvents();
        EventBus.getDefault().register(cart);
        click(main, R.id.tv_cart);
        assertEquals(2, page(main));
        // Opening the cart tab sends Refresh_Cart. Moving from it to another tab sends reset_edit.
        assertEquals("Refresh_Cart", cart.last);
        click(main, R.id.btn_setting);
        assertEquals(3, page(main));
        assertEquals("reset_edit", cart.last);
        assertTrue(main.findViewById(R.id.btn_setting).isSelected());
        assertFalse(main.findViewById(R.id.tv_cart).isSelected());
        click(main, R.id.btn_brand);
        assertEquals(1, page(main));
        // SET_CURRENT with an index switches the page and also updates which tab is selected.
        EventBus.getDefault().post(new AppMainEvent("SET_CURRENT", 0));
        assertEquals(0, page(main));
        assertTrue(main.findViewById(R.id.btn_home).isSelected());
        EventBus.getDefault().unregister(cart);
    }

    /** What the cart page is told. */
    public static class CartEvents {
        /**
         * Tag of the latest CartEvent received; null until one arrives.
         */
        String last;

        /**
         * EventBus finds this handler by its public onEvent name, so the name and visibility must
         * stay as they are.
         */
        public void onEvent(CartEvent event) {
            last = event.tag;
        }
    }

    @Test
    public void cartBadgeHidesZeroAndCapsAt99() {
        Screens.login("1");
        AppMain main = Robolectric.buildActivity(AppMain.class).setup().get();
        View badge = main.findViewById(R.id.txt_cart_num);
        // the cart page loads at once and tells the badge the number of pieces in the cart (2 + 1 + 1)
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("4", text(main, R.id.txt_cart_num));
        EventBus.getDefault().post(new AppMainEvent("CART_QTY", "150"));
        // Counts above 99 are shown as 99+.
        assertEquals("99+", text(main, R.id.txt_cart_num));
        EventBus.getDefault().post(new AppMainEvent("CART_QTY", "0"));
        // Zero hides the badge and is also stored as the string "0" in AppContext.cartQty.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("0", AppContext.getInstance().cartQty);
    }

    @Test
    public void newUserSeesTheirCouponsAfterRegistering() {
        Screens.login("1");
        // isRegister asks for the new-user coupon check, and current 0 keeps the home page open.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("isRegister", true).putExtra("current", 0);
        AppMain main = Robolectric.buildActivity(AppMain.class, intent).setup().get();
        // The dialog appears only after the coupons load asynchronously, so the test waits for it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(0, page(main));
        // Both the header text and the list size come from the two unused coupons of user 1.
        assertEquals("2张优惠券", ((android.widget.TextView) dialog.findViewById(R.id.new_user_top)).getText().toString());
        assertEquals(2, ((ListView) dialog.findViewById(R.id.new_user_list)).getAdapter().getCount());
        dialog.findViewById(R.id.new_user_btn).performClick();
        assertFalse(dialog.isShowing());
        // The dialog's button closes it and starts the coupon list screen.
        Screens.started(main, UserCouponListActivity.class);
    }

    @Test
    public void noDialogWithoutUnusedCoupons() {
        Screens.login("2");
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("isRegister", true);
        AppMain main = Robolectric.buildActivity(AppMain.class, intent).setup().get();
        // without "current" the extras open the user centre
        assertEquals(3, page(main));
        await(() -> !text(main, R.id.txt_nick).isEmpty());
        // After the user centre has loaded, half a second more passes to give a late dialog time
        // to appear, before checking that none was shown.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
