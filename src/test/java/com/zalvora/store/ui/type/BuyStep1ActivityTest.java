/*
 * Tests cart check-out under Robolectric: the confirm screen's address, invoice, payment type,
 * voucher, balance and gift card are each changed and the total is checked. Each linked screen is
 * built from the Intent recorded by its caller with next, and its result is delivered back with
 * answer. Shop.settle and Shop.until let pending work run between steps. checkOut seeds the server
 * state and walks from the cart to the confirm screen. AddressListActivityTest reuses next and
 * answer.
 */
package com.zalvora.store.ui.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.Shop;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.cart.CartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Check-out of the cart: the order confirmed with address, invoice, payment type and voucher, then paid. */
@RunWith(RobolectricTestRunner.class)
public class BuyStep1ActivityTest {

    @Before
    public void start() {
        Shop.start();
        Shop.login("1");
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Throws NullPointerException if the screen started nothing, and fails the assert if the
        // Intent targets another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Shop.settle();
        return screen;
    }

    /** Hands what the called screen answered back to its caller. */
    static void answer(Activity caller, Activity called) {
        // Takes the Intent the caller recorded with startActivityForResult, then delivers the
        // called screen's result code and result Intent for it, as finishing it would.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        Shop.settle();
    }

    /** From the cart with home and cross-border goods, CheckFloat's home row leads to the confirm screen. */
    static BuyStep1Activity checkOut() {
        // Adds cart row 8 (goods 203, qty 1, selected) and marks user 1 as authenticated before
        // the cart screen loads them.
        ShopServer.get().state.table("carts").add(Json.obj("id", "8", "user_id", "1", "goods_id", "203", "spec_id", "", "qty", "1", "selected", "1"));
        Json.find(ShopServer.get().state.table("users"), "id", "1").addProperty("authenticated", "1");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        Shop.settle();
        cart.findViewById(R.id.btnSubmit).performClick();
        Shop.settle();
        PopupWindow check = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = check.getContentView().findViewById(R.id.cartData);
        // The check popup lists two rows, one for the home goods and one for the cross-border
        // goods.
        assertEquals(2, rows.getAdapter().getItemCount());
        check.getContentView().findViewById(R.id.ok).performClick();
        BuyStep1Activity screen = next(cart, BuyStep1Activity.class);
        // The confirm screen receives "1|2,2|1,3|1" as its cart_id; the added cart row "8" does
        // not appear in it.
        assertEquals("1|2,2|1,3|1", screen.getIntent().getStringExtra("cart_id"));
        return screen;
    }

    @Test
    public void theOrderTakesAnotherAddressAnInvoiceThePaymentTypeAndAVoucher() {
        BuyStep1Activity screen = checkOut();
        assertEquals("¥158.70", text(screen, R.id.textviewAllPrice));
        assertTrue(text(screen, R.id.areaInfoID).contains("科技园路 1 号"));

        screen.findViewById(R.id.addressInFoLayoutID).performClick();
        AddressListActivity addresses = next(screen, AddressListActivity.class);
        ListView list = addresses.findViewById(R.id.listViewID);
        // The second address in the list is picked, and its result replaces the address on the
        // confirm screen.
        list.performItemClick(list.getChildAt(1), 1, 1);
        answer(screen, addresses);
        assertTrue(text(screen, R.id.areaInfoID).contains("世纪大道 100 号"));

        screen.findViewById(R.id.invInfoID).performClick();
        InvoiceListActivity invoices = next(screen, InvoiceListActivity.class);
        // The invoice screen shows the same ¥158.70 total as the order.
        assertEquals("¥158.70", text(invoices, R.id.invoice_price));
        ((EditText) invoices.findViewById(R.id.personName)).setText("Ann");
        invoices.findViewById(R.id.tv_button).performClick();
        Shop.until(invoices::isFinishing);
        answer(screen, invoices);
        assertEquals("明细-Ann", text(screen, R.id.invInfoID));

        screen.findViewById(R.id.tv_tomoney_type).performClick();
        PaymentTypeActivity type = next(screen, PaymentTypeActivity.class);
        type.findViewById(R.id.tv_futype1).performClick();
        answer(screen, type);
        assertEquals("在线支付", text(screen, R.id.tv_tomoney_type));

        screen.findViewById(R.id.selectVoucheID).performClick();
        PopupWindow vouchers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView usable = vouchers.getContentView().findViewById(R.id.listViewID);
        // Measuring and laying out the voucher list creates its view holders; without this,
        // findViewHolderForAdapterPosition(0) would return null.
        usable.measure(0, 0);
        usable.layout(0, 0, 1000, 2000);
        assertEquals(1, usable.getAdapter().getItemCount());
        usable.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The single usable voucher takes 20.00 off: ¥158.70 becomes ¥138.70.
        Shop.until(() -> "¥138.70".equals(text(screen, R.id.textviewAllPrice)));
        assertEquals("¥138.70", text(screen, R.id.textviewAllPrice));
    }

    @Test
    public void aGiftCardChosenAfterTheBalanceIsTickedPaysWhatTheBalanceLeaves() {
        // A balance of 50.00 is set before check-out so it can be ticked.
        Json.find(ShopServer.get().state.table("users"), "id", "1").addProperty("balance", "50.00");
        BuyStep1Activity screen = checkOut();
        // The gift popup is opened and closed once without a choice before the balance is ticked.
        screen.findViewById(R.id.tvGiftInfo).performClick();
        Shop.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.close).performClick();
        screen.findViewById(R.id.cb_yue).performClick();
        // Ticking the balance takes 50.00 off: ¥158.70 − 50.00 = ¥108.70.
        assertEquals("¥108.70", text(screen, R.id.textviewAllPrice));

        screen.findViewById(R.id.tvGiftInfo).performClick();
        Shop.settle();
        View gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView cards = gifts.findViewById(R.id.giftList);
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 2000);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        gifts.findViewById(R.id.confirm).performClick();
        // The first card then covers 80.00 of the ¥108.70 the balance left, so the total is
        // ¥28.70.
        assertEquals("¥28.70", text(screen, R.id.textviewAllPrice));
    }
}
