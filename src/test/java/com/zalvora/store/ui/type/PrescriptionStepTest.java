/*
 * Books a prescription item, goods 104 in a cart 7 added for user 1, and checks that the order is
 * refused until someone who takes the drug is entered. The person form opens from the booking
 * screen with the goods id. It rejects a ten-digit identity and accepts an eighteen-digit one.
 * Once the form finishes, its result is handed to the booking screen, whose label then shows name
 * and mobile. Committing again opens the payment screen, and the stored order, found by its
 * pay_sn, carries audit_state 100 while the prescription flag travels on to that screen.
 */
package com.zalvora.store.ui.type;

import static com.zalvora.store.ui.type.BuyStep1ActivityTest.answer;
import static com.zalvora.store.ui.type.BuyStep1ActivityTest.next;
import static com.zalvora.store.ui.type.BuyStep1ActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zalvora.store.R;
import com.zalvora.store.Shop;
import com.zalvora.store.prescription.ui.PrescriptionActivity;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Prescription goods are booked only with the person who takes them. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionStepTest {

    @Before
    public void start() {
        Shop.start();
        Shop.login("1");
        // A single selected cart row of one unit of goods 104 with no spec, the cart the intent
        // below names as "7|1".
        ShopServer.get().state.table("carts").add(Json.obj("id", "7", "user_id", "1", "goods_id", "104", "spec_id", "", "qty", "1", "selected", "1"));
    }

    @Test
    public void aBookingNeedsThePersonWhoTakesTheDrug() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyStep1Activity.class).putExtra("ifcart", 1)
                .putExtra("isPrescription", true).putExtra("g_crosstype", "2").putExtra("is_huangdao", "0").putExtra("cart_id", "7|1");
        BuyStep1Activity screen = Robolectric.buildActivity(BuyStep1Activity.class, intent).setup().get();
        Shop.settle();
        // The prescription booking shows the title "check requirements".
        assertEquals("核对需求", text(screen, R.id.tvCommonTitle));
        screen.findViewById(R.id.commitID).performClick();
        Shop.settle();
        // Without a person, commit only raises the toast asking for the drug taker's details.
        assertEquals("请添加用药人信息", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.pvLog).performClick();
        PrescriptionActivity person = next(screen, PrescriptionActivity.class);
        // The form receives the goods id as its data extra.
        assertEquals("104", person.getIntent().getStringExtra("data"));
        ((EditText) person.findViewById(R.id.etName)).setText("李四");
        ((EditText) person.findViewById(R.id.etIdentity)).setText("4403051990");
        ((EditText) person.findViewById(R.id.etMobile)).setText("13900000001");
        person.findViewById(R.id.btnSubmit).performClick();
        Shop.settle();
        // The ten-digit identity is refused with a toast asking for a correct ID number, and the
        // form stays open.
        assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) person.findViewById(R.id.etIdentity)).setText("440305199001011234");
        person.findViewById(R.id.btnSubmit).performClick();
        // Waits until the form is finishing, so its result exists before answer passes it back.
        Shop.until(person::isFinishing);
        answer(screen, person);
        // The label joins name and mobile with four spaces.
        assertEquals("用药人：李四    13900000001", text(screen, R.id.pvLable));

        screen.findViewById(R.id.commitID).performClick();
        Shop.settle();
        OrderSubmissionActivity pay = next(screen, OrderSubmissionActivity.class);
        JsonObject order = Json.find(ShopServer.get().state.table("orders"), "pay_sn", pay.getIntent().getStringExtra("pay_sn"));
        // Read from the server's orders table, not from the screen.
        assertEquals("100", order.get("audit_state").getAsString());
        assertTrue(pay.getIntent().getBooleanExtra("isPrescription", false));
    }
}
